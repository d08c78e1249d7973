/*
 * Models a paged message result in three nested levels: an outer envelope with code, status and a
 * Data; a Data page with paging counters and a list of Message items; and each Message with its
 * content, flags and link fields. Only the outer class and Message extend AbsCommItem, and Data is
 * a plain holder between them. Nothing is computed or checked, so any object reference can be
 * null. The path from envelope to items is getData() then getList(), and either call can return
 * null.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Date;
import java.util.List;

public class ClientMessageInfo extends AbsCommItem {

    /**
     * code and status are primitives, so an envelope with neither set reads as code 0 and status
     * false.
     */
    private int code;
    private Data data;
    private boolean status;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * A static nested class, so it can be created without an outer instance, e.g. new
     * ClientMessageInfo.Data().
     */
    public static class Data {

        /**
         * This page-level messagetype is separate from each Message's own messagetype, and nothing
         * here keeps the two equal.
         */
        private int messagetype;
        /**
         * The paging counters are plain ints with no relation enforced among them. For example,
         * total 45 with size 20 is never checked against the list length.
         */
        private int page;
        private int size;
        private int total;
        /**
         * Null until setList is called. The list reference is stored as given, so the caller's
         * later changes show through getList.
         */
        private List<Message> list;

        public List<Message> getList() {
            return list;
        }

        public int getMessagetype() {
            return messagetype;
        }

        public int getPage() {
            return page;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<Message> list) {
            this.list = list;
        }

        public void setMessagetype(int messagetype) {
            this.messagetype = messagetype;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Nested two levels deep, so outside code names it ClientMessageInfo.Data.Message. It
         * extends AbsCommItem while its enclosing Data does not.
         */
        public static class Message extends AbsCommItem {

            /**
             * createdate is a java.util.Date, which is mutable. The getter returns the stored
             * object itself, so changing that object changes this message.
             */
            private Date createdate;
            private int createid;
            /**
             * creator is a string while createid is an int, and nothing ties the two together.
             */
            private String creator;
            private int fromtype;
            private String goafter;
            private String img;
            /**
             * isdelete and isread are ints rather than booleans, so unset values read as 0 and any
             * other int can be stored.
             */
            private int isdelete;
            private int isread;
            private String messagecontent;
            private String messagetitle;
            private int messagetype;
            private String opentype;
            /**
             * Both guid fields are plain strings held as received, with no format check.
             */
            private String relevanceguid;
            private String showplatform;
            private int tenancyid;
            private String tinyrelevanceguid;

            public Date getCreatedate() {
                return createdate;
            }

            public int getCreateid() {
                return createid;
            }

            public String getCreator() {
                return creator;
            }

            public int getFromtype() {
                return fromtype;
            }

            public String getGoafter() {
                return goafter;
            }

            public String getImg() {
                return img;
            }

            public int getIsdelete() {
                return isdelete;
            }

            public int getIsread() {
                return isread;
            }

            public String getMessagecontent() {
                return messagecontent;
            }

            public String getMessagetitle() {
                return messagetitle;
            }

            public int getMessagetype() {
                return messagetype;
            }

            public String getOpentype() {
                return opentype;
            }

            public String getRelevanceguid() {
                return relevanceguid;
            }

            public String getShowplatform() {
                return showplatform;
            }

            public int getTenancyid() {
                return tenancyid;
            }

            public String getTinyrelevanceguid() {
                return tinyrelevanceguid;
            }

            public void setCreatedate(Date createdate) {
                this.createdate = createdate;
            }

            public void setCreateid(int createid) {
                this.createid = createid;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setFromtype(int fromtype) {
                this.fromtype = fromtype;
            }

            public void setGoafter(String goafter) {
                this.goafter = goafter;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIsdelete(int isdelete) {
                this.isdelete = isdelete;
            }

            public void setIsread(int isread) {
                this.isread = isread;
            }

            public void setMessagecontent(String messagecontent) {
                this.messagecontent = messagecontent;
            }

            public void setMessagetitle(String messagetitle) {
                this.messagetitle = messagetitle;
            }

            public void setMessagetype(int messagetype) {
                this.messagetype = messagetype;
            }

            public void setOpentype(String opentype) {
                this.opentype = opentype;
            }

            public void setRelevanceguid(String relevanceguid) {
                this.relevanceguid = relevanceguid;
            }

            public void setShowplatform(String showplatform) {
                this.showplatform = showplatform;
            }

            public void setTenancyid(int tenancyid) {
                this.tenancyid = tenancyid;
            }

            public void setTinyrelevanceguid(String tinyrelevanceguid) {
                this.tinyrelevanceguid = tinyrelevanceguid;
            }
        }
    }


}
