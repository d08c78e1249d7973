/*
 * One entry in a play-count ranking: position, avatar, name, play count and user id, with
 * chainable setters that return this.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

//导游 某平台下的播出排行
public class GuiderPlayRankVo extends AbsCommItem {
    /**
     * Rank and playcount are set separately; nothing checks that the rank order agrees with the
     * counts.
     */
    private int    rank;
    private String avatar;
    private String name;
    private int    playcount;
    private int    uid;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getPlaycount() {
        return playcount;
    }

    public int getRank() {
        return rank;
    }

    public int getUid() {
        return uid;
    }

    public GuiderPlayRankVo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public GuiderPlayRankVo setName(String name) {
        this.name = name;
        return this;
    }

    public GuiderPlayRankVo setPlaycount(int playcount) {
        this.playcount = playcount;
        return this;
    }

    public GuiderPlayRankVo setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public GuiderPlayRankVo setUid(int uid) {
        this.uid = uid;
        return this;
    }
}
