/*
 * Sends web pages and images to WeChat through the Tencent open SDK, and builds QR code bitmaps
 * with ZXing. Each send builds a WXMediaMessage and wraps it in a SendMessageToWX.Req, whose scene
 * is the timeline when friend is true and a chat session otherwise. The request goes to an IWXAPI
 * created from the app id string. showSharePanel is the interactive entry: a bottom popup whose
 * two buttons call shareIfSupported, which checks availability before shareByType picks the web
 * page or image route. createQrCode renders a cropped QR bitmap and can pass it to
 * drawLogoCentered.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.constants.PageTracker;
import com.jd.yz.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

public class WeChatShare {

    /**
     * Type codes read by shareByType; any other value sends nothing.
     */
    public static final int TYPE_WEBPAGE = 1;

    public static final int TYPE_IMAGE = 2;

    public static boolean isWeChatAvailable(Context context) {
        // Level 0 means any reported API level above 0 counts as available.
        return isWeChatSupportLevel(context, 0);
    }

    public static boolean isWeChatSupportLevel(Context context, int level) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        // A level at or below the threshold shows a toast each time, as a side effect, before
        // returning false.
        if (wxSdkVersion <= level) {
            ToastUtils.show(context, R.string.no_support_weixin);
            return false;
        } else {
            return true;
        }
    }

    public static void showSharePanel(final int shareType, final Activity activity, final String title,final String content, final String uri, final Bitmap image) {
        // A null or finishing activity gets no popup.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View popView = LayoutInflater.from(activity).inflate(R.layout.popwindow_share_panel_new_my_card, null);
        // The popup is focusable, so it takes key input and the back key can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout wechatMoment = (LinearLayout) popView.findViewById(R.id.share_panel_wx);
        ImageView cancelBtn = (ImageView) popView.findViewById(R.id.share_panel_close);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The share_panel_wx button passes friend=false and so sends to a chat session; the
        // share_panel_wx_friend button below passes true and posts to the timeline.
        wechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                          // Arguments are passed in the order (title, content, uri), matching the
                          // parameter names.
                          WeChatShare.shareIfSupported(shareType, activity,title,content,uri, image, false);
                // Both buttons record the same event name, with the content string as its title.
                PageTracker.trackEventWithTitle(activity, "EventPage_Moment_Share_Done", content);
                popupWindow.dismiss();
            }
        });
        LinearLayout wechatFriend = popView.findViewById(R.id.share_panel_wx_friend);
        wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.shareIfSupported(shareType, activity,title,content,uri, image, true);
                PageTracker.trackEventWithTitle(activity, "EventPage_Moment_Share_Done", content);
                popupWindow.dismiss();
            }
        });

        TextView cancel = popView.findViewById(R.id.share_panel_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup; a
        // transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
        final Window window = activity.getWindow();
        // Without a window the listeners are set, but the popup is never shown.
        if (window == null) {
            return;
        }
        // Restores full opacity on every dismissal path: the close icon, the cancel text, either
        // share button, an outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(window, 1.0f);
            }
        });
        // Dims the activity behind the panel to half opacity while it is open.
        setWindowAlpha(window, 0.5f);
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 改变窗口的透明度
     */
    private static void setWindowAlpha(Window window, float alpha) {
        // The attributes are edited in place and written back; setAttributes is what applies the
        // change to the window.
        WindowManager.LayoutParams wlBackground = window.getAttributes();
        if (wlBackground == null) {
            return;
        }
        wlBackground.alpha = alpha;
        window.setAttributes(wlBackground);
    }


    protected static void shareIfSupported(int TYPE, Context context,String title,String content,String uri, Bitmap image, Boolean friend) {
        if (isWeChatAvailable(context)) {
            shareByType(TYPE, context,title, content,uri, image, friend);
        }
    }

    /**
     * Does nothing.
     */
    public static void initialize() {
    }

    public static void shareByType(int TYPE, Context context,String title,String content, String uri, Bitmap image, boolean friend) {
        switch (TYPE) {
            case TYPE_WEBPAGE:
                // A missing image falls back to the app icon, loaded by BitmapHelper, as the
                // thumbnail.
                if (image == null) {
                    sendWebPage(context,title,content,uri, BitmapHelper.loadBitmap(context, R.drawable.app_icon), friend, false);
                } else {
                    sendWebPage(context, title,content,uri, image, friend, false);
                }
                break;

            case TYPE_IMAGE:
                // A missing image shares the app icon itself as the picture.
                if (image == null) {
                     shareImageBitmap(context, BitmapHelper.loadBitmap(context, R.drawable.app_icon), friend);
                } else {
                    shareImageBitmap(context, image, friend);
                }

                break;
        }
    }

    /**
     * Same as the TYPE_WEBPAGE branch of shareByType, but without the availability check.
     */
    public static void shareWebPage(Context context, String title, String content, String uri, Bitmap image, boolean friend) {

        if (image == null) {
            sendWebPage(context, title, content, uri, BitmapHelper.loadBitmap(context, R.drawable.app_icon), friend, false);
        } else {
            sendWebPage(context,  title, content, uri,image, friend, false);
        }
    }

    private static class ShareViewHolder {

        public ImageView iconView;

        public TextView titleView;

    }

    public static class ShareOption {

        public String title;

        public String subtitle;

        public Drawable icon;

    }

    /**
     * Encodes data as a UTF-8 QR code 256 dp square, converts modules to opaque black or white
     * pixels, crops the margin and optionally draws iconBitmap in the middle. Returns null if
     * encoding or cropping throws.
     */
    public static Bitmap createQrCode(String data , Bitmap iconBitmap){
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(data,
                    BarcodeFormat.QR_CODE, DpiUtils.dpToPx(256.0F), DpiUtils.dpToPx(256.0F), hints);
            int width  = matrix.getWidth();
            int height = matrix.getHeight();
            //找出第一个黑色像素的位置，用来裁掉二维码四周的空白边
            int [] inPixel = new int[width * height];
            int left = 0;
            int right = 0;
            int top =0;

            // The first dark module in row-major order sets top and left; for a QR code this is
            // the top-left corner of the finder pattern, so both equal the margin.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        if (left == 0 && top == 0) {
                            top = y;
                            left = x;
                        }
                        inPixel[y * width + x] = 0xff000000;
                    }else {
                        inPixel[y * width + x] = 0xffffffff;
                    }
                }
            }

            // The margin is mirrored: right and bottom are taken as the same distance from the far
            // edges. Example: a 700×700 matrix with left = top = 28 gives right = bottom = 672 and
            // a 644×644 crop.
            right = width - left;
            int bottom = height - top;
            //计算出起末点之间的两边距离
            width = right - left;
            height = bottom -top;
            int [] outPixel = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // width + 2·left restores the original row stride, 644 + 56 = 700 in the
                    // example, and the offsets skip the margin.
                    outPixel[y * width + x] = inPixel[(y+top) * (width + (left * 2)) + x + left];

                }
            }

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // If setting pixels or drawing the logo throws, the bitmap built so far is returned.
            try {
                bmp.setPixels(outPixel, 0, width, 0, 0, width, height);
                if( iconBitmap != null) {
                   return drawLogoCentered(bmp, iconBitmap);
                }
                return bmp;
            } catch (Exception e) {
                e.printStackTrace();
                return bmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws iconBmp over the middle of qr, scaled so its width is one fifth of the QR width. The
     * canvas is scaled about the center, so an icon placed at the centered offset stays centered.
     * Example: a qr 644 wide and an icon 200 wide give ratio 0.644, and the drawn icon is about
     * 128.8 pixels wide, 644/5. Returns null for a null or zero-size qr or on any exception, and
     * qr itself for a null or zero-size icon.
     */
    public static Bitmap drawLogoCentered(Bitmap qr, Bitmap iconBmp) {
        if (qr == null) {
            return null;
        } else if (iconBmp == null) {
            return qr;
        }

        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int iconWidth = iconBmp.getWidth();
        int iconHeight = iconBmp.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        } else if (iconWidth == 0 || iconHeight == 0) {
            return qr;
        }

        float scaleRatio = (qrWidth * 1.0f / 5) / iconWidth;

        Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(qr, 0, 0, null);
            canvas.scale(scaleRatio, scaleRatio, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(iconBmp, (qrWidth - iconWidth) / 2, (qrHeight - iconHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }

    /**
     * Draws iconBmp unscaled and horizontally centered over qr, with its top edge at y = bottom.
     * Null and zero-size inputs are handled as in drawLogoCentered.
     */
    public static Bitmap drawLogoAt(Bitmap qr, Bitmap iconBmp,int bottom) {
        if (qr == null) {
            return null;
        } else if (iconBmp == null) {
            return qr;
        }

        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int iconWidth = iconBmp.getWidth();
        int iconHeight = iconBmp.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        } else if (iconWidth == 0 || iconHeight == 0) {
            return qr;
        }


        Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(qr, 0, 0, null);
            canvas.drawBitmap(iconBmp, (qrWidth - iconWidth) / 2, bottom, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }

    /**
     * Reports a missing thumbnail with an error toast instead of sending.
     */
    private static void shareWebPageChecked(Context context, String title, String content, String uri, Bitmap image, boolean friend, boolean useQrParam) {
        if (image == null) {
            ToastUtils.showError(context, R.string.wx_share_thumb_fail);
            return;
        }
        sendWebPage(context, title, content, uri, image, friend, useQrParam);
    }

    /**
     * The parameter order is (description, title); callers pass title first, so the first
     * parameter holds the title and the second holds the content.
     */
    private static void sendWebPage(Context context, String description, String title, String uri, Bitmap image, boolean friend, boolean useQrParam) {
        // A null image sends nothing and gives no feedback.
        if (image == null) {
            return;
        }
        String url = uri;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = description;

        msg.description = title;

        // The thumbnail is first scaled to 60×60 pixels, whatever the source aspect ratio, before
        // BitmapHelper.toThumbData converts it.
        msg.thumbData = BitmapHelper.toThumbData(Bitmap.createScaledBitmap(image, 60, 60, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The current time in milliseconds tags the request, so two sends in the same millisecond
        // share a tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // friend true posts to the timeline; false sends to a chat session.
        if (friend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // A fresh IWXAPI is created for each send, from the same app id string.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (iwxapi != null) {
            iwxapi.sendReq(req);
        }
    }

    /**
     * Sends fixed sample text and the app icon to a chat session using the application context;
     * the transaction tag is the constant web.
     */
    public static void shareDemoWebPage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://www.baidu.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "标题";
        msg.description = "描述";
        Bitmap thumb = BitmapFactory.decodeResource(DoctorHelperApplication.getAppResources(), R.drawable.app_icon);
        msg.thumbData = BitmapHelper.toThumbData(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "web";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(DoctorHelperApplication.getAppContext(), "YOUR_WECHAT_APP_ID");
        if (iwxapi != null) {
            iwxapi.sendReq(req);
        }
    }

    public static void shareImageFile(Context context, String imagePath, boolean friend) {

        // Sends the image by file path after the availability check; a failed check only shows the
        // toast.
        if (isWeChatAvailable(context)) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imagePath);
            WXMediaMessage msg = new WXMediaMessage(imgObj);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (friend) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (iwxapi != null) {
                iwxapi.sendReq(req);
            }
        }
    }

    /*
        * 分享bitmap图片
        * */
    public static void shareImageBitmap(Context context, Bitmap bmp, boolean friend) {

        if (isWeChatAvailable(context)) {
            // The bitmap itself is embedded in the image object, and no thumbnail is set.
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage(imgObj);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (friend) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (iwxapi != null) {
                iwxapi.sendReq(req);
            }
        }
    }

    /**
     * Single-method string mapping callback.
     */
    public static interface StringTransformer {

        String transform(String s);

    }

}
