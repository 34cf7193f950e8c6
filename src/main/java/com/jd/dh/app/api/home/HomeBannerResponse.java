/*
 * Gson-mapped response carrying a success flag, a result string and a list of banner entries.
 * @SerializedName binds server JSON keys to differently named fields. getFullImageUrl turns a
 * banner's stored image value into a full HTTP address through JfsImgUtil.
 */
package com.jd.dh.app.api.home;

import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.utils.JfsImgUtil;

import java.util.List;

public class HomeBannerResponse {
    public boolean msg;
    public String result;

    public List<BannerEntity> data;

    public static class BannerEntity {
        @SerializedName("pictureUrl")
        public String imageUrl;// 图片ID
        @SerializedName("pictureJumpUrl")
        public String jumpUrl;// 跳转url
        @SerializedName("pictureName")
        public String title;// 图片名称
        @SerializedName("interestPoint1")
        public String shareContent;// 分享内容
        @SerializedName("picUrl1")
        public String shareIconUrl;// 分享图标Url

        /**
         * Passes the raw pictureUrl value through JfsImgUtil.getHttpUrl on each call; nothing is
         * cached.
         */
        public String getFullImageUrl() {
            return JfsImgUtil.getHttpUrl(imageUrl);
        }

    }
}
