/*
 * Holds display settings for a list's search box: hint text, inner and outer colour strings, and
 * visibility. Every setter returns this, so a config can be built in one chained expression, and
 * no value is checked or parsed here.
 */
package com.valsano.yny.comm.list;

public class SearchConfig {
    private String hint;
    /**
     * Defaults to true, so the search box counts as visible unless setVisible(false) is called.
     */
    private boolean visible = true;
    private String innerColor;
    private String outerColor;

    public SearchConfig(){
    }

    public String getHint() {
        return hint;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public String getOuterColor() {
        return outerColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public SearchConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public SearchConfig setInnerColor(String innerColor) {
        this.innerColor = innerColor;
        return this;
    }

    public SearchConfig setOuterColor(String outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    public SearchConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
