/*
 * Receives a deep-link Intent, turns its URI into one navigation call, and then finishes itself.
 * handlerIntent reads the URI path and the JSON string in the params query parameter. A path equal
 * to /im, ignoring case, is parsed as a chat message and opened as an inquiry. Any other path has
 * its params parsed into an entity whose urlid picks a main tab or a screen.
 */
package com.jd.dh.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.andcomm.app.Ext;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.common.UrlShcemeEntity;
import com.jd.dh.app.utils.BeanTranslate;
import com.jd.dh.app.utils.video_inquire_util.Logger;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class UrlSchemeHandlerActivity extends BaseAppCompatActivity {

    public static final String PATH_IM = "/im";
    public static final String PARAMS = "params";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handlerIntent();
    }

    private void handlerIntent() {
        Intent intent = getIntent();
        // With no Intent or no data URI there is nothing to route, so the activity closes at once.
        if (null == intent || null == intent.getData()) {
            finish();
            return;
        }

        Uri uri = intent.getData();

        String host = uri.getHost();
        // An empty host or path is only logged and routing continues. An empty path falls into the
        // non-im branch.
        if (TextUtils.isEmpty(host)) {
            Logger.d(TAG, "host is null");
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            Logger.d(TAG, "path is null");
        }
        // For example, params={"urlid":"mypage"} on a non-im path opens main tab 2. An unknown
        // urlid or empty params opens nothing.
        String jsonParams = uri.getQueryParameter(PARAMS);

        /* 对接im的协议 */
        if (TextUtils.isEmpty(path) || !path.equalsIgnoreCase(PATH_IM)) {
            if (!TextUtils.isEmpty(jsonParams)) {
                // Parse or navigation errors in this branch are caught and logged, and the
                // activity still finishes.
                try {
                    Gson gson = new Gson();
                    UrlShcemeEntity entity = gson.fromJson(jsonParams, UrlShcemeEntity.class);
                    /* 首页 */
                    if ("homepageurl".equals(entity.urlid)) {
                        Navigater.gotoMainTab(this, 0);
                    } else if ("mypage".equals(entity.urlid)) {       /* 我的页 */
                        Navigater.gotoMainTab(this, 2);
                    } else if ("incomedetail".equals(entity.urlid)) { /* 收入明细 */
                        Navigater.gotoMyIncomeDetail(this);
                    } else if ("tuwenPrice".equals(entity.urlid)) {   /* 设置图文价格 */
                        Navigater.gotoSetInquiryPriceActivity(this);
                    } else if ("inquiryList".equals(entity.urlid)) {   /* 问诊 */
                        Navigater.gotoMainTab(this, 1);
                    }
                } catch (Exception e) {
                    Ext.getLogger().e("UrlShceme\u51fa\u9519");
                }
            }
        } else {
            // The chat message JSON is converted to an InquireBean by BeanTranslate before the
            // inquiry tab opens.
            TbChatMessages chatMessages = JsonUtils.getInstance().fromJson(jsonParams, TbChatMessages.class);
            InquireBean inquireBean = BeanTranslate.translateToInquireBean(chatMessages);
            Navigater.gotoInquireItemTab(this, inquireBean);
        }

        // Every routed case reaches this call, so the activity does not stay open after it
        // dispatches.
        finish();
    }
}
