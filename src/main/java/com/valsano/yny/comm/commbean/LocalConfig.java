/*
 * Key-value configuration record whose fields carry SqliteField annotations, with value typed
 * longtext and indx typed integer; only setCode, setValue and setId return this for chaining.
 */
package com.valsano.yny.comm.commbean;

import com.valsano.yny.comm.sqlite.SqliteField;

public class LocalConfig extends AbsCommItem {

    /**
     * This id hides AbsCommItem's id; the overridden getId and setId use this one and leave the
     * inherited field untouched.
     */
    @SqliteField(id = true, type = "integer")
    private int id;

    @SqliteField
    private String code;

    @SqliteField
    private String text;

    @SqliteField
    private String remark;

    @SqliteField(type = "longtext")
    private String value;

    @SqliteField(type = "integer")
    private int indx;

    public String getCode() {
        return code;
    }
    @Override
    public int getId() {
        return id;
    }
    public int getIndx() {
        return indx;
    }
    public String getRemark() {
        return remark;
    }
    public String getText() {
        return text;
    }
    public String getValue() {
        return value;
    }

    public LocalConfig setCode(String code) {
        this.code = code;
        return this;
    }
    public void setIndx(int indx) {
        this.indx = indx;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setText(String text) {
        this.text = text;
    }
    public LocalConfig setValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * Returns LocalConfig directly instead of the generic inherited form, so chained calls keep
     * the concrete type.
     */
    @Override
    public LocalConfig setId(int id) {
        this.id = id;
        return this;
    }
}
