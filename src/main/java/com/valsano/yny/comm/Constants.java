/*
 * Holds shared string keys, colors parsed at class initialization, negative view-type ids,
 * environment and AI-service codes, and a punctuation regex. ApiConfig reads DEBUG and APP_ENV,
 * and UserUtil reads LOGIN_INFO.
 */
package com.valsano.yny.comm;

import android.graphics.Color;

/**
 * 一些常用的常量
 */
public class Constants {

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String ID = "id";
    public static final String NICKNAME = "nickname";
    public static final String PORTRAIT = "portrait";
    public static final String USER_INFO = "user_info";
    /**
     * UserUtil reads the persisted LoginInfo under this preference key when no copy is cached in
     * memory.
     */
    public static final String LOGIN_INFO = "login_info";
    public static final String BEAN = "bean";
    public static final String VIDEO_BEAN = "video_bean";
    public static final String LAYOUT = "LAYOUT";
    public static final String BALANCE_KEY = "BALANCE";
    public static final String GUIDE_TYPE = "GUIDE_TYPE";
    public static final int GUIDE_TYPE_USER_ID = 1;
    public static final int GUIDE_TYPE_AUTH_ID = 2;
    public static final String EXTRA_GUIDE_ID = "extra_guide_id";//导游id
    public static final int C_WHITE = Color.parseColor("#FFFFFF");
    public static final int C_222222 = Color.parseColor("#222222");
    /**
     * A regex character class that matches one of the listed punctuation characters; the regex
     * metacharacters inside it are backslash-escaped, so it works one character at a time when
     * matching or replacing.
     */
    public static final String SPECIAL_CHARS = "[!@#\\$%\\^&*+\\-=\\{\\}\\[\\]:\";'\\,\\.\\?/\\\\\\|~]";

    public static final int LOADING_MARGIN_TOP = 100;//loading控件的margin top

    /**
     * Negative view-type ids, each distinct.
     */
    public static final int VT_CONTAINER = -999;
    public static final int VT_DIVIDER = -1000;
    public static final int VT_NO_DATA = -1001;
    public static final int VT_WEB = -1002;

    public static final String PLAY_LIST_DATA = "PLAY_LIST_DATA";

    public static final int XCX_ENV_PROD = 0;//生产
    public static final int XCX_ENV_DEV = 1;//开发版
    public static final int XCX_ENV_EXP = 2;//体验版

    /**
     * 开发环境
     */
    public static final String DEBUG = "debug";
    /**
     * Preference key for the app environment, stored as a numeric string; ApiConfig.isDebug treats
     * APP_ENV_TEST (2) as debug.
     */
    public static final String APP_ENV = "APP_ENV";
    public static final int APP_ENV_PROD = 1;//生产
    public static final int APP_ENV_TEST = 2;//测试

    public static final String AI_RATING = "AI_RATING";

    /**
     * 选择的AI服务
     */
    public static final String AI_SERVER = "ai_server";
    /**
     * Codes for the AI service choice stored under AI_SERVER; the sequence skips 5.
     */
    public static final int AI_SERVER_XF = 1;
    public static final int AI_SERVER_CZ = 2;
    public static final int AI_SERVER_CZ_S = 3;
    public static final int AI_SERVER_CZ_WF = 4;
    public static final int AI_SERVER_CZ_S_V3 = 6;


    public static final String OP_TYPE_KEY = "op_type";
    public static final String OP_TYPE_FILE = "FILE";
    public static final String OP_TYPE_DIGITAL = "digital";
    public static final String OP_TYPE_UPDATE_APK = "INSTALL";

    /**
     * 是否显示默认分享icon
     */
    public static final String SHARE_DEF_ICON = "SHARE_DEF_ICON";

    public static final String MY_AREA = "my_area";//我的地址
    public static final String MY_JIHE_ADDR = "my_jihe_addr";//我的集合地址
    public static final String DEPART_FROM_CHANGSHA = "长沙出发";
    public static final String DEPART_FROM_XXX = "DEPART_FROM_XXX";//出发点
}
