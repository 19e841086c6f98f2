/*
 * Abstract payment contract that BaseMain holds; PayVivo is the implementation created here, and
 * ExitListener is an empty marker type.
 */
package com.game.main;

import com.zl.properties.ICall;

public abstract class IPay {

    public interface ExitListener {
    }

    public abstract void init();

    public abstract void exit(ExitListener listener);

    public abstract void action(int code, ICall icall);

    public abstract void gameMain();

    public abstract void callPayBack(int i);
}
