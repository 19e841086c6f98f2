/*
 * Robolectric tests that start BaseMain and drive its static pay against the local GameServer and
 * the stub SDK. Server replies are posted to the main looper from background threads, so helpers
 * sleep and idle the looper until a condition holds.
 */
package com.game.main;

import static android.os.Looper.getMainLooper;
import static com.game.main.BaseMain.pay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import com.game.server.GameServer;
import com.play.sdk.Configure;
import com.play.util.Utils;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xy.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayVivoTest {

    @Before
    public void setUp() throws Exception {
        // Reloads the server data and clears its orders; the HTTP server is created once and
        // reused by later tests.
        GameServer.start(18089);
        // The SDK keeps this state in static fields, so it is reset here to keep earlier payments
        // and reports from leaking in.
        VivoUnionSDK.paid = VivoUnionSDK.cancelLogin = false;
        VivoUnionSDK.orders.clear();
        VivoUnionSDK.reported.clear();
    }

    private BaseMain start() {
        BaseMain main = Robolectric.buildActivity(BaseMain.class).setup().get();
        idle(3);
        return main;
    }

    private BaseMain signIn() throws Exception {
        BaseMain main = start();
        // Sign-in counts as done once the platform settings are stored, which shows as a non-empty
        // initial value.
        waitFor(() -> !Configure.getString(main, "initial").isEmpty());
        return main;
    }

    private void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, idling the looper each round; the assert
        // then fails if the condition never held.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }


    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).toString().contains(text);
    }

    private String string(String name) {
        return CmgameApplication.mContext.getString(Utils.getStringId(CmgameApplication.mContext, name));
    }

    private Button latestDialogButton() {
        return ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    private void buyPaid() throws Exception {
        VivoUnionSDK.paid = true;
        pay.action(1, null);
        // Order SN1 reaching status 1 on the server marks the purchase as complete.
        waitFor(() -> Integer.valueOf(1).equals(GameServer.orders.get("SN1")));
    }

    private void confirm(boolean reOrder) throws Exception {
        // callPayBack(1) must report transaction VT1 with the given reOrder flag and move SN1 to
        // status 4.
        pay.callPayBack(1);
        assertEquals("[VT1]", VivoUnionSDK.reported.toString());
        assertEquals(reOrder, VivoUnionSDK.reOrder);
        waitFor(() -> Integer.valueOf(4).equals(GameServer.orders.get("SN1")));
    }

    @Test
    public void startsAndSignsIn() throws Exception {
        BaseMain main = signIn();
        assertEquals("{\"type\":0,\"time\":2}", Configure.getString(main, "initial"));
    }

    @Test
    public void buysGoodsOnceATapAndSigned() throws Exception {
        BaseMain main = signIn();
        VivoUnionSDK.paid = true;
        // Two taps in a row must still create only one server order.
        pay.action(1, null);
        buyPaid();
        assertEquals(1, GameServer.orders.size());
        assertTrue(logged("BaseMain", "payResultCall 1 true"));
        // Pins the signature that PayVivo put into the pay info; any change to the signed fields
        // or the key alters it.
        assertEquals("de9162d1913704a312b52c780ac9ce68", VivoUnionSDK.orders.get(0).payInfo.vivoSignature);

        // Setting JS_LIB to 2 through the shadow package manager changes what JsUtil.islib returns
        // afterwards.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.game.main")
                .applicationInfo.metaData.putInt("JS_LIB", 2);
        VivoUnionSDK.paid = false;
        Thread.sleep(1000);
        // Goods 99 is not on the server, so the query is logged with 404.
        pay.action(99, null);
        waitFor(() -> logged("------------>查询商品成功", "404"));
        Thread.sleep(1000);
        // With paid off the stub answers -2; the server order is still made, the failure is
        // reported and a toast is shown.
        pay.action(1, null);
        waitFor(() -> logged("BaseMain", "payCallResult 1 false"));
        assertEquals(string("vivo_pay_error"), ShadowToast.getTextOfLatestToast());
        assertEquals(2, GameServer.orders.size());
    }

    @Test
    public void deliveryIsReportedOnce() throws Exception {
        signIn();
        buyPaid();
        confirm(false);
        // A second callPayBack must not report the order again.
        pay.callPayBack(1);
        assertEquals(1, VivoUnionSDK.reported.size());
    }

    @Test
    public void missedOrderComesBackWhenTheGameStarts() throws Exception {
        signIn();
        buyPaid();
        // A paid order that was never reported comes back from the missed-order query and raises a
        // dialog; its button returns the item through payResultByLost.
        pay.gameMain();
        assertEquals(string("vivo_tips_dang"), latestDialogButton().getText().toString());
        latestDialogButton().performClick();
        idle(0);
        assertTrue(logged("BaseMain", "payResultByLost 1"));
        confirm(true);
    }

    @Test
    public void cancelledSignInOffersToSignInAgainUnlessCertificationIsOn() throws Exception {
        VivoUnionSDK.cancelLogin = true;
        SpUtils.put(CmgameApplication.mContext, "isCertification", "1");
        BaseMain main = start();
        assertEquals(string("vivo_login_cancel"), ShadowToast.getTextOfLatestToast());
        // With certification on, a cancelled sign-in shows a toast and no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());

        SpUtils.put(main, "isCertification", "0");
        // With certification off, tapping to buy while signed out raises a dialog whose button
        // signs in again.
        pay.action(1, null);
        idle(3);
        VivoUnionSDK.cancelLogin = false;
        latestDialogButton().performClick();
        waitFor(() -> !Configure.getString(main, "initial").isEmpty());
    }

    @Test
    public void backKeyExitsSignedInOrNot() throws Exception {
        BaseMain main = signIn();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A second activity replaces the static pay; it must still reach onPrivacyAgreed and exit
        // on back.
        BaseMain oldUser = start();
        idle(2);
        assertTrue(logged("VivoUnionSDK", "onPrivacyAgreed"));
        oldUser.onBackPressed();
        assertTrue(oldUser.isFinishing());
    }

    @Test
    public void forumJump() {
        start();
        ((PayVivo) pay).setJump();
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.jumped);
    }
}
