/*
 * Decides whether a server ad should be shown and records each showing as a JSON draft in the
 * app's "Ad" draft state, keyed by slot. requestAd fetches ads for one of three slots, takes the
 * first, tags it with the slot key and passes it to AdInterface.showAd. isShowAd compares that ad
 * with the stored draft. A missing draft or a changed id counts as new, so only the date window
 * applies; a matching draft also has its play count and last play time checked. For shown
 * non-float ads the count is incremented and the time stamped at once, while float ads are
 * recorded through updateFloatAdDraft.
 */
package com.jd.dh.app.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;

import rx.Subscription;

/**
 * 广告帮助类
 */
public abstract class AdHelper {

    private static final String TAG = AdHelper.class.getSimpleName();

    /**
     * Slot keys serve both as draft storage keys and as the switch values that requestAd maps to
     * server labels.
     */
    public static final String AD_KEY_START = "AD_KEY_START";//开机屏广告
    public static final String AD_KEY_DIALOG = "AD_KEY_DIALOG";//弹窗广告
    public static final String AD_KEY_FLOAT = "AD_KEY_FLOAT";//悬浮窗广告

    /**
     * Returns false for a null ad or one without a key; requestAd sets that key before handing the
     * ad on.
     */
    public static boolean isShowAd(AdBean ad) {
        if (ad == null || TextUtils.isEmpty(ad.getAdKey())) {
            Logger.d(TAG, "广告 null ");
            return false;
        }
        AdBean adDraft = getAdDraft(ad.getAdKey());//第一步：查询草稿箱看是否有此广告数据
        // E.g. stored id 5 against server id 7 counts as a new ad: the old count and last play
        // time are ignored, and the server ad replaces the draft when shown.
        if (adDraft == null || TextUtils.isEmpty(adDraft.getAdKey()) || ad.getId() != adDraft.getId()) { //第二步：草稿箱中无广告数据，或者广告id变化，则是新数据
            // A null verify item makes the count and period checks pass, so only the start and end
            // window decides.
            return verifyAndUpdateAdDraft(ad, null, ad);
        } else {//有数据，更新
            if (adDraft != null && !TextUtils.isEmpty(adDraft.getAdKey()) && ad.getId() == adDraft.getId()) {
                // The server ad's limits are checked against the stored count and time. The stored
                // copy is then incremented and saved, so its other fields stay as previously
                // stored.
                return verifyAndUpdateAdDraft(ad, adDraft, adDraft);
            }
        }
        return false;
    }

    /**
     * 验证广告变量，以及更新广告草稿
     *
     * @param newAd         服务器最新广告
     * @param verifyItemAd  与服务器最新广告对照广告项
     * @param updateItemAd  需要被更新的广告项
     *
     * @return
     */
    public static boolean verifyAndUpdateAdDraft(AdBean newAd, AdBean verifyItemAd, AdBean updateItemAd) {
        // The check comes first, so a rejected ad is not counted as played.
        Boolean isShowAd = verifyIsShowAd(newAd, verifyItemAd);
        if (!isShowAd) {
            return false;
        }
        // Float ads are not counted here; updateFloatAdDraft records them.
        if (!updateItemAd.getAdKey().equals(AD_KEY_FLOAT)) {
            updateAdDraft(updateItemAd);
        }
        Logger.d(TAG, "广告 " + newAd.getAdKey() + " 展示次数 = " + updateItemAd.getHasPlayTimes());
        return true;
    }

    /**
     * 验证广告是否需要显示
     *
     * @param newAd        服务器最新广告
     * @param verifyItemAd 与服务器最新广告对照广告项
     *
     * @return
     */
    public static Boolean verifyIsShowAd(AdBean newAd, AdBean verifyItemAd) {
        // Any failing check hides the ad. The window uses only the server ad, while the count and
        // period checks need a stored draft.
        if (isAdOverTime(newAd)) {//第三步：验证是否在广告开始时间和结束时间内
            return false;
        }
        if (isAdOverPlayTimes(newAd, verifyItemAd)) {//第四步：总播放次数是否已达上限
            return false;
        }
        if (isAdOverPlayPeriod(newAd, verifyItemAd)) {//第五步：达到循环播放时间，则再次展示
            return false;
        }
        return true;
    }

