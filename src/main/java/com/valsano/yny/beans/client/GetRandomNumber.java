package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

/**
 * 正在约游的人数：data.number。
 */
public class GetRandomNumber extends AbsCommItem {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
