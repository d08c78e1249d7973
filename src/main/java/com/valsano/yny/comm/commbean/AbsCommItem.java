/*
 * Serializable base for CommListAdapter items, holding an id and a view-holder type that defaults
 * to 0; setters return this, unchecked-cast to whatever subtype the caller assigns it to.
 */
package com.valsano.yny.comm.commbean;

import java.io.Serializable;

public abstract class AbsCommItem implements Serializable {

    protected int id;

    private int viewHolderType = 0;

    public int getId() {
        return id;
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public <T extends AbsCommItem> T setId(int id) {
        this.id = id;
        return (T) this;
    }

    public <T extends AbsCommItem> T setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
        return (T) this;
    }
}
