/*
 * Callback that both base classes pass to LoadingUtil.setMsgByState with the loading view.
 */
package com.valsano.yny.comm.base;

public interface IDataFreshListener {
    void freshData();
}
