/*
 * A template option that stores its code both as the select value passed to super and in its own
 * field, together with the generation type; nothing changes after construction.
 */
package com.valsano.yny.aichat.playingmth;

import com.valsano.yny.comm.commbean.BaseSelectBean;

/**
 * 海报/图文模板：type 3 生成图文，4 生成海报；code 为模板编码。
 */
public class ImgTemplateBean extends BaseSelectBean {
    private final String code;
    private final int type;

    public ImgTemplateBean(String code, String name, int type) {
        super(code, name);
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
