/*
 * Loads form data from the server and holds shared helpers for the trip forms. Every public loader
 * ends in request, which sends a GET to ApiConfig.HOST2 plus a path with the user's request
 * header. Both a parsed response and a network failure reach the listener as a Result. The public
 * loaders reach two endpoints in total: form options and city sites. The remaining helpers convert
 * data: JSON options to BaseSelectBean lists, selections to a comma list, route plans to
 * day-grouped TreeItem trees, and itinerary text to numbered blocks and back; the static lists
 * hold fixed option sets.
 */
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

import com.valsano.yny.comm.commbean.TreeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import unnamed.JsonHelper;
import unnamed.JsonObject;

/**
 * 行程表单数据：从服务端加载表单选项（强度、口味、餐饮、出行方式、景点类型、购物、娱乐、团型、出行标签）
 * 与各城市的景点。结果交给 {@link ResultListener}，code 为 200 时 result 为 JsonObject 或 List&lt;JsonObject&gt;。
 */
public class FormDataApi {

    /** 表单数据回调；网络失败时 code 为 500，message 为异常信息 */
    public interface ResultListener {
        /**
         * This receives both success and failure, so check the result's code before reading its
         * payload.
         */
        void onResult(Result result);
    }

    /**
     * Both paths are appended to ApiConfig.HOST2 inside request.
     */
    private static final String FORM_OPTIONS = "/home/GetFormOptions";
    private static final String CITY_SITES = "/tb_site/GetCitySites";

    @SuppressLint("HandlerLeak")
    private static Call request(String path, JsonObject params, ResultListener listener) {
        // Each body passed to onCallBack is parsed as a JsonObject result and forwarded to the
        // listener; the finish flag is not read.
        return HttpRequest.getIns().get(ApiConfig.HOST2 + path, params, new HttpRequest.ReqCallback() {
            @Override
            public void onCallBack(String body, boolean finish) {
                listener.onResult(HttpRequest.getIns().getResult(body, JsonObject.class));
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure becomes a Result with code 500 and the exception message, so
                // listeners handle a single type for both outcomes.
                Result result = new Result();
                result.setCode(500);
                result.setMessage(e.getMessage());
                listener.onResult(result);
            }
        }, UserUtil.getReqHeader());
    }

    private static Call citySites(String cityNames, ResultListener listener) {
        JsonObject params = new JsonObject();
        // cityNames is sent as one parameter, unchanged.
        params.put("cityNames", cityNames);
        return request(CITY_SITES, params, listener);
    }

    /** 城市景点，每个城市一项 {city, siteslist}；cityNames 逗号分隔 */
    public static Call getCitySites(String cityNames, ResultListener listener) {
        return citySites(cityNames, listener);
    }

