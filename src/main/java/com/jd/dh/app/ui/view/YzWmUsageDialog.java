/*
 * Shows a bottom sheet listing medical properties in a RecyclerView. The constructor applies the
 * theme and layout, sizes the window to the full screen width and half its height at the bottom,
 * then wires the views. Callers set an item listener and pass lists through to
 * YzMedicalPropertyAdapter. Tapping cancel dismisses the dialog.
 */
package com.jd.dh.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.permission.DensityUtil2;
import com.jd.dh.app.ui.rx.adapter.YzMedicalPropertyAdapter;
import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalPropertyEntity;
import com.jd.yz.R;

import java.util.List;

public class YzWmUsageDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private RecyclerView usageList;
    private TextView titleView;
    private FrameLayout cancelButton;

    YzMedicalPropertyAdapter adapter;

    public YzWmUsageDialog(@NonNull Context context) {
        super(context, R.style.wm_layer_theme);
        this.context = context;
        setCancelable(true);
        setContentView(R.layout.wm_usage_bottom_dialog);

        // The attributes are changed here and take effect only when setAttributes is called below.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        int w = DensityUtil2.getScreenWidth(context);
        int h = DensityUtil2.getScreenHeight(context);

        Window window = getWindow();
        window.setWindowAnimations(R.style.style_usage_dialog_style);

        params.width = w;
        // The height is half the screen height cut to an int, for example 1920 becomes 960 and
        // 1921 becomes 960.
        params.height = (int) ((double)h * 0.5);
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
        // initViews must follow setContentView, or the findViewById calls would find nothing.
        initViews();
    }

    private void initViews() {
        usageList = findViewById(R.id.wm_usage_dialog_list);
        titleView = findViewById(R.id.wm_bottom_dialog_title);
        cancelButton = findViewById(R.id.wm_bottom_dialog_cancel);
        cancelButton.setOnClickListener(this);

        adapter = new YzMedicalPropertyAdapter();

        usageList.setLayoutManager(new LinearLayoutManager(context));
        usageList.setAdapter(adapter);
    }

    public void setOnItemClickListener(YzMedicalPropertyAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * id and position go unchanged to the adapter, which decides what they mean.
     */
    public void showProperties(List<YzMedicalPropertyEntity> datas, int id, int position) {
        if (adapter != null) {
            adapter.setItems(datas, id, position);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
