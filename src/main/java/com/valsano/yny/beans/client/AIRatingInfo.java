/*
 * Holds an AI rating: an overall float score, a level string and a map from numbered item names to
 * float sub-scores. Each named getter looks up one fixed key in that map, and getPingfen does the
 * same for any key. All of them return Float 0 when the map is null. Keys must match exactly,
 * numeric prefix and space included, because lookup goes through Map.get.
 */
package com.valsano.yny.beans.client;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.Map;

import androidx.annotation.NonNull;

// 路线 AI 评分的数据对象
public class AIRatingInfo extends AbsCommItem {
    private float score;
    private String level;
    /**
     * May be null until setDetail is called; every lookup below checks for that before touching
     * it.
     */
    private Map<String, Float> detail;

    /**
     * With a map present but lacking this key, Map.get returns null rather than 0. For example, a
     * map holding only the 5.1 key gives null here, so callers that unbox to float must handle
     * both outcomes.
     */
    public Float getDangdiJingjiZhichi() {
        return detail != null ? detail.get("5.2 当地经济支持") : Float.valueOf(0f);
    }

    public Float getWenhuaZunzhongxing() {
        return detail != null ? detail.get("5.3 文化尊重性") : Float.valueOf(0f);
    }

    public Float getFankuiJizhiWanshan() {
        return detail != null ? detail.get("5.5 反馈机制完善") : Float.valueOf(0f);
    }

    /**
     * False both for a null map and for an empty one, so it is the check to make before listing
     * sub-scores.
     */
    public boolean hasDetailData() {
        return detail != null && !detail.isEmpty();
    }

    /**
     * Generic form of the named getters, with the same null guard and the same null result for an
     * absent key.
     */
    public Float getPingfen(String theKey) {
        return detail != null ? detail.get(theKey) : Float.valueOf(0f);
    }

    /**
     * Counts map entries and gives 0 when the map is null; the named getters cover twenty keys
     * across sections 1 to 5.
     */
    public int getPingfenXiangShuliang() {
        return detail != null ? detail.size() : 0;
    }

    public Float getShengtaiHuanbaoxing() {
        return detail != null ? detail.get("5.1 生态环保性") : Float.valueOf(0f);
    }

    public Float getXianluKefuzhixing() {
        return detail != null ? detail.get("5.4 线路可复制性") : Float.valueOf(0f);
    }

    public Float getFuwuXinxiToumingdu() {
        return detail != null ? detail.get("1.2 服务信息透明度") : Float.valueOf(0f);
    }

    public Float getXianluJichuXinxi() {
        return detail != null ? detail.get("1.1 线路基础信息") : Float.valueOf(0f);
    }



    public Float getRenqunXuqiuPipei() {
        return detail != null ? detail.get("3.1 人群需求匹配") : Float.valueOf(0f);
    }

    public Float getShushiduBaozhang() {
        return detail != null ? detail.get("3.2 舒适度保障") : Float.valueOf(0f);
    }

    public Float getAnquanxingSheji() {
        return detail != null ? detail.get("3.3 安全性设计") : Float.valueOf(0f);
    }

    public Float getTiyanFengfudu() {
        return detail != null ? detail.get("3.4 体验丰富度") : Float.valueOf(0f);
    }




    public Float getJiageHelixing() {
        return detail != null ? detail.get("4.1 价格合理性") : Float.valueOf(0f);
    }

    public Float getChengbenToumingdu() {
        return detail != null ? detail.get("4.2 成本透明度") : Float.valueOf(0f);
    }

    public Float getShichangJingzhengli() {
        return detail != null ? detail.get("4.3 市场竞争力") : Float.valueOf(0f);
    }

    public Float getYudingTuigaiLinghuoxing() {
        return detail != null ? detail.get("4.4 预订与退改灵活性") : Float.valueOf(0f);
    }





    public Float getJiezouShipeixing() {
        return detail != null ? detail.get("2.1 节奏适配性") : Float.valueOf(0f);
    }

    public Float getLuxianLianguanxing() {
        return detail != null ? detail.get("2.2 路线连贯性") : Float.valueOf(0f);
    }

    public Float getJingdianDapeidu() {
        return detail != null ? detail.get("2.3 景点搭配度") : Float.valueOf(0f);
    }

    public Float getShijianShipeixing() {
        return detail != null ? detail.get("2.4 时间适配性") : Float.valueOf(0f);
    }

    public Float getZiyouHuodongZhanbi() {
        return detail != null ? detail.get("2.5 自由活动占比") : Float.valueOf(0f);
    }

    public String getLevel() {
        return level;
    }

    public float getScore() {
        return score;
    }

    public Map<String, Float> getDetail() {
        return detail;
    }

    public void setDetail(Map<String, Float> detail) {
        this.detail = detail;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * The output is labelled RouteRating rather than with the class name, and the map is printed
     * through its own toString.
     */
    @NonNull
    @Override
    public String toString() {
        return "RouteRating{" +
                "score=" + score +
                ", level='" + level + '\'' +
                ", detail=" + detail +
                '}';
    }
}
