package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类：data 为一级分类（name）及其二级分类（children.name）。
 */
public class HomeItemInfo extends AbsCommItem {
    private int code;
    private List<Category> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }

    public static class Category implements Serializable {
        private String name;
        private List<Category> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Category> getChildren() {
            return children;
        }

        public void setChildren(List<Category> children) {
            this.children = children;
        }
    }
}
