/*
 * Holds the reporting strategy: per-network report intervals and size thresholds, the network
 * types on which reporting is allowed, and per-event rules keyed "act-sub". The constructor seeds
 * defaults, merges rules cached in SharedPreferences and derives the rt/ret flags from them.
 * handleResponse parses a server reply, applies the top-level parameters through applyOuter and,
 * when the "strategy" object differs from the last one, caches the whole reply, merges its rules
 * and notifies listeners. The getters and checks then read these maps on demand; the per-network
 * maps are read inside synchronized methods.
 */
package com.jd.amon.sdk.JdBaseReporter.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.amon.sdk.JdBaseReporter.entity.StrategyRule;
import com.jd.amon.sdk.JdBaseReporter.traffic.TrafficCounter;
import com.jd.amon.sdk.JdBaseReporter.util.JdLog;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集策略类
 * <p/>
 * 用默认参数简单得初始化了采集策略 <br/> 解析返回的json字符串中，注意位置， 内部参数
 */
public class Strategy {
    /**
     * Size threshold per network type ("enterNet", "wifi", "4g", "3g", "2g"), compared with the
     * TrafficCounter count in checkTraffic; a value of 0 disables the check for that network.
     */
    private HashMap<String, Long> sizeByNet;
    private Context context;
    /**
     * Raw text of the last handled reply; identical text makes handleResponse return true at once
     * without parsing.
     */
    private String lastResponse = "";
    /**
     * String form of the last applied "strategy" object; it starts empty, so the first parsed
     * strategy (at least "{}") always differs and is saved.
     */
    private String lastStrategy = "";
    /**
     * Rules keyed "act-sub"; new replies overwrite matching keys, but keys absent from a new reply
     * keep their old rule.
     */
    private ConcurrentHashMap<String, StrategyRule> rules = new ConcurrentHashMap<String, StrategyRule>();

    /**
     * Reset by every applyOuter call to the reply's value, or to 20 when the key is missing.
     */
    private long limitCnt = 0;

    /**
     * Likewise reset to the reply's value, or to 60 when absent.
     */
    private long limitInt = 0;

    private long minInterval = 0;

    /**
     * Rate returned by getRateByNet for unknown network types; applyOuter sets it from wifiInt,
     * then raises it to any larger cellular interval.
     */
    public long defaultRate = 0;

    /**
     * Fallback for getSizeByNet; applyOuter sets it from wifiSz, then lowers it to any smaller
     * cellular size.
     */
    private long minSize = 0;

    /**
     * Unlike limitCnt, this and reportSize keep their current value when the reply lacks the key.
     */
    private long reportInterval = 0;

    private long reportSize = 0;

    private HashMap<String, Long> rateByNet;

    /**
     * Network types on which isReportNetwork allows reporting, matched against
     * BaseInfo.getNetworkType().
     */
    private List<String> reportNet;

    /**
     * Set by computeFlags from the rules; computeFlags only ever sets them to true and does not
     * reset them.
     */
    private boolean rtAndRetEnabled = false;
    private boolean retOnlyEnabled = false;

    /**
     * Callbacks run after a changed strategy has been merged; they must not add or remove
     * listeners during notification, since the LinkedList iterator would throw
     * ConcurrentModificationException.
     */
    private final LinkedList<StrategyListener> listeners;

    public Strategy(Context context) {
        // Keeps the application context when there is one, so this long-lived object does not hold
        // on to a shorter-lived context such as an activity.
        if (context.getApplicationContext() != null)
            this.context = context.getApplicationContext();
        else
            this.context = context;

        // 初始化一些默认参数
        rateByNet = new HashMap<String, Long>();
        sizeByNet = new HashMap<String, Long>();
        // Default intervals: 30 for wifi and its mirror "enterNet", 1800 for each cellular type.
        rateByNet.put("enterNet", 30l);
        rateByNet.put("wifi", 30l);
        rateByNet.put("4g", 1800l);
        rateByNet.put("3g", 1800l);
        rateByNet.put("2g", 1800l);

        // Default size threshold of 1 everywhere, so checkTraffic is true as soon as the counter
        // reaches 1.
        sizeByNet.put("enterNet", 1l);
        sizeByNet.put("wifi", 1l);
        sizeByNet.put("4g", 1l);
        sizeByNet.put("3g", 1l);
        sizeByNet.put("2g", 1l);

        // Matches the largest default cellular interval, as applyOuter would derive it.
        defaultRate = 1800l;
        minSize = 1l;
        reportInterval = 1000l;
        // 30 * 60 = 1800.
        reportSize = 30 * 60l;
        // Double-brace initialisation creates an anonymous ArrayList subclass holding only "wifi".
        reportNet = new ArrayList<String>() {
            {
                add("wifi");
            }
        };

        // 初始化时，尝试读取本地缓存
        loadCachedRules();
        // Must follow loadCachedRules, because the flags are computed from the rules just loaded.
        computeFlags();

        listeners = new LinkedList<StrategyListener>();
    }

