/*
 * Lets the user browse every image of one chat, starting from the tapped one. onCreate picks the
 * chat id (the group id if present, otherwise the user id). It decodes the tapped image's local or
 * thumbnail file into a full-screen PhotoView for an immediate preview, then starts a background
 * database read. When the list arrives on the main thread, the handler fills the ViewPager at the
 * tapped image, builds the month-grouped grid and hides the quick preview. Picking a grid item
 * moves the pager to that image, and finish returns the image on the current page to the caller.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.jd.sentry.performance.activity.core.trace.StartUpTrace;
import com.jd.yz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jd.cdyjy.inquire.ui.adapter.ImageGridAdapter;
import jd.cdyjy.inquire.ui.adapter.ImagePreviewPagerAdapter;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import uk.co.senab.photoview.PhotoView;

public class ActivityImagePreview extends BaseActivity implements View.OnClickListener , AbsListView.OnScrollListener , ImageGridAdapter.GridItemClickListener {
    private static final String TAG = "ActivityImagePreview";

    private View menuButton;

    private PhotoView quickPhoto;

    private ImagePreviewPagerAdapter pagerAdapter;

    private ImageGridAdapter gridAdapter;

    /**the current selected image*/
    private TbChatMessages imageMessage;

    private ViewPager viewPager;

    private ListView gridListView;

    /**
     * Chat whose images are loaded: the group id when the intent carries one, else the user id.
     */
    private String targetId;

    /**
     * all the images list
     */
    private ArrayList<TbChatMessages> messages = new ArrayList<>();

    /**
     * Position of the tapped image in the loaded list. The loader thread writes it before posting
     * the list, and the handler reads it to open the pager there.
     */
    private int currentIndex = 0;

    /**
     * Created while the activity is built, so this Handler uses that thread's looper and
     * handleMessage runs on the main thread. msg.obj is the list from loadImageMessages.
     * findMessageIndex and finish only see the loaded images once this has replaced messages.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messages = (ArrayList<TbChatMessages>) msg.obj;
            pagerAdapter.setImages(messages);
            groupImagesByMonth();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            quickPhoto.setVisibility(View.GONE);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartUpTrace.recordActivityOnCreateStart("jd.cdyjy.inquire.ui.ActivityImagePreview");
        // Window features must be requested before any content is added, hence before
        // super.onCreate and the layout.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorDarkBlack));
        setContentLayout(R.layout.ddtl_activity_image_preview);
        y().m();
        //解析传递的参数
        if (getIntent() != null) {
            Intent intent = getIntent();
            imageMessage = (TbChatMessages) intent.getSerializableExtra("image");
            String uid = intent.getStringExtra("uid");
            String gid = intent.getStringExtra("gid");
            // An empty or missing gid falls back to uid, so the same screen serves group chats and
            // one-to-one chats.
            if (TextUtils.isEmpty(gid)) {
                targetId = uid;
            } else {
                targetId = gid;
            }
        }
        initStatusBar();
        // initViews must run first because setupPreview uses the PhotoView and ViewPager.
        // setupPreview must come before loadImageMessages because the handler that loader triggers
        // needs the pager adapter.
        initViews();
        setupPreview(imageMessage);
        loadImageMessages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initStatusBar(){
        statusBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.colorDarkBlack));
    }

    private void initViews() {
        toolbar.setBackgroundResource(R.color.colorDarkBlack);
        toolbar.setNavigationIcon(R.drawable.ddtl_top_back_white_selector);
        viewPager = (ViewPager)findViewById(R.id.activity_image_preview_viewpager);
        gridListView = (ListView)findViewById(R.id.activity_image_preview_gridviewList);
        gridAdapter = new ImageGridAdapter(this , this);
        gridListView.setAdapter(gridAdapter);
        gridListView.setOnScrollListener(this);
        // The grid starts hidden; scrollToMessage hides it again after an item is picked.
        gridListView.setVisibility(View.GONE);
        menuButton = findViewById(R.id.activity_image_preview_menu_button);
        quickPhoto = (PhotoView)findViewById(R.id.quickPhoto);
    }

    /**
     * Decodes the bitmap at no more than screen size, preferring the full local file over the
     * thumbnail. If both paths are empty the PhotoView stays blank until the pager takes over. The
     * pager adapter starts on the still-empty list and gets the real images in the handler.
     */
    private void setupPreview(TbChatMessages imageMessage) {
        pagerAdapter = new ImagePreviewPagerAdapter(this, messages);
        viewPager.addOnPageChangeListener(new PageChangeLogger());
        if (!TextUtils.isEmpty(this.imageMessage.localPath)) {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(this.imageMessage.localPath,getResources().getDisplayMetrics().widthPixels ,
                    getResources().getDisplayMetrics().heightPixels);
            quickPhoto.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(this.imageMessage.thumbnailPath)) {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(this.imageMessage.thumbnailPath , getResources().getDisplayMetrics().widthPixels ,
                    getResources().getDisplayMetrics().heightPixels);
            quickPhoto.setImageBitmap(bitmap);
        }
    }

    /**
     * 将图片按月份分组,1月 ， 2月，3月等等
     */
    private void groupImagesByMonth() {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        HashMap<String, ArrayList<TbChatMessages>> groupMap = new HashMap<>();
        List<String> keyList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            TbChatMessages image = messages.get(i);
            String month = formatMonth(image.datetime);
            if (TextUtils.isEmpty(month)) {
                continue;
            }
            if (groupMap.get(month) == null) {
                ArrayList<TbChatMessages> group = new ArrayList<>();
                keyList.add(month);
                groupMap.put(month, group);
                group.add(image);
            } else {
                ArrayList<TbChatMessages> group = groupMap.get(month);
                group.add(image);
            }
        }
        // Keys are compared as strings in reverse, so the order is lexicographic: "9" comes before
        // "3", and "3" before "12", which comes before "10".
        Collections.sort(keyList,new DescendingMonthComparator());
        gridAdapter.clearItems();
        Iterator<String> iterator = keyList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ArrayList<TbChatMessages> group = groupMap.get(key);
            gridAdapter.addItem(key);
            gridAdapter.addItem((Object) group);
        }

    }

    /**
     * load all the image messages from the local db async
     */
    private void loadImageMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A null or empty result posts nothing, so the quick
                // preview stays up and the pager stays empty.
                ArrayList<TbChatMessages> messagesList = (ArrayList<TbChatMessages>) DbHelper.getImgMsg(targetId);

                if(messagesList == null || messagesList.isEmpty()){
                    return;
                }
                int size = messagesList.size();
                // The loop does not stop at a match, so the last entry with the tapped message's
                // msgid wins. No match leaves currentIndex at 0.
                for(int i = 0 ; i < size ; i++){
                    TbChatMessages chatMessage = messagesList.get(i);
                    if(imageMessage.msgid.equals(chatMessage.msgid)){
                        currentIndex = i;
                    }
                }
                Message msg = new Message();
                msg.obj = messagesList;
                handler.sendMessage(msg);
            }
        }).start();


    }


    /**
     * Returns the month as "1" to "12"; Calendar.MONTH is zero-based, so March (2) gives "3", and
     * the year is not part of the key. Text in yyyy-MM-dd HH:mm:ss form is parsed first; otherwise
     * the string is read as epoch milliseconds. If that also fails the current date is used, so
     * only an empty input yields null.
     */
    private String formatMonth(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date = new Date(Long.valueOf(datetime));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        calendar.setTime(date == null ? new Date() : date);
        return calendar.get(Calendar.MONTH) + 1 + "";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void scrollToMessage(String msgId) {
        int index = findMessageIndex(msgId);
        if (-1 != index) {
            if(b() != null){
                b().n();
            }
            viewPager.setCurrentItem(index);
            gridListView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan over the loaded list. Null entries and an empty msgId never match, and -1 means
     * not found.
     */
    private int findMessageIndex(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            TbChatMessages message = messages.get(i);
            if (message != null && !TextUtils.isEmpty(msgId) && message.msgid.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * format the thumbnail url and compute the image view size
     */
    private void formatImageUrl(TbChatMessages message){
        CoreCommonUtils.formatDownloadThumbnailUrl(message);
        CoreCommonUtils.computerImageViewSize(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sorts month keys in descending order. An empty key on the left sorts first and one on the
     * right sorts last; formatMonth's empty results never reach the key list.
     */
    public static final class DescendingMonthComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDescending((String)lhs , (String)rhs);
        }

        public int compareDescending(String lhs,String rhs){
            if (TextUtils.isEmpty(lhs)) {
                return -1;
            }
            if (TextUtils.isEmpty(rhs)) {
                return 1;
            }
            return -lhs.compareTo(rhs);
        }
    }

    class PageChangeLogger implements ViewPager.e{

        @Override
        public void a(int state) {
            Log.e(ActivityImagePreview.class.getSimpleName() , "position is " + state);
        }

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void b(int position) {

        }
    }

    /**
     * Sets a result only when the loaded list is non-empty. Before the loader delivers, messages
     * is the initial empty list, so closing early returns nothing.
     */
    @Override
    public void finish() {
        if(!messages.isEmpty()){
            Intent intent = new Intent();
            int currentIndex = viewPager.getCurrentItem();
            TbChatMessages message = messages.get(currentIndex);
            intent.putExtra("selectedImage", message);
            setResult(1018, intent);
        }
        super.finish();
    }
}
