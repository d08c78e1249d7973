/*
 * Holds one user's profile values as a mutable bean. Each private field has a plain getter and
 * setter with no checks, so nulls, negative counts and any other int values pass straight through
 * unchanged.
 */
package com.valsano.yny.beans.client;

import java.util.List;

public class Userinfo {
    private String avatar;
    private String background;
    private int fans;
    private int follow;
    private String gender;
    private int id;
    /**
     * is_auth is a boolean, while is_follow is an int; nothing in this class limits is_follow to
     * particular values.
     */
    private boolean is_auth;
    private int is_follow;
    private String location;
    private String nickname;
    private String signature;
    /**
     * setTags stores the caller's list object and getTags returns that same object, so changes
     * made through either reference are visible through the other.
     */
    private List<String> tags;

    public String getAvatar(){
        return avatar;
    }
    public String getBackground(){
        return background;
    }
    public int getFans(){
        return fans;
    }
    public int getFollow(){
        return follow;
    }
    public String getGender(){
        return gender;
    }
    public int getId(){
        return id;
    }
    public boolean getIs_auth(){
        return is_auth;
    }
    public int getIs_follow(){
        return is_follow;
    }
    public String getLocation(){
        return location;
    }
    public String getNickname(){
        return nickname;
    }
    public String getSignature(){
        return signature;
    }
    public List<String> getTags(){
        return tags;
    }
    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public void setBackground(String background){
        this.background = background;
    }
    public void setFans(int fans){
        this.fans = fans;
    }
    public void setFollow(int follow){
        this.follow = follow;
    }
    public void setGender(String gender){
        this.gender = gender;
    }
    public void setId(int id){
        this.id = id;
    }
    public void setIs_auth(boolean is_auth){
        this.is_auth = is_auth;
    }
    public void setIs_follow(int is_follow){
        this.is_follow = is_follow;
    }
    public void setLocation(String location){
        this.location = location;
    }
    public void setNickname(String nickname){
        this.nickname = nickname;
    }
    public void setSignature(String signature){
        this.signature = signature;
    }
    public void setTags(List<String> tags){
        this.tags = tags;
    }
}