    // ///////////////////////////////////////////////////////////
    // 用于解析返回的json字符串
    // ///////////////////////////////////////////////////////////

    private long readLong(JSONObject jsonObject, String param, String defValue, long defLong) {
        String defaultStr = "".equals(jsonObject.optString(param)) ? defValue : jsonObject.optString(param);
        return parseLongOrDefault(defaultStr, defLong);
    }

    /**
     * Accepts only digit strings; "-5" or "abc" fail isNumeric and give defValue, and 20 digits
     * overflow parseLong, which is caught and also gives defValue.
     */
    private Long parseLongOrDefault(String str, long defValue) {
        Long ret = 0l;
        // isNumeric trims only its own copy, so " 42" passes the check but parseLong(" 42") throws
        // and the result is defValue.
        if (isNumeric(str)) {
            try {
                ret = Long.parseLong(str);
            } catch (Exception e) {
                e.printStackTrace();
                ret = defValue;
            }
            if (ret < 0) {
                ret = defValue;
            }
        } else {
            ret = defValue;
        }

        return ret;
    }

    /**
     * Flattens {act: {sub: {rt, ret, param}}} into "act-sub" keys; e.g.
     * {"pv":{"home":{"rt":"1","ret":"0"}}} yields key "pv-home" with rt "1", ret "0", param "". A
     * null input returns an empty map, so a missing cache adds nothing.
     */
    private HashMap<String, StrategyRule> parseRules(JSONObject event) {
        HashMap<String, StrategyRule> tmpRules = new HashMap<String, StrategyRule>();
        if (event == null)
            return tmpRules;

        JdLog.log("更新内存中HashMap的数据");
        JSONArray envs = event.names();
        if (envs != null) {
            int lens = envs.length();

            if (lens > 0) {
                for (int i = 0; i < lens; i++) {
                    String act = envs.optString(i, "");
                    JSONObject actEnv = event.optJSONObject(act);
                    // optJSONObject returns null when the value is not an object, so a non-object
                    // entry under "strategy" is skipped.
                    JSONArray acts = actEnv == null ? null : actEnv.names();
                    if (acts != null) {
                        int actsLen = acts.length();
                        if (actsLen > 0) {
                            for (int j = 0; j < actsLen; j++) {
                                String sub = acts.optString(j, "");
                                JSONObject subRule = actEnv.optJSONObject(sub);

                                String key = act + "-" + sub;

                                StrategyRule rule = new StrategyRule();
                                // A sub entry that is not an object is skipped; the new rule is
                                // discarded.
                                if (subRule != null) {
                                    rule.rt = subRule.optString("rt");
                                    rule.ret = subRule.optString("ret");
                                    rule.param = subRule.optString("param");
                                    tmpRules.put(key, rule);
                                }
                            }
                        }
                    }
                }
            }
        }

        return tmpRules;
    }

