/*
 * Builds the daily sight checklist on the last step of the trip form and reads the picks back.
 * showPlan splits the plan into days, fetches sights for all distinct cities in one FormDataApi
 * call, then rebuilds one title and one multi-select per day, in day order. getCitySites and
 * getSites read those selects, so index i of daySelects stands for day i + 1 and dayCities[i].
 * setCityIdSites and setCitySiteMap preset earlier choices and must be set before showPlan for the
 * next rebuild to use them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程表单最后一步的每日计划：按每天的城市（"A,A;B,B"）列出该城市的景点供勾选。
 * 景点项 value = 名称，text = 价格，remark = 城市，id = 景点 id（与表单回显一致）。
 */
public class LinePlanPanel {
    private final Activity activity;
    private final LinearLayout dayList;
    /**
     * Each entry is one day, and a day may name several cities joined by ";".
     */
    private String[] dayCities = new String[0];
    private final List<MySelectView> daySelects = new ArrayList<>();
    /**
     * Whole sight lists kept from earlier, keyed "city_day", such as "Hangzhou_2".
     */
    private Map<String, List<BaseSelectBean>> citySiteMap;
    /**
     * Names of sights chosen earlier, keyed by day number starting at 1.
     */
    private Map<Integer, List<String>> cityIdSites;

    public LinePlanPanel(Activity activity, View panel) {
        this.activity = activity;
        this.dayList = panel.findViewById(R.id.plan_day_list);
    }

    public LinePlanPanel setCitySiteMap(Map<String, List<BaseSelectBean>> citySiteMap) {
        this.citySiteMap = citySiteMap;
        return this;
    }

    public LinePlanPanel setCityIdSites(Map<Integer, List<String>> cityIdSites) {
        this.cityIdSites = cityIdSites;
        return this;
    }

    /** 首次进入或目的地改过时重建每日景点；景点按城市从服务端取 */
    public void showPlan(String cityPlan, boolean submitted, boolean changed) {
        // After the form has been submitted, the panel is left as it is unless the destination
        // changed.
        if (submitted && !changed) {
            return;
        }
        // Days are split on ",". For example, "Hangzhou;Suzhou,Suzhou" gives two days, the first
        // covering two cities.
        dayCities = cityPlan == null || cityPlan.isEmpty() ? new String[0] : cityPlan.split(",");
        // Flattens all days' cities and drops repeats in first-seen order, so the example above
        // requests "Hangzhou,Suzhou" with each city once.
        String cities = String.join(",", new java.util.LinkedHashSet<>(Arrays.asList(String.join(";", dayCities).split(";"))));
        FormDataApi.getCitySites(cities, result -> {
            Map<String, JSONArray> sitesByCity = new HashMap<>();
            // On a non-200 code or a non-list result the map stays empty, and every day is still
            // built, with no sights.
            if (result.getCode() == 200 && result.getResult() instanceof List) {
                for (Object o : (List<?>) result.getResult()) {
                    sitesByCity.put(((JSONObject) o).getString("city"), ((JSONObject) o).getJSONArray("siteslist"));
                }
            }
            // Old views and selects are cleared only inside the callback, so the previous plan
            // stays on screen until the sights arrive.
            dayList.removeAllViews();
            daySelects.clear();
            for (int day = 1; day <= dayCities.length; day++) {
                addDay(day, dayCities[day - 1], sitesByCity);
            }
        });
    }

    private void addDay(int day, String city, Map<String, JSONArray> sitesByCity) {
        TextView title = new TextView(activity);
        title.setText("第" + day + "天 · " + city);
        title.setTextColor(activity.getColor(R.color.text_dark));
        title.setPadding(0, 24, 0, 8);
        dayList.addView(title);
        // Sights whose names are among this day's earlier choices start selected.
        List<String> chosen = cityIdSites == null ? null : cityIdSites.get(day);
        List<BaseSelectBean> sites = new ArrayList<>();
        // For a multi-city day, each city's sights are listed one after another, and each sight is
        // tagged with its city in remark.
        for (String c : city.split(";")) {
            JSONArray list = sitesByCity.get(c);
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject s = list.getJSONObject(i);
                sites.add((BaseSelectBean) new BaseSelectBean(s.getString("name"), s.getString("price")).setRemark(c)
                        .setSelected(chosen != null && chosen.contains(s.getString("name"))).setId(s.getIntValue("id")));
            }
        }
        // The saved list for "city_day" is used only when this day has no earlier choice names,
        // and it then replaces the fetched sights entirely.
        if (citySiteMap != null && citySiteMap.get(city + "_" + day) != null && chosen == null) {
            sites = citySiteMap.get(city + "_" + day);
        }
        MySelectView<BaseSelectBean> select = new MySelectView<>(activity);
        select.setNeedTitle(false).setMulti(true).setNullable(true);
        // The row binding is replaced so each tag shows the sight name (value) rather than the
        // price (text), in two columns.
        select.setupList(new ItemSelectAdapter(activity, sites).setItemLayout(R.layout.item_select_item,
                (v, data, p, a) -> ((TextView) v.findViewById(R.id.item_title)).setText(data.getValue())), new ViewType().setLayoutMagType(4).setSpanCount(2));
        dayList.addView(select);
        daySelects.add(select);
    }

    /** 某天改选了景点 */
    public void updateSites(int day, String city, List<BaseSelectBean> sites) {
        // day is 1-based, and days outside the built range are ignored.
        if (day >= 1 && day <= daySelects.size()) {
            daySelects.get(day - 1).addData(sites, true);
        }
    }

    public String[] getDayCities() {
        return dayCities;
    }

    public int getDays() {
        return dayCities.length;
    }

    /** 每天一项 {city: "城市_第几天", site: "景点,景点"} */
    public JSONArray getCitySites() {
        JSONArray out = new JSONArray();
        // Produces one entry per select, in day order. For example, day 1 "Hangzhou;Suzhou" with
        // two picks gives {city: "Hangzhou;Suzhou_1", site: "West Lake,Tiger Hill"}.
        for (int i = 0; i < daySelects.size(); i++) {
            List<String> names = new ArrayList<>();
            for (Object s : daySelects.get(i).getSelectList()) {
                names.add(((BaseSelectBean) s).getValue());
            }
            JSONObject day = new JSONObject();
            day.put("city", dayCities[i] + "_" + (i + 1));
            day.put("site", String.join(",", names));
            out.add(day);
        }
        return out;
    }

    /** 选中的景点 {id, name, price} */
    public JSONArray getSites() {
        JSONArray out = new JSONArray();
        for (MySelectView select : daySelects) {
            for (Object o : select.getSelectList()) {
                BaseSelectBean s = (BaseSelectBean) o;
                JSONObject site = new JSONObject();
                // Picks from all days go into one flat array, so a sight chosen on two days
                // appears twice.
                site.put("id", s.getId());
                site.put("name", s.getValue());
                site.put("price", s.getText());
                out.add(site);
            }
        }
        return out;
    }
}
