/*
 * Shows a list of items under an optional title and reports the tapped row's position. Every
 * constructor calls setupWindow, which inflates the layout, sets the width and wires the cancel
 * button and the list. setItems then fills the list and sizes it to its rows, and any tap, on a
 * row or on cancel, dismisses the dialog.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.yz.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.adapter.DialogListAdapter;

public class InquireListDialog  extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private int dialogWidth=-1;
    private Context context;
    private DialogListAdapter listAdapter;
    private ListView listView;
    private TextView titleView;
    private TextView cancelView;
    private View titleLayout;
    private OnItemSelectListener listener;
    public InquireListDialog(Context context, int dialogWidth, int dialogHeight,OnItemSelectListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.listener=listener;
        setupWindow(dialogWidth, dialogHeight);
    }

    public InquireListDialog(Context context,OnItemSelectListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.listener=listener;
        setupWindow(-1, -1);
    }
    /**
     * This form sets no listener, so row taps only dismiss, and it uses the default width.
     */
    public InquireListDialog(Context context,  int dialogWidth) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        setupWindow(-1, -1);
    }
    /**
     * The context must be an Activity, since it is cast to read the screen size and to build the
     * adapter.
     */
    public void setupWindow(int dialogWidth, int dialogHeight) {
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ddtl_layout_list_dialog);
        this.dialogWidth=dialogWidth;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 获取屏幕的尺寸
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) this.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 设置宽度
        if (-1 == dialogWidth) {
            params.width = 4 * screenWidth / 5;
        } else {
            params.width = dialogWidth;
        }
        getWindow().setAttributes(params);

        titleView = (TextView) findViewById(R.id.layout_identifying_code_dialog_title_text);
        cancelView = (TextView) findViewById(R.id.layout_list_dialog_cancle);
        cancelView.setOnClickListener(this);
        listView=(ListView) findViewById(R.id.layout_list_dialog_list);
        listView.setOnItemClickListener(this);
        listAdapter=new DialogListAdapter((Activity) context);
        listView.setAdapter(listAdapter);
        titleLayout = findViewById(R.id.layout_identifying_code_dialog_title_rl);
    }
    public void setCancelVisible(boolean visible){
        if(visible){
            cancelView.setVisibility(View.VISIBLE);
        }else{
            cancelView.setVisibility(View.GONE);
        }
    }
    /**
     * 设置title的内容
     */
    public void setTitle(String title) {
        if (titleView != null ) {
            titleView.setText(title);
        }
    }

    /**
     * 设置title是否显示
     */
    public void setTitleVisible(boolean visible){
        if(visible){
            titleLayout.setVisibility(View.VISIBLE);
        }else{
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据，根据Item数目设置下Dialog高度
     */
    public void  setItems(ArrayList<Object> items){
        listAdapter.setItems(items);
        int dialogHeight = listView.getHeight();
        int totalItemHeight = 0;
        // Each row is built with getView and measured with unspecified specs, so its natural
        // height is summed; three 100-pixel rows give 300.
        for(int i=0;i<listAdapter.getCount();i++){
            View view=listAdapter.getView(i,null,listView);
            int width= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
            totalItemHeight+=view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // One divider sits between each pair of rows, so 3 rows with a 2-pixel divider add 4, for
        // a list height of 304.
        int totalDecorationHeight = (listAdapter.getCount()-1)*dividerHeight;
        lp.height = totalItemHeight + totalDecorationHeight;
        listView.setLayoutParams(lp);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is told before the dialog dismisses; with no listener the tap only
        // dismisses.
        if(listener!=null){
            listener.onItemSelected(position);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so any click here dismisses.
        dismiss();
    }

    public interface OnItemSelectListener{
        void onItemSelected(int position);
    }
}
