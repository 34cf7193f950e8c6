/*
 * Embeds a React Native patient-management module in a fragment and forwards native chat and
 * unread-state events to its JavaScript side. The framework hands over the root view through
 * initView, and onViewCreated re-attaches it when the fragment's view is recreated. Incoming chat
 * messages arrive through two routes, an IMCoreClient listener and EventBus TbChatMessages posts;
 * both go through getLastMessage/getLastMessageType and are emitted as "onReceiveMessage". A
 * ClearPatientUnreadEvent becomes "clearPatientUnreadMessageStatus".
 * startPatientManageOtherPageActivity stores a callback, and onActivityResult invokes it when the
 * launched page returns OK.
 */
package com.jd.dh.app.ui.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.patient.PatientManageOtherPageCallback;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.yz.R;
import com.weltetia.common.jdreactFramework.activities.JDReactNativeFragment;
import com.weltetia.common.jdreactFramework.download.PluginVersion;
import com.weltetia.common.jdreactFramework.download.ReactNativeFileManager;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import de.greenrobot.event.EventBus;

import java.io.File;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class PatientManagerFragment extends JDReactNativeFragment {

    /**
     * Serves as module name and bundle name in getReactEntity, and also names the plugin directory
     * and the jsbundle file in getBundlePath, so changing it affects all of these.
     */
    private static final String MODULE_NAME = "JDReactPatientManagement";

    public PatientManagerFragment() {
    }

    /**
     * Bound by ButterKnife in onViewCreated and null before that, which is why initView checks it
     * before adding the root view.
     */
    @BindView(R.id.fl_react_frame)
    protected FrameLayout frameRootView;
    /**
     * Set by initView and kept across view recreation; sendReactNativeEvent drops every event
     * while it is null.
     */
    ReactRootView reactRootView;
    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private IMCoreClient imCoreClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_patient_manager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // greenrobot EventBus throws if the same subscriber registers twice, and onViewCreated can
        // run again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imCoreClient = new IMCoreClient(getActivity());
        // Listens on the "all_chat_session" channel; only received messages are forwarded, and the
        // send and state-update callbacks do nothing.
        imCoreClient.registerChatMessageEvent("all_chat_session",
                new IMCoreClient.OnChatMessageEventListener() {
                    @Override
                    public void onReceiveChatMessage(@NonNull TbChatMessages chatMessage) {
                        // System-rendered messages are dropped on this route only; the EventBus
                        // route below does not check render.
                        if (TextUtils.equals(chatMessage.render, "sys")) {
                            return;
                        }

                        // Both a session id and a preview text are required; getLastMessage
                        // returns null for kinds it does not recognise, so such messages never
                        // reach JS.
                        if (!TextUtils.isEmpty(chatMessage.sid) && !TextUtils.isEmpty(getLastMessage(chatMessage))) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("sid", chatMessage.sid);
                            writableMap.putString("lastMessage", getLastMessage(chatMessage));
                            // The type goes out as a string, e.g. a voice message that is not text
                            // or image gives 1 and is sent as "1".
                            writableMap.putString("messageType", String.valueOf(getLastMessageType(chatMessage)));
                            sendReactNativeEvent("onReceiveMessage", writableMap);
                        }
                    }

                    @Override
                    public void onSendChatMessage(@NonNull BaseMessage chatMessage) {

                    }

                    @Override
                    public void onUpdateChatMessageState(@NonNull String messageId, long mid, int state) {

                    }
                }
        );
        // After the view is recreated, the root view from an earlier initView may still belong to
        // the old layout; a view can have only one parent, so it is detached before being added
        // here.
        if (reactRootView != null) {
            if (reactRootView.getParent() != null) {
                ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
            }
            frameRootView.addView(reactRootView);
        }
    }

    /**
     * EventBus calls this on the main thread for posted TbChatMessages and builds the same payload
     * as the IM listener.
     */
    public void onEventMainThread(TbChatMessages event) {
        if (event == null) {
            return;
        }

        if (!TextUtils.isEmpty(event.sid) && !TextUtils.isEmpty(getLastMessage(event))) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("sid", event.sid);
            writableMap.putString("lastMessage", getLastMessage(event));
            writableMap.putString("messageType", String.valueOf(getLastMessageType(event)));
            sendReactNativeEvent("onReceiveMessage", writableMap);
        }
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = new Bundle();
        // These keys become the launch properties of the JS module.
        paramBundle.putString("userPin", LoginSession.getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        paramBundle.putString("controllerType", "0");

        // Department ids are added only once doctor info is loaded; otherwise JS gets no
        // department keys at all.
        if (Contants.docInfo != null) {
            paramBundle.putString("firstDepartmentId", String.valueOf(Contants.docInfo.firstDepartmentId));
            paramBundle.putString("secondDepartmentId", String.valueOf(Contants.docInfo.secondDepartmentId));
        }

        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }

    @Override
    protected Intent getCreateIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("forceCheckUpdate", false);//是否强制检测版本更新
        intent.putExtra("forceLoadAfterUpdateCheck", true);//强制加载
        return intent;
    }

    @Override
    public void initView(ReactRootView rootView, String title, boolean isColorImmersive, String containerId, String bundleId) {
        this.reactRootView = rootView;
        if (!TextUtils.isEmpty(containerId) && !TextUtils.isEmpty(bundleId) && frameRootView != null) {
            frameRootView.addView(reactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        // Returns null when no plugin directory is found for the module; otherwise the path is the
        // plugin directory plus "JDReactPatientManagement.jsbundle".
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(DoctorHelperApplication.instance, MODULE_NAME);
        if (pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null) {
            return pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
        } else {
            return null;
        }
    }

    /**
     * Unlike the message events, the payload here is the bare session id string, not a map.
     */
    public void onEventMainThread(ClearPatientUnreadEvent stateEvent) {
        if (stateEvent == null) return;
        sendReactNativeEvent("clearPatientUnreadMessageStatus", stateEvent.sid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        imCoreClient.destroy();
    }

    /**
     * Only one callback is kept, so a second call before the first page returns replaces it; a
     * non-numeric controllerType makes Integer.parseInt throw NumberFormatException.
     */
    public void startPatientManageOtherPageActivity(String controllerType, PatientManageOtherPageCallback callback) {
        this.callback = callback;

        Intent intent = new Intent(getActivity(), PatientManageOtherPageActivity.class);
        intent.putExtra("controller_type", Integer.parseInt(controllerType));
        startActivityForResult(intent, PATIENT_MANAGE_OTHERPAGE_REQUESTCODE);
    }

    private PatientManageOtherPageCallback callback;
    private static final int PATIENT_MANAGE_OTHERPAGE_REQUESTCODE = 22;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback fires only for request code 22 with RESULT_OK; cancelled results are
        // ignored and the callback stays stored.
        if (requestCode == PATIENT_MANAGE_OTHERPAGE_REQUESTCODE && resultCode == Activity.RESULT_OK && callback != null) {
            callback.onPatientManageOtherPageReturned();
        }
    }

    /**
     * Events are dropped without queuing when the root view, its instance manager or the current
     * React context is missing, e.g. before the JS bundle has loaded.
     */
    private void sendReactNativeEvent(@NonNull String eventName, @Nullable Object param) {
        if (reactRootView == null || reactRootView.getReactInstanceManager() == null) {
            return;
        }

        ReactContext reactContext = reactRootView.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, param);
        }
    }

    /**
     * 获取最后显示到reactnative的消息文字
     */
    private String getLastMessage(@NonNull TbChatMessages tbChatMessages) {
        // Checks run in order and the first match wins: text returns its own content, image,
        // diagnosis, prescription and voice return fixed labels, and anything else returns null.
        return CoreCommonUtils.isTextChatMsg(tbChatMessages) ? tbChatMessages.content :
                CoreCommonUtils.isImageChatMsg(tbChatMessages) ? "[\u56fe\u7247]" :
                        CoreCommonUtils.isDiagMsg(tbChatMessages) ? "[\u60a3\u8005\u8be6\u60c5]" :
                                CoreCommonUtils.isRxMsg(tbChatMessages) ? "[\u5f00\u5177\u5904\u65b9]" :
                                        CoreCommonUtils.isVoiceMsg(tbChatMessages) ? "[\u8bed\u97f3\u6d88\u606f]" : null;
    }

    /**
     * 获取最后显示到reactnative的消息类型
     */
    private int getLastMessageType(@NonNull TbChatMessages tbChatMessages) {
        // The order differs from getLastMessage: text 0, image 2, voice 1, free-inquiry template
        // 3, otherwise 4, so a diagnosis or prescription message matching none of these is
        // reported as 4.
        return CoreCommonUtils.isTextChatMsg(tbChatMessages) ? 0 :
                CoreCommonUtils.isImageChatMsg(tbChatMessages) ? 2 :
                        CoreCommonUtils.isVoiceMsg(tbChatMessages) ? 1 :
                                CoreCommonUtils.isFreeInquiryTemplateMsg(tbChatMessages) ? 3 :
                                        4;
    }
}
