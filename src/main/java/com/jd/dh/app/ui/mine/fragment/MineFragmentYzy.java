/*
 * Shows the signed-in doctor's profile header, with avatar, name plus mapped title and expertise
 * text, above a menu whose taps open edit screens, settings, web pages, an about screen or a
 * logout confirmation. Repositories are injected in onCreate. Each onResume paints the cached
 * Contants.docInfo at once and starts a fetch whose result goes through refreshDoctorInfo, which
 * also writes that shared static and the per-pin store. Logout calls the server, and on success or
 * a token-related error code runs handleAfterLogout, which wipes local session, push, cookie and
 * notification state and reopens LoginActivity.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.dh.app.dialog.BaseTextDialog;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.BaseDoctorFragment;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.utils.BadgeHelper;
import com.jd.dh.app.utils.RxHelper;
import com.jd.dh.app.widgets.GlideRoundTransform;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.push.lib.MixPushManager;
import com.jd.yz.R;
import com.weltetia.jdreact.plugin.network.Config;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.IMUtils;
import jd.cdyjy.inquire.util.QiPaFactory;

import rx.Subscription;

public class MineFragmentYzy extends BaseDoctorFragment implements View.OnClickListener {

    private ImageView avatar;
    private TextView userName;
    private TextView userGoodAt;
    /**
     * Profile source used by syncUserInfo; null until the inject call in onCreate.
     */
    @Inject
    YZDoctorRepository yzDoctorRepository;
    /**
     * Injected in onCreate alongside the repository above; only logout uses it.
     */
    @Inject
    LoginRepository loginRepository;

    /**
     * Holds the current profile fetch; syncUserInfo checks it so a second request is not started
     * while one is still running.
     */
    private Subscription refreshSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills both @Inject fields; it must run before onResume, where syncUserInfo first calls
        // the repository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to container itself.
        View root = inflater.inflate(R.layout.fragment_mine_yzy, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields are set here, before onResume runs, because refreshDoctorInfo writes to
        // them from onResume.
        avatar = (ImageView) view.findViewById(R.id.iv_mine_avatar);
        userName = (TextView) view.findViewById(R.id.tv_mine_name);
        userGoodAt = (TextView) view.findViewById(R.id.tv_mine_good_at);

        // Every clickable item shares this fragment as its listener; onClick routes by view id.
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        userGoodAt.setOnClickListener(this);
        view.findViewById(R.id.iv_mine_camera).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_information).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_medical_service).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_financial_detail).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_about).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.mei_mine_logout).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is asynchronous, so the cached profile below is shown first and replaced when
        // the response arrives.
        syncUserInfo();
        if (Contants.docInfo != null) {
            refreshDoctorInfo(Contants.docInfo);
        }
    }

    /**
     * Used for both cached and fetched profiles: stores info as the shared Contants.docInfo, saves
     * it under the current pin, then redraws the header. For example, name "A" with a titleId that
     * maps to "B" shows "A B". The expertise line is the prefix, adept, a space and introduction
     * when adept is non-empty; otherwise a prompt to fill them in is shown.
     */
    private void refreshDoctorInfo(DocInfoEntity info) {
        Contants.docInfo = info;
        DoctorInfoManager.getInstance().setDoctorInfo(getContext(), LoginSession.getPin(), info);
        userName.setText(info.name + " " + Contants.mapDoctorTitle(info.titleId));
        if (!TextUtils.isEmpty(info.adept)) {
            userGoodAt.setText("擅长与简介：" + info.adept + " " + info.introduction);
        } else {
            userGoodAt.setText("填写擅长与简介，让患者更好地了解你");
        }
        // Loads the avatar image with a default placeholder, centre-crops it, then rounds it with
        // GlideRoundTransform using 100 as its argument.
        Glide.with(this)
                .load(info.img)
                .placeholder(R.drawable.certify_default_avatar)
                .centerCrop()
                .transform(new GlideRoundTransform(getActivity(), 100))
                .into(avatar);
    }

    private void syncUserInfo() {
        // A new request starts only when RxHelper reports the previous subscription as disposed,
        // so repeated resumes while a fetch is pending do not stack requests.
        if (RxHelper.isDisposed(refreshSubscription)) {
            refreshSubscription = yzDoctorRepository.selectDoctorInfoByDoctorId(LoginSession.userInfo().doctorId).subscribe(new DefaultErrorHandlerSubscriber<DoctorBaseInfoResponse>() {
                @Override
                public void onErrorCompleted() {

                }

                @Override
                public void onNext(DoctorBaseInfoResponse doctorBaseInfoResponse) {
                    // A null response is ignored; otherwise it is converted to the DocInfoEntity
                    // shape that refreshDoctorInfo expects.
                    if (doctorBaseInfoResponse != null) {
                        DocInfoEntity info = DocInfoEntity.convert(doctorBaseInfoResponse);
                        refreshDoctorInfo(info);
                    }
                }
            });
            // The subscription is passed to the base fragment's managerSubscription and is also
            // kept in refreshSubscription for the disposed check.
            managerSubscription(refreshSubscription);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch needs a host activity for navigation or for the dialog, so taps after the
        // fragment is detached are ignored.
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            // The avatar image and the camera icon lead to the same editor.
            case R.id.iv_mine_avatar:
            case R.id.iv_mine_camera:
                Navigater.gotoMineAvatarEditActivity(getActivity());
                break;
            case R.id.tv_mine_good_at:
                Navigater.gotoMineGoodAtEditActivity(getActivity());
                break;
            case R.id.mei_mine_information:
                Navigater.gotoMineDocInfoActivity(getActivity());
                break;
            case R.id.mei_mine_setting:
                // 通知开关是否开启
                boolean isCheck = false;
                // isNotifyCheck 1 gives true and 2 gives false; any other value, or a missing
                // Contants.docInfo, leaves the default false.
                if (Contants.docInfo != null) {
                    if (Contants.docInfo.isNotifyCheck == 1) { // 开启
                        isCheck = true;
                    } else if (Contants.docInfo.isNotifyCheck == 2) {// 关闭
                        isCheck = false;
                    }
                }
                Navigater.gotoYzSettingsActivity(getActivity(),isCheck);
                break;
            case R.id.mei_mine_financial_detail:
                Navigater.gotoYzWebActivity(getActivity(), "https://doctor.example/doc/income");
                break;
            case R.id.mei_mine_medical_service:
                Navigater.gotoYzWebActivity(getActivity(), "https://doctor.example/doctor/medicalServer/list");
                break;
            case R.id.mei_mine_about:
                Navigater.gotoAboutActivity(getActivity());
                break;
            case R.id.mei_mine_logout:
                // Logout only proceeds through the right button; the left button passes a null
                // listener.
                new BaseTextDialog(getActivity())
                        .title("您确定要退出吗？")
                        .leftButton("取消", null)
                        .rightButton("确定", new BaseSimpleDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(BaseSimpleDialog dialog) {
                                logout();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Does nothing when the host is not a BaseAppCompatActivity; dismissLoadingDialog uses the
     * same check, so showing and hiding stay paired.
     */
    private void showLoadingDialog() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
            activity.getHelper().showRequestDialog(null);
        }
    }

    private void dismissLoadingDialog() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
            activity.getHelper().dismissRequestDialog();
        }
    }

    /**
     * Runs after the server accepts logout or reports a token problem. The pin-based steps, which
     * clear the stored audit and info and unbind push, run before LoginSession.logout() while the
     * session still reports the pin. Any exception is printed and the remaining steps are skipped.
     */
    private void handleAfterLogout() {
        if (getActivity() != null) {
            try {
                // 清空id数据
                DoctorInfoManager.getInstance().setDoctorAudit(getActivity(), LoginSession.getPin(), null);
                DoctorInfoManager.getInstance().setDoctorInfo(getActivity(), LoginSession.getPin(), null);
                StatisticsEngine.trackSimpleEvent(getActivity(), "Setting_Logout");
                MixPushManager.clearNotification(DoctorHelperApplication.context());
                MixPushManager.unBindClientId(getActivity(), LoginSession.getPin().toLowerCase());
                QiPaFactory.sendLogoutMsg();
                LoginSession.logout();
                IMUtils.logout();
                Config.setPIN("");
                // Before API 21 a CookieSyncManager must exist before CookieManager is used. On
                // API 21 and later, removeAllCookies runs asynchronously with no callback here;
                // older versions use removeAllCookie.
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.removeAllCookies(null);
                } else {
                    cookieManager.removeAllCookie();
                }
                BadgeHelper.clear(getActivity().getApplicationContext());
                NotificationManager nManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                nManager.cancelAll();
                // finishAffinity closes the activities in this task, and LoginActivity is then
                // started from the still-attached fragment as the new screen.
                getActivity().finishAffinity();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading dialog and asks the server to end the session. Local cleanup happens only
     * on success or on a token error; other failures keep the user signed in.
     */
    private void logout() {
        if (getActivity() != null) {
            showLoadingDialog();
            loginRepository.logout()
                    .subscribe(new YzDefaultErrorHandlerSubscriber<BaseNoDataResponse>() {
                        @Override
                        public void onErrorCompleted() {
                            // Failure path: the user stays logged in, sees a failure toast, and
                            // the loading dialog is hidden.
                            ToastUtil.show(R.string.logout_fail);
                            dismissLoadingDialog();
                        }

                        @Override
                        public boolean onErrorHandler(String code, String msg) {
                            // Expired, missing, invalid or unrefreshable tokens leave no usable
                            // server session, so local logout proceeds and returning true marks
                            // the error as handled; any other code goes to the default handling.
                            if (StatusCode.TOKEN_EXPIRE.code.equals(code) || StatusCode.TOKEN_IS_NULL.code.equals(code)
                                    || StatusCode.REFRESH_TOKEN_ERROR.code.equals(code) || StatusCode.TOKEN_IS_INVALID.code.equals(code)) {
                                dismissLoadingDialog();
                                handleAfterLogout();
                                return true;
                            }
                            return super.onErrorHandler(code, msg);
                        }

                        @Override
                        public void onNext(BaseNoDataResponse baseResult) {
                            // The dialog is dismissed before cleanup because handleAfterLogout
                            // finishes the activity that owns it.
                            dismissLoadingDialog();
                            handleAfterLogout();
                        }
                    });
        }
    }
}
