/*
 * Downloads a chat message's thumbnail through the image loader, but only when the network is up
 * and the message has a thumbnail URL. On success it hides the progress bar right away. On an I/O
 * thread it then stores the downloaded file's path on the message, recomputes its view size, saves
 * it to the database and preloads it. Finally it refreshes the chat list adapter on the main
 * thread. A failed download is not acted on.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.andcomm.image_load.ImageLoadManager;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;

import java.io.File;

import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天消息图片相关操作
 */
public class MessageImageUtil {

    /**
     * Does nothing when offline or when msg.thumbnailUrl is empty; progressBar and
     * chattingMessageAdapter may each be null and are then skipped.
     */
    public static void loadUrlImage(final Context context, final ChattingMessageAdapter chattingMessageAdapter, final ProgressBar progressBar, final TbChatMessages msg) {
        if (NetworkUtils.isNetworkAvailable(context) && !TextUtils.isEmpty(msg.thumbnailUrl)) {
            ImageLoadManager.getInstance()
                    .downloadImage(context, msg.thumbnailUrl, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model, Target target, boolean isFirstResource) {
                            // Returning false leaves failure handling to the loader's default
                            // path; the progress bar is not hidden on failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model,
                                                       Target target, DataSource dataSource, boolean isFirstResource) {
                            if (null != progressBar) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Store the downloaded thumbnail off the main thread, then refresh the list
                            Observable.create(new Observable.OnSubscribe<TbChatMessages>() {
                                @Override
                                public void call(Subscriber<? super TbChatMessages> subscriber) {
                                    // The resource is cast to File, so the loader must deliver a
                                    // downloaded file; any exception thrown in this block ends in
                                    // the empty onError below, so the list is not refreshed. The
                                    // path is set first so the calls that follow, which each take
                                    // msg, see it.
                                    msg.thumbnailPath = ((File) resource).getAbsolutePath();
                                    CoreCommonUtils.computerImageViewSize(msg);
                                    DbHelper.updateMsgThumbnailFile(msg);
                                    CommonUtil.preloadImage(msg);
                                    subscriber.onNext(msg);
                                    subscriber.onCompleted();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TbChatMessages>() {
                                @Override
                                public void onCompleted() {

                                }

                                // Errors are swallowed: nothing is logged and the adapter is not
                                // notified.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(TbChatMessages tbChatMessages) {
                                    if (null != chattingMessageAdapter) {
                                        chattingMessageAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            // Returning false lets the loader go on with its normal handling of
                            // the resource after this callback.
                            return false;
                        }
                    });
        }
    }

}