    /**
     * This and the other four form-option loaders below send the same request: the FORM_OPTIONS
     * path with no parameters.
     */
    public static Call getFormConfig(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    public static Call getFormOptions(ResultListener listener) {
        return request(FORM_OPTIONS, null, listener);
    }

    /**
     * Makes the same call as getCitySites.
     */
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
        // A null or empty array yields an empty list, not null.
        List<BaseSelectBean> list = new ArrayList<>();
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject o = options.getJSONObject(i);
            // value becomes the bean's value and text its label. A missing id reads as 0 through
            // getIntValue.
            list.add((BaseSelectBean) new BaseSelectBean(o.getString("value"), o.getString("text")).setRemark(o.getString("remark")).setId(o.getIntValue("id")));
        }
        return list;
    }

    public static List<BaseSelectBean> toSelectBeans(JSONArray options) {
        // Same result as toSelectList.
        return toSelectList(options);
    }

    /** 选中项的文字，逗号分隔 */
    public static String joinSelected(List<? extends BaseSelectBean> selected) {
        // An empty selection gives an empty string. Beans with texts 山水 and 美食 give "山水,美食".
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
        // The addition is done in epoch milliseconds, and hours * 3600_000L is a long, so large
        // hour counts cannot overflow int. For example, 23:30 plus 2 hours rolls over to 01:30 on
        // the next day, and negative hours subtract.
        return DateUtils.formatShortTime(DateUtils.parseCalendar(dateTime, "yyyy-MM-dd HH:mm").getTimeInMillis() + hours * 3600_000L);
    }

    /** 行业性质 */
    public static List<BaseSelectBean> industryTypes = new ArrayList<BaseSelectBean>() {{
        add(new BaseSelectBean("travel_agency", "旅行社"));
        add(new BaseSelectBean("hotel", "酒店民宿"));
        add(new BaseSelectBean("restaurant", "餐饮"));
    }};

    /** 线路详情的工具栏（管理后台） */
    public static final List<BaseSelectBean> TOOL_ITEMS = new ArrayList<BaseSelectBean>() {{
        // The icon string is "id:" followed by a drawable resource id from the shared module's R.
        add(new BaseSelectBean("admin", "管理后台").setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.icon_business_any));
    }};

    /**
     * 线路的行程（plan）按天分组：每天一项“第N天”，其下每个行程项一行，标题为“城市：项目名”，说明为 desc，
     * pName 为城市，textSize 为第几天，景点项的 value 为其景点信息 {id, name, address, price}；已保存的线路只读。
     */
    public static List<TreeItem> buildTreeItems(JSONObject playData, boolean readOnly) {
        // A TreeMap sorts its keys, so days come out in ascending order whatever the order of the
        // plan entries; entries of the same day keep their input order.
        Map<Integer, TreeItem> days = new TreeMap<>();
        JSONArray plan = playData.getJSONArray("plan");
        for (int i = 0; plan != null && i < plan.size(); i++) {
            JSONObject p = plan.getJSONObject(i);
            int day = p.getIntValue("day");
            // The first entry of a day creates that day's header, and later entries of the same
            // day are appended under it.
            TreeItem dayItem = days.computeIfAbsent(day, d -> new TreeItem().setTitle("第" + d + "天").setChildren(new ArrayList<>()));
            // A null city or plan_title is shown as the text "null", because of string
            // concatenation.
            TreeItem row = new TreeItem().setTitle(p.getString("city") + "：" + p.getString("plan_title")).setRemark(p.getString("desc"))
                    .setpName(p.getString("city")).setTextSize(day).setLevel(1).setShowArr(!readOnly);
            // Only entries with a positive siteid carry site JSON in value; for all others, value
            // stays unset.
            if (p.getIntValue("siteid") > 0) {
                JSONObject site = new JSONObject();
                site.put("id", p.getIntValue("siteid"));
                site.put("name", p.getString("sitename"));
                site.put("address", p.getString("addr"));
                // The entry's cost is stored as the site's price, and a missing cost reads as 0.0.
                site.put("price", p.getDoubleValue("cost"));
                row.setValue(site.toJSONString());
            }
            dayItem.getChildren().add(row);
        }
        // The values are copied into a new list, so the caller gets a mutable list in day order.
        return new ArrayList<>(days.values());
    }

    /**
     * 行程文字按空行分段，第 1 段为开头，第 d 天在第 d+1 段；每段按行拆开，第 0 行为段首，第 p+1 行为第 p 项。
     */
    public static TreeMap<Integer, String[]> parseChatText(String text) {
        TreeMap<Integer, String[]> map = new TreeMap<>();
        // Blocks are split at blank lines, which may contain only whitespace. Trimming first stops
        // leading or trailing blank lines from creating empty blocks. Null text gives an empty
        // map, while "" gives {1: [""]}.
        String[] blocks = text == null ? new String[0] : text.trim().split("\\n\\s*\\n");
        for (int i = 0; i < blocks.length; i++) {
            // Keys start at 1. For example, "intro\n\nday1\nitemA" gives {1: [intro], 2: [day1,
            // itemA]}.
            map.put(i + 1, blocks[i].split("\\n"));
        }
        return map;
    }

    /** parseChatText 的逆过程：各段的行以换行相连，段与段之间空一行 */
    public static String buildChatText(Map<Integer, String[]> blocks) {
        List<String> parts = new ArrayList<>();
        for (String[] lines : blocks.values()) {
            // Lines within a block are joined with one newline and blocks with one blank line.
            // Whitespace-only separator lines and trimmed outer text are not restored.
            parts.add(String.join("\n", Arrays.asList(lines)));
        }
        return String.join("\n\n", parts);
    }
}
