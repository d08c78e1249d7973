/*
 * Generic callback that hands one value of type T to updateUI.
 */
package com.valsano.yny.comm.base;

public interface IUpdateUI<T> {
    void updateUI(T obj);
}
