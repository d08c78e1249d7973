/*
 * Carries a position and an AbsCommItem fixed at construction, since neither has a setter. It also
 * carries an old name and an old image, which stay null until their setters fill them in.
 */
package com.valsano.yny.beans.eventbean;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class PlayResChangeEvent {

    private int position;
    private AbsCommItem item;
    private String oldName;
    private String oldImg;

    public PlayResChangeEvent(int position, AbsCommItem item) {
        this.position = position;
        this.item = item;
    }

    public AbsCommItem getItem() {
        return item;
    }

    public String getOldImg() {
        return oldImg;
    }

    public String getOldName() {
        return oldName;
    }

    public int getPosition() {
        return position;
    }

    public void setOldImg(String oldImg) {
        this.oldImg = oldImg;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
