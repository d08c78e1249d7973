/*
 * Wraps a profile record in an envelope of an Integer code and a message, with the nested Data
 * holding the profile itself: follow and fan counts, images, name, signature, contact and location
 * strings, gender and sex, and a follow flag. All fields are boxed types or Strings, so values
 * that are never set read as null, and nothing is validated or derived.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class GuideAuthInfo extends AbsCommItem{

    /**
     * code is an Integer, so comparing it with an int literal unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer code;
    private Data data;
    private String msg;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Data is a static nested class and can be built on its own, e.g. new GuideAuthInfo.Data().
     */
    public static class Data {
        //关注数
        private Integer attentionNum;
        //背景图
        private String backimg;
        //粉丝数
        private Integer fansNum;
        /**
         * gender as a String and sex as an Integer are both kept, and neither setter touches the
         * other, so the two can disagree.
         */
        private String gender;
        //头像
        private String headimg;
        private Integer id;
        private String ip_place;
        //是否关注
        private Integer isAttention;
        private String linkphone;
        private Integer memberid;
        //昵称
        private String name;
        private String pointarea;
        private Integer sex;
        //个性签名
        private String signature;

        public Integer getAttentionNum() {
            return attentionNum;
        }

        public String getBackimg() {
            return backimg;
        }

        public Integer getFansNum() {
            return fansNum;
        }

        public String getGender() {
            return gender;
        }

        public String getHeadimg() {
            return headimg;
        }

        public Integer getId() {
            return id;
        }

        public String getIp_place() {
            return ip_place;
        }

        /**
         * isAttention is an Integer rather than a boolean, so the flag holds whatever number it
         * was given, and null means it was never set.
         */
        public Integer getIsAttention() {
            return isAttention;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public Integer getMemberid() {
            return memberid;
        }

        public String getName() {
            return name;
        }

        public String getPointarea() {
            return pointarea;
        }

        public Integer getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * attentionNum and fansNum are Integers; unboxing either into int arithmetic throws
         * NullPointerException if it was never set.
         */
        public void setAttentionNum(Integer attentionNum) {
            this.attentionNum = attentionNum;
        }

        public void setBackimg(String backimg) {
            this.backimg = backimg;
        }

        public void setFansNum(Integer fansNum) {
            this.fansNum = fansNum;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIp_place(String ip_place) {
            this.ip_place = ip_place;
        }

        public void setIsAttention(Integer isAttention) {
            this.isAttention = isAttention;
        }

        public void setLinkphone(String linkphone) {
            this.linkphone = linkphone;
        }

        /**
         * memberid sits beside id as a second Integer identifier, and the class does not link the
         * two.
         */
        public void setMemberid(Integer memberid) {
            this.memberid = memberid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPointarea(String pointarea) {
            this.pointarea = pointarea;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
