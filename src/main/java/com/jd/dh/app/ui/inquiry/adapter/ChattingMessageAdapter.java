/*
 * Binds a chat conversation's messages to list rows. Each TbChatMessages item's msgType is also
 * its view type, so it picks the layout inflated in createItemView and the views looked up in
 * VHMore.setupViewItem, and fillViewItem then fills that row from the message. Messages come in
 * through addChatMsg, addChatMsgNoNotify or insertChatMsgNoNotifyUI: these reject duplicate
 * msgids, preformat text, image, voice and tip content, and add a separate time row when the gap
 * check against a neighbouring real message fails. Upload, download and playback callbacks find
 * items by msgid, change their fields and redraw, often through the handler, which merges queued
 * redraw requests into one refresh. Voice playback state is kept in adapter fields (the current
 * playing view, message id and list position) that tap handlers, player listeners and row
 * rebinding all share, so a finished left-side clip can start the next one.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.Bean.ChattingRevokeEvent;
import com.jd.dh.app.Bean.FollowupCardBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.dialog.BaseSimpleDialog;
import com.jd.dh.app.dialog.BaseTextDialog;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.inquiry.AudioPlayManager;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingHistoryDialog;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.eventBus.RevokeReEditEvent;
import com.jd.dh.app.widgets.CircleProgressImageView;
import com.jd.dh.app.widgets.handler.TextViewURLHandler;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.utils.ToastUtil;
import com.jd.dh.statistics.Constants;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.download.DownLoadManager;
import jd.cdyjy.inquire.downloadutils.download.DownLoadUtils;
import jd.cdyjy.inquire.downloadutils.download.EntityDownLoad;
import jd.cdyjy.inquire.downloadutils.download.UIProgressResponseListener;
import jd.cdyjy.inquire.downloadutils.upload.ChatImageUploadListener;
import jd.cdyjy.inquire.downloadutils.upload.EntityUpLoad;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadManager;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.inquire.ui.ListDialog;
import jd.cdyjy.inquire.ui.UIHelper;
import jd.cdyjy.inquire.ui.adapter.VHAdapter;
import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.audio.AudioTrackPlay;
import jd.cdyjy.inquire.ui.widget.voiceVisualizer.BarGraphRenderer;
import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;
import jd.cdyjy.inquire.util.APICompatUtil;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.MessageImageUtil;
import jd.cdyjy.inquire.util.QiPaFactory;
import jd.cdyjy.inquire.util.SerializeUtils;
import jd.cdyjy.inquire.util.StringUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * The base VHAdapter supplies the members used throughout: mItems, mContext (used as an Activity
 * for runOnUiThread), add, remove, insertNoNotifyUI, addNoNotifyUI, items, getCount and getItem.
 * Every element of mItems is cast to TbChatMessages wherever it is read, so nothing else may be
 * stored in the list.
 */
public class ChattingMessageAdapter extends VHAdapter {
    /**
     * Returned by getViewTypeCount. Because getItemViewType returns msgType directly, every
     * msgType in the list must fall in 0..31 to meet the ListView rule that a view type is below
     * the type count.
     */
    private static final int CHAT_MSG_VIEW_TYPE_COUNT = 32;
    /**
     * Image rows fit inside a 150dp by 150dp box. The longer side gets the full 150dp and the
     * shorter side is scaled by the aspect ratio. For example, a 300x200 thumbnail becomes 150dp
     * by 100dp.
     */
    private static final int IMAGE_MAX_WIDTH = DpiUtils.dpToPx(150);
    private static final int IMAGE_MAX_HEIGHT = DpiUtils.dpToPx(150);
    /**
     * The view of the clip whose playback animation last started. When it is non-null, a new play
     * first clears isAudioPlaying on mCurrAnimAudioPlayingMsgId, so that only one row shows as
     * playing.
     */
    private View mCurrAnimAudioPlayingView = null;
    /**
     * What value handler reacts to. updateListViewByItem sends it, and the handler turns it into
     * one notifyDataSetChanged.
     */
    public static final int MSG_UPDATE_UI_MSG = 7;
    private InquiryDetailEntity inquiryDetail;
    public AudioPlayManager audioPlayer;
    private String mUid;
    private String mGid;
    private String mDiagId;
    private LayoutInflater mInflater;
    /**
     * The message id paired with mCurrAnimAudioPlayingView. It is written in
     * startAudioPlayAnimation and passed to updateItemAudioPlayStatus to clear the old row's
     * playing flag.
     */
    private String mCurrAnimAudioPlayingMsgId = null;
    private AudioManager mAudioManager;
    /**
     * The voice-call stream volume read in openSpeaker. closeSpeaker writes it back when it
     * switches routing back to the earpiece.
     */
    private int currVolume;
    /**
     * List index of the voice row last tapped, or -1 before any tap.
     * initPlayRecordingAudioAnimation uses it to decide which row animates. The playAudio stop
     * callback advances it to chain into the next left voice clip.
     */
    private int mCurrPlayAudioMsgPos = -1;
    /**
     * Set by showListDialog from the message kind (one of the LONG_CLICK_* values). The dialog's
     * item-click callback reads it to decide what each menu position does.
     */
    private int mLongClickType = 0;
    private static final int LONG_CLICK_TXT = 0;
    private static final int LONG_CLICK_VOICE = 1;
    private static final int LONG_CLICK_FILE = 2;
    private static final int LONG_CLICK_ERR_FILE = 3;
    private static final int LONG_CLICK_RED_PACKET = 4;
    private Dialog dialog;
    private boolean mVoicePlaying = false;
    /**
     * Maximum width of a right text bubble. init picks one of two dimension resources based on
     * whether the screen is wider than 720 px.
     */
    private int mMaxItemWidth;

    /**
     * Fixed at construction. In edit mode rows show checkboxes, setViewTag writes no tags,
     * preview, resend and voice click handlers are not attached, and init does not fetch the
     * AudioManager.
     */
    private boolean mIsEditMode = false;

    /**
     * deleteMessage clears this list and then adds the one chosen msgid, so it holds at most the
     * last pick. getDeleteMsgids exposes it to callers.
     */
    private ArrayList<String> mDeleteMsgids;
    /**
     * Filled together with mDeleteMsgids, but holds the chosen message's mid as a string.
     */
    private ArrayList<String> mDeletetMids;
    /**
     * May be null. When present it supplies the ListView, used for visible-range lookups in
     * showImgPreView, scrolling to the bottom after a resend, and the queue of uids whose contact
     * info is still missing.
     */
    private UIUtilMessageList mUiUtilMsgList;
    /**
     * Read by formatAvatar: while true, missing contact info is fetched at once; otherwise the uid
     * is queued on mUiUtilMsgList.
     */
    private boolean mIsChatOpen = false;
    /**
     * While true, fillViewItem returns without binding anything. closeChat sets it and
     * closeFinished clears it.
     */
    private boolean mIsChatClose = false;