    /**
     * Each interval or size key that parses to a non-zero value overrides the stored one; zero,
     * missing or invalid values keep it. E.g. wifiInt=60 and g4Int=900 set wifi and enterNet to
     * 60, 4g to 900, and defaultRate ends at 900.
     */
    private void applyOuter(JSONObject jo) {
        JdLog.log("更新内存中外部参数");
        long limit = 0;

        // wifiInt，表示默认的上报频率设置
        limit = readLong(jo, "wifiInt", "0", 0);
        if (limit != 0) {
            rateByNet.put("wifi", limit);
            rateByNet.put("enterNet", limit);
            defaultRate = limit;
        } else {
            if (!rateByNet.containsKey("wifi")) {
                rateByNet.put("wifi", 30l);
                rateByNet.put("enterNet", 30l);
            }
        }

        // 4g上报频率
        limit = readLong(jo, "g4Int", "0", 0);
        if (limit != 0) {
            rateByNet.put("4g", limit);
            if (limit > defaultRate) {
                defaultRate = limit;
            }
        } else {
            if (!rateByNet.containsKey("4g")) {
                rateByNet.put("4g", 1800l);
            }
        }

        // 3g上报频率
        limit = readLong(jo, "g3Int", "0", 0);
        if (limit != 0) {
            rateByNet.put("3g", limit);
            if (limit > defaultRate) {
                defaultRate = limit;
            }
        } else {
            if (!rateByNet.containsKey("3g")) {
                rateByNet.put("3g", 1800l);
            }
        }

        // 2g上报频率
        limit = readLong(jo, "g2Int", "0", 0);
        if (limit != 0) {
            rateByNet.put("2g", limit);
            if (limit > defaultRate) {
                defaultRate = limit;
            }
        } else {
            if (!rateByNet.containsKey("2g")) {
                rateByNet.put("2g", 1800l);
            }
        }

        // 最小上报大小
        limit = readLong(jo, "wifiSz", "0", 0);
        if (limit != 0) {
            sizeByNet.put("wifi", limit);
            sizeByNet.put("enterNet", limit);
            minSize = limit;
        } else {
            if (!sizeByNet.containsKey("wifi")) {
                sizeByNet.put("wifi", 1l);
                sizeByNet.put("enterNet", 1l);
            }
        }

        // 4g
        limit = readLong(jo, "g4Sz", "0", 0);
        if (limit != 0) {
            sizeByNet.put("4g", limit);
            if (limit < minSize) {
                minSize = limit;
            }
        } else {
            if (!sizeByNet.containsKey("4g")) {
                sizeByNet.put("4g", 1l);
            }
        }

        // 3g
        limit = readLong(jo, "g3Sz", "0", 0);
        if (limit != 0) {
            sizeByNet.put("3g", limit);
            if (limit < minSize) {
                minSize = limit;
            }
        } else {
            if (!sizeByNet.containsKey("3g")) {
                sizeByNet.put("3g", 1l);
            }
        }

        // 2g
        limit = readLong(jo, "g2Sz", "0", 0);
        if (limit != 0) {
            sizeByNet.put("2g", limit);
            if (limit < minSize) {
                minSize = limit;
            }
        } else {
            if (!sizeByNet.containsKey("2g")) {
                sizeByNet.put("2g", 1l);
            }
        }

        // optInt returns 0 for a value that is not a number, so a present but invalid key sets 0
        // rather than the default.
        limitCnt = jo.has("limitCnt") ? jo.optInt("limitCnt") // 默认20
                : 20;

        limitInt = jo.has("limitInt") ? jo.optInt("limitInt") // 默认60
                : 60;

        if (jo.has("reportInt"))
            reportInterval = jo.optInt("reportInt"); // 上报间隔

        if (jo.has("reportSize"))
            reportSize = jo.optInt("reportSize"); // 上报大小
        // The list is replaced only when the value is a JSON array; "enterNet" is appended
        // whenever "wifi" is allowed, e.g. ["wifi","4g"] becomes ["wifi","4g","enterNet"].
        if (jo.has("reportNet")) {
            try {
                JSONArray arr = jo.optJSONArray("reportNet");
                if (arr != null) {
                    reportNet.clear();
                    for (int i = 0; i < arr.length(); ++i) {
                        reportNet.add(arr.getString(i));
                    }
                    if (reportNet.contains("wifi")) {
                        reportNet.add("enterNet");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                JdReporter.getInstance().getLogger().e("Strategy", "praseOuter", e);
                JdReporter.getInstance().reportError("策略解析出错", e);
            }
        }
    }

    /**
     * The pattern "[0-9]*" also matches the empty string, so "" passes and its parse failure falls
     * to the default.
     */
    private boolean isNumeric(String str) {
        str = str.trim();
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    private void loadCachedRules() {
        rules.putAll(parseRules(readCachedJson()));
    }

    // /////////////////////////////////////////////////////
    // 用于保存到本地
    // /////////////////////////////////////////////////////
    private void saveData(String json) {
        // commit() writes synchronously; the full reply is stored, and readCachedJson later
        // extracts only its "strategy" object.
        SharedPreferences.Editor edit = context.getSharedPreferences("shooter_strategyInfo", Context.MODE_PRIVATE).edit();
        edit.putString("strategy", json);
        edit.commit();
    }

    private JSONObject readCachedJson() {
        SharedPreferences sp = context.getSharedPreferences("shooter_strategyInfo", Context.MODE_PRIVATE);
        String data = sp.getString("strategy", "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            JdReporter.getInstance().getLogger().e("Strategy", "readData", e);
            JdReporter.getInstance().reportError("读取本地缓存策略失败", e);
            return null;
        }
        // Returns null when the cached reply has no "strategy" object.
        return jo.optJSONObject("strategy");
    }

    // /////////////////////////////////////////////////////
    // 获取上报的频率，大小等
    // /////////////////////////////////////////////////////
    public StrategyRule getRule(String act, String sub) {
        // Same "act-sub" format that parseRules builds.
        String key = act + "-" + sub;
        return rules.get(key);
    }

    public void addListener(StrategyListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public boolean isReportNetwork() {
        String network = BaseInfo.getNetworkType();
        if (reportNet.contains(network)) {
            return true;
        }
        return false;
    }

    public boolean isRetOnlyEnabled() {
        return retOnlyEnabled;
    }

    /**
     * 处理策略响应
     *
     * @param content 响应内容
     */
    public boolean handleResponse(String content) {
        // Empty or null input is reported as failure without touching state.
        if (TextUtils.isEmpty(content))
            return false;

        if (lastResponse.equals(content))
            return true;

        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            JdReporter.getInstance().getLogger().e("Strategy", "handleResponse", e);
            JdReporter.getInstance().reportError("策略解析出错", e);
            return false;
        }

        // Top-level parameters are applied before the "strategy" check, so a reply without a
        // strategy still updates them even though the method returns false.
        applyOuter(jo);
        // 保存最后一次上报响应，内容相同则不做处理
        lastResponse = content;
        JSONObject strategy = jo.optJSONObject("strategy");

        if (strategy == null)
            return false;

        // 只有当最后一次响应的策略发生变化时，才重新保存
        String strNow = strategy.toString();
        // An unchanged strategy is neither saved again nor re-merged, and listeners are not
        // notified.
        if (lastStrategy.equals(strNow)) {
            return true;
        }
        // Only a response that parses and holds rules is cached, so a bad one does not replace the
        // rules that the next start reads back.
        saveData(content);
        JdLog.log("更新SharedPreferences数据");

        // 之前的规则不清空，新规则合并进去
        rules.putAll(parseRules(strategy));

        lastStrategy = strNow;

        for (StrategyListener l : listeners) {
            l.notifyStrategyChange();
        }

        return true;
    }

    public long getReportInterval() {
        return reportInterval;
    }

    public void removeListener(StrategyListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * 判断是否超过流量
     */
    public synchronized boolean checkTraffic(String net) {
        if (net == null)
            return false;

        if (sizeByNet == null)
            return false;

        if (sizeByNet.containsKey(net)) {
            if (0 == sizeByNet.get(net)) {
                return false;
            }
            return TrafficCounter.getInstance(context).getCount() >= sizeByNet.get(net) ? true : false;
        }
        return false;
    }

    /**
     * 判断是否允许返回码的上报，对于返回码不管是否做rt统计，由是否有返回码来决定
     */
    public boolean isRetEnabled(String act, String sub) {
        // Only a ret value of exactly "1" enables return-code reporting; an absent rule disables
        // it.
        StrategyRule rule = getRule(act, sub);
        if (rule == null)
            return false;
        else
            return rule.ret.equals("1");
    }

    public long getReportSize() {
        return reportSize;
    }

    /**
     * Unknown network types fall back to minSize.
     */
    public synchronized long getSizeByNet(String net) {
        if (sizeByNet.containsKey(net))
            return sizeByNet.get(net);
        else
            return minSize;
    }

    public boolean isRtEnabled(String act, String sub) {
        // The pair "1"/"1" is always rt-enabled, regardless of the rules.
        if (act.equals("1") && sub.equals("1")) {
            return true;
        }
        StrategyRule rule = getRule(act, sub);
        if (rule == null)
            return false;
        else
            return rule.rt.equals("1");
    }

    /**
     * 网络切换的默认频率接口(在网络切换时)
     */
    public synchronized long getRateByNet(String net) {
        // Unknown network types fall back to defaultRate and are logged.
        if (rateByNet.containsKey(net)) {
            return rateByNet.get(net);
        }
        JdLog.d("unknow 网络类型下上报的频率为：" + defaultRate);
        return defaultRate;
    }

    /**
     * A rule with ret "1" sets rtAndRetEnabled when rt is also "1", else retOnlyEnabled; e.g.
     * rules {ret "1", rt "0"} and {ret "1", rt "1"} set both flags. Rules whose ret is not "1"
     * change nothing.
     */
    public void computeFlags() {
        if (rules != null) {
            for (Map.Entry<String, StrategyRule> entry : rules.entrySet()) {
                StrategyRule rule = entry.getValue();
                if (rule.ret.equals("1")) {
                    if (rule.rt.equals("1")) {
                        rtAndRetEnabled = true;
                    } else {
                        retOnlyEnabled = true;
                    }
                }
            }
        }
    }

    /**
     * Callback that handleResponse invokes on its calling thread after new rules are merged.
     */
    public interface StrategyListener {
        void notifyStrategyChange();
    }
}
