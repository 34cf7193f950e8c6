/* Stand-in for TRTC's native engine (LiteAVSDK's TRTCCloudImpl loads native libraries, which can't load on the JVM): a local room engine with the served SDK's types. */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rooms live in this process. The local user enters and leaves rooms with enterRoom/exitRoom; the
 * other party (the patient, played by the backend replacement's side or a test) joins and leaves
 * with {@link #remoteUserEnterRoom}/{@link #remoteUserLeaveRoom}. Events reach the listeners on the
 * main thread, as the SDK delivers them. Camera and microphone are devices: the engine only keeps
 * what it was asked to capture, show and send.
 */
public class TRTCCloudStandIn extends TRTCCloud {
    /** Room id -> the remote users in it. */
    private static final Map<Integer, Set<String>> ROOMS = new HashMap<>();
    private static TRTCCloudStandIn instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new ArrayList<>();
    private final StandInDeviceManager deviceManager = new StandInDeviceManager();
    private int roomId;
    private String userId;
    private boolean localPreview;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    /**
     * The context is ignored and no native engine is started; every caller gets this one shared
     * object.
     */
    public static synchronized TRTCCloudStandIn sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloudStandIn();
        return instance;
    }

    /** The room the local user is in, 0 when none. */
    public int getRoomId() {
        return roomId;
    }

    public boolean isLocalPreviewing() {
        return localPreview;
    }

    public boolean isSendingAudio() {
        return localAudio && !localAudioMuted;
    }

    /** The other party enters the room: the local user in that room hears of it. */
    public static synchronized void remoteUserEnterRoom(int roomId, String userId) {
        Set<String> users = ROOMS.get(roomId);
        if (users == null) {
            users = new LinkedHashSet<>();
            ROOMS.put(roomId, users);
        }
        if (users.add(userId) && instance != null && instance.roomId == roomId) {
            instance.post(l -> l.onRemoteUserEnterRoom(userId));
        }
    }

    /** The other party leaves the room (reason 0: left of its own accord). */
    public static synchronized void remoteUserLeaveRoom(int roomId, String userId, int reason) {
        Set<String> users = ROOMS.get(roomId);
        if (users != null && users.remove(userId) && instance != null && instance.roomId == roomId) {
            instance.remoteViews.remove(userId);
            instance.post(l -> l.onRemoteUserLeaveRoom(userId, reason));
        }
    }

    private interface Event {
        void fire(TRTCCloudListener listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            for (TRTCCloudListener l : new ArrayList<>(listeners)) event.fire(l);
        });
    }

    @Override public void addListener(TRTCCloudListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    @Override public void setListener(TRTCCloudListener listener) {
        listeners.clear();
        addListener(listener);
    }

    @Override public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.currentTimeMillis();
        // The SDK refuses a room without a number or a signature (its ERR_TRTC_ENTER_ROOM_PARAM_NULL).
        if (params == null || params.roomId <= 0 || TextUtils.isEmpty(params.userSig) || TextUtils.isEmpty(params.userId)) {
            post(l -> l.onError(-3316, "invalid room params", null));
            post(l -> l.onEnterRoom(-3316));
            return;
        }
        synchronized (TRTCCloudStandIn.class) {
            roomId = params.roomId;
            userId = params.userId;
            long elapsed = Math.max(1, System.currentTimeMillis() - start);
            // Any userSig is accepted, unlike the real service, which refuses a room whose
            // signature does not verify. The scene argument is ignored, and the reported entry
            // time is the stub's own run time, at least 1 ms.
            post(l -> l.onEnterRoom(elapsed));
            Set<String> users = ROOMS.get(roomId);
            if (users != null) {
                for (String u : users) post(l -> l.onRemoteUserEnterRoom(u));
            }
        }
    }

    @Override public void exitRoom() {
        boolean wasIn = roomId != 0;
        roomId = 0;
        userId = null;
        remoteViews.clear();
        // Leaving when not in a room is still answered, as the SDK does.
        post(l -> l.onExitRoom(wasIn ? 0 : 1));
    }

    /**
     * The view is ignored and nothing is drawn; only the preview flag and the camera side are
     * kept.
     */
    @Override public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localPreview = true;
        deviceManager.front = frontCamera;
    }

    @Override public void stopLocalPreview() {
        localPreview = false;
    }

    @Override public void startRemoteView(String user, TXCloudVideoView view) {
        startRemoteView(user, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
    }

    /**
     * The stream type is ignored. The view is only remembered until exitRoom, stopAllRemoteView or
     * the user leaves; nothing is rendered into it.
     */
    @Override public void startRemoteView(String user, int streamType, TXCloudVideoView view) {
        if (user != null && view != null) remoteViews.put(user, view);
    }

    @Override public void stopAllRemoteView() {
        remoteViews.clear();
    }

    @Override public void startLocalAudio() {
        localAudio = true;
    }

    @Override public void startLocalAudio(int quality) {
        localAudio = true;
    }

    @Override public void stopLocalAudio() {
        localAudio = false;
    }

    @Override public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    @Override public void muteAllRemoteAudio(boolean mute) {
        remoteAudioMuted = mute;
    }

    @Override public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /** The camera in use; the other device settings are taken and dropped. */
    private static class StandInDeviceManager implements TXDeviceManager {
        boolean front = true;

        @Override public boolean isFrontCamera() { return front; }
        @Override public int switchCamera(boolean frontCamera) { front = frontCamera; return 0; }
        /**
         * Fixed answers: the real device manager reports the camera's actual zoom range and focus
         * state.
         */
        @Override public float getCameraZoomMaxRatio() { return 1; }
        @Override public int setCameraZoomRatio(float ratio) { return 0; }
        @Override public boolean isAutoFocusEnabled() { return false; }
        @Override public int enableCameraAutoFocus(boolean enable) { return 0; }
        @Override public int setCameraFocusPosition(int x, int y) { return 0; }
        @Override public boolean enableCameraTorch(boolean enable) { return false; }
        @Override public int setAudioRoute(TXDeviceManager.TXAudioRoute route) { return 0; }
        @Override public int setExposureCompensation(float value) { return 0; }
        @Override public void setCameraCapturerParam(TXDeviceManager.TXCameraCaptureParam param) { }
        @Override public int setSystemVolumeType(TXDeviceManager.TXSystemVolumeType type) { return 0; }
    }

    // The engine's other features are not used by the app.
    @Override public boolean enableTorch(boolean enable) { return false; }
    @Override public boolean isCameraAutoFocusFaceModeSupported() { return false; }
    @Override public boolean isCameraFocusPositionInPreviewSupported() { return false; }
    @Override public boolean isCameraTorchSupported() { return false; }
    @Override public boolean isCameraZoomSupported() { return false; }
    @Override public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) { return false; }
    @Override public boolean sendSEIMsg(byte[] data, int repeatCount) { return false; }
    @Override public boolean setGreenScreenFile(java.lang.String file) { return false; }
    @Override public boolean setVoiceChangerType(int voiceChangerType) { return false; }
    /**
     * Returns null where the real engine hands out its audio effect manager, as do
     * getBeautyManager and createSubCloud below, so a call made on their results fails.
     */
    @Override public com.tencent.liteav.audio.TXAudioEffectManager getAudioEffectManager() { return null; }
    @Override public com.tencent.liteav.beauty.TXBeautyManager getBeautyManager() { return null; }
    @Override public com.tencent.liteav.transcriber.AITranscriberManager getAITranscriberManager() { return null; }
    @Override public com.tencent.trtc.TRTCCloud createSubCloud() { return null; }
    @Override public int checkAudioCapabilitySupport(int capabilityType) { return 0; }
    @Override public int enableEncSmallVideoStream(boolean enable, com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) { return 0; }
    @Override public int enablePayloadPrivateEncryption(boolean enabled, com.tencent.trtc.TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig config) { return 0; }
    @Override public int getAudioCaptureVolume() { return 0; }
    @Override public int getAudioPlayoutVolume() { return 0; }
    @Override public int getBGMDuration(java.lang.String path) { return 0; }
    @Override public int mixExternalAudioFrame(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame frame) { return 0; }
    @Override public int setBGMPosition(int pos) { return 0; }
    @Override public int setCapturedAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat format) { return 0; }
    @Override public int setLocalProcessedAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat format) { return 0; }
    @Override public int setLocalVideoProcessListener(int pixelFormat, int bufferType, com.tencent.trtc.TRTCCloudListener.TRTCVideoFrameListener listener) { return 0; }
    @Override public int setLocalVideoRenderListener(int pixelFormat, int bufferType, com.tencent.trtc.TRTCCloudListener.TRTCVideoRenderListener listener) { return 0; }
    @Override public int setMixedPlayAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat format) { return 0; }
    @Override public int setPriorRemoteVideoStreamType(int streamType) { return 0; }
    @Override public int setRemoteVideoRenderListener(java.lang.String userId, int pixelFormat, int bufferType, com.tencent.trtc.TRTCCloudListener.TRTCVideoRenderListener listener) { return 0; }
    @Override public int setRemoteVideoStreamType(java.lang.String userId, int streamType) { return 0; }
    @Override public int startAudioRecording(com.tencent.trtc.TRTCCloudDef.TRTCAudioRecordingParams param) { return 0; }
    @Override public int startSpeedTest(com.tencent.trtc.TRTCCloudDef.TRTCSpeedTestParams params) { return 0; }
    @Override public java.lang.String callExperimentalAPI(java.lang.String jsonStr) { return null; }
    @Override public void ConnectOtherRoom(java.lang.String param) { }
    @Override public void DisconnectOtherRoom() { }
    @Override public void destroySubCloud(com.tencent.trtc.TRTCCloud subCloud) { }
    @Override public void enable3DSpatialAudioEffect(boolean enabled) { }
    @Override public void enableAudioEarMonitoring(boolean enable) { }
    @Override public void enableAudioVolumeEvaluation(boolean enable, com.tencent.trtc.TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) { }
    @Override public void enableAudioVolumeEvaluation(int interval) { }
    @Override public void enableAudioVolumeEvaluation(int interval, boolean enableVad) { }
    @Override public void enableCustomAudioCapture(boolean enable) { }
    @Override public void enableCustomAudioRendering(boolean enable) { }
    @Override public void enableCustomVideoCapture(boolean enable) { }
    @Override public void enableCustomVideoCapture(int streamType, boolean enable) { }
    @Override public void enableMixExternalAudioFrame(boolean enablePublish, boolean enablePlayout) { }
    @Override public void getCustomAudioRenderingFrame(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame audioFrame) { }
    @Override public void muteAllRemoteVideoStreams(boolean mute) { }
    @Override public void muteLocalVideo(boolean mute) { }
    @Override public void muteLocalVideo(int streamType, boolean mute) { }
    @Override public void muteRemoteAudio(java.lang.String userId, boolean mute) { }
    @Override public void muteRemoteVideoStream(java.lang.String userId, boolean mute) { }
    @Override public void muteRemoteVideoStream(java.lang.String userId, int streamType, boolean mute) { }
    @Override public void pauseAudioEffect(int effectId) { }
    @Override public void pauseBGM() { }
    @Override public void pauseScreenCapture() { }
    @Override public void playAudioEffect(com.tencent.trtc.TRTCCloudDef.TRTCAudioEffectParam effect) { }
    @Override public void playBGM(java.lang.String path, com.tencent.trtc.TRTCCloud.BGMNotify notify) { }
    @Override public void resumeAudioEffect(int effectId) { }
    @Override public void resumeBGM() { }
    @Override public void resumeScreenCapture() { }
    @Override public void selectMotionTmpl(java.lang.String motionPath) { }
    @Override public void sendCustomAudioData(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame frame) { }
    @Override public void sendCustomVideoData(com.tencent.trtc.TRTCCloudDef.TRTCVideoFrame frame) { }
    @Override public void sendCustomVideoData(int streamType, com.tencent.trtc.TRTCCloudDef.TRTCVideoFrame frame) { }
    @Override public void set3DSpatialReceivingRange(java.lang.String userId, int range) { }
    @Override public void setAllAudioEffectsVolume(int volume) { }
    @Override public void setAudioCaptureVolume(int volume) { }
    @Override public void setAudioEffectVolume(int effectId, int volume) { }
    @Override public void setAudioFrameListener(com.tencent.trtc.TRTCCloudListener.TRTCAudioFrameListener listener) { }
    @Override public void setAudioPlayoutVolume(int volume) { }
    @Override public void setAudioQuality(int quality) { }
    @Override public void setAudioRoute(int route) { }
    @Override public void setBGMPlayoutVolume(int volume) { }
    @Override public void setBGMPublishVolume(int volume) { }
    @Override public void setBGMVolume(int volume) { }
    @Override public void setBeautyStyle(int beautyStyle, int beautyLevel, int whitenessLevel, int ruddinessLevel) { }
    @Override public void setChinLevel(int chinLevel) { }
    @Override public void setDebugViewMargin(java.lang.String userId, com.tencent.trtc.TRTCCloud.TRTCViewMargin margin) { }
    @Override public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) { }
    @Override public void setEyeScaleLevel(int eyeScaleLevel) { }
    @Override public void setFaceShortLevel(int faceShortlevel) { }
    @Override public void setFaceSlimLevel(int faceScaleLevel) { }
    @Override public void setFaceVLevel(int faceVLevel) { }
    @Override public void setFilter(android.graphics.Bitmap image) { }
    @Override public void setFilterConcentration(float concentration) { }
    @Override public void setFocusPosition(int x, int y) { }
    @Override public void setGSensorMode(int mode) { }
    @Override public void setGravitySensorAdaptiveMode(int mode) { }
    /**
     * The handler is ignored. Events are always posted to the main looper, whereas the real engine
     * delivers them through the handler given here.
     */
    @Override public void setListenerHandler(android.os.Handler listenerHandler) { }
    @Override public void setLocalRenderParams(com.tencent.trtc.TRTCCloudDef.TRTCRenderParams params) { }
    @Override public void setLocalViewFillMode(int mode) { }
    @Override public void setLocalViewMirror(int mirrorType) { }
    @Override public void setLocalViewRotation(int rotation) { }
    @Override public void setMicVolumeOnMixing(int volume) { }
    @Override public void setMixExternalAudioVolume(int publishVolume, int playoutVolume) { }
    @Override public void setMixTranscodingConfig(com.tencent.trtc.TRTCCloudDef.TRTCTranscodingConfig config) { }
    @Override public void setMotionMute(boolean motionMute) { }
    @Override public void setNetworkQosParam(com.tencent.trtc.TRTCCloudDef.TRTCNetworkQosParam param) { }
    @Override public void setNoseSlimLevel(int noseSlimLevel) { }
    @Override public void setPerspectiveCorrectionPoints(java.lang.String userId, android.graphics.PointF[] srcPoints, android.graphics.PointF[] dstPoints) { }
    @Override public void setRemoteAudioParallelParams(com.tencent.trtc.TRTCCloudDef.TRTCAudioParallelParams params) { }
    @Override public void setRemoteAudioVolume(java.lang.String userId, int volume) { }
    @Override public void setRemoteRenderParams(java.lang.String userId, int streamType, com.tencent.trtc.TRTCCloudDef.TRTCRenderParams params) { }
    @Override public void setRemoteSubStreamViewFillMode(java.lang.String userId, int mode) { }
    @Override public void setRemoteSubStreamViewRotation(java.lang.String userId, int rotation) { }
    @Override public void setRemoteViewFillMode(java.lang.String userId, int mode) { }
    @Override public void setRemoteViewRotation(java.lang.String userId, int rotation) { }
    @Override public void setReverbType(int reverbType) { }
    @Override public void setSubStreamEncoderParam(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam param) { }
    @Override public void setSystemVolumeType(int type) { }
    @Override public void setVideoEncoderMirror(boolean mirror) { }
    @Override public void setVideoEncoderParam(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam param) { }
    @Override public void setVideoEncoderRotation(int rotation) { }
    @Override public void setVideoMuteImage(android.graphics.Bitmap image, int fps) { }
    @Override public void setWatermark(android.graphics.Bitmap image, int streamType, float x, float y, float width) { }
    @Override public void setZoom(int distance) { }
    @Override public void showDebugView(int showType) { }
    @Override public void snapshotVideo(java.lang.String userId, int streamType, com.tencent.trtc.TRTCCloudListener.TRTCSnapshotListener listener) { }
    @Override public void snapshotVideo(java.lang.String userId, int streamType, int sourceType, com.tencent.trtc.TRTCCloudListener.TRTCSnapshotListener listener) { }
    @Override public void startLocalRecording(com.tencent.trtc.TRTCCloudDef.TRTCLocalRecordingParams params) { }
    @Override public void startPublishCDNStream(com.tencent.trtc.TRTCCloudDef.TRTCPublishCDNParam param) { }
    @Override public void startPublishMediaStream(com.tencent.trtc.TRTCCloudDef.TRTCPublishTarget target, com.tencent.trtc.TRTCCloudDef.TRTCStreamEncoderParam params, com.tencent.trtc.TRTCCloudDef.TRTCStreamMixingConfig config) { }
    @Override public void startPublishing(java.lang.String streamId, int streamType) { }
    @Override public void startRemoteSubStreamView(java.lang.String userId, com.tencent.rtmp.ui.TXCloudVideoView view) { }
    @Override public void startScreenCapture(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam encParams, com.tencent.trtc.TRTCCloudDef.TRTCScreenShareParams shareParams) { }
    @Override public void startScreenCapture(int streamType, com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam encParams, com.tencent.trtc.TRTCCloudDef.TRTCScreenShareParams shareParams) { }
    @Override public void startSpeedTest(int sdkAppId, java.lang.String userId, java.lang.String userSig) { }
    @Override public void startSystemAudioLoopback() { }
    @Override public void stopAllAudioEffects() { }
    @Override public void stopAudioEffect(int effectId) { }
    @Override public void stopAudioRecording() { }
    @Override public void stopBGM() { }
    @Override public void stopLocalRecording() { }
    @Override public void stopPublishCDNStream() { }
    @Override public void stopPublishMediaStream(java.lang.String taskId) { }
    @Override public void stopPublishing() { }
    @Override public void stopRemoteSubStreamView(java.lang.String userId) { }
    /**
     * Does nothing. The real engine stops that user's video, but here the view stays in
     * remoteViews.
     */
    @Override public void stopRemoteView(java.lang.String userId) { }
    @Override public void stopRemoteView(java.lang.String userId, int streamType) { }
    @Override public void stopScreenCapture() { }
    @Override public void stopSpeedTest() { }
    @Override public void stopSystemAudioLoopback() { }
    /**
     * Does nothing, unlike the real engine, which toggles between front and rear cameras, so
     * isFrontCamera keeps reporting the old side.
     */
    @Override public void switchCamera() { }
    @Override public void switchRole(int role) { }
    @Override public void switchRole(int role, java.lang.String privateMapKey) { }
    @Override public void switchRoom(com.tencent.trtc.TRTCCloudDef.TRTCSwitchRoomConfig config) { }
    @Override public void updateLocalView(com.tencent.rtmp.ui.TXCloudVideoView view) { }
    @Override public void updateOtherRoomForwardMode(java.lang.String param) { }
    @Override public void updatePublishMediaStream(java.lang.String taskId, com.tencent.trtc.TRTCCloudDef.TRTCPublishTarget target, com.tencent.trtc.TRTCCloudDef.TRTCStreamEncoderParam params, com.tencent.trtc.TRTCCloudDef.TRTCStreamMixingConfig config) { }
    @Override public void updateRemote3DSpatialPosition(java.lang.String userId, int[] position) { }
    @Override public void updateRemoteView(java.lang.String userId, int streamType, com.tencent.rtmp.ui.TXCloudVideoView view) { }
    @Override public void updateSelf3DSpatialPosition(int[] position, float[] axisForward, float[] axisRight, float[] axisUp) { }
}
