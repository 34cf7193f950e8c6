/*
 * Shows the signed-in doctor's profile (avatar, name with title, expertise and introduction) and
 * sends taps on it to editors, web pages and settings. Each onResume starts a server fetch,
 * skipped while an earlier one is still active, and also draws any copy already held in
 * AppConfig.docInfo. showDoctorInfo writes each result to two static fields and to DoctorInfoCache
 * under the current pin. Logout asks for confirmation and calls the logout API. On success or on a
 * token error it clears the cached info, the user, the cookies and the task, then opens
 * LoginActivity. An EvCancelAccount event on EventBus runs the same cleanup.
 */
package com.jd.dh.app.ui.mine.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BaseNoDataResponse;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.common.DoctorInfoCache;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.BaseLazyFragment;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.mine.event.EvCancelAccount;
import com.jd.dh.app.utils.RxHelper;
import com.jd.dh.app.widgets.MineEntranceItem;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.util.AppInfo;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import rx.Subscription;

/**
 * 我的界面
 */
public class MineFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * 头像
     */
    private ImageView avatarView;

    /**
     * 姓名
     */
    private TextView nameView;

    /**
     * 擅长与简介
     */
    private TextView goodAtView;

    /** 医生详情 repo */
    YZDoctorRepository doctorRepository = new YZDoctorRepository();

    /**
     * Holds the running doctor info request; loadDoctorInfo starts a new one only when
     * RxHelper.isDisposed reports this one finished, so repeated onResume calls do not stack
     * requests.
     */
    private Subscription doctorInfoSubscription;

    LoginRepository loginApi = new LoginRepository();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onEvent keeps receiving while
        // the fragment exists, even with its view hidden; the check avoids registering the same
        // instance twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_yzy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views must be bound before onResume, because showDoctorInfo writes to all three of
        // them.
        avatarView = (ImageView) view.findViewById(R.id.iv_mine_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_mine_name);
        goodAtView = (TextView) view.findViewById(R.id.tv_mine_good_at);

        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        goodAtView.setOnClickListener(this);

        //点击头像进入头像编辑页面
        view.findViewById(R.id.iv_mine_camera).setOnClickListener(this);
        //基本信息
        view.findViewById(R.id.mei_mine_information).setOnClickListener(this);
        //医疗服务
        view.findViewById(R.id.mei_mine_medical_service).setOnClickListener(this);
        //收入明细
        view.findViewById(R.id.mei_mine_financial_detail).setOnClickListener(this);
        //关于
        view.findViewById(R.id.mei_mine_about).setOnClickListener(this);
        //设置
        view.findViewById(R.id.mei_mine_setting).setOnClickListener(this);
        //意见反馈
        view.findViewById(R.id.mei_mine_feedback).setOnClickListener(this);
        //退出登录
        view.findViewById(R.id.mei_mine_logout).setOnClickListener(this);
        ((MineEntranceItem) view.findViewById(R.id.mei_mine_about))
                .setTitle("关于慧诊助手  " + AppInfo.getVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch starts first, then the cached entry is drawn at once; when onNext delivers
        // fresh data, showDoctorInfo replaces it.
        loadDoctorInfo();

        // 本地是否有数据
        if (AppConfig.docInfo != null) {
            showDoctorInfo(AppConfig.docInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the entity as the shared current doctor before rendering, so the setting branch in
     * onClick and later screens read the same value.
     */
    private void showDoctorInfo(DocInfoEntity docInfo) {
        AppConfig.docInfo = docInfo;
        Contants.docInfo = docInfo;

        // Persisted under the current pin; clearSessionAndGoToLogin later saves null under the
        // same key.
        DoctorInfoCache.getInstance().save(getContext(), LoginManager.getPin(), docInfo);

        // Name and title are joined with one space, e.g. name "A" and title "B" show as "A B".
        nameView.setText(docInfo.name + " " + docInfo.titleName);
        // When adept is null or empty the prompt text is shown and the introduction is left out,
        // even if it has text.
        if (!TextUtils.isEmpty(docInfo.adept)) {
            goodAtView.setText("擅长与简介：" + docInfo.adept + " " + docInfo.introduction);
        } else {
            goodAtView.setText("填写擅长与简介，让患者更好地了解你");
        }
        ImageLoader.getInstance().displayWithPlaceholder(avatarView, docInfo.img,
                R.drawable.check_apply_default_avatar);
    }

    /**
     * 加载医生信息
     */
    private void loadDoctorInfo() {
        // A request is still active, so this call returns without starting another.
        if (!RxHelper.isDisposed(doctorInfoSubscription)) {
            return;
        }

        doctorInfoSubscription = doctorRepository
                .selectDoctorInfoByDoctorId(LoginManager.getDoctorId()).subscribe(new
                        DefaultErrorHandlerSubscriber<DoctorBaseInfoResponse>() {

                    @Override
                    public void onNext(DoctorBaseInfoResponse data) {
                        // A null response leaves whatever is on screen unchanged.
                        if (data != null) {
                            DocInfoEntity docInfo = DocInfoEntity
                                    .convert(data);
                            // 显示
                            showDoctorInfo(docInfo);
                        }
                    }

                    // Empty on purpose, so nothing beyond the subscriber's default handling runs
                    // after an error.
                    @Override
                    public void onErrorCompleted() {

                    }
                });
        addSubscription(doctorInfoSubscription);
    }

    @Override
    public void onClick(View v) {
        // Every branch passes the activity as a Context, so taps arriving while detached are
        // dropped.
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            // Avatar and camera icon fall through to the same avatar editor.
            case R.id.iv_mine_avatar:   // 点击头像，头像编辑
            case R.id.iv_mine_camera:
                Navigater.openAvatarEdit((Context) getActivity());
                break;
            case R.id.tv_mine_good_at:
                // 擅长与简介编辑
                Navigater.openGoodAtEdit((Context) getActivity());
                break;
            case R.id.mei_mine_information:
                //基本信息
                Navigater.openNewDocInfo((Context) getActivity());
                break;
            case R.id.mei_mine_financial_detail:
                //收入明细
                Navigater.openWeb((Context) getActivity(), AppConfig.baseUrl + "/doc/income");
                break;
            case R.id.mei_mine_medical_service:
                //医疗服务
                Navigater.openWeb((Context) getActivity(), AppConfig.baseUrl + "/doctor/medicalServer/list");
                break;
            case R.id.mei_mine_about:
                //关于
                Navigater.openAbout(getActivity());
                break;
            case R.id.mei_mine_setting:
                //设置
                boolean isNotifyCheck = AppConfig.docInfo != null && AppConfig.docInfo.isNotifyCheck == 1;
                Navigater.openYzSetting(getActivity(), isNotifyCheck);
                break;
            case R.id.mei_mine_feedback:
                //意见反馈
                Navigater.openFeedbackList(getActivity());
                break;
            case R.id.mei_mine_logout:
                //退出登录
                DialogUtils.showDialog(getActivity(), R.string.logout_dialog_content, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog alert) {
                        logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载窗
     */
    private void showLoading() {
        // The spinner is shown only when the host is a BaseAppCompatActivity; in any other host
        // this does nothing, and hideLoading follows the same rule.
        if (getActivity() instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) getActivity()).showLoading(null);
        }
    }

    private void hideLoading() {
        if (getActivity() instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * 清空会话，并且去登录页
     */
    private void clearSessionAndGoToLogin() {
        if (getActivity() == null) {
            return;
        }
        try {
            // 清空用户信息
            DoctorInfoCache.getInstance().save(getActivity(), LoginManager.getPin(), null);
            // 清空登录用户
            LoginManager.clearUser();
            // 清空cookie
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            // 清空cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
            // 结束同一任务中的所有界面
            getActivity().finishAffinity();
            // 去登录页
            Intent loginActivity = new Intent(getActivity(), LoginActivity.class);
            loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(loginActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, calls the logout API and ends in one of two ways: the local session is
     * cleared, or it is kept and a failure toast appears.
     */
    private void logout() {

        if (getActivity() == null) {
            return;
        }

        showLoading();

        loginApi.logout()
                .subscribe(new ErrorHandlingSubscriber<BaseNoDataResponse>() {
                    // Set only when a token error has already cleared the session, so onFinish
                    // does not report a failed logout.
                    private boolean loggedOut;

                    @Override
                    public void onNext(BaseNoDataResponse data) {
                        // Success on the server: hide the spinner, then clear local state and go
                        // to login.
                        hideLoading();
                        clearSessionAndGoToLogin();
                    }

                    @Override
                    public boolean shouldIgnoreError(String code, String message) {
                        // Expired, missing, unrefreshable or invalid tokens mean the server
                        // session is already gone, so local cleanup runs anyway and true
                        // suppresses the default error handling.
                        if (StatusCode.TOKEN_EXPIRE.code.equals(code)
                                || StatusCode.TOKEN_IS_NULL.code.equals(code)
                                || StatusCode.REFRESH_TOKEN_ERROR.code.equals(code)
                                || StatusCode.TOKEN_IS_INVALID.code.equals(code)) {
                            loggedOut = true;
                            hideLoading();
                            clearSessionAndGoToLogin();
                            return true;
                        }
                        return super.shouldIgnoreError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after every error, the ignored token errors too; only on
                        // other errors is the local session kept and the failure shown.
                        if (!loggedOut) {
                            ToastUtils.show(R.string.logout_fail);
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * EventBus calls this onEvent method by name when an EvCancelAccount is posted; it shows a
     * toast and then runs the same cleanup as logout.
     */
    public void onEvent(EvCancelAccount event) {
        Toast.makeText(getContext(), "账号注销成功", Toast.LENGTH_SHORT).show();
        clearSessionAndGoToLogin();
    }
}
