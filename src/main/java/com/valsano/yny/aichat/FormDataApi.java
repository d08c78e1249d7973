package com.valsano.yny.aichat;

import android.annotation.SuppressLint;

import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.UserUtil;
import com.valsano.yny.comm.http.HttpRequest;
import com.valsano.yny.comm.http.Result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import unnamed.JsonObject;

/**
 * 行程表单数据：从服务端加载表单选项（强度、口味、餐饮、出行方式、景点类型、购物、娱乐、团型、出行标签）
 * 与各城市的景点。结果交给 {@link ResultListener}，code 为 200 时 result 为 JsonObject 或 List&lt;JsonObject&gt;。
 */
public class FormDataApi {

    /** 表单数据回调；网络失败时 code 为 500，message 为异常信息 */
    public interface ResultListener {
        void onResult(Result result);
    }

    private static final String FORM_OPTIONS = "/home/GetFormOptions";
    private static final String CITY_SITES = "/tb_site/GetCitySites";

    @SuppressLint("HandlerLeak")
    private static Call request(String path, JsonObject params, ResultListener listener) {
        return HttpRequest.getIns().get(ApiConfig.HOST2 + path, params, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                listener.onResult(HttpRequest.getIns().getResult(body, JsonObject.class));
            }

            @Override
            public void onFailure(Exception e) {
                Result result = new Result();
                result.setCode(500);
                result.setMessage(e.getMessage());
                listener.onResult(result);
            }
        }, UserUtil.getReqHeader());
    }

    private static Call citySites(String cityNames, ResultListener listener) {
        JsonObject params = new JsonObject();
        params.put("cityNames", cityNames);
        return request(CITY_SITES, params, listener);
    }

    /** 城市景点，每个城市一项 {city, siteslist}；cityNames 逗号分隔 */
    public static Call getCitySites(String cityNames, ResultListener listener) {
        return citySites(cityNames, listener);
    }

    public static Call getFormConfig(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    public static Call getFormOptions(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    public static Call loadCitySites(String cityNames, ResultListener listener) {
        return citySites(cityNames, listener);
    }

    public static Call loadFormOptions(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    public static Call requestFormData(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    public static Call requestFormOptions(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    /** 模板二级标签的初始选项（选了分类后换成该分类的标签） */
    public static final List<BaseSelectBean> formType = new ArrayList<>();

    /** 模板详情标签的初始选项（随后换成模板的标签） */
    public static final List<BaseSelectBean> SELECT_CONFIG = new ArrayList<>();

    /** 选项 {id, text, value, remark} 转为可选项 */
    public static List<BaseSelectBean> toSelectList(JSONArray options) {
        List<BaseSelectBean> list = new ArrayList<>();
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject o = options.getJSONObject(i);
            list.add((BaseSelectBean) new BaseSelectBean(o.getString("value"), o.getString("text")).setRemark(o.getString("remark")).setId(o.getIntValue("id")));
        }
        return list;
    }

    public static List<BaseSelectBean> toSelectBeans(JSONArray options) {
        return toSelectList(options);
    }

    /** 选中项的文字，逗号分隔 */
    public static String joinSelected(List<? extends BaseSelectBean> selected) {
        List<String> texts = new ArrayList<>();
        for (BaseSelectBean bean : selected) {
            texts.add(bean.getText());
        }
        return String.join(",", texts);
    }
    /** 导游主页的收入格子（金额，名称） */
    public static List<BaseSelectBean> moneyList = new ArrayList<BaseSelectBean>() {{
        add(new BaseSelectBean("0.00", "今日收入"));
        add(new BaseSelectBean("0.00", "本月收入"));
        add(new BaseSelectBean("0.00", "累计收入"));
    }};

    /** 语音提醒可选的播报语言 */
    public static List<BaseSelectBean> languages = new ArrayList<BaseSelectBean>() {{
        add(new BaseSelectBean("zh", "普通话"));
        add(new BaseSelectBean("yue", "粤语"));
        add(new BaseSelectBean("en", "英语"));
    }};

    /** 攻略表单备注的示例要求，选中时把文字追加到备注 */
    public static List<BaseSelectBean> sampleList = new ArrayList<BaseSelectBean>() {{
        add(new BaseSelectBean("old", "带老人出行，行程节奏放慢"));
        add(new BaseSelectBean("kid", "带小孩，多安排亲子项目"));
        add(new BaseSelectBean("photo", "想多拍照，安排日出日落机位"));
        add(new BaseSelectBean("food", "想吃地道小吃，少去网红店"));
    }};

    /** yyyy-MM-dd HH:mm 加 hours 小时，同样格式 */
    public static String addHours(String dateTime, int hours) {
        return DateUtils.formatShortTime(DateUtils.parseCalendar(dateTime, "yyyy-MM-dd HH:mm").getTimeInMillis() + hours * 3600_000L);
    }

    /** 行业性质 */
    public static List<BaseSelectBean> industryTypes = new ArrayList<BaseSelectBean>() {{
        add(new BaseSelectBean("travel_agency", "旅行社"));
        add(new BaseSelectBean("hotel", "酒店民宿"));
        add(new BaseSelectBean("restaurant", "餐饮"));
    }};
}
