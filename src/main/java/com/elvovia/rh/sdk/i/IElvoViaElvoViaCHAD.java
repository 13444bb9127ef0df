/*
 * ElvoViaVAD calls isSupportMethod("ShowAD") before every ShowAD and shows an ad only when it
 * returns true.
 */
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.p.ElvoViaVAD;

/**
 * The ad plug-in ElvoViaVAD creates by class name.
 */
public interface IElvoViaElvoViaCHAD {
    boolean isSupportMethod(String methodName);

    void ShowAD(String cpOrderID, String uid, String type, ElvoViaVAD.OnAdListener onAdListener);
}
