/*
 * Dialog listener for editing a node; it keeps the opening tool adapter and its state callback
 * does nothing.
 */
package com.valsano.yny.forms.view;

import com.valsano.yny.comm.base.BaseDialog;

public class EditDialogListener implements BaseDialog.IDialogListener {

    public final MindMapView.ToolAdapter toolAdapter;

    public EditDialogListener(MindMapView.ToolAdapter adp) {
        this.toolAdapter = adp;
    }

    @Override
    public void onStateChanged(int state, Object data) {

    }
}