    /**
     * 播放间隔是否小于播放周期
     *
     * @param newAd        服务器最新广告
     * @param verifyItemAd 与服务器最新广告对照广告项
     *
     * @return
     */
    public static Boolean isAdOverPlayPeriod(AdBean newAd, AdBean verifyItemAd) {
        // A period of zero or less disables the interval rule, as does having no draft.
        if (verifyItemAd == null || newAd.getPlayPeriod() <= 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Elapsed milliseconds since the draft's last showing. E.g. period 86400000 and last shown
        // 3600000 ms ago gives 3600000 < 86400000, so the ad is held back until a full period has
        // passed.
        long period = currentTime - verifyItemAd.getLastPlayDateTime();
        if (period < newAd.getPlayPeriod()) {
            Logger.d(TAG, "广告 " + newAd.getAdKey() + " 展示间隔小于周期 " + period + " < " + newAd.getPlayPeriod());
            return true;
        }
        return false;
    }

    /**
     * 总播放次数是否已达上限
     *
     * @param newAd        服务器最新广告
     * @param verifyItemAd 与服务器最新广告对照广告项
     *
     * @return
     */
    public static Boolean isAdOverPlayTimes(AdBean newAd, AdBean verifyItemAd) {
        // A cap of zero or less means plays are unlimited.
        if (verifyItemAd == null || newAd.getPlayTimes() <= 0) {
            return false;
        }
        // E.g. cap 3 with 3 recorded showings gives 3 >= 3, so the ad is hidden; with 2 it may
        // show once more, raising the count to 3.
        if (verifyItemAd.getHasPlayTimes() >= newAd.getPlayTimes()) {
            Logger.d(TAG, "广告 " + newAd.getAdKey() + " 展示次数已经过量 = " + verifyItemAd.getHasPlayTimes() + ">=" + newAd.getPlayTimes());
            return true;
        }
        return false;
    }

    /**
     * 验证广告是否在开始时间和结束时间内
     *
     * @param ad 服务器的广告
     *
     * @return
     */
    public static Boolean isAdOverTime(AdBean ad) {
        long currentTime = System.currentTimeMillis();
        // Both bounds are inclusive epoch milliseconds, so an ad whose end equals the current time
        // still shows.
        if (currentTime < ad.getStartDateTime() || ad.getEndDateTime() < currentTime) {
            Logger.d(TAG, "广告 " + ad.getAdKey() + " 不在播放的时间区间内 = " + ad.getStartDateTime() + " - " + ad.getEndDateTime());
            return true;
        }
        return false;
    }

    /**
     * Records one float-ad showing without any checks, using the same new-or-stored choice as
     * isShowAd, and returns the ad passed in. That ad is itself incremented only when it was
     * treated as new.
     */
    public static AdBean updateFloatAdDraft(AdBean ad) {
        AdBean adDraft = getAdDraft(ad.getAdKey());//第一步：查询草稿箱看是否有此广告数据
        if (adDraft == null || TextUtils.isEmpty(adDraft.getAdKey()) || ad.getId() != adDraft.getId()) { //第二步：草稿箱中无广告数据，或者广告id变化，则是新数据
            updateAdDraft(ad);
        } else { //有数据，更新
            if (adDraft != null && !TextUtils.isEmpty(adDraft.getAdKey()) && ad.getId() == adDraft.getId()) {
                updateAdDraft(adDraft);
            }
        }
        return ad;
    }

    /**
     * Mutates the given ad in place by stamping the current time, adding one to its count and
     * persisting it. A null or keyless ad returns null and nothing is written.
     */
    private static AdBean updateAdDraft(AdBean adDraft) {
        if (adDraft == null || TextUtils.isEmpty(adDraft.getAdKey())) {
            return null;
        }
        //广告草稿更新：广告播放时间，广告播放次数
        adDraft.setLastPlayDateTime(System.currentTimeMillis());
        adDraft.setHasPlayTimes(adDraft.getHasPlayTimes() + 1);
        putAdDraft(adDraft);
        return adDraft;
    }

    /**
     * Every ad draft lives under this one draft state, with the slot key as the entry key.
     */
    private final static String DRAFT_MARK = "Ad";

    /**
     * Returns null for an empty key or an empty stored entry; otherwise the JSON written by
     * putAdDraft is parsed back into an AdBean.
     */
    private static AdBean getAdDraft(String key) {
        if (!TextUtils.isEmpty(key)) {
            DoctorHelperApplication.DraftState draftState = DoctorHelperApplication.getDraftState(DRAFT_MARK);
            String adDraft = draftState.get(key);
            if (!TextUtils.isEmpty(adDraft)) {
                return JsonUtils.getInstance().fromJson(adDraft, AdBean.class);
            }
        }
        return null;
    }

    /**
     * Replaces any earlier draft under the same key; null or keyless ads are ignored.
     */
    public static void putAdDraft(AdBean ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdKey())) {
            DoctorHelperApplication.DraftState draftState = DoctorHelperApplication.getDraftState(DRAFT_MARK);
            String adDraft = JsonUtils.getInstance().toJson(ad);
            draftState.put(ad.getAdKey(), adDraft);
        }
    }

    /**
     * Empty keys are ignored; otherwise the entry is removed from the same draft state that
     * getAdDraft reads.
     */
    public static void removeAdDraft(String key) {
        if (!TextUtils.isEmpty(key)) {
            DoctorHelperApplication.DraftState draftState = DoctorHelperApplication.getDraftState(DRAFT_MARK);
            draftState.remove(key);
        }
    }

    /**
     * Callbacks for a screen that hosts an ad. requestAd calls only showAd, and only when the
     * interface is non-null.
     */
    public interface AdInterface {
        /**
         * 页面对应的唯一key
         *
         * @return
         */
        String getAdKey();

        /**
         * 请求广告
         *
         * @param adKey 对于悬浮窗，adKey为具体的页面key
         */
        void requestAd(String adKey);

        /**
         * 显示广告
         *
         * @param adBean
         */
        void showAd(AdBean adBean);

        /**
         * 跳转广告详情
         */
        void toAdDetail();

        /**
         * 跳过广告
         */
        void skipAd();

        /**
         * 关闭广告
         */
        void closeAd();
    }

    /**
     * 获取广告数据
     *
     * @param mContext
     * @param mCommonRepository
     * @param adKey             开机屏广告，弹窗广告：{@link #AD_KEY_START} {@link #AD_KEY_DIALOG}
     *                          悬浮窗广告，adKey=为具体的页面key，{@link AdInterface#getAdKey()}
     * @param adInterface
     *
     * @return
     */

    public static Subscription requestAd(Context mContext, CommonRepository mCommonRepository, String adKey, AdInterface adInterface) {
        String appLabel = null;
        // Switching on a null key throws NullPointerException; any other key outside the three
        // constants leaves the label null.
        switch (adKey) {
            case AD_KEY_START:
                appLabel = "startUpLogo";
                break;
            case AD_KEY_DIALOG:
                appLabel = "indexFloatingWindow";
                break;
            case AD_KEY_FLOAT:
                appLabel = "floatingWindow";
                break;
        }
        // Unknown keys return null instead of a Subscription, so callers must handle null.
        if (TextUtils.isEmpty(appLabel)) {
            Logger.d(TAG, "广告请求参数不合法");
            return null;
        }
        return mCommonRepository.getAd(appLabel).subscribe(new DefaultErrorHandlerSubscriber<List<AdBean>>() {
            @Override
            public void onErrorCompleted() {
                Logger.d(TAG, "广告请求失败");
            }

            @Override
            public void onNext(List<AdBean> ads) {
                // A null or empty list is logged like a failure, and showAd is not called.
                if (ads == null || ads.size() == 0) {
                    Logger.d(TAG, "广告请求失败");
                } else {
                    // Only the first ad is used. It is tagged with the requested slot key, so
                    // isShowAd looks up its draft under that local key.
                    AdBean ad = ads.get(0);
                    ad.setAdKey(adKey);
                    if (adInterface != null) {
                        adInterface.showAd(ad);
                    }
                }
            }
        });
    }

    /**
     * An ad counts as empty when it is null or has no URL, whatever its key or dates.
     */
    public static boolean isAdEmpty(AdBean ad) {
        if (ad == null || TextUtils.isEmpty(ad.getUrl())) {
            Logger.d(TAG, "ad is null");
            return true;
        }
        return false;
    }


}
