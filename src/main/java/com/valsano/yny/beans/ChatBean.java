/*
 * Models one entry in a chat list: a direction code taken from the constants, text content, an
 * optional answered question, button and like state, dates, a type, a video time and ChatParams
 * data. Three constructors set the direction and content, adding either a type or a question, and
 * every other field is filled later through setters.
 */
package com.valsano.yny.beans;

import java.util.Date;
import java.util.List;

import unnamed.ChatParams;

public class ChatBean {
    /**
     * HEAD, LEFT, RIGHT and DATE are 0 to 3, and the audio codes 11 and 21 begin with the same
     * digit as LEFT and RIGHT; all are plain ints, so nothing stops a direction outside this set.
     */
    public static final int HEAD = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int DATE = 3;
    public static final int LEFT_AUDIO = 11;
    public static final int RIGHT_AUDIO = 21;
    /**
     * OP_TYPE_0 to OP_TYPE_3 equal 0 to 3, the same numbers as HEAD to DATE, so an int alone
     * cannot show which set it came from.
     */
    public static final int OP_TYPE_0 = 0;
    public static final int OP_TYPE_1 = 1;
    public static final int OP_TYPE_2 = 2;
    public static final int OP_TYPE_3 = 3;
    private int direction;

    private String content;
    private String question;//解答的问题
    /**
     * btnState starts at 0 and isGiveLike at false under every constructor, since only these field
     * initializers set them.
     */
    private int btnState = 0;
    private boolean isGiveLike = false;
    private Date startDate;
    private Date endDate;
    private String dateStr;
    private int type;
    private long videoTime;
    private ChatParams params;
    /**
     * questionList stays null until setQuestionList runs, because no constructor creates it.
     */
    private List<ChatParams> questionList;

    public int getBtnState() {
        return btnState;
    }

    public String getContent() {
        return content;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getDirection() {
        return direction;
    }

    public Date getEndDate() {
        return endDate;
    }

    public ChatParams getParams() {
        return params;
    }

    public String getQuestion() {
        return question;
    }

    public List<ChatParams> getQuestionList() {
        return questionList;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public boolean isGiveLike() {
        return isGiveLike;
    }

    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The setter is named setGiveLike while the getter is isGiveLike, following the JavaBean
     * boolean naming.
     */
    public void setGiveLike(boolean giveLike) {
        isGiveLike = giveLike;
    }

    public void setParams(ChatParams params) {
        this.params = params;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionList(List<ChatParams> questionList) {
        this.questionList = questionList;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public ChatBean(int direction, String content) {
        this.direction = direction;
        this.content = content;
    }

    public ChatBean(int direction, int type, String content) {
        this.direction = direction;
        this.type = type;
        this.content = content;
    }
    /**
     * With this constructor, type is left at 0.
     */
    public ChatBean(int direction, String content, String question) {
        this.direction = direction;
        this.content = content;
        this.question = question;
    }
}
