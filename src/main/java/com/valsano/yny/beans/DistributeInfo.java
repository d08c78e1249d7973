/*
 * Groups one piece of content, its id, cover image and title, with the list of DistributeItem
 * entries it goes to; the fields are capitalised and each setter assigns its field directly.
 */
package com.valsano.yny.beans;

import java.util.List;

public class DistributeInfo {
    private String ContentId;
    //封面
    private String ContentImg;
    private String ContentTitle;
    /**
     * DistributeUser is null until set, and the setter keeps the caller's own list, so later
     * changes to that list show here.
     */
    private List<DistributeItem> DistributeUser;

    public String getContentId() {
        return ContentId;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public List<DistributeItem> getDistributeUser() {
        return DistributeUser;
    }

    public void setContentId(String contentId) {
        ContentId = contentId;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public void setDistributeUser(List<DistributeItem> distributeUser) {
        DistributeUser = distributeUser;
    }
}
