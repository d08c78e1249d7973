/*
 * Holds one user's public profile for the client: names, images, signature, gender, attention and
 * fan counts, a location text and a following flag, all passed through plain getters and setters.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

public class CustInfo extends AbsCommItem{
    private int attention;
    private String backimg;
    private int fans;
    /**
     * The default 0 matches the first gender code in the note, so a profile whose gender was never
     * set reads as that code rather than as unknown (2).
     */
    private int gender;//0男 1女 2未知
    private String ip_place;
    private boolean is_following;
    private String nickname;
    private String portrait;
    private String signature;

    public int getAttention() {
        return attention;
    }

    public String getBackimg() {
        return backimg;
    }

    public int getFans() {
        return fans;
    }

    public int getGender() {
        return gender;
    }

    public String getIp_place() {
        return ip_place;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Boolean getter named with the is prefix, so bean-style naming reads the property as
     * is_following; it returns false until setIs_following(true) is called.
     */
    public boolean isIs_following() {
        return is_following;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public void setBackimg(String backimg) {
        this.backimg = backimg;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIp_place(String ip_place) {
        this.ip_place = ip_place;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
