/*
 * Holds a tag and a sub-tag string. Both setters return this so calls can be chained, and a value
 * that is never set stays null.
 */
package com.valsano.yny.beans.eventbean;

public class PlayTemplateEvent {
    private String tag;
    private String subTag;

    public String getSubTag() {
        return subTag;
    }

    public String getTag() {
        return tag;
    }

    public PlayTemplateEvent setSubTag(String subTag) {
        this.subTag = subTag;
        return this;
    }

    public PlayTemplateEvent setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
