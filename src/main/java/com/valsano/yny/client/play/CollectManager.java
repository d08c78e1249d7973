package com.valsano.yny.client.play;

import okhttp3.Call;

/**
 * 线路详情页的收藏：type 1 为线路（playordz = play），2 为其他；flag 1 收藏，0 取消。
 */
public class CollectManager {

    private static CollectManager instance;

    private CollectManager() {
    }

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public Call collect(int id, int type, int flag, ApiManager.OnResultListener listener) {
        return ApiManager.getInstance().collect(id, type, flag, listener);
    }
}
