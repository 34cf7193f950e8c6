/*
 * Holds one home-page ad as read by Gson, with @SerializedName mapping server keys onto fields,
 * and is Serializable so a whole instance can be stored or passed along. The image getters pass a
 * non-empty stored path through JfsImgUtil.getHttpUrl on every read and leave the field itself
 * unchanged. playRule packs a per-day count and an interval as "count&minutes". getPlayTimes and
 * getPlayPeriod parse it again on each call and return 0 when it is empty or a part fails to parse
 * as a number. The time window, lastPlayDateTime and hasPlayTimes are plain values with no logic
 * here.
 */
package com.jd.dh.app.api.Bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.io.Serializable;

/**
 * @Description :首页广告实体类
 */

public class AdBean implements Serializable {
    /**
     * id可以判重
     */
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * adKey为可能的弹窗广告类型  "popUpAds"  弹窗广告 "headAds"头部广告
     */
    @Expose
    private String adKey;
    /**
     * 图片链接
     */
    @SerializedName("pictureUrl")
    private String img;
    /**
     * 2:1图片链接
     */
    @SerializedName("matchPictureFor21Scale")
    private String img21Scale;
    /**
     * 图片标题
     */
    @SerializedName("pictureName")
    private String title;
    /**
     * 图片副标题
     */

    @SerializedName("subTitle")
    private String subTitle;

    /**
     * 点击后跳转的链接
     */
    @SerializedName("pictureJumpUrl")
    private String url;
    /**
     * 每人每天可提示的次数&间隔时间 3&15 eg:一天3次且间隔15分钟
     */
    @SerializedName(alternate = {"dialogShowRule"}, value = "playRule")
    private String playRule;
    /**
     * 开始时间
     */
    @SerializedName("beginTimeLong")
    private long startDateTime;
    /**
     * 结束时间
     */
    @SerializedName("endTimeLong")
    private long endDateTime;

    /**
     * 上次播放时间
     */
    @Expose
    private long lastPlayDateTime;

    /**
     * 已播放次数
     */
    @Expose
    private int hasPlayTimes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }


    public String getImg() {
        // Only non-empty values are converted, so a null or "" img comes back exactly as stored
        // and callers still have to check for empty.
        return !TextUtils.isEmpty(img) ? JfsImgUtil.getHttpUrl(img) : img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public String getImg21Scale() {
        // Follows the same rule as getImg: only a non-empty img21Scale goes through getHttpUrl,
        // and null or "" is returned unchanged.
        return !TextUtils.isEmpty(img21Scale) ? JfsImgUtil.getHttpUrl(img21Scale) : img21Scale;
    }

    public void setImg21Scale(String img21Scale) {
        this.img21Scale = img21Scale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayRule() {
        return playRule;
    }

    public void setPlayRule(String playRule) {
        this.playRule = playRule;
    }

    /**
     * Reads the count before the first "&", so "3&15" gives 3. The result is not cached and is
     * parsed again on every call.
     */
    public int getPlayTimes() {
        int playTimes = 0;
        try {
            if (!TextUtils.isEmpty(playRule)) {
                String[] split = playRule.split("&");
                // A rule with no "&" still yields a count, because split returns the whole string
                // as split[0]: "5" gives 5.
                playTimes = Integer.valueOf(split[0]);
            }
        } catch (NumberFormatException e) {
            // A non-numeric count such as "x&15" is caught here, so the method returns its initial
            // 0 after logging the raw rule.
            Logger.d("数字转换异常 - " + playRule);
        }
        return playTimes;
    }

    /**
     * 获得广告播放间隔期
     *
     * @return 毫秒值
     */
    public long getPlayPeriod() {
        // An empty or null playRule skips parsing and returns 0 without logging.
        long playPeriod = 0;
        try {
            if (!TextUtils.isEmpty(playRule)) {
                String[] split = playRule.split("&");
                // A rule with no "&" throws ArrayIndexOutOfBoundsException here, which the catch
                // below handles, leaving the period at 0.
                playPeriod = Long.valueOf(split[1]);
                // With "3&15", split[1] is 15 and the result is 15 × 60 000 = 900 000 ms. The int
                // 60 000 is widened to long because playPeriod is long.
                playPeriod = 1 * 60 * 1000 * playPeriod;//分钟转换为毫秒
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            Logger.d("数字转换异常 - " + playRule);
        }
        return playPeriod;
    }

    public long getLastPlayDateTime() {
        return lastPlayDateTime;
    }

    public void setLastPlayDateTime(long lastPlayDateTime) {
        this.lastPlayDateTime = lastPlayDateTime;
    }


    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getHasPlayTimes() {
        return hasPlayTimes;
    }

    public void setHasPlayTimes(int hasPlayTimes) {
        this.hasPlayTimes = hasPlayTimes;
    }
}
