package com.valsano.yny.comm.custom;

import android.content.Context;
import android.text.method.LinkMovementMethod;

/**
 * Lets the links in a dialog's text be tapped; each span handles its own click.
 */
public class TextLinkMovementMethod extends LinkMovementMethod {

    public TextLinkMovementMethod(Context context) {
        super();
    }
}
