/*
 * Empty marker type passed to IPay.action.
 */
package com.zl.properties;

public interface ICall {
}
