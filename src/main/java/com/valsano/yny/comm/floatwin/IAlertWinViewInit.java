/*
 * Hook that receives the floating button view right after it is built.
 */
package com.valsano.yny.comm.floatwin;

import android.view.View;

public interface IAlertWinViewInit {
    void init(View v);
}
