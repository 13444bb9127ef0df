/*
 * ElvoViaTTPayManage.checkOrder calls at most one of these per checked order: success with the
 * paid bean, failure with the bean, or the JSON exception.
 */
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;

/**
 * Told the state of a kept order when the pending-order check (ElvoViaTTPayManage.goCheckOrder)
 * asks the server.
 */
public interface IElvoViaPayStateByGone {
    void getPayResultByErrCatch(Exception e);

    void getPayResultByFailed(Object bean);

    void getPayResultBySuc(ElvoViaPayParamsBean bean);
}
