/*
 * Contract for the Tap login plug-in: start a Tap login or leave it.
 */
package com.velvaro.sys.sdk.tap;

/**
 * The Tap login plug-in ElvoViaVTap creates by class name (TapFunction).
 */
public interface IElvoViaElvoViaCHTap {
    void login();

    void logout();
}