    private View.OnClickListener mLeftOnClickListener;
    private View.OnClickListener mRightOnClickListener;
    /**
     * Public so callers can sort the item list with the same order that sort() uses.
     */
    public ChatMsgComparator mChatMsgComparator = new ChatMsgComparator();
    /**
     * Together with a non-null mGid, turns on the sender-name label on left text, image and voice
     * rows.
     */
    private boolean mShowName = false;
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter. updateListViewByItem can therefore be called from worker callbacks,
     * and the refresh still happens on that thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_UI_MSG:
                    // Drops any further queued refresh requests before redrawing, so a burst of
                    // updateListViewByItem calls leads to a single notifyDataSetChanged.
                    removeMessages(MSG_UPDATE_UI_MSG);
                    ChattingMessageAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Glide listener for smiley GIFs. Returning false lets Glide still deliver the drawable to its
     * target. The list is redrawn only for loads that did not come from the memory cache;
     * otherwise each redraw would rebind, hit the cache and trigger yet another redraw.
     */
    private RequestListener<GifDrawable> mSmilyLoadedCallback = new RequestListener<GifDrawable>() {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
            boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
            if (!isFromMemoryCache) {
                ChattingMessageAdapter.this.notifyDataSetChanged();
            }
            return false;
        }
    };

    /**
     * Same redraw rule as mSmilyLoadedCallback, for image-message GIFs. In addition, it casts the
     * Glide model to String and passes it to updateGifStatus, which sets isGifLoad on image rows
     * whose url equals it.
     */
    private RequestListener<GifDrawable> mImageLoadedCallback = new RequestListener<GifDrawable>() {

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
            boolean isFromMemoryCache = dataSource == DataSource.MEMORY_CACHE;
            if (!isFromMemoryCache) {
                ChattingMessageAdapter.this.notifyDataSetChanged();
            }
            updateGifStatus((String) model);
            return false;
        }
    };

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Every row uses the same holder class whatever its position. The row type is resolved later,
     * inside VHMore.
     */
    @Override
    protected VH createViewHolder(int position) {
        return new VHMore();
    }

    /**
     * A single holder whose fields cover the views of every row layout. Each setup method assigns
     * only the fields its layout has, and the fill methods for that msgType read only those, so a
     * new row kind needs a matching setup method, fill method and layout case. The holder is also
     * the click and long-click listener for card buttons, and dispatches them in onClick by view
     * id.
     */
    private class VHMore extends VH implements View.OnClickListener, View.OnLongClickListener {
        ImageView rx_msg_img;
        TextView rx_msg_detail_text;
        TextView systemTipText;
        View cardHeader;
        TextView rx_case;
        TextView medicines;
        TextView diag_name;
        TextView diag_sex;
        TextView diag_age;
        TextView diag_case;
        TextView diag_case_title;
        View diag_lookup;
        TextView physicalDate;
        TextView physicalOrg;
        View physicalLookup;
        View physicalCardInfo;
        TextView message_time;
        TextView message_user_nameR;
        ImageView contact_avatar;
        TextView chat_message;
        ImageView chat_message_picture;
        View chat_message_picture_rl;
        ProgressBar chat_message_image_send_pb;
        ProgressBar msgSendStatePb;
        ImageView audio_massage;
        VisualizerView visualizerView;
        View audio_massage_bg;
        ImageView audio_massage_unread_tip;
        TextView audioPlayTime;
        CheckBox checkbox;
        ImageView msgSendFailStatus;
        ImageView rxRevokeBadge;
        TextView tvDiagCountDesc;

        View productLayout;
        ImageView productImage;
        TextView productName;
        ImageView videoCallPicture;
        RelativeLayout videoCallRl;
        TextView videoCallTitle;
        TextView videoCallThin;
        CircleProgressImageView phoneRecordPictureView;
        TextView phoneRecordTitleView;
        TextView videoContent;
        RelativeLayout phoneRecordClick;
        TextView phoneRecordTimeView;
        /**
         * Base width of a voice bubble: 40% of the screen width in pixels, converted to dp.
         * updateRightVoiceItem and updateLeftVoiceItem add a duration-based length to it.
         */
        final float miniWidth = DensityUtil.px2dip(mContext, BitmapUtils.mScreenWidth * 0.4f);
        View freeInquiryContentView;

        @Override
        public void setupViewItem(View v, int position) {
            // The view type is msgType itself, so each case label here matches the same number in
            // createItemView and in fillViewItem's switch.
            int msg_type = ChattingMessageAdapter.this.getItemViewType(position);
            switch (msg_type) {
                // Types 0, 11 and 26 all use the system tip layout setup, so fillViewItem can
                // route any of them with non-empty tipMsg to SysPrescriptionPayCheck.
                case 0:
                case 11:
                case 26:
                    setupTipView(v);
                    break;
                case 1:
                case 31:
                    setupRightTmpRx(v);
                    break;
                case 2:
                    setupRightTextView(v);
                    break;
                case 3:
                    setupRightImgView(v);
                    break;
                case 4:
                    setupRightVoiceView(v);
                    break;
                case 5:
                    setupRightTmpDiag(v);
                    break;
                case 6:
                    setupLeftTmpRx(v);
                    break;
                case 7:
                    setupLeftTextView(v);
                    break;
                case 8:
                    setupLeftImgView(v);
                    break;
                case 9:
                    setupLeftVoiceView(v);
                    break;
                case 10:
                case 16:
                    setupLeftTmpDiag(v);
                    break;
                case 12:
                    setupDateView(v);
                    break;
                case 13:
                    setupLeftTemplatePhysical(v);
                    break;
                case 14:
                    setupRightTemplatePhysical(v);
                    break;
                case 15:
                    setupRightFreeInquiryView(v);
                    break;
                case 17:
                    setupRightTmpConsultSummary(v);
                    break;
                case 18:
                    setupRightTmpBooking(v);
                    break;
                case 19:
                    setupRightTmpTransferWaitConfirm(v);
                    break;
                case 20:
                    setupRightTmpTransferChatHistory(v);
                    break;
                case 21:
                    setupRightFollowupFollowupView(v);
                    break;
                case 22:
                    setupRightFollowupWhiteView(v);
                    break;
                case 23:
                case 25:
                    setupLeftFollowupWhiteView(v);
                    break;
                case 24:
                    setupLeftProductDetailsView(v);
                    break;
                case 27:
                    setupRevokedView(v);
                    break;
                case 28:
                    setVideoCallWhiteView(v);
                    break;
                case 29:
                    setVideoNotCallWhiteView(v);
                    break;
                case 30:
                    setRightPhoneRecordWhiteView(v);
                    break;
            }
        }

        /**
         * Clearing the movement method turns off link scrolling and selection on the tip. A
         * prescription-pay tip instead gets its own click listener in SysPrescriptionPayCheck.
         */
        private void setupTipView(View v) {
            systemTipText = v
                    .findViewById(R.id.chatting_msg_item_sys_tip);
            systemTipText.setMovementMethod(null);
        }

        /**
         * A revoked row has only the re-edit link. fillRevokedMsg shows it for text messages and
         * sets its click action.
         */
        private void setupRevokedView(View v) {
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
        }

        /**
         * Date rows have a single text view, which fillViewItem fills with msg.showDatetime.
         */
        private void setupDateView(View v) {
            message_time = v
                    .findViewById(R.id.chat_message_item_image_sendtime_tv);

        }

        /**
         * Looks up the own-side image row's views. The progress bar and failure icon found here
         * are what updateImageItem, updateRightStatus and the resend tap act on.
         */
        private void setupRightImgView(View v) {

            checkbox = v
                    .findViewById(R.id.chat_message_right_image_checkbox);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            chat_message_picture = v
                    .findViewById(R.id.chat_message_content_right_image);
            chat_message_picture_rl = v
                    .findViewById(R.id.chat_message_content_right_image_rl);

            chat_message_image_send_pb = v
                    .findViewById(R.id.chat_message_right_image_send_pb);

            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);

        }

        /**
         * Caps the own-side text bubble at mMaxItemWidth.
         */
        private void setupRightTextView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            chat_message = v
                    .findViewById(R.id.chat_message_content_right_tv);
            chat_message.setMaxWidth(mMaxItemWidth);
            ViewCompat.setElevation(chat_message, 2);
            // In edit mode, auto-linking and link movement are switched off so a tap on the text
            // does not open a link while the user is ticking checkboxes.
            if (mIsEditMode) {
                chat_message.setAutoLinkMask(0);
                chat_message.setMovementMethod(null);
            }

            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);

            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);

        }

        /**
         * Own-side voice row. The bubble background is both the tap target for playback and the
         * view whose width updateRightVoiceItem sizes by duration.
         */
        private void setupRightVoiceView(View v) {



            checkbox = v
                    .findViewById(R.id.chat_message_right_audio_checkbox);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            audio_massage_bg = v
                    .findViewById(R.id.chat_message_audio_right_ll);

            // The elevation is set once when the row is built, not on each bind.
            ViewCompat.setElevation(audio_massage_bg, 5);
            audio_massage = v
                    .findViewById(R.id.chat_message_audio_right_iv);

            visualizerView = v.findViewById(R.id.rightVisualizer);

            audioPlayTime = v
                    .findViewById(R.id.chat_message_audio_playtime_right_tv);

            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);

            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);

        }

        /**
         * Incoming image row. Unlike the own-side row, it has a sender-name label and no failure
         * icon.
         */
        private void setupLeftImgView(View v) {

            checkbox = v
                    .findViewById(R.id.chat_message_left_checkbox);

            message_user_nameR = v
                    .findViewById(R.id.chat_message_user_name);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);

            chat_message_picture_rl = v
                    .findViewById(R.id.chat_message_content_left_picture_msg_rl);

            chat_message_picture = v
                    .findViewById(R.id.chat_message_content_left_picture_msg_iv);

            chat_message_image_send_pb = v
                    .findViewById(R.id.chat_message_content_left_picture_msg_loading_pb);

        }

        /**
         * Incoming text row. It gets the same edit-mode link switch-off as the own-side row, but
         * no width cap.
         */
        private void setupLeftTextView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_left_checkbox);

            message_user_nameR = v
                    .findViewById(R.id.chat_message_user_name_left_tv);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);

            chat_message = v
                    .findViewById(R.id.chat_message_content_left_tv);
            ViewCompat.setElevation(chat_message, 2);
            if (mIsEditMode) {
                chat_message.setAutoLinkMask(0);
                chat_message.setMovementMethod(null);
            }
        }

        /**
         * Incoming voice row. audio_massage here is the play icon that updateLeftVoiceItem stores
         * on the message as audioAnimation for chained playback.
         */
        private void setupLeftVoiceView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_left_checkbox);

            message_user_nameR = v
                    .findViewById(R.id.chat_message_user_name);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);

            audio_massage_bg = v
                    .findViewById(R.id.chat_message_audio_left_ll);

            ViewCompat.setElevation(audio_massage_bg, 5);
            audio_massage = v
                    .findViewById(R.id.voicePlay);

            visualizerView = v.findViewById(R.id.leftVisualizer);

            audio_massage_unread_tip = v
                    .findViewById(R.id.chat_message_audio_unread_tip_left_iv);

            audioPlayTime = v
                    .findViewById(R.id.chat_message_audio_playtime_left_tv);

        }

        /**
         * Prescription card. The holder is registered as the click listener here, but fillRx
         * replaces it with its own listener on every bind.
         */
        private void setupRightTmpRx(View v) {

            cardHeader = v.findViewById(R.id.item_right_rx_top);
            checkbox = v
                    .findViewById(R.id.chat_message_right_audio_checkbox);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            rx_case = v.findViewById(R.id.item_right_rx_case);
            rx_msg_img = v.findViewById(R.id.item_right_rx_case_img);
            rx_msg_detail_text = v.findViewById(R.id.item_right_rx_case_detail);
            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);

            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);

            diag_lookup = v.findViewById(R.id.right_item_diag_click);
            rxRevokeBadge = v.findViewById(R.id.rxRevokeBadge);
            diag_lookup.setOnClickListener(this);
        }

        /**
         * Consult summary card. A tap on diag_lookup reaches onClick's right_item_diag_click
         * branch, which reads the rx id that fillConsultSummary stores in the view's tag.
         */
        private void setupRightTmpConsultSummary(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_audio_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            rx_case = v.findViewById(R.id.item_right_rx_case);
            medicines = v.findViewById(R.id.item_right_medicines);
            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
            diag_lookup.setOnClickListener(this);

        }

        /**
         * Booking card. fillBookingCard stores medicalRecordsUrl in diag_lookup's tag, and onClick
         * reads that tag.
         */
        private void setupRightTmpBooking(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            rx_case = v.findViewById(R.id.item_right_rx_case);
            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
            diag_lookup.setOnClickListener(this);
        }

        /**
         * In this card rx_case holds the referral sentence and diag_case holds the status line,
         * which is the reverse of what the view ids might suggest.
         */
        private void setupRightTmpTransferWaitConfirm(View v) {

            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            rx_case = v.findViewById(R.id.right_item_diag_tip);
            diag_case = v.findViewById(R.id.item_right_rx_case);
            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);
        }


        /**
         * The fields are reused for a chat-history summary: diag_name is the patient line,
         * diag_sex and diag_age are the first two history lines, and diag_case is the show-all
         * link.
         */
        private void setupRightTmpTransferChatHistory(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_left_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);
            diag_name = v.findViewById(R.id.item_right_rx_case);
            rx_case = v.findViewById(R.id.right_item_diag_tip);
            msgSendFailStatus = v
                    .findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = v
                    .findViewById(R.id.chat_message_right_send_pb);
            diag_sex = v.findViewById(R.id.tv_right_item_history_1);
            diag_age = v.findViewById(R.id.tv_right_item_history_2);
            diag_case = v.findViewById(R.id.right_item_history_show_all);
        }

        private void setupRightTmpDiag(View v) {
        }

        private void setupLeftTmpRx(View v) {
        }

        /**
         * Incoming consultation card. The lookup button and the patient info area both go to
         * onClick, which opens the patient's inquiry history for inquiryDetail.
         */
        private void setupLeftTmpDiag(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_left_checkbox);

            message_user_nameR = v
                    .findViewById(R.id.chat_message_user_name);

            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);

            diag_name = v.findViewById(R.id.left_item_diag_name);
            diag_sex = v.findViewById(R.id.left_item_diag_gendar);
            diag_age = v.findViewById(R.id.left_item_diag_age);
            diag_case = v.findViewById(R.id.left_item_diag_case);
            diag_case_title = v.findViewById(R.id.left_item_diag_case_title);
            diag_lookup = v.findViewById(R.id.left_item_diag_click);
            diag_lookup.setOnClickListener(this);

            View patientInfo = v.findViewById(R.id.left_item_diag_info_rl);
            patientInfo.setOnClickListener(this);
        }

        /**
         * Medical-check card. The button and the info area both carry the report URL as their tag,
         * set in fillPhysicalTemplate.
         */
        public void setupLeftTemplatePhysical(View view) {
            checkbox = view
                    .findViewById(R.id.chat_message_left_checkbox);

            contact_avatar = view
                    .findViewById(R.id.chat_message_user_avatar_left_iv);

            physicalDate = view.findViewById(R.id.tv_physical_date);
            physicalOrg = view.findViewById(R.id.tv_physical_org);
            physicalLookup = view.findViewById(R.id.left_item_physical_click);
            physicalCardInfo = view.findViewById(R.id.left_item_physical_info_rl);
            physicalLookup.setOnClickListener(this);
            physicalCardInfo.setOnClickListener(this);
        }

        public void setupRightTemplatePhysical(View view) {
        }

        /**
         * Free-inquiry card. A tap on the content area goes to onClick, which shows the role
         * introduction.
         */
        public void setupRightFreeInquiryView(View view) {
            checkbox = view
                    .findViewById(R.id.chat_message_right_text_checkbox);

            contact_avatar = view
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            freeInquiryContentView = view.findViewById(R.id.ll_right_free_content);
            freeInquiryContentView.setOnClickListener(this);
            tvDiagCountDesc = view.findViewById(R.id.tv_diag_count_desc);
        }

        /**
         * Product card. The layout's tag holds the detail URL, and onClick opens it only if it
         * starts with "http".
         */
        public void setupLeftProductDetailsView(View view) {

            checkbox = view
                    .findViewById(R.id.chat_message_left_text_checkbox);

            productLayout = view.findViewById(R.id.chat_message_item_left_product_layout);
            productImage = view.findViewById(R.id.chat_message_item_left_product_img);
            productName = view.findViewById(R.id.chat_message_item_left_product_text);
            productLayout.setOnClickListener(this);
        }

        /**
         * Follow-up cards only look up their views here. The fill methods attach click listeners
         * that build a URL from the card's JSON.
         */
        private void setupRightFollowupFollowupView(View v) {
            cardHeader = v.findViewById(R.id.item_right_rx_top);
            diag_name = v.findViewById(R.id.item_right_rx_case);
            medicines = v.findViewById(R.id.item_right_medicines);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
        }

        private void setupRightFollowupWhiteView(View v) {
            diag_name = v.findViewById(R.id.item_right_rx_case);
            chat_message_picture = v
                    .findViewById(R.id.chat_message_picture);
            medicines = v.findViewById(R.id.item_right_medicines);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
        }

        private void setupLeftFollowupWhiteView(View v) {
            diag_name = v.findViewById(R.id.item_right_rx_case);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_left_iv);
            chat_message_picture = v
                    .findViewById(R.id.chat_message_picture);
            medicines = v.findViewById(R.id.item_right_medicines);
            diag_lookup = v.findViewById(R.id.right_item_diag_click);
        }

        /**
         * Phone-recording card. phoneRecordPictureView is the circular progress that
         * RightPhoneRecordWhiteView starts or stops.
         */
        private void setRightPhoneRecordWhiteView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            phoneRecordClick = v.findViewById(R.id.right_item_phone_record_click);
            phoneRecordPictureView = v.findViewById(R.id.chat_message_phone_record_picture);
            phoneRecordTimeView = v.findViewById(R.id.chat_message_phone_record_time);
            phoneRecordTitleView = v.findViewById(R.id.chat_message_content_left_tv);
        }

        /**
         * Video-call card. Its click rule is set in VideoCallWhiteView.
         */
        private void setVideoCallWhiteView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);

            videoCallRl = v.findViewById(R.id.chat_message_video_call_rl);
            videoCallPicture = v
                    .findViewById(R.id.chat_message_video_call_picture);
            videoCallTitle = v
                    .findViewById(R.id.chat_message_video_call_left_tv);
            videoCallThin = v
                    .findViewById(R.id.chat_message_video_call_thin_tv);

        }

        private void setVideoNotCallWhiteView(View v) {
            checkbox = v
                    .findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = v
                    .findViewById(R.id.chat_message_user_avatar_right_iv);
            videoContent = v
                    .findViewById(R.id.chat_message_content_right_tv);

        }

        /**
         * A smiley image (smilyMsgResId not -1) never shows the progress bar. Any other image
         * shows it only while its state is 2.
         */
        private void updateImageItem(TbChatMessages msg) {
            if (-1 != msg.smilyMsgResId) {
                chat_message_image_send_pb.setVisibility(View.GONE);
            } else {
                if (msg.state != 2) {
                    chat_message_image_send_pb.setVisibility(View.GONE);
                } else {
                    chat_message_image_send_pb.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Width = miniWidth + the px-to-dp length from CommonUtil.getVoiceLayoutWith(screen width,
         * duration, 60), cast to int. Longer clips get wider bubbles.
         */
        private void updateRightVoiceItem(TbChatMessages msg) {
            float length = CommonUtil.getVoiceLayoutWith(BitmapUtils.mScreenWidth, msg.duration, 60);
            float currentWidth = miniWidth + DensityUtil.px2dip(mContext, length);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audio_massage_bg.getLayoutParams();
            params.width = (int) currentWidth;
            audio_massage_bg.setLayoutParams(params);

            // Passing a null progress view still attaches any upload already running for this
            // msgid to this message object, so its callbacks update the row being shown.
            updateUpLoadProgress(msg, null);
        }

        /**
         * The unread dot stays visible until attachmentState is 10. downloadAudioAndPlay and the
         * playAudio start callback write 10, so a clip counts as heard once playing or downloading
         * begins.
         */
        private void updateLeftVoiceItem(TbChatMessages msg) {
            if (msg.attachmentState != 10) {
                audio_massage_unread_tip.setVisibility(View.VISIBLE);
            } else {
                audio_massage_unread_tip.setVisibility(View.GONE);
            }
            float length = CommonUtil.getVoiceLayoutWith(BitmapUtils.mScreenWidth, msg.duration, 60);
            float currentWidth = miniWidth + DensityUtil.px2dip(mContext, length);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audio_massage_bg.getLayoutParams();
            params.width = (int) currentWidth;
            audio_massage_bg.setLayoutParams(params);

            // Keeps this row's play icon on the message. The chained-playback step in playAudio's
            // stop callback then knows which view to animate for the next clip.
            msg.audioAnimation = audio_massage;
        }

        /**
         * If the message object has no download listener, the one registered in DownLoadManager
         * under the same msgid is taken over. The listener then reports progress to this row's
         * view.
         */
        private void updateDownLoadProgress(TbChatMessages msg, View progressView) {

            if (msg.downLoadProgressListener == null) {
                EntityDownLoad entityDownLoad = DownLoadManager.getInstance().getDownLoad(msg.msgid);
                if (entityDownLoad != null) {
                    msg.downLoadProgressListener = entityDownLoad.mDownLoadListener;
                }
            }

            if (msg.downLoadProgressListener != null) {
                ChatFileDownLoadProgress downLoadProgress = (ChatFileDownLoadProgress) msg.downLoadProgressListener;
                downLoadProgress.setprogressView(progressView);
                if (downLoadProgress.getMsg() != null) {
                    downLoadProgress.setMsg(msg);
                    if (progressView != null) {
                        ((ProgressBar) progressView).setProgress(msg.progress);
                    }
                }
            }
        }

        /**
         * Same recovery as downloads, but from UpLoadManager. A message is attached to the
         * listener only if it has none yet, so the first message object bound keeps receiving the
         * upload callbacks.
         */
        private void updateUpLoadProgress(TbChatMessages msg, View progressView) {
            if (msg.upLoadProgressListener == null) {
                EntityUpLoad entityUpLoad = UpLoadManager.getInstance().get(msg.msgid);
                if (entityUpLoad != null) {
                    msg.upLoadProgressListener = entityUpLoad.mJssUpLoadListener;
                }
            }

            if (msg.upLoadProgressListener != null) {
                ChatFileUpLoadListener upLoadListener = (ChatFileUpLoadListener) msg.upLoadProgressListener;
                upLoadListener.setProgressView(progressView);
                if (upLoadListener.getMessage() == null) {
                    upLoadListener.setMessage(msg);
                }
                if (progressView != null) {
                    ((ProgressBar) progressView).setProgress(msg.progress);
                }
            }
        }

        /**
         * Not every layout has this spinner, and fields from another row kind may be null, so all
         * three visibility helpers check for null first.
         */
        private void sendPbShow(boolean show) {
            if (msgSendStatePb != null) {
                msgSendStatePb.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        private void sendFailShow(boolean show) {
            if (msgSendFailStatus != null) {
                msgSendFailStatus.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        private void imgSendPbShow(boolean show) {
            if (chat_message_image_send_pb != null) {
                chat_message_image_send_pb.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Applies only to own text, image and voice messages (types 2, 3, 4). States 3 and 5 hide
         * all indicators, 2 and 6 show the sending spinner (and the image spinner for type 3), 4
         * shows the failure icon, and any other state hides everything.
         */
        private void updateRightStatus(TbChatMessages msg) {
            if (3 == msg.msgType
                    || 2 == msg.msgType
                    || 4 == msg.msgType) {
                switch (msg.state) {
                    case 3:
                    case 5:
                        sendPbShow(false);
                        sendFailShow(false);
                        imgSendPbShow(false);
                        break;
                    case 2:
                    case 6:
                        if (3 == msg.msgType) {
                            imgSendPbShow(true);
                        } else {
                            sendPbShow(true);
                            imgSendPbShow(false);
                        }
                        sendPbShow(true);
                        sendFailShow(false);
                        break;
                    case 4:
                        sendFailShow(true);
                        sendPbShow(false);
                        imgSendPbShow(false);
                        break;
                    default:
                        sendPbShow(false);
                        sendFailShow(false);
                        imgSendPbShow(false);
                        break;
                }
            }
        }

        /**
         * Does the type-specific size and progress adjustments first. The send status and avatar
         * are then applied to every message row.
         */
        private void updateViewItem(TbChatMessages msg) {
            switch (msg.msgType) {
                case 3:// 图片
                case 8:
                    updateImageItem(msg);
                    break;
                case 4:
                    updateRightVoiceItem(msg);
                    break;
                case 9:// 语音
                    updateLeftVoiceItem(msg);
                    break;
                default:
                    break;
            }
            updateRightStatus(msg);
            setAvatar(msg, contact_avatar, msg.from2);
        }

        /**
         * Binds one row. While a chat close is pending, rows are left as they are. A message with
         * tip text is rendered as a tip only if this holder has a tip view. Types 0 and 11 need
         * nothing more, type 12 shows its time text, and every other type goes through
         * updateViewItem and then its fill method.
         */
        @SuppressLint("NewApi")
        public void fillViewItem(Object obj, int position) {
            if (!mIsChatClose) {
                final TbChatMessages msg = (TbChatMessages) mItems.get(position);
                try {
                    if (!TextUtils.isEmpty(msg.tipMsg) && systemTipText != null) {

                        SysPrescriptionPayCheck(msg);

                    } else {

                        switch (msg.msgType) {
                            case 0:
                            case 11:
                                break;
                            case 12:
                                message_time.setText(msg.showDatetime);
                                break;
                            default:
                                updateViewItem(msg);
                                switch (msg.msgType) {
                                    case 7:
                                        fillTextMsg(msg, position, false);
                                        break;
                                    case 2:
                                        fillTextMsg(msg, position, true);
                                        break;
                                    case 8:
                                        fillImageMsg(true, msg, position);
                                        break;
                                    case 3:
                                        fillImageMsg(false, msg, position);
                                        break;
                                    case 9:
                                        fillVoiceMsg(true, msg, position);
                                        break;
                                    case 4:
                                        fillVoiceMsg(false, msg, position);
                                        break;
                                    case 1:
                                    case 6:
                                    case 31:
                                        fillRx(msg, position);
                                        break;
                                    case 5:
                                    case 10:
                                    case 16:
                                        fillDiag(msg, position);
                                        break;
                                    case 13:
                                    case 14:
                                        fillPhysicalTemplate(msg);
                                        break;
                                    case 15:
                                        fillFreeInquiryTemplateView(msg);
                                        break;
                                    case 17:
                                        fillConsultSummary(msg);
                                        break;
                                    case 18:
                                        fillBookingCard(msg);
                                        break;
                                    case 19:
                                        fillTransferWaitConfirmCard(msg);
                                        break;
                                    case 20:
                                        fillTransferChatHistoryCard(msg);
                                        break;
                                    case 21:
                                        fillRightFollowupFollowupView(msg);
                                        break;
                                    case 22:
                                        fillRightFollowupWhiteView(msg);
                                        break;
                                    case 23:
                                    case 25:
                                        fillLeftFollowupWhiteView(msg);
                                        break;
                                    case 24:
                                        fillLeftTemplateProductDetailsView(msg);
                                        break;
                                    case 26:
                                        fillDialogueRoundMsg(msg, position);
                                        break;
                                    case 27:
                                        fillRevokedMsg(msg);
                                        break;
                                    case 28:
                                        VideoCallWhiteView(msg);
                                        break;
                                    case 29:
                                        VideoCallContentWhiteView(msg);
                                        break;
                                    case 30:
                                        RightPhoneRecordWhiteView(msg, position);
                                        break;
                                }
                                // The sender name is shown only on incoming text, image and voice
                                // rows, and only in a group conversation (mGid set) with mShowName
                                // on.
                                if (8 == msg.msgType
                                        || 7 == msg.msgType
                                        || 9 == msg.msgType) {
                                    if (mGid != null && mShowName) {
                                        message_user_nameR.setVisibility(View.VISIBLE);
                                        message_user_nameR
                                                .setText(AppConfig.getInst().getContactRealName(msg.from2));
                                    } else {
                                        message_user_nameR.setVisibility(View.GONE);
                                    }
                                }
                                // Outside edit mode, a tap on the failure icon resends the message
                                // if the network is up. The position used is the one captured at
                                // bind time.
                                if (!mIsEditMode) {
                                    if (msgSendFailStatus != null) {
                                        msgSendFailStatus.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (!CommonUtil.isNetworkAvailable()) {
                                                    if (mContext != null) {
                                                        ToastUtil.show(R.string.ddtl_NETWORK_ERROR_TIPS_MSG);
                                                    }
                                                } else {
                                                    resentMessage(msg, position);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // In edit mode the checkbox mirrors msg.checked. Its tag
                                    // carries the message, so a recycled checkbox always writes
                                    // back to the message it currently shows.
                                    checkbox.setVisibility(View.VISIBLE);
                                    checkbox.setChecked(msg.checked);
                                    checkbox.setTag(msg);
                                    checkbox.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            TbChatMessages checkedMsg = (TbChatMessages) v.getTag();
                                            checkedMsg.checked = ((CheckBox) v).isChecked();
                                        }
                                    });
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception from binding is logged and swallowed, so one malformed message
                    // leaves its row partly filled instead of crashing the list. The full item
                    // dump is skipped for type 26.
                    LogUtils.e("ChattingMessageAdapter", "--ChattingMessageAdapter--fillViewItem--e:" + e.toString());
                    if (msg.msgType != 26) {
                        LogUtils.e("ChattingMessageAdapter", "--ChattingMessageAdapter--fillViewItem--item:" + msg.toString());
                    }
                }
            }
        }

        private void fillDialogueRoundMsg(TbChatMessages msg, int position) {
            systemTipText.setText(msg.tipMsg);
        }

        /**
         * Picks one of three sources. A smiley uses a bundled GIF resource. A message in state 2
         * or 4 (sending or failed, per updateRightStatus) uses its local bitmap or a GIF loader.
         * Anything else loads from msg.url. The box is first reset to 150dp square and then shrunk
         * to the image's aspect ratio.
         */
        @SuppressLint({"NewApi", "DefaultLocale"})
        private void fillImageMsg(final boolean left, final TbChatMessages msg, int position) {

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chat_message_picture.getLayoutParams();
            layoutParams.width = IMAGE_MAX_WIDTH;
            layoutParams.height = IMAGE_MAX_HEIGHT;

            chat_message_picture.setLayoutParams(layoutParams);
            // Smiley images show without a frame background and take no taps.
            if (-1 != msg.smilyMsgResId) {
                APICompatUtil.setBackground(chat_message_picture, null);
                APICompatUtil.setBackground(chat_message_picture_rl, null);
                ImageLoader.getInstance().displayGifImg(chat_message_picture, msg.smilyMsgResId,
                        true, mSmilyLoadedCallback);
                chat_message_picture.setOnClickListener(null);
            } else if (msg.state == 2 || msg.state == 4) {
                final String url = msg.url;
                if (!TextUtils.isEmpty(url) && CoreCommonUtils.isGifImg(url)) {
                    chat_message_picture.setImageBitmap(null);
                    APICompatUtil.setBackground(chat_message_picture, null);
                    ImageLoader.getInstance().displayGifImg(chat_message_picture,
                            msg, true, mImageLoadedCallback);
                } else {
                    // Sizes from the thumbnail when no bitmap is loaded, otherwise from the
                    // displayed size. For example, showWidth 400 and showHeight 800 give a ratio
                    // of 0.5, so the box is 75dp wide and 150dp tall. If both thumbnail sizes are
                    // 0, the ratio is NaN and the cast gives a width of 0.
                    if (msg.imgBit == null) {
                        if (msg.thumbnailWidth > msg.thumbnailHeight) {
                            final float radio = (float) msg.thumbnailHeight / msg.thumbnailWidth;
                            layoutParams.width = IMAGE_MAX_WIDTH;
                            layoutParams.height = (int) (IMAGE_MAX_HEIGHT * radio);
                        } else {
                            final float radio = (float) msg.thumbnailWidth / msg.thumbnailHeight;
                            layoutParams.width = (int) (IMAGE_MAX_WIDTH * radio);
                            layoutParams.height = IMAGE_MAX_HEIGHT;
                        }
                    } else {
                        if (msg.showWidth > msg.showHeight) {
                            final float radio = (float) msg.showHeight / msg.showWidth;
                            layoutParams.width = IMAGE_MAX_WIDTH;
                            layoutParams.height = (int) (IMAGE_MAX_HEIGHT * radio);
                        } else {
                            final float radio = (float) msg.showWidth / msg.showHeight;
                            layoutParams.width = (int) (IMAGE_MAX_WIDTH * radio);
                            layoutParams.height = IMAGE_MAX_HEIGHT;
                        }
                    }
                    chat_message_picture.setLayoutParams(layoutParams);
                    if (msg.imgBit != null) {
                        Drawable drawable = new BitmapDrawable(mContext.getResources(), msg.imgBit);
                        APICompatUtil.setBackground(chat_message_picture, drawable);
                    } else {
                        APICompatUtil.setBackground(chat_message_picture, null);
                    }
                }
            } else {
                // With no URL the row keeps an empty background and returns early, so no preview
                // listener or tag is set for it.
                String url = msg.url;
                if (TextUtils.isEmpty(url)) {
                    APICompatUtil.setBackground(chat_message_picture, null);
                    return;
                } else {
                    if (CoreCommonUtils.isGifImg(url)) {
                        chat_message_picture.setImageBitmap(null);
                        APICompatUtil.setBackground(chat_message_picture, null);
                        ImageLoader.getInstance().displayGifImg(chat_message_picture, msg,
                                true, mImageLoadedCallback);
                    } else {
                        setImage(layoutParams, msg, left);
                    }
                }
            }
            // Preview on tap is offered only for non-smiley images outside edit mode. A GIF opens
            // the GIF preview; any other image opens the image preview with the message's sid and,
            // when present, its gid.
            if (-1 == msg.smilyMsgResId && !mIsEditMode) {
                chat_message_picture
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ItemTag tag = (ItemTag) arg0.getTag();
                                String gid = null;
                                if (left) {
                                    if (TextUtils.isEmpty(msg.gid)) {
                                        String uid = tag.msg.from2;
                                    } else {
                                        gid = tag.msg.gid;
                                    }
                                } else {
                                    if (TextUtils.isEmpty(msg.gid)) {
                                        String uid = tag.msg.to2;
                                    } else {
                                        gid = tag.msg.gid;
                                    }
                                }
                                if (CoreCommonUtils.isGifImg(msg.url)) {
                                    UIHelper.showGifPreView(mContext, msg);
                                } else {
                                    UIHelper.showActivityImagePreview(mContext, msg,
                                            msg.sid, gid);
                                }
                            }
                        });
                // Only own images get a long-press popup. It shows revoke only, because isTextItem
                // is false and so the copy option is hidden.
                if (!left) {
                    chat_message_picture
                            .setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    popPopupWindow(chat_message_picture, msg, false, false);
                                    return false;
                                }
                            });
                }
            }
            if (mIsEditMode) {
                chat_message_picture.setClickable(false);
            }

            // Stores the index and message in the image views' tags for the tap and long-press
            // handlers to read.
            setViewTag(position, msg, false, chat_message_picture, chat_message_picture_rl);
        }

        /**
         * Zoom-in animation that needs mMaskImage to be set through setMaskImage. The mask starts
         * scaled down and shifted over the tapped thumbnail and animates to full screen at
         * identity over 300 ms. When the animation ends, the mask is hidden and the preview opens.
         * For example, a 150x150 px thumbnail on a 1080x1920 screen gives startScaleX 7.2, so the
         * mask starts at scaleX of about 0.139.
         */
        private void showImgPreView(final TbChatMessages msg, final String uid, final String gid, View arg0) {
            Bitmap bit = CommonUtil.loadMsgBit(msg);
            Drawable drawable = new BitmapDrawable(mContext.getResources(), bit);
            mMaskImage.setImageDrawable(drawable);
            mMaskImage.setX(0);
            mMaskImage.setY(0);
            mMaskImage.getLayoutParams().width = BitmapUtils.mScreenWidth;
            mMaskImage.getLayoutParams().height = BitmapUtils.mScreenHeight;
            int startWidth = arg0.getWidth();
            int startHeight = arg0.getHeight();
            int endWidth = BitmapUtils.mScreenWidth;
            int endHeight = BitmapUtils.mScreenHeight;
            int[] screenLocation = new int[2];

            mMaskImage.getLocationOnScreen(screenLocation);
            int endX = screenLocation[0];
            int endY = screenLocation[1];

            float startScaleX = (float) endWidth / (float) startWidth;
            float startScaleY = (float) endHeight / (float) startHeight;

            arg0.getLocationOnScreen(screenLocation);
            // The translation is the thumbnail's screen position minus the mask's. Together with a
            // pivot at (0,0), this puts the mask's top-left corner exactly on the thumbnail.
            int translationX = screenLocation[0] - endX;
            int translationY = screenLocation[1] - endY;

            mMaskImage.setPivotX(0);
            mMaskImage.setPivotY(0);
            mMaskImage.setTranslationX(translationX);
            mMaskImage.setTranslationY(translationY);
            mMaskImage.setScaleX(1 / startScaleX);
            mMaskImage.setScaleY(1 / startScaleY);

            mMaskImage.setVisibility(View.VISIBLE);

            final String fuid = uid;
            final String fgid = gid;
            final ViewPropertyAnimator viewPropertyAnimator = mMaskImage.animate();
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mMaskImage.setVisibility(View.GONE);
                    UIHelper.showActivityImagePreview(mContext, msg, fuid, fgid);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            viewPropertyAnimator.setDuration(300)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .translationX(0)
                    .translationY(0);
            viewPropertyAnimator.start();

            // Records the image view of each visible image row, keyed by msgid, into
            // mVisibleImages. The end index is one past the last visible position, and i - start
            // maps a list index to the ListView's child index.
            if (ChattingMessageAdapter.this.mUiUtilMsgList != null) {
                int start = ChattingMessageAdapter.this.mUiUtilMsgList.getPanelView().getListView().getFirstVisiblePosition();
                int end = ChattingMessageAdapter.this.mUiUtilMsgList.getPanelView().getListView().getLastVisiblePosition() + 1;
                mVisibleImages.clear();
                for (int i = start; i < end; i++) {

                    TbChatMessages item = (TbChatMessages) mItems.get(i);
                    if (item.msgType == 8) {
                        View view = ChattingMessageAdapter.this.mUiUtilMsgList.getPanelView().getListView().getChildAt(i - start);
                        ImageView iv = view
                                .findViewById(R.id.chat_message_content_left_picture_msg_iv);
                        mVisibleImages.put(item.msgid, iv);
                    } else if (item.msgType == 3) {
                        View view = ChattingMessageAdapter.this.mUiUtilMsgList.getPanelView().getListView().getChildAt(i - start);
                        ImageView iv = view
                                .findViewById(R.id.chat_message_content_right_image);
                        mVisibleImages.put(item.msgid, iv);
                    }
                }
            }
        }

        /**
         * Same aspect-ratio sizing as the state branch of fillImageMsg. When there is no decoded
         * bitmap, a dark placeholder background is set and MessageImageUtil loads the URL, with
         * this row's progress bar passed along.
         */
        private void setImage(final RelativeLayout.LayoutParams layoutParams, final TbChatMessages msg, final boolean left) {
            if (msg.imgBit == null) {
                if (msg.thumbnailWidth > msg.thumbnailHeight) {
                    final float radio = (float) msg.thumbnailHeight / msg.thumbnailWidth;
                    layoutParams.width = IMAGE_MAX_WIDTH;
                    layoutParams.height = (int) (IMAGE_MAX_HEIGHT * radio);
                } else {
                    final float radio = (float) msg.thumbnailWidth / msg.thumbnailHeight;
                    layoutParams.width = (int) (IMAGE_MAX_WIDTH * radio);
                    layoutParams.height = IMAGE_MAX_HEIGHT;
                }
            } else {
                if (msg.showWidth > msg.showHeight) {
                    final float radio = (float) msg.showHeight / msg.showWidth;
                    layoutParams.width = IMAGE_MAX_WIDTH;
                    layoutParams.height = (int) (IMAGE_MAX_HEIGHT * radio);
                } else {
                    final float radio = (float) msg.showWidth / msg.showHeight;
                    layoutParams.width = (int) (IMAGE_MAX_WIDTH * radio);
                    layoutParams.height = IMAGE_MAX_HEIGHT;
                }
            }
            chat_message_picture.setLayoutParams(layoutParams);
            if (msg.imgBit != null) {
                Drawable drawable = new BitmapDrawable(mContext.getResources(), msg.imgBit);
                APICompatUtil.setBackground(chat_message_picture, drawable);
            } else {
                chat_message_picture.setBackgroundResource(R.color.colorMediumBlack);
                MessageImageUtil.loadUrlImage(mContext, ChattingMessageAdapter.this,
                        chat_message_image_send_pb, msg);
            }
        }

        /**
         * The text and URL handling are reapplied only when the tag shows a different message or
         * position. Plain rebinds of the same row therefore skip re-parsing links.
         */
        private void fillTextMsg(TbChatMessages msg, int position, boolean isRight) {

            ItemTag tag = (ItemTag) chat_message.getTag();
            if (tag == null || !tag.msg.msgid.equals(msg.msgid) || tag.index != position) {

                chat_message.setText(msg.smileyMsg);
                setViewTag(position, msg, true, chat_message);
                TextViewURLHandler.handleTextViewURL(mContext, chat_message);
            }

            // Only own text messages get a long-press popup, and it offers both copy and revoke.
            if (isRight)
                chat_message.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        popPopupWindow(chat_message, msg, true, false);
                        return false;
                    }
                });
        }

        /**
         * Shows the duration with a trailing quote, for example 12". The visualizer draws the
         * random bar data made in checkAndFormatMsg. The animation state is then synced to whether
         * this position is the one currently playing.
         */
        private void fillVoiceMsg(final boolean left, final TbChatMessages msg, int position) {
            audioPlayTime.setText(msg.duration + "\"");
            visualizerView.setLeft(left);
            visualizerView.initVisualizeFFT(msg.mFFtData);
            initPlayRecordingAudioAnimation(audio_massage, left, position);
            if (!mIsEditMode) {
                audio_massage_bg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // mediaStatu 1 marks an ordinary voice clip. updateVoiceDownStatus sends
                        // only mediaStatu 2 (phone recordings) to playPhoneAudio.
                        msg.mediaStatu = 1;
                        if (mCurrAnimAudioPlayingView != null) {
                            updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                        }
                        // The bubble's tag comes from setViewTag, and its index becomes the
                        // playing position that chained playback moves on from.
                        ItemTag oldTag = (ItemTag) v.getTag();
                        mCurrPlayAudioMsgPos = oldTag.index;
                        audio_massage.setTag(oldTag);

                        // Incoming clips animate the icon saved by updateLeftVoiceItem. Own clips
                        // animate this row's icon directly.
                        if (left) {
                            audioMessagePlay(msg.audioAnimation, msg, false);
                        } else {
                            audioMessagePlay(audio_massage, msg, false);
                        }
                    }
                });
                if (!left) {
                    audio_massage_bg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            popPopupWindow(audio_massage_bg, msg, false, false);
                            return false;
                        }
                    });
                }
            }
            setViewTag(position, msg, true, audio_massage_bg);
        }

        /**
         * A treatment-plan message shows a fixed plaster title and icon, and a tap opens the
         * plaster detail using treatPlanId. Any other message shows its HTML diagnosis text, and a
         * tap opens the prescription detail using rx_id.
         */
        private void fillRx(TbChatMessages msg, int position) {
            if (CommonUtil.isTreatPlanMsg(msg)) {
                rx_case.setText("穴位贴敷治疗方案");
                rx_msg_img.setImageResource(R.drawable.ddtl_item_treat_rx_icon);
                rx_msg_detail_text.setText(R.string.ddtl_treat_plan_lookup);
            } else {
                if (!TextUtils.isEmpty(msg.diag_case)) {
                    rx_case.setText(Html.fromHtml(msg.diag_case));
                }
                rx_msg_img.setImageResource(R.drawable.ddtl_item_r_rx_icon);
                rx_msg_detail_text.setText(R.string.ddtl_rx_lookup);
            }

            diag_lookup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isTreatPlanMsg(msg)) {
                        getTreatPlanRxType(Long.parseLong(msg.treatPlanId));
                    } else {
                        getRxType(Long.parseLong(msg.rx_id));
                    }
                }
            });


            // reverseFlag takes priority and shows the revoked badge. Otherwise rxCheckStatu 2, 3,
            // 4, 6 and 7 each pick their own badge drawable, and any other status hides the badge.
            // The header background depends on reverseFlag alone.
            if (msg.reverseFlag) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_revoked_badge);
            } else if (msg.rxCheckStatu == 2) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_status_check);
            } else if (msg.rxCheckStatu == 3) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_status_pass);
            } else if (msg.rxCheckStatu == 4) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_status_rejected);
            } else if (msg.rxCheckStatu == 6) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_revoked_badge);
            } else if (msg.rxCheckStatu == 7) {
                rxRevokeBadge.setVisibility(View.VISIBLE);
                rxRevokeBadge.setImageResource(R.drawable.ic_rx_status_befieled);
            }else {
                rxRevokeBadge.setVisibility(View.GONE);
            }
            cardHeader.setBackgroundResource(msg.reverseFlag ? R.drawable.ddtl_item_r_rx_top_revoked : R.drawable.ddtl_item_r_rx_top);

            // Long-pressing the lookup button or the header opens the same popup, anchored at the
            // header, with forceRevoke true. The confirm dialog therefore asks about revoking the
            // prescription or plaster rather than a plain message.
            diag_lookup.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popPopupWindow(cardHeader, msg, false, true);
                    return false;
                }
            });

            cardHeader.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popPopupWindow(cardHeader, msg, false, true);
                    return false;
                }
            });
        }

        /**
         * When the content has the "prescriptionPay-" marker, the id is the text after the last
         * marker. For example, "x prescriptionPay-123" gives 123, and the tip becomes a
         * link-coloured label that opens that prescription. A non-numeric id throws here, and
         * fillViewItem logs the exception. Without the marker, the plain tip text and its
         * background are used.
         */
        private void SysPrescriptionPayCheck(TbChatMessages msg) {
            if (msg.content.contains("prescriptionPay-")) {
                String[] ppay = msg.content.split("prescriptionPay-");
                String ppayId = ppay[ppay.length - 1];
                systemTipText.setTag(Long.parseLong(ppayId));
                String prescriptionPay = "-- <a href=\"\">" + "患者已购买处方 " + "</a> --";
                systemTipText.setText(Html.fromHtml(prescriptionPay));
                systemTipText.setTextColor(systemTipText.getResources().getColor(R.color.colorPrimary));
                systemTipText.setBackground(null);
                systemTipText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getRxType(Long.parseLong(ppayId));
                    }
                });
            } else {
                systemTipText.setText(msg.tipMsg);
                systemTipText.setTextColor(systemTipText.getResources().getColor(R.color.white));
                systemTipText.setBackground(systemTipText.getResources().getDrawable(R.drawable.ddtl_chatting_item_sys_tip_background));
            }
        }

        /**
         * The re-edit link appears only for revoked text messages. A tap stores either the
         * smiley-parsed text (if smileyMsg was already set) or the raw content back in smileyMsg,
         * then posts a RevokeReEditEvent carrying it.
         */
        private void fillRevokedMsg(TbChatMessages msg) {
            if ("text".equals(msg.type)) {
                diag_lookup.setVisibility(View.VISIBLE);
            } else {
                diag_lookup.setVisibility(View.GONE);
            }
            diag_lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence smileyMsg = StringUtils.parseSmily(msg.content);
                    if (msg.smileyMsg != null) {
                        msg.smileyMsg = (smileyMsg);
                    } else {
                        msg.smileyMsg = (msg.content);
                    }
                    EventBus.getDefault().post(new RevokeReEditEvent(msg.smileyMsg));
                }
            });
        }


        /**
         * content is a JSON array of medicine names. For example, ["A","B"] becomes the advice
         * line with count 2 and the text "A、B。". The rx id goes into the lookup button's tag for
         * onClick.
         */
        private void fillConsultSummary(TbChatMessages msg) {
            if (!TextUtils.isEmpty(msg.diag_case))
                rx_case.setText(Html.fromHtml(msg.diag_case));
            List<String> rpList = new Gson().fromJson(msg.content, (new TypeToken<List<String>>() {
            }).getType());
            if (rpList != null && !rpList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("用药建议(共");
                sb.append(rpList.size());
                sb.append("种药品) : ");
                for (int i = 0; i < rpList.size(); i++) {
                    sb.append(rpList.get(i));
                    sb.append(i == rpList.size() - 1 ? "。" : "、");
                }
                medicines.setText(sb.toString());
            }
            diag_lookup.setTag(msg.rx_id);
        }

        /**
         * The booking text is shown only when present, so an empty content leaves the previous
         * text in a reused row.
         */
        private void fillBookingCard(TbChatMessages msg) {
            if (!TextUtils.isEmpty(msg.content))
                rx_case.setText(msg.content);
            diag_lookup.setTag(msg.medicalRecordsUrl);
        }

        /**
         * Two template ids set the waiting and rejected status lines. Any other id leaves the
         * status text unchanged. The destination from content is put into a coloured span inside
         * the referral sentence.
         */
        private void fillTransferWaitConfirmCard(TbChatMessages msg) {
            if ("00010020".equals(msg.templateId)) {
                diag_case.setText("转诊状态：待患者确认");
            } else if ("00010011".equals(msg.templateId)) {
                diag_case.setText("转诊状态：患者已拒绝");
            }
            if (!TextUtils.isEmpty(msg.content)) {
                String htmlText = "根据您的病情，医生将为您转诊至：<font color=\"#549AE2\">" + msg.content + "</font>，待您确认后我们将为您转诊。";
                rx_case.setText(Html.fromHtml(htmlText));
            } else {
                rx_case.setText("");
            }
        }

        /**
         * The header reads "name | sex | age", where diag_sex 1 gives male and any other value
         * gives female. content is a JSON list of ChattingHistoryEntity. An empty or missing list
         * shows a no-records line; otherwise at most the first two entries are previewed.
         */
        @SuppressLint("SetTextI18n")
        private void fillTransferChatHistoryCard(TbChatMessages msg) {
            diag_name.setText(msg.diag_name + " | "
                    + (msg.diag_sex == 1 ? "男" : "女") + " | "
                    + msg.diag_age);
            rx_case.setText(msg.medicalRecordsUrl);
            List<ChattingHistoryEntity> historyList = new Gson().fromJson(msg.content, (new TypeToken<List<ChattingHistoryEntity>>() {
            }).getType());
            diag_sex.setVisibility(View.VISIBLE);
            if (historyList == null || historyList.size() < 1) {
                diag_sex.setText("无沟通记录");
                diag_age.setVisibility(View.GONE);
                diag_case.setVisibility(View.GONE);
            } else {
                diag_case.setVisibility(View.VISIBLE);
                String sender;
                ChattingHistoryEntity history = historyList.get(0);
                // The sender label is doctor when the entry's from.app equals the fixed app id
                // string compared here and in setAvatar, and patient otherwise. Image and voice
                // entries are shown as bracketed placeholders instead of their content.
                if ("YOUR_IM_APP_ID".equals(history.from.app)) {
                    sender = "医生：";
                } else {
                    sender = "患者：";
                }
                String content;
                if ("image".equals(history.body.type)) {
                    content = "[图片]";
                } else if ("voice".equals(history.body.type)) {
                    content = "[语音]";
                } else {
                    content = history.body.content;
                }
                diag_sex.setText(sender + content);

                if (historyList.size() >= 2) {
                    diag_age.setVisibility(View.VISIBLE);
                    history = historyList.get(1);
                    if ("YOUR_IM_APP_ID".equals(history.from.app)) {
                        sender = "医生：";
                    } else {
                        sender = "患者：";
                    }
                    if ("image".equals(history.body.type)) {
                        content = "[图片]";
                    } else if ("voice".equals(history.body.type)) {
                        content = "[语音]";
                    } else {
                        content = history.body.content;
                    }
                    diag_age.setText(sender + content);
                } else {
                    diag_age.setVisibility(View.GONE);
                }

                // Opens the full history dialog with the raw JSON. This needs mContext to be an
                // AppCompatActivity for its fragment manager.
                diag_case.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChattingHistoryDialog.newInstance(msg.content).show(((AppCompatActivity) mContext).getSupportFragmentManager(), ChattingHistoryDialog.class.getSimpleName());
                    }
                });
            }
        }

        /**
         * The age comes from inquiryDetail, not from the message. Sex values 1 and 2 set a label;
         * any other value leaves the previous text.
         */
        private void fillDiag(TbChatMessages msg, int position) {
            if (!TextUtils.isEmpty(msg.diag_name))
                diag_name.setText(msg.diag_name);

            diag_age.setText(getAgeString());
            if (1 == msg.diag_sex) {
                diag_sex.setText(R.string.ddtl_male);
            } else if (2 == msg.diag_sex) {
                diag_sex.setText(R.string.ddtl_female);
            }
            if (!TextUtils.isEmpty(msg.diag_case))
                diag_case.setText(msg.diag_case);
            if (!TextUtils.isEmpty(msg.diagTitle)) {
                diag_case_title.setText(msg.diagTitle);
            } else {
                diag_case_title.setText("病情描述：~");
            }
        }

        /**
         * An empty date or organisation shows as "-". Both clickable views store the report URL,
         * which onClick opens with a fixed title.
         */
        private void fillPhysicalTemplate(TbChatMessages msg) {
            physicalDate.setText(mContext.getString(R.string.ddtl_physical_date_template, TextUtils.isEmpty(msg.physicalDate) ? "-" : msg.physicalDate));
            physicalOrg.setText(mContext.getString(R.string.ddtl_physical_org_template, TextUtils.isEmpty(msg.physicalOrg) ? "-" : msg.physicalOrg));
            physicalLookup.setTag(msg.medicalRecordsUrl);
            physicalCardInfo.setTag(msg.medicalRecordsUrl);
        }

        private void fillFreeInquiryTemplateView(TbChatMessages msg) {
            // Formats the package count into the diag_count_desc string resource.
            String roundStateCount = mContext.getResources().getString(R.string.diag_count_desc, msg.packageNum);
            tvDiagCountDesc.setText(roundStateCount);
        }


        /**
         * The card's title and subtitle come from customJsonData. A tap opens the follow-up
         * patient detail page at a fixed path ending in the card's taskGroupId.
         */
        private void fillRightFollowupFollowupView(TbChatMessages msg) {
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);
            diag_name.setText(bean.title);
            medicines.setText(bean.subtitle);
            diag_lookup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = "https://followup.example/docfollow/follow_up_patient_detail/" + bean.taskGroupId;
                    Navigater.gotoYzWebActivity(diag_lookup.getContext(),
                            url);

                }
            });
        }

        /**
         * A null bean (for example from empty JSON) leaves the card unfilled. An empty subtitle
         * hides that line. The tap URL comes from buildFollowupDetailUrl using the patient id on
         * the message.
         */
        private void fillRightFollowupWhiteView(TbChatMessages msg) {
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);
            if (bean != null) {
                chat_message_picture.setImageResource(mapTemplateIdToFollowupIcon(msg.templateId, bean));
                diag_name.setText(bean.title);
                if (TextUtils.isEmpty(bean.subtitle)) {
                    medicines.setVisibility(View.GONE);
                } else {
                    medicines.setVisibility(View.VISIBLE);
                    medicines.setText(bean.subtitle);
                }
                diag_lookup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = buildFollowupDetailUrl(bean.itemType, msg.patient.getPatientId(), msg.templateId, bean.toolId, bean.ticketId);
                        Navigater.gotoYzWebActivity(diag_lookup.getContext(), url);
                    }
                });
            }
        }

        /**
         * Same binding as the own-side follow-up card, for incoming follow-up rows (types 23 and
         * 25).
         */
        private void fillLeftFollowupWhiteView(TbChatMessages msg) {
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);
            if (bean != null) {
                chat_message_picture.setImageResource(mapTemplateIdToFollowupIcon(msg.templateId, bean));
                diag_name.setText(bean.title);
                if (TextUtils.isEmpty(bean.subtitle)) {
                    medicines.setVisibility(View.GONE);
                } else {
                    medicines.setVisibility(View.VISIBLE);
                    medicines.setText(bean.subtitle);
                }
                diag_lookup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = buildFollowupDetailUrl(bean.itemType, msg.patient.getPatientId(), msg.templateId, bean.toolId, bean.ticketId);
                        Navigater.gotoYzWebActivity(diag_lookup.getContext(), url);
                    }
                });
            }
        }

        private void VideoCallContentWhiteView(TbChatMessages msg) {
            videoContent.setText(msg.content);
        }

        /**
         * Whether a phone order is active is read from inquiryDetail.diagType at bind time. A tap
         * then either shows a toast asking to place the call first, or opens the video call for
         * the card's diagId when the card JSON parsed.
         */
        private void VideoCallWhiteView(TbChatMessages msg) {
            final boolean isEnablePhone = Constants.IS_PHONE_SERVICE(inquiryDetail.diagType);
            videoCallTitle.setText("视频通话");
            videoCallThin.setText("请及时发起视频问诊");
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);
            videoCallRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEnablePhone) {
                        ToastUtil.show("当前患者有正在进行的电话订单，请先拨打电话");
                    } else if (bean != null) {
                        Navigater.gotoVideo(view.getContext(), bean.diagId, inquiryDetail);
                    }
                }
            });
        }

        /**
         * mediaStatu 2 sends a finished download to playPhoneAudio instead of the voice player.
         * The recording URL and duration are copied from the card JSON onto the message, so
         * download and playback can use them.
         */
        private void RightPhoneRecordWhiteView(final TbChatMessages msg, int position) {
            msg.mediaStatu = 2;
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);
            msg.url = bean.phoneRecordUrl;
            msg.duration = Integer.valueOf(bean.conversationTime);
            phoneRecordTitleView.setText("免费通话结束");
            phoneRecordTimeView.setText("点击收听共" + DateTimeUtils.msecToTime(Integer.valueOf(bean.conversationTime)));
            phoneRecordPictureView.setDuration(msg.duration);
            // While playing with no local file yet, the ring starts from zero. Otherwise it
            // resumes at the player's percentage, for example 30000 of 120000 ms gives 25.
            if (msg.isPhoneAudioPlaying) {
                String localPath = msg.localPath;
                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                    phoneRecordPictureView.start();
                } else {
                    int progress = 0;
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        progress = audioPlayer.mPlayer.getCurrentPosition() * 100 / audioPlayer.mPlayer.getDuration();
                    }
                    phoneRecordPictureView.startAtPercent(progress);
                }
            } else {
                phoneRecordPictureView.stop();
            }
            // A tap toggles playback. Starting playback first clears every item's phone-playing
            // flag and releases the player, so only one recording plays at a time.
            phoneRecordClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msg.isPhoneAudioPlaying) {
                        stopPlayingPhoneAudio(msg);
                    } else {
                        clearAllPlayingStatus();
                        audioMessagePhonePlay(msg);
                    }
                }
            });
        }

        /**
         * Clears the phone-playing flag on all items and releases the shared player. It does not
         * redraw; the playback that follows triggers the refresh.
         */
        private void clearAllPlayingStatus() {
            for (Object obj : mItems) {
                TbChatMessages msg = (TbChatMessages) obj;
                msg.isPhoneAudioPlaying = false;
            }
            if (audioPlayer != null) {
                audioPlayer.release();
            }
        }

        /**
         * Stops this recording's ring animation and player, then redraws so the row shows stopped.
         */
        private void stopPlayingPhoneAudio(TbChatMessages msg) {
            msg.isPhoneAudioPlaying = false;
            phoneRecordPictureView.stop();
            if (audioPlayer != null) {
                audioPlayer.release();
            }
            notifyDataSetChanged();
        }

        /**
         * Gson returns null for null or empty JSON. Callers that check for null skip filling the
         * card in that case.
         */
        private FollowupCardBean mapToFollowupCardBean(String customJsonData) {
            return new Gson().fromJson(customJsonData, FollowupCardBean.class);
        }

        /**
         * Checks run in order: a scale template or itemType 1, then an inquiry-form template or
         * itemType 2, then an article template or itemType 3. An article uses articleType "1" or
         * "2" for the text or video icon. A missing articleType, or the literal string "null",
         * keeps the default icon.
         */
        private int mapTemplateIdToFollowupIcon(String templateId, FollowupCardBean bean) {
            int iconId = R.drawable.ic_imcard_doctor_teach;
            int type = bean.itemType;
            if ("00010016".equals(templateId) || type == 1) {
                iconId = R.drawable.ic_imcard_scale_table;
            } else if ("00010017".equals(templateId) || type == 2) {
                iconId = R.drawable.ic_imcard_inquire_table;
            } else if ("00010018".equals(templateId) || type == 3) {
                if (!("null".equals(bean.articleType)) && !TextUtils.isEmpty(bean.articleType)) {
                    if (TextUtils.equals(bean.articleType, "1")) {
                        // 文章
                        iconId = R.drawable.ic_imcard_doctor_teach;
                    } else if (TextUtils.equals(bean.articleType, "2")) {
                        // 视频
                        iconId = R.drawable.ic_imcard_doctor_teach_video;
                    }
                }
            }
            return iconId;
        }

        /**
         * Maps itemType to a detail page title. Unlisted types give an empty string.
         */
        private String buildDetailTitle(int itemType) {
            String title;
            switch (itemType) {
                case 1:
                    title = "量表详情";
                    break;
                case 2:
                    title = "问诊单详情";
                    break;
                case 3:
                    title = "文章详情";
                    break;
                case 5:
                    title = "随访计划";
                    break;
                default:
                    title = "";
                    break;
            }
            return title;
        }

        /**
         * itemType 2 always returns the scale-detail path with toolId and ticketId, and no query
         * string. Otherwise two template ids pick the sheet-result page, and the rest pick the
         * article page (itemType 3) or the sheet-detail page. A query with patientId and any
         * non-empty toolId and ticketId is then appended. For example, itemType 3, patientId 42,
         * toolId "t1", empty ticket gives ".../docfollow/articalDetail?patientId=42&toolId=t1".
         */
        private String buildFollowupDetailUrl(int itemType, long patientId, String templateId, String toolId, String ticketId) {
            StringBuilder urlSb = new StringBuilder();
            if ("00010019".equals(templateId) || "00010021".equals(templateId)) {
                if (itemType == 2) {
                    urlSb.append("https://followup.example").append("/doctor/diagScale/inquiryScaleDetail/").append(toolId).append("/").append(ticketId);
                    return urlSb.toString();
                }
                urlSb.append("https://followup.example").append("/docfollow").append("/sheetResult");
            } else {
                if (itemType == 3) {
                    urlSb.append("https://followup.example")
                            .append("/docfollow").append("/articalDetail");
                } else if (itemType == 2) {
                    urlSb.append("https://followup.example").append("/doctor/diagScale/inquiryScaleDetail/").append(toolId).append("/").append(ticketId);
                    return urlSb.toString();
                } else {
                    urlSb.append("https://followup.example")
                            .append("/docfollow").append("/sheetDetail");
                }
            }
            urlSb.append("?patientId=").append(patientId);
            if (!TextUtils.isEmpty(toolId)) {
                urlSb.append("&toolId=").append(toolId);
            }
            if (!TextUtils.isEmpty(ticketId)) {
                urlSb.append("&ticketId=").append(ticketId);
            }
            return urlSb.toString();
        }

        /**
         * The URL goes into the tag for onClick. The product image path is turned into a full HTTP
         * URL before loading.
         */
        private void fillLeftTemplateProductDetailsView(TbChatMessages msg) {
            productLayout.setTag(msg.medicalRecordsUrl);
            productName.setText(msg.skuName);
            ImageLoader.getInstance().displayImage(productImage, JfsImgUtil.getHttpUrl(msg.mainImagePath));
        }

        /**
         * Does nothing in edit mode. Otherwise it writes a fresh ItemTag only when the view has
         * none, or when its tag names a different message or position. Click, long-click and voice
         * handlers rely on these tags.
         */
        private void setViewTag(int position, TbChatMessages msg, boolean onLongclick, View... views) {
            if (!mIsEditMode) {
                for (View view : views) {
                    ItemTag tag = (ItemTag) view.getTag();
                    if (tag == null || !tag.msg.msgid.equals(msg.msgid) || tag.index != position) {
                        ItemTag newTag = new ItemTag();
                        newTag.index = position;
                        newTag.msg = msg;
                        view.setTag(newTag);
                    }
                }
            }
        }

        /**
         * Finds the message by msgid, redraws, and reports whether it is an own-side message. It
         * returns false when no item matches.
         */
        protected boolean isCurrentAudioPlayDirection(String msgid) {
            boolean isRightMsg = false;
            Iterator<Object> iterator = mItems.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                TbChatMessages item = (TbChatMessages) object;
                if (item.msgid != null && item.msgid.equals(msgid)) {
                    notifyDataSetChanged();
                    isRightMsg = CoreCommonUtils
                            .isRightMsg(item);
                    break;
                }
            }
            return isRightMsg;
        }

        /**
         * Returning true consumes the press. A view without a tag just triggers a redraw, which
         * rebinds its tag.
         */
        @Override
        public boolean onLongClick(View arg0) {
            ItemTag tag = (ItemTag) arg0.getTag();
            if (tag != null) {
                showListDialog(arg0, tag.index);
            } else {
                ChattingMessageAdapter.this.notifyDataSetChanged();
            }
            return true;
        }

        private void showListDialog(View v, int index) {

            // The tagged index can be stale after the list shrank, so an out-of-range index only
            // redraws.
            if (index >= mItems.size()) {
                notifyDataSetChanged();
                return;
            }

            final TbChatMessages message = (TbChatMessages) mItems.get(index);

            String[] strs = null;
            int hight = -1;
            if (TextUtils.isEmpty(message.name)) {

                // A message without a name is treated by type. Text (or null type) gets the file
                // menu if it holds a picture link, otherwise the text menu. Voice gets the voice
                // menu, whose first label reflects the current listen mode. Dialog heights are
                // screen fractions, for example 1920 px / 2.9 gives 662 and 1920 px / 3.5 gives
                // 548.
                if (message.type == null || message.type.equals("text")) {
                    if (CoreCommonUtils.isIncludePictureLinkLable(message.content)) {
                        mLongClickType = LONG_CLICK_FILE;
                        strs = mContext.getResources().getStringArray(
                                R.array.ddtl_list_dialog_file_message);
                        hight = (int) (BitmapUtils.mScreenHeight / 2.9);
                    } else {
                        mLongClickType = LONG_CLICK_TXT;
                        strs = mContext.getResources().getStringArray(
                                R.array.ddtl_list_dialog_message);
                        hight = (int) (BitmapUtils.mScreenHeight / 2.9);
                    }
                } else if (message.type.equals("voice")) {
                    mLongClickType = LONG_CLICK_VOICE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_voice_message);
                    if (MyInfo.mConfig.listenMode == 1) {
                        strs[0] = "扬声器模式";
                    } else if (MyInfo.mConfig.listenMode == 2) {
                        strs[0] = "听筒模式";
                    }
                    hight = (int) (BitmapUtils.mScreenHeight / 3.5);
                }
            } else {

                // A message with a name is treated as a file. No URL gives the error-file menu,
                // which only offers delete.
                if (TextUtils.isEmpty(message.url)) {
                    mLongClickType = LONG_CLICK_ERR_FILE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_err_file_message);
                } else {
                    mLongClickType = LONG_CLICK_FILE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_file_message);
                }
                hight = (int) (BitmapUtils.mScreenHeight / 3.5);
            }
            ListDialog dialog = new ListDialog(mContext, -1, hight,
                    new ListDialog.ListItemClick() {

                        @Override
                        public void onItemClick(int poisition) {
                            int offV = 0;
                            // For a failed own message, a resend entry is put first in the list.
                            // Position 0 then resends, and every other position is shifted down by
                            // one so the type-specific menus below stay aligned.
                            if (CoreCommonUtils.isRightMsg(message)
                                    && 4 == message.state) {
                                if (poisition == 0) {
                                    resentMessage(message, poisition);
                                    return;
                                } else {
                                    offV = 1;
                                }
                            }
                            poisition -= offV;
                            if (mLongClickType == LONG_CLICK_TXT) {
                                switch (poisition) {
                                    case 0:
                                        ClipboardManager clipboard = (ClipboardManager) mContext
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("",
                                                message.content);
                                        clipboard.setPrimaryClip(clip);
                                        ToastUtil.show(R.string.ddtl_copy_tost);
                                        break;
                                    case 1:
                                        // Forwarding only sets the shared AppConfig fields
                                        // (mSendPhoto and the message). Another part of the app
                                        // acts on them.
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 2:
                                        deleteMessage(index);
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_VOICE) {
                                switch (poisition) {
                                    case 0:
                                        // Toggles the mode: listen mode 1 switches to the other
                                        // mode, and any other mode switches to mode 1.
                                        if (MyInfo.mConfig.listenMode == 1) {
                                            setVoicePlayType(false);
                                        } else {
                                            setVoicePlayType(true);
                                        }
                                        break;
                                    case 1:
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 2:
                                        deleteMessage(index);
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_FILE) {
                                switch (poisition) {
                                    case 0:
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 1:
                                        deleteMessage(index);
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_ERR_FILE) {
                                switch (poisition) {
                                    case 0:
                                        deleteMessage(index);
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_RED_PACKET) {
                                switch (poisition) {
                                    case 0:
                                        deleteMessage(index);
                                        break;
                                }
                            }
                        }
                    });

            // The resend entry is prepended here, which is the same condition the click handler
            // uses to shift positions.
            ArrayList<Object> items = new ArrayList<Object>();
            if (CoreCommonUtils.isRightMsg(message)
                    && 4 == message.state) {
                items.add("重发");
            }

            // When no menu strings were chosen (for example, a nameless message whose type is
            // neither text nor voice), no dialog is shown.
            if (strs != null && strs.length > 0) {
                Collections.addAll(items, strs);
            } else {
                return;
            }

            TbContactInfo info = AppConfig.getInst().getContactInfo(
                    message.from2);

            if (!TextUtils.isEmpty(mUid)) {
                if (info != null) {
                    dialog.setTitleText(info.mShowName);
                } else {
                    dialog.setTitleText(mUid);
                }
                dialog.setTitleText("选项");
            } else if (!TextUtils.isEmpty(mGid)) {

            }
            dialog.setListData(items);
            dialog.show();
        }

        /**
         * An image or voice message whose attachment state is not 5 re-uploads the file and
         * redraws. With state 5 the upload already finished, so only the chat packet is sent
         * again. A text message always resends its packet.
         */
        private void resentMessage(TbChatMessages message, int position) {
            if (CoreCommonUtils.isImgMsg(message)) {

                if (message.attachmentState != 5) {
                    reSendImageMessage(message);
                    notifyDataSetChanged();
                } else { // 附件已上传成功，直接重发消息
                    reSendTextMessage(message, position);
                }

            } else if (CoreCommonUtils.isTextChatMsg(message)) {
                reSendTextMessage(message, position);
            } else if (CoreCommonUtils.isVoiceMsg(message)) {
                if (message.attachmentState != 5) {
                    reSentVoiceMessage(message);
                    notifyDataSetChanged();
                } else {
                    reSendTextMessage(message, position);
                }
            }
        }

        /**
         * Needs the local voice file. It marks the message state 2, saves that to the database,
         * then uploads through a new ChatFileUpLoadListener. A missing path or file shows a
         * not-found toast instead.
         */
        private void reSentVoiceMessage(TbChatMessages message) {
            if (!TextUtils.isEmpty(message.localPath)) {
                String path = message.localPath;
                if (FileUtils.isFileExist(path)) {
                    message.state = 2;
                    DbHelper.updateMsg2(message);
                    QiPaFactory.upLoadChattingFile(message,
                            getUpLoadListener());
                } else {
                    // 文件不存在
                    if (mContext != null) {
                        ToastUtil.show(R.string.ddtl_voice_not_found);
                    }
                }
            } else {
                if (mContext != null) {
                    ToastUtil.show(R.string.ddtl_voice_not_found);
                }
            }
        }

        /**
         * Prefers the thumbnail file and falls back to the original local path. A found file is
         * marked state 2, saved, and uploaded with ChatImageUploadListener; otherwise a not-found
         * toast is shown.
         */
        private void reSendImageMessage(TbChatMessages message) {
            if (!TextUtils.isEmpty(message.thumbnailPath)) {
                if (FileUtils.isFileExist(message.thumbnailPath)) {
                    final String path = message.thumbnailPath;
                    message.state = 2;
                    DbHelper.updateMsg2(message);
                    UpLoadUtils.getInstance().upLoadBitmap(
                            message.msgid, path,
                            new ChatImageUploadListener(mContext, ChattingMessageAdapter.this));
                } else {
                    // 文件不存在
                    if (mContext != null) {
                        ToastUtil.show(R.string.ddtl_pic_not_found);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(message.localPath)) {
                    final String path = message.localPath;
                    if (FileUtils.isFileExist(path)) {
                        message.state = 2;
                        DbHelper.updateMsg2(message);
                        UpLoadUtils.getInstance()
                                .upLoadBitmap(message.msgid, path,
                                        new ChatImageUploadListener(mContext,
                                                ChattingMessageAdapter.this));
                    } else {
                        if (mContext != null) {
                            ToastUtil.show(R.string.ddtl_pic_not_found);
                        }
                    }
                } else {
                    if (mContext != null) {
                        ToastUtil.show(R.string.ddtl_pic_not_found);
                    }
                }
            }
        }

        private void reSendTextMessage(TbChatMessages message, int position) {
            // The item must be removed before addChatMsg re-adds it. checkAndFormatMsg rejects a
            // msgid that is already in the list, so without this step the resent message would not
            // reappear at the bottom.
            removeTimeMsg(message, position);

            message.state = 2;
            // Restamping with server time makes the resent message sort and group as the newest
            // one. addChatMsg may then add a fresh time row in front of it.
            message.datetime = ServerTime.getServerTime();
            DbHelper.updateMsg(message);
            QiPaFactory.sendChatPacket(message
                    .convertTbMSGToTcpUpChatMessage());

            ChattingMessageAdapter.this.addChatMsg(message);
            if (mUiUtilMsgList != null) {
                mUiUtilMsgList.scrollToBottom();
            }
        }

        /**
         * Earpiece mode is stored as listen mode 1 and speaker as 2. playAudio reads this value,
         * and the broadcast tells other components about the change.
         */
        private void setVoicePlayType(boolean earplug) {
            if (earplug) {
                MyInfo.mConfig.listenMode = 1;
            } else {
                MyInfo.mConfig.listenMode = 2;
            }
            BCLocaLightweight.notifySetEarplugMode(mContext);
        }

        /**
         * The preceding item is removed only if its mode is 10002 and either the message is last
         * or the next message fails the three-minute check against it. The message itself is
         * always removed.
         */
        private void removeTimeMsg(TbChatMessages message, int index) {
            TbChatMessages preItem = null;
            TbChatMessages nextItem = null;
            if (index > 0) {
                preItem = (TbChatMessages) mItems.get(index - 1);
            }

            if (index < mItems.size() - 1) {
                nextItem = (TbChatMessages) mItems.get(index + 1);
            }

            if (preItem != null && 10002 == preItem.mode) {
                if (nextItem != null) {
                    if (!DateTimeUtils.compareDatetimeBetween3Minutes(
                            message.datetime, nextItem.datetime)) {
                        remove(preItem);
                    }
                } else {
                    remove(preItem);
                }
            }
            remove(message);
        }

        /**
         * Routes card taps by view id. Each branch reads what the matching setup or fill method
         * stored: inquiryDetail for the consultation card, the view tag for the rx id or URL on
         * the other cards.
         */
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.left_item_diag_click == i
                    || R.id.left_item_diag_info_rl == i) {

                InquireBean inquireBean = new InquireBean();
                inquireBean.setDiagId(inquiryDetail.diagId);
                inquireBean.setPatientId(inquiryDetail.patient.id);
                inquireBean.setPatientPin(inquiryDetail.patient.pin);
                inquireBean.setIsRead(1);
                Navigater.gotoPatientInquiryHistoryDetail(v.getContext(),
                        inquireBean, -1);

            } else if (R.id.right_item_diag_click == i) {
                String rxId = (String) v.getTag();
                if (!TextUtils.isEmpty(rxId)) {
                    getRxType(Long.parseLong(rxId));
                }
            } else if (R.id.chat_message_item_left_product_layout == i) {
                String url = (String) v.getTag();
                // Only tags starting with "http" are opened, so an empty or relative product URL
                // does nothing.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Navigater.gotoWebViewActivity(mContext, new WebDesc(url, "挂号详情", true));
                }
            } else if (R.id.left_item_physical_click == i
                    || R.id.left_item_physical_info_rl == i) {
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        WebDesc desc = new WebDesc(
                                url,
                                mContext.getString(R.string.ddtl_physical_report_title),
                                false);
                        desc.setFixedTitle(true);
                        Navigater.gotoWebViewActivity(
                                mContext, desc);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (R.id.ll_right_free_content == i) {
                Navigater.showFreeWelfareRoleIntro(mContext);
            }
        }
    }

    /**
     * Orders by the datetime string's natural order, which is chronological only when every
     * datetime uses the same fixed-width format. Ties fall back to rawMid, then mid, then id. For
     * example, equal datetimes with rawMid 5 and 7 give -2, so the first comes first.
     */
    public class ChatMsgComparator implements Comparator<Object> {

        @Override
        public int compare(Object object1, Object object2) {
            TbChatMessages o1 = (TbChatMessages) object1;
            TbChatMessages o2 = (TbChatMessages) object2;
            long compare = o1.datetime.compareTo(o2.datetime);
            if (0 == compare) {
                compare = o1.rawMid - o2.rawMid;
                if (0 == compare) {
                    compare = o1.mid - o2.mid;
                    if (0 == compare) {
                        compare = (int) (o1.id - o2.id);
                    }
                }
            }

            return (int) compare;
        }
    }

    public ChattingMessageAdapter(Activity c, String uid, String gid, String diagId,
                                  boolean isEditMode, UIUtilMessageList uiUtil, InquiryDetailEntity inquiryDetailEntity) {
        // Order matters here. mIsEditMode must be set before init, which decides whether to fetch
        // the AudioManager. resetChatInfo runs last, so the conversation ids and inquiry detail
        // are in place before any row binds.
        super(c);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        mIsEditMode = isEditMode;
        mUiUtilMsgList = uiUtil;
        init();
        resetChatInfo(uid, gid, diagId, inquiryDetailEntity);
    }

    private void init() {
        // The cached inflater is set only if missing. createItemView fetches its own inflater on
        // each call.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (!mIsEditMode) {
            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        // Screens wider than 720 px use the larger maximum bubble width resource.
        if (BitmapUtils.mScreenWidth > 720) {
            mMaxItemWidth = (int) mContext.getResources().getDimension(
                    R.dimen.ddtl_max_chat_item_w);
        } else {
            mMaxItemWidth = (int) mContext.getResources().getDimension(
                    R.dimen.ddtl_max_chat_item_w_min);
        }

        mRightOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

    }

    /**
     * Releases and drops the phone-recording player. A later phone play gets a new instance from
     * AudioPlayManager.getInst.
     */
    public void destroy() {
        if (null != audioPlayer) {
            audioPlayer.releaseAudioPlayer();
            audioPlayer = null;
        }
    }

    public void closeChat() {
        mIsChatClose = true;
    }

    public void closeFinished() {
        mIsChatClose = false;
    }

    public void chatClosed() {
        mIsChatOpen = false;
    }

    public void resetUtil() {
    }

    public void setInquire(InquiryDetailEntity inquire) {
        this.inquiryDetail = inquire;
    }

    /**
     * Replaces the conversation's uid, gid, diagId and inquiry detail. inquiryDetail must not be
     * null for rows that read patient data, such as avatars, age and the video card.
     */
    public void resetChatInfo(String uid, String gid, String diagId, InquiryDetailEntity inquiryDetail) {
        mUid = uid;
        mGid = gid;
        mDiagId = diagId;
        this.inquiryDetail = inquiryDetail;
        if (null != uid) {
            mLeftOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mUid)) {

                    }
                }
            };
        }
    }

    /**
     * Loads an avatar only when the view's tag differs from sid. For the user's own pin, sid is
     * passed as the image source; other senders get the patient cartoon by gender.
     */
    private void setAvatarTag(String sid, ImageView iv, String from2) {
        String tag = (String) iv.getTag();
        if (TextUtils.isEmpty(tag) || !tag.equals(sid)) {
            iv.setTag(sid);
            if (from2.equals(MyInfo.mMy.pin)) {
                ImageLoader.getInstance().displayHeadImage(
                        mContext,
                        iv,
                        sid,
                        R.drawable.certify_default_avatar,
                        true);
            } else {
                ImageLoader.getInstance().displayHeadImage(
                        mContext,
                        iv,
                        null,
                        getAvatarResId(),
                        true);
            }
        }
    }

    /**
     * Messages whose app field equals the fixed app id string show the doctor's image from
     * Contants.docInfo, or the default avatar when none is known. All other messages show the
     * patient cartoon.
     */
    private void setAvatar(TbChatMessages itemObject, ImageView iv, String from2) {
        if (iv == null) {
            return;
        }
        if ("YOUR_IM_APP_ID".equals(itemObject.app)) {
            if (Contants.docInfo == null || TextUtils.isEmpty(Contants.docInfo.img) || iv.getContext() == null) {
                iv.setImageResource(R.drawable.certify_default_avatar);
            } else {
                ImageLoader.getInstance().displayHeadImage(mContext, iv, Contants.docInfo.img, R.drawable.certify_default_avatar, true);
            }
        } else {
            iv.setImageResource(getAvatarResId());
        }
    }

    /**
     * Gender 1 picks the male cartoon; any other value picks the female one.
     */
    private int getAvatarResId() {
        return inquiryDetail.patient.gender == 1 ? R.drawable.ic_cartoon_male_portrait : R.drawable.ic_cartoon_female_portrait;
    }

    private String getAgeString() {
        return inquiryDetail.patient.getAgeString();
    }

    /**
     * Inflates the layout for msgType without attaching it to the parent. Types 1 and 31 share the
     * prescription layout, 5 and 14 share the consultation layout, and 23 and 25 share the
     * follow-up layout. A type with no case returns null.
     */
    @Override
    protected View createItemView(int position, ViewGroup viewGroup) {
        View view = null;
        int msg_type = getItemViewType(position);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (msg_type) {
            case 0:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_system, viewGroup,
                        false);
                break;
            case 1:
            case 31:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_rx, viewGroup,
                        false);
                break;
            case 2:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_text_msg, viewGroup,
                        false);
                break;
            case 3:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_image_msg, viewGroup,
                        false);
                break;
            case 4:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_voice_msg, viewGroup,
                        false);
                break;
            case 5:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_diag, viewGroup,
                        false);
                break;
            case 6:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_rx, viewGroup,
                        false);
                break;
            case 7:
                view = inflater
                        .inflate(R.layout.ddtl_chatting_msg_item_left_text_msg,
                                viewGroup, false);
                break;
            case 8:
                view = inflater
                        .inflate(R.layout.ddtl_chatting_msg_item_left_image_msg,
                                viewGroup, false);
                break;
            case 9:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_voice_msg, viewGroup,
                        false);
                break;
            case 10:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_diag, viewGroup,
                        false);
                break;
            case 11:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_recent, viewGroup, false);
                break;
            case 12:// 时间
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_time_msg, viewGroup, false);
                break;
            case 13:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_physical, viewGroup,
                        false);
                break;
            case 14:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_diag, viewGroup,
                        false);
                break;
            case 15:
                view = inflater.inflate(R.layout.chatting_msg_list_item_right_free_inquiry_msg, viewGroup, false);
                break;
            case 16:
                view = inflater.inflate(R.layout.chatting_msg_list_item_left_template_phone_diag, viewGroup, false);
                break;
            case 17:
                view = inflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_consult_summary, viewGroup, false);
                break;
            case 18:
                view = inflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_booking, viewGroup, false);
                break;
            case 19:
                view = inflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_transfer_wait_confirm, viewGroup, false);
                break;
            case 20:
                view = inflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_transfer_chatting_history, viewGroup, false);
                break;
            case 21:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_right_followup_followup, viewGroup,
                        false);
                break;
            case 22:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_right_followup_white, viewGroup,
                        false);
                break;
            case 23:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_left_followup_white, viewGroup,
                        false);
                break;
            case 24:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_left_template_product_details, viewGroup,
                        false);
                break;
            case 25:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_left_followup_white, viewGroup,
                        false);
                break;
            case 26:// 轮次信息
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_dialogue_round, viewGroup, false);
                break;
            case 27:
                view = inflater
                        .inflate(R.layout.ddtl_chatting_msg_item_revoked, viewGroup,
                                false);
                break;
            case 28:
                view = inflater
                        .inflate(R.layout.chatting_msg_list_item_video_white, viewGroup, false);
                break;
            case 29:
                view = inflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_not_video_msg, viewGroup,
                        false);
                break;
            case 30:
                view = inflater.inflate(
                        R.layout.chatting_msg_list_item_right_phone_record_white, viewGroup, false);
                break;
        }
        return view;
    }

    /**
     * Opens the prescription detail screen for rxId.
     */
    private void getRxType(long rxId) {
        Navigater.gotoYzRxDetailActivity(mContext, rxId);
    }

    /**
     * Opens the plaster detail screen for rxId, with both flags false.
     */
    private void getTreatPlanRxType(long rxId) {
        Navigater.gotoPlasterDetailActivity(mContext, rxId, false, false);
    }

    /**
     * Inserts an older message at position without a redraw. If the first real message in the list
     * fails the three-minute check against the new one, a time row for that first real message is
     * inserted first. It goes at position, or one further when the item there is not a real
     * message.
     */
    public void insertChatMsgNoNotifyUI(int position, TbChatMessages message) {
        if (checkAndFormatMsg(message)) {
            boolean isAdd = checkNextDate(message);
            if (isAdd) {
                TbChatMessages dateMsg = getNextMsgTime();
                int realPos = position;
                if (getCount() > 0) {
                    TbChatMessages realMsg = (TbChatMessages) mItems.get(position);
                    if (!CoreCommonUtils.isRealMsg(realMsg)) {
                        realPos++;
                    }
                }
                TbChatMessages timeMsg = MessageFactory.createTimeMsg(dateMsg);
                insertNoNotifyUI(realPos, timeMsg);
            }
            insertNoNotifyUI(position, message);
        }
    }

    /**
     * Returns true only for a real message when the list is not empty, has a real message, and
     * that first real message's datetime fails the three-minute check against the new one.
     */
    public boolean checkNextDate(TbChatMessages msg) {
        boolean isAdd = false;
        if (CoreCommonUtils.isRealMsg(msg)) {
            String currentDate = msg.datetime;
            if (getCount() == 0) {
                isAdd = false;
            } else {
                TbChatMessages nextMsg = getNextMsgTime();
                if (nextMsg != null) {
                    boolean isTimeSep = DateTimeUtils
                            .compareDatetimeBetween3Minutes(
                                    nextMsg.datetime, currentDate);
                    if (!isTimeSep) {
                        isAdd = true;
                    } else {
                        isAdd = false;
                    }
                } else {
                    isAdd = false;
                }
            }
        }
        return isAdd;
    }

    /**
     * Position 0 always asks for a time row. Later positions compare with the nearest real message
     * before that position, and a failed three-minute check asks for one.
     */
    public boolean checkPreDate(TbChatMessages msg, int position) {
        boolean isAdd = false;
        if (CoreCommonUtils.isRealMsg(msg)) {
            String currentDate = msg.datetime;
            if (position == 0) {
                isAdd = true;
            } else {
                String preDate = getPrevMsgTime(position, msg);
                boolean isTimeSep = DateTimeUtils
                        .compareDatetimeBetween3Minutes(preDate, currentDate);
                if (!isTimeSep) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }
            }
        }
        return isAdd;
    }

    @Override
    public int getItemViewType(int position) {
        TbChatMessages msg = (TbChatMessages) mItems.get(position);
        return msg.msgType;
    }

    /**
     * Returns false, and formats nothing, when the msgid is already present. Otherwise text gets
     * formatted, images get smiley detection and preloading, voice gets bar data, tips get their
     * text, and chat-view messages get their sender's avatar resolved.
     */
    private boolean checkAndFormatMsg(TbChatMessages message) {
        boolean ret = false;
        if (findMsgIndex(message.msgid) != -1) {
            ret = false;
        } else {
            int msgType = message.msgType;
            switch (msgType) {

                case 2:
                case 7:
                    CommonUtil.formatTxt(message);
                    break;
                case 3:
                case 8:
                    formatImageMsg(message);

                    break;
                case 4:
                case 9:

                    // 随机产生1024个2-11的数
                    Random ran = new Random();

                    // Voice waveforms are not taken from the audio. Each of the 1024 bars is a
                    // random value from 2 to 11 (nextInt(10) + 2).
                    message.mFFtData = new byte[1024];

                    for (int i = 0; i < 1024; ++i) {
                        int temp = ran.nextInt(10) + 2;
                        message.mFFtData[i] = (byte) temp;
                    }
                    break;
                case 0:
                    message.tipMsg = CommonUtil.formatTipMsg(message);
                    break;
            }
            if (CommonUtil.isChatViewMsg(message.msgType)) {
                formatAvatar(message);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        return CHAT_MSG_VIEW_TYPE_COUNT;
    }

    /**
     * For an unknown sender, the info is fetched at once while the chat is open; otherwise the uid
     * is queued on mUiUtilMsgList. A known contact gets a formatted avatar URL.
     */
    public void formatAvatar(TbChatMessages msg) {
        TbContactInfo info = AppConfig.getInst()
                .getContactInfo(msg.from2);
        if (info == null) {
            if (mIsChatOpen) {
                BinderProxyClient.getErpDetailInfo3(
                        msg.from2, true, "NotifyActivityChattingAdapter", false, true);
            } else {
                if (mUiUtilMsgList != null) {
                    mUiUtilMsgList.mGetInfoUids.add(msg.from2);
                }
            }
        } else {
            info.mChatAvatar = CommonUtil.formatAvatarUrl(info.avatar);
        }
    }

    /**
     * Stores the smiley resource id (-1 when not a smiley) that updateImageItem and fillImageMsg
     * branch on, then preloads the image.
     */
    public void formatImageMsg(TbChatMessages message) {
        message.smilyMsgResId = CommonUtil.isSmilyMsg(message);
        CommonUtil.preloadImage(message);
    }

    /**
     * Appends only when the list already has at least one item; an empty list gets nothing added.
     */
    public void addChatMsg(TbChatMessages message) {
        if (checkAndFormatMsg(message)) {
            List<Object> items = items();
            if (items != null && items.size() >= 1) {
                int realIndex = items.size();
                Object object = items().get(items.size() - 1);
                // A last item whose mid is Long.MAX_VALUE is skipped when choosing the comparison
                // index, so the time check is made against the message before it.
                if (object instanceof TbChatMessages && Long.MAX_VALUE == ((TbChatMessages) object).mid) {
                    realIndex--;
                }
                if (checkPreDate(message, realIndex)) {

                    add(MessageFactory.createTimeMsg(message));
                }
                add(message);
            }
        }
    }

    /**
     * Same as addChatMsg but always appends and does not require a non-empty list. The message
     * goes in through addNoNotifyUI, while any time row goes through add.
     */
    public void addChatMsgNoNotify(TbChatMessages message) {
        if (checkAndFormatMsg(message)) {
            if (checkPreDate(message, items().size())) {
                add(MessageFactory.createTimeMsg(message));
            }
            addNoNotifyUI(message);
        }
    }

    /**
     * Converts a raw protocol message using the user's own pin, appends it through addChatMsg, and
     * returns the converted entity even if it was rejected as a duplicate.
     */
    public TbChatMessages addChatMsg(BaseMessage message) {
        TbChatMessages entity = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, message);
        addChatMsg(entity);
        return entity;
    }

    /**
     * Accepts a message only if its to2 matches the current conversation: the gid in group chats,
     * otherwise the uid. A null or non-matching message returns false.
     */
    public boolean addChatMsgOnly(TbChatMessages message) {
        boolean handled = false;
        if (message == null) {
        } else {
            if (TextUtils.isEmpty(mGid)) {
                if (!mUid.equals(message.to2)) {
                    return handled;
                }
            } else {
                if (!mGid.equals(message.to2)) {
                    return handled;
                }
            }
            addChatMsg(message);
            handled = true;
        }
        return handled;
    }

    /**
     * Appends a non-null system message and reports true; null reports false.
     */
    public boolean addSysChat(TbChatMessages sysMsg) {
        boolean handled = false;
        if (sysMsg == null) {
        } else {
            addChatMsg(sysMsg);
            handled = true;
        }
        return handled;
    }

    /**
     * Updates the first item with this msgid and redraws. Later items with the same id are left
     * unchanged.
     */
    public void updateChatMessageAttachmentState(String msgId,
                                                 int stateAttamt, int stateMsg) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.state = stateMsg;
                item.attachmentState = stateAttamt;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateImageUrl(String msgid, String url) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgid)) {
                item.url = url;
                CoreCommonUtils.formatDownloadThumbnailUrl(item);
                break;
            }
        }
    }

    /**
     * Matches by msgid, or by mid when mid is positive, and posts the matched item on EventBus.
     * State 13 turns the item into a revoked row (type 27) and returns true. An item already in
     * state 3 is left unchanged; otherwise the new state (and a positive mid) is stored and true
     * is returned.
     */
    public boolean updateItemSendState(String msgId, long mid, int state) {
        boolean repeat = false;
        if (mItems != null) {
            Iterator<Object> iterator = mItems.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                TbChatMessages item = (TbChatMessages) object;
                if ((item.msgid != null && item.msgid.equals(msgId)) || (mid > 0 && mid == item.mid)) {
                    EventBus.getDefault().post(item);
                    if (13 == state) {
                        item.revokeFlag = 1;
                        item.msgType = 27;
                        notifyDataSetChanged();
                        return true;
                    }
                    if (item.state != 3) {
                        item.state = state;
                        if (mid > 0) {
                            item.mid = mid;
                        }
                        notifyDataSetChanged();
                        repeat = true;
                    }
                    break;
                }
            }
        }
        return repeat;
    }

    /**
     * Stores the attachment state on the first item with this msgid and redraws.
     */
    public void updateItemSendFileStatus(String msgId, int state) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.attachmentState = state;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateItemAudioPlayStatus(String msgId, boolean state) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.isAudioPlaying = state;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateItemElpase(String msgId, long state) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.elapse = state;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateItemContent(String msgId, String content) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.content = content;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateItemUrl(String msgId, String content) {
        for (Object object : mItems) {
            TbChatMessages item = (TbChatMessages) object;
            if (item.msgid != null && item.msgid.equals(msgId)) {
                item.url = content;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * True only for an incoming chat message of type "voice". This is the condition for chained
     * playback to continue onto that item.
     */
    private boolean isNextAudioMsg(TbChatMessages nextItem) {
        boolean next = false;
        if (nextItem != null && CoreCommonUtils.isChatMsg(nextItem)) {
            next = !CoreCommonUtils.isRightMsg(nextItem)
                    && !TextUtils.isEmpty(nextItem.type)
                    && "voice".equals(nextItem.type);
        }
        return next;
    }

    public void setShowName(boolean isShow) {
        mShowName = isShow;
    }

    /**
     * Queues a refresh through the handler instead of redrawing now, so repeated calls merge into
     * one notifyDataSetChanged.
     */
    public void updateListViewByItem() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_UI_MSG);
        }
    }

    /**
     * Position 0 never counts as last, even when it is the only item.
     */
    private boolean isLastItem(int position) {
        if (position > 0 && position == mItems.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * TextUtils.equals also matches a null id to an item with a null msgid. Returns -1 when
     * nothing matches.
     */
    public int findMsgIndex(String id) {
        int index = -1;
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            TbChatMessages msg = (TbChatMessages) getItem(i);
            if (TextUtils.equals(id, msg.msgid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the first item with this msgid, or null when none matches.
     */
    public TbChatMessages findMsgEnity(String id) {
        TbChatMessages msg = null;
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            msg = (TbChatMessages) getItem(i);
            if (msg.msgid.equals(id)) {
                break;
            }
            msg = null;
        }
        return msg;
    }

    public ArrayList<String> getDeleteMsgids() {
        return mDeleteMsgids;
    }

    /**
     * Only records the chosen message's msgid and mid, replacing any earlier pick. The item itself
     * is not removed from the list here.
     */
    private void deleteMessage(int index) {
        if (mDeletetMids == null) {
            mDeletetMids = new ArrayList<String>();
        } else {
            mDeletetMids.clear();
        }

        TbChatMessages msg = (TbChatMessages) mItems.get(index);

        if (mDeleteMsgids == null) {
            mDeleteMsgids = new ArrayList<String>();
        } else {
            mDeleteMsgids.clear();
        }
        mDeleteMsgids.add(msg.msgid);

        mDeletetMids.add(String.valueOf(msg.mid));
    }

    /**
     * Upload callback bound to a message through setMessage or updateUpLoadProgress; without a
     * message, every callback does nothing. Failure and cancel mark the message state 4 with
     * attachment 6 or 7. Success marks attachment 5 and sends the chat packet. Each outcome is
     * saved to the database before the rows are updated on the UI thread.
     */
    public class ChatFileUpLoadListener extends UIProgressRequestListener {

        private TbChatMessages mMessage;
        private View mProgress;

        public void setMessage(TbChatMessages msg) {
            mMessage = msg;
        }

        public TbChatMessages getMessage() {
            return mMessage;
        }

        public void setProgressView(View progress) {
            mProgress = progress;
        }

        @Override
        public void onCancled(String tag) {
            super.onCancled(tag);
            if (mMessage != null) {
                mMessage.state = 4;
                mMessage.attachmentState = 7;
                DbHelper.updateMsg3(mMessage);
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        ChattingMessageAdapter.this.updateItemSendFileStatus(mMessage.msgid,
                                mMessage.attachmentState);
                        updateItemSendState(mMessage.msgid, 0, mMessage.state);
                        updateListViewByItem();
                    }
                });

                // After a cancel the listener is detached and removed from UpLoadManager, so a
                // rebind will not reattach this finished upload.
                BCLocaLightweight.notifyPhotoShare(mContext, mMessage);
                if (mMessage.upLoadProgressListener != null) {
                    mMessage.upLoadProgressListener = null;
                    UpLoadManager.getInstance().remove(mMessage.msgid);

                }
            }
        }

        @Override
        public void onCompleted(String tag, String filePath, final String data) {
            super.onCompleted(tag, filePath, data);
            if (mMessage != null) {

                // elapse held the start time and becomes the duration in whole seconds. For
                // example, a start of 1000000 ms and completion at 1004500 ms give 4.
                mMessage.elapse = System.currentTimeMillis() - mMessage.elapse;
                mMessage.elapse /= 1000;
                mMessage.attachmentState = 5;
                DbHelper.updateMsg3(mMessage);
                // The upload result is used as both content and url before the chat packet is
                // built, so the packet sent carries the uploaded address.
                mMessage.content = data;
                mMessage.url = data;
                DbHelper.updateMsgContent(mMessage);
                BaseMessage msg = mMessage
                        .convertTbMSGToTcpUpChatMessage();
                QiPaFactory.sendChatPacket(msg);

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        ChattingMessageAdapter.this.updateItemElpase(mMessage.msgid,
                                mMessage.elapse);
                        ChattingMessageAdapter.this.updateItemUrl(mMessage.msgid,
                                mMessage.url);
                        ChattingMessageAdapter.this.updateItemContent(mMessage.msgid,
                                mMessage.content);
                        ChattingMessageAdapter.this.updateItemSendFileStatus(mMessage.msgid,
                                mMessage.attachmentState);

                        updateListViewByItem();
                    }
                });
            }
        }

        @Override
        public void onFailure(String tag) {
            super.onFailure(tag);
            if (mMessage != null) {
                mMessage.state = 4;
                mMessage.attachmentState = 6;
                DbHelper.updateMsg3(mMessage);
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        ChattingMessageAdapter.this.updateItemSendFileStatus(mMessage.msgid,
                                mMessage.attachmentState);
                        updateItemSendState(mMessage.msgid, 0, mMessage.state);
                        updateListViewByItem();
                    }
                });
                BCLocaLightweight.notifyPhotoShare(mContext, mMessage);
                if (mMessage.upLoadProgressListener != null) {
                    mMessage.upLoadProgressListener = null;
                    UpLoadManager.getInstance().remove(mMessage.msgid);

                }
            }
        }

        @Override
        public void onUIResponseProgress(final long bytesRead, final long contentLength,
                                         final boolean done) {
            if (mProgress != null) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Progress is a percentage, for example 512 of 2048 bytes gives 25. A zero
                        // contentLength gives 0 when nothing was read (NaN casts to 0).
                        final int progress = (int) ((bytesRead * 1.0f / contentLength) * 100);
                        if (mMessage != null) {
                            mMessage.progress = progress;
                        }
                        ((ProgressBar) mProgress).setProgress(progress);

                    }
                });
            }
        }
    }

    /**
     * Tag attached to row views: the list index and message they were last bound to.
     */
    public static class ItemTag {
        int index;
        TbChatMessages msg;
    }

    /**
     * Returns a new listener with no message set.
     */
    public ChatFileUpLoadListener getUpLoadListener() {
        return new ChatFileUpLoadListener();
    }

    /**
     * Voice-download listener. Progress is ignored, and every outcome goes to
     * updateVoiceDownStatus, which plays on success and clears the playing flags otherwise.
     */
    private class ChatVoiceDownLoadListener extends UIProgressResponseListener {
        private TbChatMessages mMessage;

        public void setMsg(TbChatMessages msg) {
            mMessage = msg;
        }

        public TbChatMessages getMsg() {
            return mMessage;
        }

        @Override
        public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {

        }

        @Override
        public void onThreadResponseProgress(long bytesWrite, long contentLength, boolean done) {

        }

        @Override
        public void onCancle(String tag) {
            super.onCancle(tag);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, null, false);
            }
        }

        @Override
        public void onFailure(String tag, String err) {
            super.onFailure(tag, err);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, null, false);
            }
        }

        @Override
        public void onComplete(String tag, String fileName) {
            super.onComplete(tag, fileName);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, fileName, true);
            }
        }
    }

    /**
     * Runs on the UI thread. On success it saves the file path and then plays: a phone recording
     * plays only if it is still flagged as playing (the user may have stopped it meanwhile), and
     * any other clip plays at mCurrAnimAudioPlayingView.
     */
    private void updateVoiceDownStatus(final TbChatMessages msg, final String filePath, final boolean complete) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean left = !CoreCommonUtils
                        .isRightMsg(msg);
                if (complete) {
                    msg.localPath = filePath;
                    DbHelper.updateMsgLocalFile(msg);
                    if (2 == msg.mediaStatu) {
                        if (msg.isPhoneAudioPlaying) {
                            playPhoneAudio(msg, filePath);
                        }
                    } else {
                        playAudio(msg, left,
                                mCurrAnimAudioPlayingView, filePath, false);
                    }

                } else {
                    if (mCurrAnimAudioPlayingView != null) {
                        updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                    }
                    msg.isAudioPlaying = false;
                    msg.isPhoneAudioPlaying = false;
                    updateListViewByItem();
                }
            }
        });
    }

    /**
     * Download listener for file attachments. Completion sets attachment state 1 and stores the
     * local path, cancel sets 4 and failure sets 2. Each resets the message state and saves to the
     * database.
     */
    public class ChatFileDownLoadProgress extends UIProgressResponseListener {
        private TbChatMessages mMessage;
        private View mProgressView;

        public View getProgressView() {
            return mProgressView;
        }

        public void setprogressView(View view) {
            mProgressView = view;
        }

        public TbChatMessages getMsg() {
            return mMessage;
        }

        public void setMsg(TbChatMessages msg) {
            mMessage = msg;
        }

        @Override
        public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {
            if (mProgressView != null && mProgressView instanceof ProgressBar) {
                // Same percentage math as the upload progress, applied only when the stored view
                // is a ProgressBar.
                final int progress = (int) ((bytesWrite * 1.0f / contentLength) * 100);
                if (mMessage != null) {
                    mMessage.progress = progress;
                }
                ((ProgressBar) mProgressView).setProgress(progress);
            }
        }

        @Override
        public void onThreadResponseProgress(long bytesWrite, long contentLength, boolean done) {
            final int progress = (int) ((bytesWrite * 1.0f / contentLength) * 100);
        }

        @Override
        public void onComplete(String tag, String filePath) {
            super.onComplete(tag, filePath);
            if (mMessage != null) {
                mMessage.attachmentState = 1;
                mMessage.state = 0;
                // Turns the start time written by chatFileDownload into a duration in seconds.
                mMessage.elapse = System.currentTimeMillis() - mMessage.elapse;
                mMessage.elapse /= 1000;
                mMessage.localPath = filePath;
                DbHelper.updateMsg3(mMessage);
                updateDownLoadView(mProgressView);
            }
        }

        @Override
        public void onCancle(String tag) {
            super.onCancle(tag);
            if (mMessage != null) {
                mMessage.attachmentState = 4;
                mMessage.state = 0;
                mMessage.progress = 0;
                DbHelper.updateMsg2(mMessage);
                updateDownLoadView(mProgressView);
            }
        }

        @Override
        public void onFailure(String tag, String err) {
            super.onFailure(tag, err);
            if (mMessage != null) {
                mMessage.attachmentState = 2;
                mMessage.state = 0;
                mMessage.progress = 0;
                DbHelper.updateMsg2(mMessage);
                updateDownLoadView(mProgressView);
            }
        }
    }

    /**
     * Redraws through the handler and resets the progress bar on the UI thread, because download
     * callbacks may arrive on other threads.
     */
    private void updateDownLoadView(final View progressView) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateListViewByItem();
                if (progressView != null) {
                    if (progressView instanceof ProgressBar) {
                        ((ProgressBar) progressView).setProgress(0);
                    }
                }
            }
        });
    }

    /**
     * removeTime is true when the item is last, when the next item has mode 10002, or when the
     * next item fails the three-minute check. The preceding mode-10002 item goes with it only when
     * removeTime is true.
     */
    public void delLocalMsg(int pos) {

        int pre = pos - 1;
        int next = pos + 1;

        TbChatMessages item = (TbChatMessages) mItems.get(pos);
        boolean removeTime = false;
        if (next < mItems.size()) {
            TbChatMessages nextItem = (TbChatMessages) mItems.get(next);
            if (10002 == nextItem.mode) {
                removeTime = true;
            } else {
                removeTime = !DateTimeUtils.compareDatetimeBetween3Minutes(
                        item.datetime, nextItem.datetime);
            }

        } else {
            removeTime = true;
        }
        if (pre >= 0 && pre < mItems.size()) {
            TbChatMessages preItem = (TbChatMessages) mItems.get(pre);
            if (10002 == preItem.mode) {
                if (removeTime) {
                    // Removing pre first shifts the target down by one, so it is then at pos - 1.
                    // For example, [T, A, B] deleting A at 1 removes T, then index 0, leaving [B].
                    mItems.remove(pre);
                    mItems.remove(pos - 1);
                } else {
                    mItems.remove(pos);
                }
            } else {
                mItems.remove(pos);
            }
        } else {
            mItems.remove(pos);
        }

    }

    /**
     * Marks every image row whose url equals the loaded GIF's URL. Rows of other types are
     * skipped.
     */
    private void updateGifStatus(String msgUrl) {
        Iterator<Object> iterator = items().iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            TbChatMessages msg = (TbChatMessages) object;
            if (8 == msg.msgType
                    || 3 == msg.msgType) {
                if (msgUrl.equals(msg.url)) {
                    msg.isGifLoad = true;
                }
            }
        }
    }

    /**
     * Scans back from index - 1 for the nearest real message. If there is none, it returns the
     * current message's own datetime.
     */
    private String getPrevMsgTime(int index, TbChatMessages cur) {
        String dateTime = cur.datetime;
        for (int i = index; i > 0; --i) {
            TbChatMessages msg = (TbChatMessages) mItems.get(i - 1);
            if (CoreCommonUtils.isRealMsg(msg)) {
                dateTime = msg.datetime;
                break;
            }
        }
        return dateTime;
    }

    /**
     * Returns the first real message scanning from the top of the list, or null when there is
     * none.
     */
    private TbChatMessages getNextMsgTime() {
        TbChatMessages nextMsg = null;
        int nextIndex = getCount() - 1;
        for (int i = 0; i <= nextIndex; ++i) {
            TbChatMessages msg = (TbChatMessages) mItems.get(i);
            if (CoreCommonUtils.isRealMsg(msg)) {
                nextMsg = msg;
                break;
            }
        }
        return nextMsg;
    }

    @SuppressWarnings("unused")
    private int getPrevMsgType(int index, TbChatMessages cur) {
        TbChatMessages pre = null;
        if (index >= 1) {
            pre = (TbChatMessages) mItems.get(index - 1);
        }
        return pre == null ? -1 : pre.msgType;
    }

    /**
     * Asks for confirmation with tip and starts the download only on OK.
     */
    private void DownLoadFile(final TbChatMessages msg, String tip, final View progress) {
        DialogUtil.showDialogWithOkCancel(mContext, tip, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                chatFileDownload(msg, progress);
            }
        });
    }

    /**
     * An empty URL just resets both states and redraws. Otherwise the start time goes into elapse,
     * attachment state 3 is saved, and the download starts keyed by msgid with a new
     * ChatFileDownLoadProgress. Any exception is logged.
     */
    protected void chatFileDownload(TbChatMessages msgObject, View progress) {
        if (msgObject != null) {
            try {
                if (TextUtils.isEmpty(msgObject.url)) {
                    msgObject.attachmentState = 0;
                    msgObject.state = 0;
                    updateListViewByItem();
                } else {
                    msgObject.elapse = System.currentTimeMillis();
                    msgObject.attachmentState = 3;
                    DbHelper.updateMsgAttachmentStatus(msgObject.msgid, msgObject.attachmentState);
                    updateListViewByItem();

                    // 开启下载任务
                    int index = findMsgIndex(msgObject.msgid);
                    if (index != -1 && isLastItem(index)) {
                    }
                    ChatFileDownLoadProgress listener = new ChatFileDownLoadProgress();
                    listener.setprogressView(progress);
                    listener.setMsg(msgObject);
                    DownLoadUtils.getInstance().downLoad(msgObject.msgid, msgObject.url, listener);
                }
            } catch (Exception e) {
                LogUtils.e("ChattingMessageAdapter2", "chatFileDownload.Exception=" + e.toString());
            }
        }
    }

    private void downloadAudioAndPlay(final TbChatMessages itemObject, final boolean left, final View view) {
        // The row is marked playing and set to attachment 10 before the download starts, so the
        // unread dot disappears and this view is used as the playback anchor when the file
        // arrives.
        if (mCurrAnimAudioPlayingView != null) {
            updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
        }
        mCurrAnimAudioPlayingView = view;
        itemObject.isAudioPlaying = true;
        itemObject.attachmentState = 10;
        DbHelper.updateMsgAttachmentStatus(itemObject.msgid, 10);
        updateListViewByItem();

        ChatVoiceDownLoadListener listener = new ChatVoiceDownLoadListener();
        listener.setMsg(itemObject);
        DownLoadUtils.getInstance().downLoad(itemObject.msgid, StringUtils.handleVoiceFileUrl(itemObject.url), listener);

    }

    /**
     * Only redraws and starts the download. The phone-playing flag was already set by
     * audioMessagePhonePlay, and updateVoiceDownStatus checks it before playing.
     */
    private void downloadPhoneAudioAndPlay(final TbChatMessages itemObject) {
        updateListViewByItem();

        ChatVoiceDownLoadListener listener = new ChatVoiceDownLoadListener();
        listener.setMsg(itemObject);
        DownLoadUtils.getInstance().downLoad(itemObject.msgid, StringUtils.handleVoiceFileUrl(itemObject.url), listener);
    }

    /** 停止音频播放 */
    private void stopAudioPlay(final TbChatMessages chatMessages) {
        // Clears the playing flags and the global voice flag. A failure is sent as a crash log
        // with the serialized message instead of being thrown.
        try {
            boolean left = !CoreCommonUtils
                    .isRightMsg(chatMessages);
            if (mCurrAnimAudioPlayingView != null) {
                updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
            }
            chatMessages.isAudioPlaying = false;
            mVoicePlaying = false;
            updateListViewByItem();
        } catch (Exception e) {
            TCrashLog crashLog = new TCrashLog(e.toString()
                    + " msg = " + SerializeUtils.serialize(chatMessages));
            crashLog.execute();
        }
    }

    /**
     * Resets the playing state on every own and incoming voice row (types 4 and 9).
     */
    public void updateItemAudioPlayState() {
        Iterator<Object> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            TbChatMessages item = (TbChatMessages) object;
            if (null != item
                    && (4 == item.msgType || 9 == item.msgType)) {
                stopAudioPlay(item);
            }
        }
    }

    public boolean isVoicePlaying() {
        return mVoicePlaying;
    }


    /**
     * Uses the shared AudioPlayManager instance and replaces its listener on each play. Stop and
     * error clear this message's phone-playing flag and redraw.
     */
    private void playPhoneAudio(final TbChatMessages itemObject, String filePath) {
        if (audioPlayer == null) {
            audioPlayer = AudioPlayManager.getInst();
        }

        audioPlayer.setOnAudioTrackPlayListener(new AudioPlayManager.OnAudioTrackPlayListener() {
            @Override
            public void onStart(RelativeLayout audioTrackPlay) {
                updateListViewByItem();
            }

            @Override
            public void onStop(RelativeLayout audioTrackPlay) {
                itemObject.isPhoneAudioPlaying = false;
                updateListViewByItem();
            }

            @Override
            public void onError(RelativeLayout audioTrackPlay) {
                itemObject.isPhoneAudioPlaying = false;
                updateListViewByItem();
            }
        });
        audioPlayer.startAudioPlayer(filePath);
    }

    private void playAudio(final TbChatMessages itemObject, final boolean left, final View imageView, String filePath, boolean replay) {
        // Listen mode 1 routes sound to the earpiece; any other mode turns the speaker on.
        // mAudioManager is fetched only outside edit mode, where the voice tap handlers are
        // attached.
        if (MyInfo.mConfig.listenMode == 1) {
            closeSpeaker();
        } else {
            openSpeaker();
        }
        if (replay) {
            AudioTrackController.getInstance().releaseResources();
        }
        VisualizerView visualizerView1 = null;
        // The visualizer is found in the played view's parent, by side, so the view passed in must
        // sit in the same container as the left or right visualizer.
        final ViewGroup parent = (ViewGroup) imageView.getParent();
        if (left) {
            visualizerView1 = (VisualizerView) parent.findViewById(R.id.leftVisualizer);
        } else {
            visualizerView1 = (VisualizerView) parent.findViewById(R.id.rightVisualizer);
        }

        AudioTrackPlay audioTrackPlay = new AudioTrackPlay(imageView.getContext(), imageView, filePath, visualizerView1, AudioTrackPlay.SPEAKER_MODE);

        addBarGraphRenderers(visualizerView1, left);
        audioTrackPlay.setOnAudioTrackPlayListener(new AudioTrackPlay.OnAudioTrackPlayListener() {
            @Override
            public void onStart(View audioTrackPlay) {
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                }

                if (left) {
                    playRecordingAudioAnimation((ImageView) audioTrackPlay, R.drawable.ddtl_animation_audio_file_play_left);
                } else {
                    playRecordingAudioAnimation((ImageView) audioTrackPlay, R.drawable.ddtl_animation_audio_file_play_right);
                }
                mCurrAnimAudioPlayingView = audioTrackPlay;
                itemObject.isAudioPlaying = true;
                itemObject.attachmentState = 10;
                DbHelper.updateMsgAttachmentStatus(itemObject.msgid, 10);
                mVoicePlaying = true;
                updateListViewByItem();

            }

            @Override
            public void onStop(View audioTrackPlay) {
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);

                }

                if (left) {
                    cancelRecordingAudioAnimation((ImageView) audioTrackPlay, R.drawable.ddtl_audio_file_play_left_1);
                } else {
                    cancelRecordingAudioAnimation((ImageView) audioTrackPlay, R.drawable.ddtl_audio_file_play_right_1);
                }

                itemObject.isAudioPlaying = false;
                mVoicePlaying = false;
                updateListViewByItem();

                // Chained playback: the position moves to the next item, and that clip plays if it
                // is an incoming voice clip with attachment state 9. If the next item is not a
                // voice clip, the position goes back. For example, a clip at 5 followed by a time
                // row leaves the position at 5.
                if (mCurrPlayAudioMsgPos < mItems.size() - 1) {
                    mCurrPlayAudioMsgPos++;
                    TbChatMessages nextItem = (TbChatMessages) mItems.get(mCurrPlayAudioMsgPos);
                    boolean isAudio = isNextAudioMsg(nextItem);

                    if (isAudio) {
                        if (nextItem.attachmentState == 9) {
                            audioMessagePlay(nextItem.audioAnimation, nextItem, false);
                        }
                    } else {
                        mCurrPlayAudioMsgPos--;
                    }
                }
            }

            @Override
            public void onError(View audioTrackPlay) {
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                }
                if (left)
                    ((ImageView) audioTrackPlay).setImageResource(R.drawable.ddtl_play_gray);
                else {
                    ((ImageView) audioTrackPlay).setImageResource(R.drawable.ddtl_play);
                }
                itemObject.isAudioPlaying = false;
                updateListViewByItem();
            }
        });
        audioTrackPlay.startPlay();
    }

    /**
     * Only the row at the current playing position animates, and only while voice is playing.
     * Every other row is reset to its still frame, which stops a recycled view from carrying
     * another row's running animation.
     */
    private void initPlayRecordingAudioAnimation(ImageView currVoiceAnim, boolean left, int poisition) {
        if (mCurrPlayAudioMsgPos == poisition && isVoicePlaying()) {
            if (left) {
                playRecordingAudioAnimation(currVoiceAnim, R.drawable.ddtl_animation_audio_file_play_left);
            } else {
                playRecordingAudioAnimation(currVoiceAnim, R.drawable.ddtl_animation_audio_file_play_right);
            }
        } else {
            if (left) {
                cancelRecordingAudioAnimation(currVoiceAnim, R.drawable.ddtl_audio_file_play_left_1);
            } else {
                cancelRecordingAudioAnimation(currVoiceAnim, R.drawable.ddtl_audio_file_play_right_1);
            }
        }
    }

    /**
     * Stops any running animation, then sets and starts the new one. resId must be an
     * animation-list drawable, or the cast to AnimationDrawable throws.
     */
    private void playRecordingAudioAnimation(ImageView animView, int resId) {
        final Drawable anim = animView.getDrawable();
        if (anim instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) anim;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        animView.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Stops any running frame animation and shows the still drawable resId.
     */
    private void cancelRecordingAudioAnimation(ImageView animView, int resId) {
        final Drawable anim = animView.getDrawable();
        if (anim instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) anim;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        animView.setImageResource(resId);
    }

    /**
     * Saves the voice-call volume, then, only if the speaker is off, turns it on in normal mode
     * and writes the saved volume back.
     */
    private void openSpeaker() {
        currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    currVolume,
                    Integer.MIN_VALUE);
        }
    }

    @SuppressWarnings("deprecation")
    private void closeSpeaker() {
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    currVolume,
                    0);
        }
    }

    private void audioMessagePhonePlay(TbChatMessages itemObject) {
        // The flag is set before any download, so that when the download finishes,
        // updateVoiceDownStatus knows to start playback.
        itemObject.isPhoneAudioPlaying = true;
        if (TextUtils.isEmpty(itemObject.localPath)) {
            // 本地无语音文件则下载
            downloadPhoneAudioAndPlay(itemObject);
        } else {
            File audioFile = new File(itemObject.localPath);
            if (audioFile.exists()) {
                // 如果本地有语音文件
                playPhoneAudio(itemObject, itemObject.localPath);
            } else {
                downloadPhoneAudioAndPlay(itemObject);
            }
        }
    }


    /**
     * 播放音频
     *
     * @param view
     * @param itemObject
     * @param replay     是否重新播放
     */
    private void audioMessagePlay(final View view, final TbChatMessages itemObject, boolean replay) {
        // A missing path, or a path whose file was deleted, both lead to downloading and then
        // playing. Only an existing local file plays straight away.
        boolean left = !CoreCommonUtils.isRightMsg(itemObject);

        if (TextUtils.isEmpty(itemObject.localPath)) {
            // 本地无语音文件则下载
            downloadAudioAndPlay(itemObject, left, view);
        } else {
            File audioFile = new File(itemObject.localPath);
            if (audioFile.exists()) {
                // 如果本地有语音文件
                playAudio(itemObject, left, view, itemObject.localPath, replay);
            } else {
                downloadAudioAndPlay(itemObject, left, view);
            }
        }
    }

    /**
     * Starts the play animation for this side and records the view and msgid as the current
     * playing pair.
     */
    private void startAudioPlayAnimation(View view, Boolean left, String msgid) {
        if (view != null) {
            int audioPlayAnimationResId;
            if (left) {
                audioPlayAnimationResId = R.drawable.ddtl_animation_audio_play_left;
            } else {
                audioPlayAnimationResId = R.drawable.ddtl_animation_audio_play_right;
            }

            view.clearAnimation();
            ((ImageView) view).setImageResource(audioPlayAnimationResId);
            ((AnimationDrawable) ((ImageView) view).getDrawable()).start();

            mCurrAnimAudioPlayingView = view;
            mCurrAnimAudioPlayingMsgId = msgid;
        }
    }

    /**
     * Swaps a running animation for the still frame of this side. A view without an
     * AnimationDrawable is left as it is.
     */
    @SuppressWarnings("unused")
    private void stopAudioPlayAnimation(View view, Boolean left) {
        ImageView audioPlayAnimation = (ImageView) view;
        if (audioPlayAnimation.getDrawable() instanceof AnimationDrawable) {
            int stopAudioPlayAnimationResId;
            if (left) {
                stopAudioPlayAnimationResId = R.drawable.ddtl_sound_left_04;
            } else {
                stopAudioPlayAnimationResId = R.drawable.ddtl_sound_right_04;
            }

            AnimationDrawable animationComponent = (AnimationDrawable) audioPlayAnimation.getDrawable();
            animationComponent.stop();
            audioPlayAnimation.clearAnimation();
            ((ImageView) view).setImageResource(stopAudioPlayAnimationResId);
        }
    }

    /**
     * Incoming clips draw gray bars and own clips draw white bars, each with a 4 px anti-aliased
     * stroke.
     */
    private void addBarGraphRenderers(VisualizerView visualizerView, boolean left) {
        Paint paint = new Paint();
        paint.setStrokeWidth(4f);
        paint.setAntiAlias(true);
        if (left) {
            paint.setColor(mContext.getResources().getColor(R.color.colorMediumGray));
        } else {
            paint.setColor(Color.argb(255, 255, 255, 255));
        }

        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(2, paint, false);
        visualizerView.addRenderer(barGraphRendererTop);

    }

    /**
     * Full-screen overlay used by showImgPreView. It must be provided through setMaskImage before
     * that animation runs.
     */
    private ImageView mMaskImage;
    /**
     * Image views of the rows visible at the last preview tap, keyed by msgid. Callers read it
     * through getVisibleImages.
     */
    public ArrayMap<String, ImageView> mVisibleImages = new ArrayMap<>();

    public void setMaskImage(ImageView maskImage) {
        mMaskImage = maskImage;
    }

    public ArrayMap<String, ImageView> getVisibleImages() {
        return mVisibleImages;
    }

    /**
     * Sorts with mChatMsgComparator when there are at least two items. Any exception from the
     * comparator, such as a null datetime, is swallowed.
     */
    public synchronized void sort() {
        if (mItems.size() > 1) {
            try {
                Collections.sort(mItems, mChatMsgComparator);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Shows copy only for text items. The popup is centred above the anchor, but the anchor's top
     * is clamped to at least the status bar height plus 146dp (30dp more while the package bar
     * shows). For example, with a 72 px status bar and 146dp = 438 px, an anchor at y 100 shows
     * the popup ending at 510.
     */
    private void popPopupWindow(View anchor, TbChatMessages msg, boolean isTextItem, boolean forceRevoke) {
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_chatting, null);
        TextView copyView = contentView.findViewById(R.id.popup_chatting_copy);
        TextView revokeView = contentView.findViewById(R.id.popup_chatting_revoke);
        copyView.setVisibility(isTextItem ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.popup_chatting_divider).setVisibility(isTextItem ? View.VISIBLE : View.GONE);
        PopupWindow popWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int heightLimit = StatusBarUtils.getStatusBarHeight(anchor.getContext()) + DpiUtils.dpToPx(146);
        if (ChattingDialogueFragment.isPackageBarShowing) {
            heightLimit += DpiUtils.dpToPx(30);
        }
        if (location[1] < heightLimit) {
            location[1] = heightLimit;
        }
        popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - popupWidth / 2,
                location[1] - popupHeight);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", msg.content);
                clipboard.setPrimaryClip(clip);
                ToastUtil.show(R.string.ddtl_copy_tost);
                popWindow.dismiss();
            }
        });
        final boolean isPdPlaster = CommonUtil.isTreatPlanMsg(msg);
        // Revoke closes the popup and asks for confirmation. The dialog title is the message
        // wording, or the prescription/plaster wording when forceRevoke is set. Confirming posts a
        // ChattingRevokeEvent carrying the message and that flag.
        revokeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                String s = isPdPlaster ? "是否撤回该贴敷" : "是否撤回该处方？";
                new BaseTextDialog(anchor.getContext())
                        .title(!forceRevoke ? "是否撤回该条消息？" : s)
                        .leftButton("取消", null)
                        .rightButton("确定", new BaseSimpleDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(BaseSimpleDialog dialog) {
                                EventBus.getDefault().post(new ChattingRevokeEvent(msg, forceRevoke));
                            }
                        })
                        .show();
            }
        });
    }

}
