/*
 * Shows one voice message from chat history and plays it through the shared MusicPlayer instance.
 * bindViewHolder stores a cleaned url and shows the duration followed by a double quote mark, so
 * 12 shows as 12". The bubble click listener set once in createViewHolder reads that url on every
 * tap, and playback progress comes back through playerCallback, which swaps the speaker icon
 * frames on this holder's content view.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.ui.inquiry.MusicPlayer;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class VoiceHistoryVH extends HistoryViewHolder {

    private ImageView avatar; // 头像
    private TextView name;// 姓名
    private TextView time;// 时间
    private ImageView content;// 内容
    private TextView voiceLength; // 语音时长
    private View voiceShape; // 语音气泡
    /**
     * Holds the url after the ampersand cleanup in bindViewHolder; read by the click listener on
     * every tap.
     */
    private String voiceUrl;

    public VoiceHistoryVH(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_avatar);
        name = itemView.findViewById(R.id.tv_name);
        time = itemView.findViewById(R.id.tv_time);
        content = itemView.findViewById(R.id.tv_content);
        voiceShape = itemView.findViewById(R.id.voice_shape);
        voiceLength = itemView.findViewById(R.id.tv_length);
    }

    @Override
    public HistoryViewHolder createViewHolder(Context context) {

        voiceShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles: if this url is the one playing it stops; if another url is
                // playing, that one stops and this one starts; if nothing is playing, it starts
                // only for a non-empty url.
                if (MusicPlayer.getInstance().isPlaying()) {
                    if (voiceUrl.equals(MusicPlayer.getInstance().getCurrMusicUrl())) {
                        MusicPlayer.getInstance().stopPlay();
                    } else {
                        // 停掉其他，从新播放
                        MusicPlayer.getInstance().stopPlay();
                        MusicPlayer.getInstance().startPlay(voiceUrl, playerCallback);
                    }
                } else {
                    //start
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        MusicPlayer.getInstance().startPlay(voiceUrl, playerCallback);
                    }
                }
            }
        });
        return this;
    }

    /**
     * Created with the holder and passed to every startPlay from it, so frame updates land on this
     * holder's icon.
     */
    private MusicPlayer.Callback playerCallback = new MusicPlayer.Callback() {
        @Override
        public void onNext(int flag) {
            // Flags 0, 1 and 2 show the _3, _2 and _1 play drawables; any other flag leaves the
            // icon unchanged.
            switch (flag) {
                case 0:
                    content.setImageResource(R.drawable.ddtl_audio_file_play_left_3);
                    break;
                case 1:
                    content.setImageResource(R.drawable.ddtl_audio_file_play_left_2);
                    break;
                case 2:
                    content.setImageResource(R.drawable.ddtl_audio_file_play_left_1);
                    break;
            }
        }

        // Completion resets the icon to the _1 drawable, the same frame as flag 2.
        @Override
        public void onComplete() {
            // 播放完成
            content.setImageResource(R.drawable.ddtl_audio_file_play_left_1);
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity historyItem) {

        voiceUrl = historyItem.body.url;
        // Removes "amp;" and "#x26;" so escaped ampersands become plain "&"; for example "a&amp;b"
        // becomes "a&b". A null url fails here.
        String url = voiceUrl.replace("amp;", "").replaceAll("#x26;", "");
        voiceUrl = url;

        // 头像
        boolean isDoctor = "YOUR_DOCTOR_APP_ID".equals(historyItem.from.app);
        // Doctors and patients with patientSex 1 get the male default avatar, any other patient
        // the female one, loaded as a local drawable and cropped to a circle.
        int defaultRes;
        if (isDoctor) {
            defaultRes = R.drawable.ic_default_avatar_male;
        } else if (historyItem.body.chatinfo.patientSex == 1) {
            defaultRes = R.drawable.ic_default_avatar_male;
        } else {
            defaultRes = R.drawable.ic_default_avatar_female;
        }
        Glide.with(context)
                .load(defaultRes)
                .placeholder(R.drawable.ic_default_avatar_male)
                .error(R.drawable.ic_default_avatar_male)
                .transform(new CropCircleTransformation())
                .into(avatar);

        // 姓名
        name.setText(isDoctor ? "医生" : "患者");

        //Timer
        time.setText(DateTimeUtils.timeStampToString(historyItem.timestamp, "yyyy-MM-dd HH:mm"));

        // 语音时长
        voiceLength.setText(historyItem.body.duration + "\"");
    }
}
