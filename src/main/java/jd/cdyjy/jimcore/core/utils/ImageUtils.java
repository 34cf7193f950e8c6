/*
 * Provides bitmap loading, rotation and saving, size arithmetic for image bubbles, and image-URL
 * rewriting. A static initializer reads the default display when the class first loads and
 * rewrites the public size limits, so every later size computation depends on the device screen
 * and on App.getAppContext() being usable at that moment. loadBitmapFromPath decodes bounds first,
 * picks a power-of-two sample size, decodes, then corrects EXIF rotation through getBitmapDegree
 * and rotateBitmapByDegree. splitUrl, splitTail, isTailUrl and makeUrl together reduce an http(s)
 * image address to its "jfs" tail and rebuild it on a host from a lazily filled list, optionally
 * with a size segment. ImageInfo is a Parcelable record describing one image attachment.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.http.HttpType;

/**
 * Image loading, scaling and URL helpers
 *
 */
public class ImageUtils {
    public final static String TAG = ImageUtils.class.getSimpleName();
    // 图片附件，包含图片路径images数据
    public static String EXTRA_IMAGES = "images";
    /**图片的最小宽度*/
    public static int MIN_IMAGE_WIDTH = 100;
    /**图片的最小高度*/
    public static int MIN_IMAGE_HEIGHT = 100;
    /**图片发送高度,px为单位*/
    public static int SEND_IMAGE_HEIGHT = 960;
    /**图片发送宽度,px为单位*/
    public static int SEND_IMAGE_WIDTH = 540;

    private static final double ZOOM_OUT_SCALE = 0.9;
    private static final double ZOOM_IN_SCALE = 1.1;

    /**图片缩略高度,px为单位*/
    public static int THUMBNAIL_HEIGHT = 960;
    /**图片缩略宽度,px为单位*/
    public static int THUMBNAIL_WIDTH = 540;
    /** 屏幕密度，也是像素比的基准 */
    public static float mDensity;

    /**
     * Host list for makeUrl, created with a single entry on the first makeUrl call that receives a
     * tail URL.
     */
    private static ArrayList<String> mUrls;

    public static final String BITMAP_UPLOADER_URL = "images.example";

    // 初始化静态常量
    static {
        // Static initializers run in source order, so this block must stay below the fields init
        // reads, such as THUMBNAIL_WIDTH and SEND_IMAGE_WIDTH. Placed above them, init would see
        // zeros and their declarations would then overwrite its results.
        init();
    }

    private static void init() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Swaps the values so width is always the shorter side, making the limits portrait-based
        // whatever the current orientation.
        if(screenWidth > screenHeight)
        {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        mDensity = dm.density;
        // Example for a 1080x1920 screen: minimum width 135, minimum height 120, and thumbnail
        // height 540*1920/1080 = 960.
        MIN_IMAGE_WIDTH = screenWidth / 8;
        MIN_IMAGE_HEIGHT = screenHeight / 16;
        THUMBNAIL_HEIGHT = (int)(THUMBNAIL_WIDTH *((float) screenHeight/screenWidth));
        // The send size is only ever lowered to the screen size, never raised, and only when the
        // screen is smaller on both axes.
        if (screenWidth < SEND_IMAGE_WIDTH && screenHeight < SEND_IMAGE_HEIGHT){
            SEND_IMAGE_WIDTH = screenWidth;
            SEND_IMAGE_HEIGHT = screenHeight;
        }

        Log.d(TAG, String.format("AppConfig#ScreenWidth=%d,ScreenHeight=%d,Density=%f,minWidth=%d,minHeight=%d,thumbnailWidth=%d,thumbnailHeight=%d,sendWidth=%d,sendHeight=%d",
            screenWidth,
            screenHeight,
            mDensity,
            MIN_IMAGE_WIDTH,
            MIN_IMAGE_HEIGHT,
            THUMBNAIL_WIDTH,
            THUMBNAIL_HEIGHT,
            SEND_IMAGE_WIDTH,
            SEND_IMAGE_HEIGHT
        ));
    }

