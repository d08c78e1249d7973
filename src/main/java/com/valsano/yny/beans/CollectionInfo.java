/*
 * Wraps a collection record in an envelope of code, message, page, status and an extra object,
 * with the nested Data holding the record's ids, creator and modifier details, dates and status.
 * Boxed Integer and Boolean types are used throughout, so any field that is never set stays null
 * rather than 0 or false.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class CollectionInfo extends AbsCommItem{

    /**
     * code is a String here, while GuideAuthInfo uses an Integer code, so the two cannot share
     * code checks directly.
     */
    private String code;
    private Data data;
    /**
     * extra is typed Object, so callers must check its runtime type and cast it before use.
     */
    private Object extra;
    private String message;
    private Integer page;
    /**
     * status is a Boolean: writing if (getStatus()) unboxes it and throws NullPointerException
     * when it was never set.
     */
    private Boolean status;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPage() {
        return page;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Data is a static nested class, so it can be created without an outer instance, e.g. new
     * CollectionInfo.Data().
     */
    public static class Data {
        private Integer collectid;
        private Integer collrtpe;
        /**
         * createDate and modifyDate are Strings, so no date parsing happens here.
         */
        private String createDate;
        private Integer createID;
        private String creator;
        private Integer id;
        private Integer memberid;
        private String modifier;
        private String modifyDate;
        private Integer modifyID;
        /**
         * This Integer status is separate from the outer Boolean status; comparing two Integer
         * values with == can fail outside -128 to 127, so compare them with equals.
         */
        private Integer status;

        public Integer getCollectid() {
            return collectid;
        }

        public Integer getCollrtpe() {
            return collrtpe;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Integer getCreateID() {
            return createID;
        }

        public String getCreator() {
            return creator;
        }

        public Integer getId() {
            return id;
        }

        public Integer getMemberid() {
            return memberid;
        }

        public String getModifier() {
            return modifier;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public Integer getModifyID() {
            return modifyID;
        }

        public Integer getStatus() {
            return status;
        }

        public void setCollectid(Integer collectid) {
            this.collectid = collectid;
        }

        public void setCollrtpe(Integer collrtpe) {
            this.collrtpe = collrtpe;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateID(Integer createID) {
            this.createID = createID;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setMemberid(Integer memberid) {
            this.memberid = memberid;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setModifyID(Integer modifyID) {
            this.modifyID = modifyID;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
