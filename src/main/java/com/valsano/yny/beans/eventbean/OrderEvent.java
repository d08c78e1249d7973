/*
 * Wraps a single int operation code, set in the constructor and replaceable through its setter; no
 * range is checked.
 */
package com.valsano.yny.beans.eventbean;

public class OrderEvent {



    private int opType;

    public OrderEvent(int opType) {
        this.opType = opType;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

}
