/*
 * Holds the data for one banner page: img is an image URL or a video URI, imageRes is an optional
 * drawable id, and viewType picks image (0) or video (1), matching the BannerHelper2 constants.
 * id, url, state, type, title and keepingTime are carried for callers and are not read by the
 * adapter. Setters return this so they chain. Static helpers build random colour strings and
 * sample image and video lists.
 */
package com.valsano.yny.comm.banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述: banner的基本数据类
 */
public class BannerInfo  {

    /**
     * Separate from the type field below; BannerImageAdapter renders video only when this equals
     * VT_VIDEO.
     */
    public int viewType=0;//默认图片 0：图片  1：视频

    private int type;
    private String id;
    public String img;
    public String title;
    private String state;
    private String url;
    /**
     * Boxed so that null means no resource; the adapter also treats 0 as none.
     */
    public Integer imageRes;
    /**
     * Defaults to 0; no constructor sets it.
     */
    private float keepingTime;

    public BannerInfo() {
    }

    /**
     * The parameter named type is stored in viewType, not in the type field.
     */
    public BannerInfo(Integer imageRes, String title, int type) {
        this.imageRes=imageRes;
        this.title=title;
        this.viewType=type;
    }

    public BannerInfo(String  img, String title, int viewType) {
        this.img = img;
        this.title = title;
        this.viewType = viewType;
    }

    public BannerInfo(Integer imageRes,String  img, String title, int viewType,String id,String url,String state) {
        this.imageRes=imageRes;
        this.img = img;
        this.title = title;
        this.viewType = viewType;
        this.id= id;
        this.url= url;
        this.state= state;
    }

    /**
     * 生成指定数量的随机颜色
     */
    public static List<String> getColors(int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(getRandColor());
        }
        return list;
    }

    /**
     * 随机生成#RRGGBB格式的颜色
     */
    public static String getRandColor() {
        // Each channel is 0 to 255 in upper-case hex, padded to two digits, e.g. 10 becomes "A"
        // and then "0A", so the result is always seven characters.
        Random random = new Random();
        String result = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String hex2 = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String hex3 = Integer.toHexString(random.nextInt(256)).toUpperCase();
        return "#" + (result.length() == 1 ? "0" + result : result)
                + (hex2.length() == 1 ? "0" + hex2 : hex2)
                + (hex3.length() == 1 ? "0" + hex3 : hex3);
    }

    /**
     * 构建假的轮播图片
     */
    public static List<BannerInfo> getTestData3() {
        List<BannerInfo> list = new ArrayList<>();
        // Sample image pages with null titles and no resource id.
        list.add(new BannerInfo("https://img.zcool.cn/community/013de756fb63036ac7257948747896.jpg", null, BannerHelper2.VT_IMG));
        list.add(new BannerInfo("https://img.zcool.cn/community/01639a56fb62ff6ac725794891960d.jpg", null, BannerHelper2.VT_IMG));
        list.add(new BannerInfo("https://img.zcool.cn/community/01270156fb62fd6ac72579485aa893.jpg", null, BannerHelper2.VT_IMG));
        list.add(new BannerInfo("https://img.zcool.cn/community/01233056fb62fe32f875a9447400e1.jpg", null, BannerHelper2.VT_IMG));
        list.add(new BannerInfo("https://img.zcool.cn/community/016a2256fb63006ac7257948f83349.jpg", null, BannerHelper2.VT_IMG));
        return list;
    }

    /**
     * 视频测试数据
     */
    public static List<BannerInfo> getVideos() {
        List<BannerInfo> list = new ArrayList<>();
        // Sample video pages; each has viewType VT_VIDEO, so the adapter builds a VideoView for
        // it.
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/21/mp4/190321153853126488.mp4", null, BannerHelper2.VT_VIDEO));
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4", null, BannerHelper2.VT_VIDEO));
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318214226685784.mp4", null, BannerHelper2.VT_VIDEO));
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/19/mp4/190319125415785691.mp4", null, BannerHelper2.VT_VIDEO));
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/14/mp4/190314223540373995.mp4", null, BannerHelper2.VT_VIDEO));
        list.add(new BannerInfo("http://vfx.mtime.cn/Video/2019/03/14/mp4/190314102306987969.mp4", null, BannerHelper2.VT_VIDEO));
        return list;
    }

    public String getId() {
        return id;
    }

    public Integer getImageRes() {
        return imageRes;
    }

    public String getImg() {
        return img;
    }

    public float getKeepingTime() {
        return keepingTime;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getViewType() {
        return viewType;
    }

    public BannerInfo  setId(String id) {
        this.id = id;
        return this;
    }

    public BannerInfo  setImageRes(Integer imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public BannerInfo  setImg(String img) {
        this.img = img;
        return this;
    }

    public BannerInfo  setKeepingTime(float keepingTime) {
        this.keepingTime = keepingTime;
        return this;
    }

    public BannerInfo  setState(String state) {
        this.state = state;
        return this;
    }

    public BannerInfo  setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerInfo  setType(int type) {
        this.type = type;
        return this;
    }

    public BannerInfo  setUrl(String url) {
        this.url = url;
        return this;
    }

    public BannerInfo  setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

}
