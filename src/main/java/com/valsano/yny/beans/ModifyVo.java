/*
 * Three counters of added, deleted and modified entries, each starting at 0; the setters overwrite
 * the values rather than add to them.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

//组织修改信息(新增，修改，删除地点等信息)
public class ModifyVo extends AbsCommItem {
    private int addCnt     = 0;
    private int delCnt     = 0;
    private int modifyCnt = 0;

    public int getAddCnt() {
        return addCnt;
    }

    public int getDelCnt() {
        return delCnt;
    }

    public int getModifyCnt() {
        return modifyCnt;
    }

    /**
     * Replaces the count; callers that want a running total must read, add, then set.
     */
    public void setAddCnt(int addCnt) {
        this.addCnt = addCnt;
    }

    public void setDelCnt(int delCnt) {
        this.delCnt = delCnt;
    }

    public void setModifyCnt(int modifyCnt) {
        this.modifyCnt = modifyCnt;
    }
}
