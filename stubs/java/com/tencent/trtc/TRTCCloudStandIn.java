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
     * Only the flags are kept: unlike the SDK, nothing is captured or drawn into the view.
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
     * Only remembers the view; the SDK would decode the user's stream into it.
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
    @Override public boolean enableTorch(boolean a0) { return false; }
    @Override public boolean isCameraAutoFocusFaceModeSupported() { return false; }
    @Override public boolean isCameraFocusPositionInPreviewSupported() { return false; }
    @Override public boolean isCameraTorchSupported() { return false; }
    @Override public boolean isCameraZoomSupported() { return false; }
    @Override public boolean sendCustomCmdMsg(int a0, byte[] a1, boolean a2, boolean a3) { return false; }
    @Override public boolean sendSEIMsg(byte[] a0, int a1) { return false; }
    @Override public boolean setGreenScreenFile(java.lang.String a0) { return false; }
    @Override public boolean setVoiceChangerType(int a0) { return false; }
    /**
     * This and getBeautyManager give null here, where the SDK returns its manager; calls through
     * them throw.
     */
    @Override public com.tencent.liteav.audio.TXAudioEffectManager getAudioEffectManager() { return null; }
    @Override public com.tencent.liteav.beauty.TXBeautyManager getBeautyManager() { return null; }
    @Override public com.tencent.liteav.transcriber.AITranscriberManager getAITranscriberManager() { return null; }
    /**
     * Null here; the SDK returns a second engine for another room.
     */
    @Override public com.tencent.trtc.TRTCCloud createSubCloud() { return null; }
    @Override public int checkAudioCapabilitySupport(int a0) { return 0; }
    @Override public int enableEncSmallVideoStream(boolean a0, com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam a1) { return 0; }
    @Override public int enablePayloadPrivateEncryption(boolean a0, com.tencent.trtc.TRTCCloudDef.TRTCPayloadPrivateEncryptionConfig a1) { return 0; }
    /**
     * Always 0 here, as setAudioCaptureVolume is dropped; the SDK reports the set volume, 100 by
     * default.
     */
    @Override public int getAudioCaptureVolume() { return 0; }
    @Override public int getAudioPlayoutVolume() { return 0; }
    @Override public int getBGMDuration(java.lang.String a0) { return 0; }
    @Override public int mixExternalAudioFrame(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame a0) { return 0; }
    @Override public int setBGMPosition(int a0) { return 0; }
    @Override public int setCapturedAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat a0) { return 0; }
    @Override public int setLocalProcessedAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat a0) { return 0; }
    @Override public int setLocalVideoProcessListener(int a0, int a1, com.tencent.trtc.TRTCCloudListener.TRTCVideoFrameListener a2) { return 0; }
    @Override public int setLocalVideoRenderListener(int a0, int a1, com.tencent.trtc.TRTCCloudListener.TRTCVideoRenderListener a2) { return 0; }
    @Override public int setMixedPlayAudioFrameCallbackFormat(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrameCallbackFormat a0) { return 0; }
    @Override public int setPriorRemoteVideoStreamType(int a0) { return 0; }
    @Override public int setRemoteVideoRenderListener(java.lang.String a0, int a1, int a2, com.tencent.trtc.TRTCCloudListener.TRTCVideoRenderListener a3) { return 0; }
    @Override public int setRemoteVideoStreamType(java.lang.String a0, int a1) { return 0; }
    @Override public int startAudioRecording(com.tencent.trtc.TRTCCloudDef.TRTCAudioRecordingParams a0) { return 0; }
    @Override public int startSpeedTest(com.tencent.trtc.TRTCCloudDef.TRTCSpeedTestParams a0) { return 0; }
    @Override public java.lang.String callExperimentalAPI(java.lang.String a0) { return null; }
    @Override public void ConnectOtherRoom(java.lang.String a0) { }
    @Override public void DisconnectOtherRoom() { }
    @Override public void destroySubCloud(com.tencent.trtc.TRTCCloud a0) { }
    @Override public void enable3DSpatialAudioEffect(boolean a0) { }
    @Override public void enableAudioEarMonitoring(boolean a0) { }
    @Override public void enableAudioVolumeEvaluation(boolean a0, com.tencent.trtc.TRTCCloudDef.TRTCAudioVolumeEvaluateParams a1) { }
    @Override public void enableAudioVolumeEvaluation(int a0) { }
    @Override public void enableAudioVolumeEvaluation(int a0, boolean a1) { }
    @Override public void enableCustomAudioCapture(boolean a0) { }
    @Override public void enableCustomAudioRendering(boolean a0) { }
    @Override public void enableCustomVideoCapture(boolean a0) { }
    @Override public void enableCustomVideoCapture(int a0, boolean a1) { }
    @Override public void enableMixExternalAudioFrame(boolean a0, boolean a1) { }
    @Override public void getCustomAudioRenderingFrame(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame a0) { }
    @Override public void muteAllRemoteVideoStreams(boolean a0) { }
    @Override public void muteLocalVideo(boolean a0) { }
    @Override public void muteLocalVideo(int a0, boolean a1) { }
    @Override public void muteRemoteAudio(java.lang.String a0, boolean a1) { }
    @Override public void muteRemoteVideoStream(java.lang.String a0, boolean a1) { }
    @Override public void muteRemoteVideoStream(java.lang.String a0, int a1, boolean a2) { }
    @Override public void pauseAudioEffect(int a0) { }
    @Override public void pauseBGM() { }
    @Override public void pauseScreenCapture() { }
    @Override public void playAudioEffect(com.tencent.trtc.TRTCCloudDef.TRTCAudioEffectParam a0) { }
    /**
     * The notify callback is never called here, while the SDK reports start, progress and end.
     */
    @Override public void playBGM(java.lang.String a0, com.tencent.trtc.TRTCCloud.BGMNotify a1) { }
    @Override public void resumeAudioEffect(int a0) { }
    @Override public void resumeBGM() { }
    @Override public void resumeScreenCapture() { }
    @Override public void selectMotionTmpl(java.lang.String a0) { }
    @Override public void sendCustomAudioData(com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame a0) { }
    @Override public void sendCustomVideoData(com.tencent.trtc.TRTCCloudDef.TRTCVideoFrame a0) { }
    @Override public void sendCustomVideoData(int a0, com.tencent.trtc.TRTCCloudDef.TRTCVideoFrame a1) { }
    @Override public void set3DSpatialReceivingRange(java.lang.String a0, int a1) { }
    @Override public void setAllAudioEffectsVolume(int a0) { }
    @Override public void setAudioCaptureVolume(int a0) { }
    @Override public void setAudioEffectVolume(int a0, int a1) { }
    @Override public void setAudioFrameListener(com.tencent.trtc.TRTCCloudListener.TRTCAudioFrameListener a0) { }
    @Override public void setAudioPlayoutVolume(int a0) { }
    @Override public void setAudioQuality(int a0) { }
    @Override public void setAudioRoute(int a0) { }
    @Override public void setBGMPlayoutVolume(int a0) { }
    @Override public void setBGMPublishVolume(int a0) { }
    @Override public void setBGMVolume(int a0) { }
    @Override public void setBeautyStyle(int a0, int a1, int a2, int a3) { }
    @Override public void setChinLevel(int a0) { }
    @Override public void setDebugViewMargin(java.lang.String a0, com.tencent.trtc.TRTCCloud.TRTCViewMargin a1) { }
    @Override public void setDefaultStreamRecvMode(boolean a0, boolean a1) { }
    @Override public void setEyeScaleLevel(int a0) { }
    @Override public void setFaceShortLevel(int a0) { }
    @Override public void setFaceSlimLevel(int a0) { }
    @Override public void setFaceVLevel(int a0) { }
    @Override public void setFilter(android.graphics.Bitmap a0) { }
    @Override public void setFilterConcentration(float a0) { }
    @Override public void setFocusPosition(int a0, int a1) { }
    @Override public void setGSensorMode(int a0) { }
    @Override public void setGravitySensorAdaptiveMode(int a0) { }
    /**
     * Ignored: events always reach listeners on the main thread here, while the SDK posts them to
     * this handler.
     */
    @Override public void setListenerHandler(android.os.Handler a0) { }
    @Override public void setLocalRenderParams(com.tencent.trtc.TRTCCloudDef.TRTCRenderParams a0) { }
    @Override public void setLocalViewFillMode(int a0) { }
    @Override public void setLocalViewMirror(int a0) { }
    @Override public void setLocalViewRotation(int a0) { }
    @Override public void setMicVolumeOnMixing(int a0) { }
    @Override public void setMixExternalAudioVolume(int a0, int a1) { }
    @Override public void setMixTranscodingConfig(com.tencent.trtc.TRTCCloudDef.TRTCTranscodingConfig a0) { }
    @Override public void setMotionMute(boolean a0) { }
    @Override public void setNetworkQosParam(com.tencent.trtc.TRTCCloudDef.TRTCNetworkQosParam a0) { }
    @Override public void setNoseSlimLevel(int a0) { }
    @Override public void setPerspectiveCorrectionPoints(java.lang.String a0, android.graphics.PointF[] a1, android.graphics.PointF[] a2) { }
    @Override public void setRemoteAudioParallelParams(com.tencent.trtc.TRTCCloudDef.TRTCAudioParallelParams a0) { }
    @Override public void setRemoteAudioVolume(java.lang.String a0, int a1) { }
    @Override public void setRemoteRenderParams(java.lang.String a0, int a1, com.tencent.trtc.TRTCCloudDef.TRTCRenderParams a2) { }
    @Override public void setRemoteSubStreamViewFillMode(java.lang.String a0, int a1) { }
    @Override public void setRemoteSubStreamViewRotation(java.lang.String a0, int a1) { }
    @Override public void setRemoteViewFillMode(java.lang.String a0, int a1) { }
    @Override public void setRemoteViewRotation(java.lang.String a0, int a1) { }
    @Override public void setReverbType(int a0) { }
    @Override public void setSubStreamEncoderParam(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam a0) { }
    @Override public void setSystemVolumeType(int a0) { }
    @Override public void setVideoEncoderMirror(boolean a0) { }
    @Override public void setVideoEncoderParam(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam a0) { }
    @Override public void setVideoEncoderRotation(int a0) { }
    @Override public void setVideoMuteImage(android.graphics.Bitmap a0, int a1) { }
    @Override public void setWatermark(android.graphics.Bitmap a0, int a1, float a2, float a3, float a4) { }
    @Override public void setZoom(int a0) { }
    @Override public void showDebugView(int a0) { }
    /**
     * The listener is never answered here, while the SDK calls it back with a bitmap.
     */
    @Override public void snapshotVideo(java.lang.String a0, int a1, com.tencent.trtc.TRTCCloudListener.TRTCSnapshotListener a2) { }
    @Override public void snapshotVideo(java.lang.String a0, int a1, int a2, com.tencent.trtc.TRTCCloudListener.TRTCSnapshotListener a3) { }
    @Override public void startLocalRecording(com.tencent.trtc.TRTCCloudDef.TRTCLocalRecordingParams a0) { }
    @Override public void startPublishCDNStream(com.tencent.trtc.TRTCCloudDef.TRTCPublishCDNParam a0) { }
    @Override public void startPublishMediaStream(com.tencent.trtc.TRTCCloudDef.TRTCPublishTarget a0, com.tencent.trtc.TRTCCloudDef.TRTCStreamEncoderParam a1, com.tencent.trtc.TRTCCloudDef.TRTCStreamMixingConfig a2) { }
    @Override public void startPublishing(java.lang.String a0, int a1) { }
    @Override public void startRemoteSubStreamView(java.lang.String a0, com.tencent.rtmp.ui.TXCloudVideoView a1) { }
    @Override public void startScreenCapture(com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam a0, com.tencent.trtc.TRTCCloudDef.TRTCScreenShareParams a1) { }
    @Override public void startScreenCapture(int a0, com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam a1, com.tencent.trtc.TRTCCloudDef.TRTCScreenShareParams a2) { }
    @Override public void startSpeedTest(int a0, java.lang.String a1, java.lang.String a2) { }
    @Override public void startSystemAudioLoopback() { }
    @Override public void stopAllAudioEffects() { }
    @Override public void stopAudioEffect(int a0) { }
    @Override public void stopAudioRecording() { }
    @Override public void stopBGM() { }
    @Override public void stopLocalRecording() { }
    @Override public void stopPublishCDNStream() { }
    @Override public void stopPublishMediaStream(java.lang.String a0) { }
    @Override public void stopPublishing() { }
    @Override public void stopRemoteSubStreamView(java.lang.String a0) { }
    /**
     * The view stays recorded here, while the SDK stops drawing that user; stopAllRemoteView,
     * exitRoom or the user leaving clear it.
     */
    @Override public void stopRemoteView(java.lang.String a0) { }
    @Override public void stopRemoteView(java.lang.String a0, int a1) { }
    @Override public void stopScreenCapture() { }
    @Override public void stopSpeedTest() { }
    @Override public void stopSystemAudioLoopback() { }
    /**
     * Does nothing here, while the SDK flips the camera; getDeviceManager().switchCamera records
     * the side.
     */
    @Override public void switchCamera() { }
    /**
     * No onSwitchRole event follows here, unlike the SDK.
     */
    @Override public void switchRole(int a0) { }
    @Override public void switchRole(int a0, java.lang.String a1) { }
    /**
     * The room stays the same and no onSwitchRoom event follows here, unlike the SDK.
     */
    @Override public void switchRoom(com.tencent.trtc.TRTCCloudDef.TRTCSwitchRoomConfig a0) { }
    @Override public void updateLocalView(com.tencent.rtmp.ui.TXCloudVideoView a0) { }
    @Override public void updateOtherRoomForwardMode(java.lang.String a0) { }
    @Override public void updatePublishMediaStream(java.lang.String a0, com.tencent.trtc.TRTCCloudDef.TRTCPublishTarget a1, com.tencent.trtc.TRTCCloudDef.TRTCStreamEncoderParam a2, com.tencent.trtc.TRTCCloudDef.TRTCStreamMixingConfig a3) { }
    @Override public void updateRemote3DSpatialPosition(java.lang.String a0, int[] a1) { }
    @Override public void updateRemoteView(java.lang.String a0, int a1, com.tencent.rtmp.ui.TXCloudVideoView a2) { }
    @Override public void updateSelf3DSpatialPosition(int[] a0, float[] a1, float[] a2, float[] a3) { }
}
