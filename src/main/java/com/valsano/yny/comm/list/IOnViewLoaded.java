/*
 * Callback that receives a fragment's root view and the fragment itself.
 */
package com.valsano.yny.comm.list;

import android.view.View;

public interface IOnViewLoaded<T> {

    void  onLoaded(View layout, T fragment);
}