    /**
     * 从本地读取图片
     * Based on the width and height from the sd card path under a picture
     *
     * @param path
     *            file path
     * @param width
     *            Width range points
     * @param height
     *            Height range points
     * @return
     */
    public static Bitmap loadBitmapFromPath(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            // Non-positive bounds skip both sampling and EXIF rotation, and the full-size image is
            // decoded.
            if (width > 0 && height > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // The bounds-only decode fills outWidth and outHeight without allocating pixels.
                // For a landscape file the target box is turned to landscape too, so the long side
                // is compared with the long limit.
                if (options.outHeight < options.outWidth) {
                    int select = width;
                    width = height;
                    height = select;
                }
                int rate = 0;
                //calculate the scaling
                for (int i = 0;; i++) {
                    // Finds the smallest shift i at which both halved dimensions fit. Example: a
                    // 4000x3000 file with box 540x960 becomes box 960x540; at i=2 the width 1000
                    // is too wide, at i=3 the size is 500x375, so inSampleSize is 8.
                    if ((options.outWidth >> i) <= width && (options.outHeight >> i) <= height) {
                        rate = i;
                        break;
                    }
                }
                //we use 2.power as the scaling
                options.inSampleSize = 1 << rate;
                options.inJustDecodeBounds = false;
                // Rotation runs after sampling, so the rotated copy is built from the smaller
                // bitmap. A null decode also comes back as null, because rotateBitmapByDegree
                // catches the failure and returns its input.
                return rotateBitmapByDegree(BitmapFactory.decodeFile(path, options),getBitmapDegree(path));
            } else {
                return BitmapFactory.decodeFile(path, null);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /*读取图片的旋转的角度
    *
    * @param path 图片绝对路径
    * @return 图片的旋转角度
    * Reading the rotation angle of the picture
    *
    * @param path   the image's the abs path
    * @return 图片的旋转角度   the angle of the rotation of the image
    */
    private static int getBitmapDegree(String path) {

        int degree = 0;

        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取EXIF中的Orientation，无则返回1（正常方向）

            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            // Only EXIF orientation values 6, 3 and 8 map to clockwise 90, 180 and 270 degrees.
            // Every other value, including the default 1, the mirrored ones and any read failure,
            // leaves 0.
            switch (orientation) {
                case 6:
                    degree = 90;
                    break;

                case 3:
                    degree = 180;
                    break;

                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /*将图片按照某个角度进行旋转
    *
    * @param bm     需要旋转的图片
    * @param degree 旋转角度
    * @return 旋转后的图片
    * To rotate a picture according to an Angle
    *
    * @param bm     the image need to Rotate
    * @param degree Rotation Angle
    * @return Rotated image
    */
    private static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If createBitmap failed, the original is returned unrotated. When a new bitmap was made,
        // the source is recycled, so callers must not use the bitmap they passed in afterwards.
        // When createBitmap hands back the source itself, it stays alive.
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Bitmap save the Image locally as a JPEG compression
     *
     * @param file
     *            save file path
     * @param bitmap
     *            Bitmap
     * @return is successfully
     */
    public static boolean saveJPEGBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The image is written at the highest JPEG quality. True is returned whenever writing
            // throws no IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException e) {
            // A failed write removes the partial file, so no truncated JPEG stays on disk.
            if (file.exists()) {
                file.delete();
            }
        }
        return false;
    }

    /**写GIF图片到本地*/
    public static boolean saveGifFile(String fileName, InputStream inputStream) {
        try {
            FileOutputStream outStream = new FileOutputStream(fileName);
            // Copies the stream unchanged in 1444-byte chunks, so any format passes through byte
            // for byte. Both streams are closed after the copy, and any exception yields false.
            byte[] byteBuffer = new byte[1444];
            int byteRead = 0;
            while ( (byteRead = inputStream.read(byteBuffer)) != -1) {
                outStream.write(byteBuffer, 0, byteRead);
            }
            outStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scales both sides by 0.9. Callers truncate the result to int before each further step, so
     * repeated shrinking drops the fractions.
     */
    private static PointF small(int x, int y){
        PointF p = new PointF();
        p.x = (float)(x * ZOOM_OUT_SCALE);
        p.y = (float)(y * ZOOM_OUT_SCALE);
        return  p;
    }

    /**
     * Scales both sides by 1.1, with the same truncation by callers between steps.
     */
    private static PointF enlarge(int x, int y){
        PointF p = new PointF();
        p.x = (float)(x * ZOOM_IN_SCALE);
        p.y = (float)(y * ZOOM_IN_SCALE);
        return  p;
    }

    /**计算发送图片的尺寸*/
    public static PointF computerDisplayScaleSize(int realX, int realY){
        // Sizes an image for display. An image larger than the thumbnail on both axes shrinks in
        // 10% steps until one side fits. An image smaller on both axes grows in 10% steps until
        // one side reaches the thumbnail. Mixed cases keep their size. The result is then raised
        // to the minimums.
        PointF displayPoint = new PointF();
        displayPoint.x = realX;
        displayPoint.y = realY;
        // An image at or under both minimums skips scaling and is only raised to them below.
        if ((displayPoint.x > MIN_IMAGE_WIDTH) || (displayPoint.y > MIN_IMAGE_HEIGHT)){
            // Example with a 540x960 thumbnail: 600x1000 shrinks once to 540x900, and the loop
            // stops because 540 is not above 540.
            if ((displayPoint.x > THUMBNAIL_WIDTH) && (displayPoint.y > THUMBNAIL_HEIGHT)){
                do{
                    displayPoint = small((int) displayPoint.x,(int)displayPoint.y);                    
                }while((displayPoint.x > THUMBNAIL_WIDTH) && (displayPoint.y > THUMBNAIL_HEIGHT));
            }else if ((displayPoint.x < THUMBNAIL_WIDTH) && (displayPoint.y < THUMBNAIL_HEIGHT)){
                do{
                    displayPoint = enlarge((int) displayPoint.x, (int)displayPoint.y);
                }while((displayPoint.x < THUMBNAIL_WIDTH) && (displayPoint.y < THUMBNAIL_HEIGHT));
            }
        }
        // Clamping works per axis, so a very thin image can end with a changed aspect ratio.
        displayPoint.x = (displayPoint.x < MIN_IMAGE_WIDTH) ? MIN_IMAGE_WIDTH: displayPoint.x;
        displayPoint.y = (displayPoint.y < MIN_IMAGE_HEIGHT) ? MIN_IMAGE_HEIGHT: displayPoint.y;
        return displayPoint;
    }

    /**计算单边边长*/
    public static PointF computerDownloadScaleSize(int realX, int realY, int midW, int midH){
        // Unlike the display sizing, this method only shrinks, and both sides must end within midW
        // and midH. Example: a width of 1000 with midW 540 and a small height goes 900, 810, 729,
        // 656.1, 590.4, 531.
        PointF displayPoint = new PointF();
        displayPoint.x = realX;
        displayPoint.y = realY;
        if ((displayPoint.x > midW) || (displayPoint.y > midH)){
            do{
                displayPoint = small((int) displayPoint.x, (int)displayPoint.y);
            }while(  (displayPoint.x > midW) || (displayPoint.y > midH));
        }
        // The minimums are applied after the loop, so when midW or midH is below them the result
        // can exceed the requested box.
        displayPoint.x = (displayPoint.x < MIN_IMAGE_WIDTH) ? MIN_IMAGE_WIDTH: displayPoint.x;
        displayPoint.y = (displayPoint.y < MIN_IMAGE_HEIGHT) ? MIN_IMAGE_HEIGHT: displayPoint.y;
        return displayPoint;
    }

    /**
     * Returns {width, height} from a bounds-only decode, without loading any pixels. It returns
     * null for an empty path or a missing file.
     */
    public static int[] getBtimapWidthAndHeight(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        int wandh[] = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        wandh[0] = options.outWidth;
        wandh[1] = options.outHeight;

        return wandh;
    }

    /**
     * Picks the most exact byte count the running API level offers. From KitKat it uses the
     * allocation size, which can exceed the used size for a reused bitmap. From Honeycomb MR1 it
     * uses the byte count. Otherwise it uses row bytes times height.
     */
    public static int getBitmapSize(Bitmap bmp){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               return bmp.getAllocationByteCount();
           }

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
               return bmp.getByteCount();
           }
        return bmp.getRowBytes() * bmp.getHeight();
    }


    /**
     * Select url from url
     * 如果图片的地址是图片库的地址,去掉其域名,只截取tail,后面统一处理
     * 不是图片库的地址,直接返回
     *
     */
    public static String splitUrl(String url,int width,int height) {
        // Only a URL whose tail starts with "jfs" is rebuilt with the requested size through
        // makeUrl. Anything else, including null or empty input, is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            String tail = splitTail(url);
            if (isTailUrl(tail)) {
                url = makeUrl(width, height, tail);
            }
        }
        return url;
    }

    /**
     * Get url: jfs / image / t / xxx
     *
     * Input is :
     *      http://images.example/mobilecms/s280x220_jfs/t2026/192/1270421212/126852/acc7e5ac/57556322Nb65d31b3.jpg
     *  Return :
     *      jfs/t2026/192/1270421212/126852/acc7e5ac/57556322Nb65d31b3.jpg
     *
     */
    private static String splitTail(String url) {
        if (!TextUtils.isEmpty(url)) {
            String lowercaseUrl = url.toLowerCase();
            if (lowercaseUrl.startsWith("http://")
                || lowercaseUrl.startsWith("https://")) {
                // The first "jfs" after position 0 marks the tail, so the host and any size prefix
                // such as "s280x220_" before it are dropped. A URL without "jfs" keeps its full
                // form.
                int index = lowercaseUrl.indexOf("jfs");
                if (index > 0) {
                    url = url.substring(index, url.length());
                }
            }
        }
        return url;
    }

    /**
     * Performs a case-insensitive prefix test. It is the only check makeUrl uses to decide whether
     * to rewrite a URL.
     */
    private static boolean isTailUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            String lowercaseUrl = url.toLowerCase();
            if (lowercaseUrl.startsWith("jfs")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Zero width and height fail the size test in makeUrl, so the result has no size segment.
     */
    public static String makeUrl(String url) {
        return makeUrl(0,0,url);
    }

    public static String makeUrl(int w,int h,String url) {
        String result = url;
        if (isTailUrl(url)) {
            if (mUrls == null) {
                mUrls = new ArrayList<String>();
                mUrls.add("images.example");
            }
            // getUrlIndex returns 0 to 6, and any value not below the list size falls back to the
            // first host. With the single host added above, every call uses that host.
            int index = getUrlIndex();
            String str = null;
            if (index < 0 || index >= mUrls.size()) {
                // 如果出现异常请求主机
                str = mUrls.get(0);
            } else {
                str = mUrls.get(index);
            }

            //有宽高在地址里面添加宽高参数
            if ((w > 10) && (h > 10)){
                // Both sides must exceed 10 to add a size. Example: w=280, h=220 and tail
                // "jfs/a.jpg" give HttpType.HTTP_TYPE followed by host + "/ee/s280x220_jfs/a.jpg".
                result = String.format(HttpType.HTTP_TYPE + "%s/ee/s%dx%d_%s", str,w,h, result);
            }else
            {
                result = String.format(HttpType.HTTP_TYPE + "%s/ee/%s", str, result);
            }
        }
        return result;
    }

    /**
     * A new Random is created on each call, and the bound 7 does not depend on the host list size.
     */
    private static int getUrlIndex() {
        return new Random().nextInt(7);
    }

    /**图片封装类*/
    public static class ImageInfo implements Parcelable
    {
        /**图片的原始网络地址*/
        private String url;
        /**本地路径*/
        private String localPath;
        /**消息下的索引号*/
        private String msgId;
        /**发送时间*/
        private String datetime;
        /**是否被选中,1为选中*/
        private int sel = 0;
        /**图片消息缩略图路径*/
        private String thumbnailPath;
        /**图片类型1,网络图片小图缓存地址,2,网络图片大图地址,3,本地图片缩略图地址,4,本地原图*/
        private int imageType;


        /**
         * The argument order matches the parcel read order in CREATOR: five strings, then sel,
         * then imageType.
         */
        public ImageInfo(String url, String localPath, String msgId, String datetime, String thumbnailPath, int sel, int imageType){
            this.sel = sel;
            this.url = url;
            this.localPath = localPath;
            this.msgId = msgId;
            this.datetime = datetime;
            this.thumbnailPath = thumbnailPath;
            this.imageType = imageType;
        }

        public int getSel() {
            return sel;
        }

        public void setSel(int sel) {
            this.sel = sel;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This field order is the wire format. createFromParcel must read in exactly this
         * sequence, or values shift between fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(localPath);
            dest.writeString(msgId);
            dest.writeString(datetime);
            dest.writeString(thumbnailPath);
            dest.writeInt(sel);
            dest.writeInt(imageType);
        }

        public static final Parcelable.Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                // Java evaluates arguments left to right, so the reads happen in the same order
                // writeToParcel wrote them.
                return new ImageInfo(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt());
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }
}
