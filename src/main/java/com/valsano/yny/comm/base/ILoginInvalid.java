/*
 * Single-method callback that receives a View as its dialog argument.
 */
package com.valsano.yny.comm.base;

import android.view.View;

public interface ILoginInvalid {
    void invalid(View dialog);
}
