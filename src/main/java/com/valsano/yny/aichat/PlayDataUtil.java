/*
 * Turns a route's plan data into day cards, and cuts AI plan text by day. toTravelItems uses
 * fastjson to parse the plan string into PlanInfo items, groups them by day in a TreeMap, and
 * names each item's type through PlanCategory. parsePlanText cuts text at lines that start with
 * 第N天, and planTextToString joins the blocks back. TOOL_ITEMS is filled once, in the static block.
 */
package com.valsano.yny.aichat;

import com.alibaba.fastjson.JSON;
import com.valsano.yny.beans.PlanInfo;
import com.valsano.yny.comm.commbean.TreeItem;
import com.valsano.yny.forms.selector.CommSelectVh;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.JsonObject;
import unnamed.PlanCategory;

/**
 * 线路详情数据：行程 plan 转成每日卡片，AI 规划文字按天拆分与拼回，详情页的工具项。
 */
public class PlayDataUtil {

    /** 工具条：实景直播（选中时打开直播页） */
    public static final List<CommSelectVh.Item> TOOL_ITEMS = new ArrayList<>();

    static {
        // The icon string is "id:" followed by a drawable resource id from the shared module's R.
        TOOL_ITEMS.add((CommSelectVh.Item) new CommSelectVh.Item().setIcon("id:" + com.valsano.yny.mycomm.R.mipmap.icon_xing).setText("实景直播"));
    }

    /**
     * 每天一张卡片（“第1天 成都”），其下为当天各项：标题“类型：plan_title”、说明 desc、textSize 为第几天、
     * pName 为城市、value 为所选景点的 JSON（PlanInfo.Siteinfo）。
     */
    public static List<TreeItem> toTravelItems(JsonObject playData, boolean isDbMode) {
        Map<Integer, TreeItem> days = new TreeMap<>();
        // If parsing yields null, the loop below treats it as an empty plan.
        List<PlanInfo> plans = JSON.parseArray(playData.getString("plan"), PlanInfo.class);
        for (PlanInfo plan : plans == null ? new ArrayList<PlanInfo>() : plans) {
            // The header takes the city of the day's first item. If day 2 has an item in 成都 and
            // then one in 重庆, the header reads "第2天 成都".
            TreeItem day = days.computeIfAbsent(plan.getDay(), d -> new TreeItem().setTitle("第" + d + "天 " + plan.getCity())
                    .setChildren(new ArrayList<>()));
            // A Siteinfo is built for every item, even one without a site, so value always holds
            // JSON; an unset siteid reads as 0.
            PlanInfo.Siteinfo site = new PlanInfo.Siteinfo();
            site.setId(plan.getSiteid());
            site.setName(plan.getSitename());
            site.setAddress(plan.getAddr());
            site.setPrice(plan.getCost());
            day.getChildren().add(new TreeItem().setTitle(typeName(plan.getType()) + "：" + plan.getPlan_title())
                    .setRemark(plan.getDesc()).setTextSize(plan.getDay()).setpName(plan.getCity()).setValue(JSON.toJSONString(site)));
        }
        return new ArrayList<>(days.values());
    }

    private static String typeName(int type) {
        // A linear search over PlanCategory; a type number with no match falls back to OTHER's
        // name.
        for (PlanCategory category : PlanCategory.values()) {
            if (category.getType() == type) {
                return category.getName();
            }
        }
        return PlanCategory.OTHER.getName();
    }

    /**
     * 规划文字按“第N天”开头的行分段：键 1 为第一天之前的文字，键 N+1 为第 N 天；每段的第 0 行为段首，之后每行一项。
     */
    public static TreeMap<Integer, String[]> parsePlanText(String text) {
        TreeMap<Integer, String[]> map = new TreeMap<>();
        List<String> lines = new ArrayList<>();
        int key = 1;
        for (String line : (text == null ? "" : text).split("\n")) {
            // A line that starts with 第, digits and 天, after any leading spaces, opens a new
            // block.
            if (line.matches("^\\s*第\\d+天.*")) {
                // The lines collected so far go under the current key, which is 1 before the first
                // day line and may hold an empty array. A repeated day number replaces the earlier
                // block under that key.
                map.put(key, lines.toArray(new String[0]));
                lines.clear();
                // The key is the day number plus one, so "第3天 成都" gives key 4.
                key = Integer.parseInt(line.replaceAll("^\\s*第(\\d+)天.*", "$1")) + 1;
            }
            lines.add(line);
        }
        // Null text is read as "", which gives {1: [""]}.
        map.put(key, lines.toArray(new String[0]));
        return map;
    }

    /** parsePlanText 的逆操作：各段按键序逐行拼回 */
    public static String planTextToString(TreeMap<Integer, String[]> planTextMap) {
        List<String> lines = new ArrayList<>();
        for (String[] part : planTextMap.values()) {
            for (String line : part) {
                lines.add(line);
            }
        }
        // Joins every line in key order; empty blocks add nothing, so text that starts with a day
        // line comes back as it went in.
        return String.join("\n", lines);
    }
}
