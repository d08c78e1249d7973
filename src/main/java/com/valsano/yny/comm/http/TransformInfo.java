package com.valsano.yny.comm.http;

/**
 * One line of a streamed answer as an IResultTransform reads it: the text it adds and whether the
 * answer ends with it.
 */
public class TransformInfo {

    private String content;

    private boolean finish;

    public String getContent() {
        return content;
    }

    public boolean isFinish() {
        return finish;
    }

    public TransformInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public TransformInfo setFinish(boolean finish) {
        this.finish = finish;
        return this;
    }
}
