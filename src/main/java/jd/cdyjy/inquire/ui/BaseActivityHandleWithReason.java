/*
 * Screen that loads the reasons available for changing an inquiry's status, lets the user pick
 * exactly one, and submits it. onCreate reads the inquiry id and status from the launching Intent,
 * then loadReasons fetches the reason list, and showReasons builds one checkbox row per reason,
 * keeping the whole reason as JSON in the checkbox tag. onClick keeps a single checked box and
 * reveals a free-text field when the picked reason has an empty desc. submit reads the pick back
 * from the tag, validates it and calls updatediagStatus, then finishes with RESULT_SUBMITTED plus
 * the reason text, or with RESULT_CANCELLED. Status 4 and 5 switch every title and hint to the
 * end-of-inquiry wording; all other values use the rejection wording.
 */
package jd.cdyjy.inquire.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.yz.bean.response.YzDiagStatusReasonResponseEntity;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.dialog.DialogHelper;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import rx.functions.Action0;

public class BaseActivityHandleWithReason extends BaseActivity implements View.OnClickListener {

    /**
     * 提交了
     */
    public final static int RESULT_SUBMITTED = 1;

    /**
     * 取消
     */
    public final static int RESULT_CANCELLED = 2;

    /**
     * 问诊订单ID
     */
    public final static String INQUIRY_ID_KEY = "inquiry_id";

    /**
     * 问诊状态
     */
    public final static String INQUIRY_STATUS_KEY = "inquiry_status";

    /**
     * Serves both calls on this screen: listChangeDesc fills the reason list and updatediagStatus
     * submits the chosen reason.
     */
    YZDiagRepository repository = new YZDiagRepository();

    /**
     * Serializes each reason into its checkbox tag and parses it back in onClick and submit, so no
     * separate list of reasons has to be kept in step with the rows.
     */
    private Gson gson = new Gson();

    // 视图
    private TextView titleView;
    private LinearLayout reasonContainer;
    private RelativeLayout otherReasonLayout;
    private EditText otherReasonInput;
    private TextView charCountView;

    /**
     * Taken from the Intent extras; -1 when the extra is absent, and then passed unchanged to both
     * repository calls.
     */
    private long inquiryId;
    /**
     * Chooses the titles and hints (4 and 5 versus everything else) and is sent with both
     * repository calls; defaults to 2 when the extra is absent.
     */
    private int inquiryStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.ddtl_activity_reject_reason);
        titleView = (TextView) findViewById(R.id.tv_reason_title);
        reasonContainer = (LinearLayout) findViewById(R.id.reasonLayout);

        otherReasonLayout = (RelativeLayout) findViewById(R.id.otherReasonLayer);
        otherReasonInput = (EditText) findViewById(R.id.inputOtherReason);
        charCountView = (TextView) findViewById(R.id.inputOtherReasonCharNum);

        Intent intent = getIntent();
        if(null != intent){
            // Both extras must be read before initToolbar and loadReasons, because getTitleText
            // switches on inquiryStatus and the request sends both values.
            inquiryStatus = intent.getIntExtra(INQUIRY_STATUS_KEY, 2);
            inquiryId = intent.getLongExtra(INQUIRY_ID_KEY, -1L);
        }

        initToolbar();

        loadReasons();

    }

    private void initToolbar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setCenterTitle(getTitleText());
        toolbar.setCenterTitleColor(0xFF000000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void loadReasons() {
        showLoading();
        // The subscription is handed to addSubscription, and showLoading opens the spinner that
        // onCompleted later dismisses.
        addSubscription(repository.listChangeDesc(inquiryId, inquiryStatus)
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The stream item is untyped, so it is cast here to the expected list of
                        // reasons.
                        handleReasons((List<YzDiagStatusReasonResponseEntity>) o);
                    }

                    public void handleReasons(List<YzDiagStatusReasonResponseEntity> reasons) {
                        // A null or empty list counts as a failed load: only a toast is shown, and
                        // neither the title nor any row is built.
                        if (null != reasons && !reasons.isEmpty()) {
                            showReasons(reasons);
                        } else {
                            showLoadReasonFailed();
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        showLoadReasonFailed();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }
                })
        );
    }

    /**
     * The single checked reason box. It stays null until the first tap, and submit refuses to
     * continue while it is null.
     */
    private CheckBox selectedBox;
    @SuppressLint("ClickableViewAccessibility")
    private void showReasons(List<YzDiagStatusReasonResponseEntity> reasons) {

        // Status 2 gives the rejection title, 4 the refund title, and any other value the
        // completed title.
        titleView.setText(getTitleForStatus(inquiryStatus));

        YzDiagStatusReasonResponseEntity reason;
        for (int i = 0; i < reasons.size(); i++) {
            reason = reasons.get(i);

            // Inflated with attachToRoot false so the row can be set up first and then added by
            // the addView call below.
            View convertView = LayoutInflater.from(this).inflate(R
                    .layout.ddtl_layout_reject_reason, reasonContainer, false);
            CheckBox reasonCheckBox = (CheckBox) convertView.findViewById(R.id.reason);

            String desc = reason.desc;
            // A reason with an empty desc is shown with an "other reason" label. The tag keeps the
            // original empty desc, which is how onClick and submit recognise this choice.
            if(TextUtils.isEmpty(desc)){
                desc = "其他原因";
            }
            reasonCheckBox.setText(desc);
            reasonCheckBox.setTag(gson.toJson(reason));
            reasonCheckBox.setChecked(false);
            reasonCheckBox.setOnClickListener(this);

            // Only the last row hides its divider; for example, with 3 reasons only the row at i
            // == 2 loses it.
            if (i == reasons.size() - 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            reasonContainer.addView(convertView);

        }

        // The free-text area starts hidden and is shown only when the "other" reason is picked.
        otherReasonLayout.setVisibility(View.GONE);
        otherReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against the 200-character limit that submit enforces, e.g.
                // 37 typed characters display "37/200".
                charCountView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otherReasonInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the input has scrollable content, the parent is told not to take over the
                // touch, so dragging scrolls the text instead of the page. The block is released
                // again on ACTION_UP.
                if (otherReasonInput.canScrollVertically(1)
                        || otherReasonInput.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                }

                // Returning false leaves normal EditText handling (focus, cursor, scrolling) in
                // place.
                return false;
            }
        });

        // The submit button shares this listener; onClick tells it apart by id.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // 点击提交
        if(v.getId() == R.id.btn_submit){
            submit();
            return;
        }

        // 点击原因
        if(selectedBox != null){
            // Clearing the previous box gives radio-like single selection. Tapping the already
            // checked box leaves it checked, because it is set to checked again two lines below.
            selectedBox.setChecked(false);
        }

        selectedBox = (CheckBox) v;
        selectedBox.setChecked(true);

        String json = (String) selectedBox.getTag();
        YzDiagStatusReasonResponseEntity reason = gson.fromJson(json, YzDiagStatusReasonResponseEntity
                .class);

        // An empty desc marks the "other" choice, which needs typed text, so the input area is
        // shown; any other choice hides it again.
        if(TextUtils.isEmpty(reason.desc)){
            // 选中"其他原因"，显示输入框
            otherReasonLayout.setVisibility(View.VISIBLE);
        }else{
            otherReasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 提交原因
     */
    private void submit(){
        // Nothing is chosen yet, so a status-specific hint is shown and nothing is sent.
        if(selectedBox == null){
            showSelectReasonHint();
            return;
        }

        String json = (String) selectedBox.getTag();
        YzDiagStatusReasonResponseEntity reason = gson.fromJson(json, YzDiagStatusReasonResponseEntity
                .class);

        int reasonId = reason.id;

        // 根据选中的项目，判断提交字段
        // 如果选中的“其他原因”，需要用户输入；否则，取“原因”字段
        String inputReason;
        String submitReason = null;

        // The "other" reason needs typed text: empty input gets a hint, and over 200 characters
        // gets a toast. The length check counts the untrimmed text, while the trimmed text is what
        // gets submitted.
        if(TextUtils.isEmpty(reason.desc)){
            if(TextUtils.isEmpty(otherReasonInput.getText())){
                showInputReasonHint();
                return;
            }else if(otherReasonInput.getText().length() > 200){
                ToastUtils.show(getApplicationContext(), "输入的原因，不能超过200字");
                return;
            }else{
                inputReason = otherReasonInput.getEditableText().toString().trim();
                submitReason = inputReason;
            }
        }else{
            submitReason = reason.desc;
        }

        // Status 4 is the refund case, so its loading text says a refund is in progress.
        String tips = inquiryStatus == 4 ? "退款中..." : "请稍后...";
        Dialog loadingDialog = DialogHelper.createLoadingDialog(BaseActivityHandleWithReason.this, tips);

        // This final copy lets the result callback put the submitted text into the returned
        // Intent.
        final String reasonText = submitReason;
        addSubscription(repository.updatediagStatus(inquiryId, inquiryStatus, submitReason, reasonId)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean)o);
                    }
                    public void handleResult(boolean result){
                        // On success, a local notification goes out, then the screen returns
                        // RESULT_SUBMITTED with the submitted text under "reason". A false result
                        // only shows a toast and keeps the screen open.
                        if(result){
                            BCLocaLightweight.notifyInquireComplete(BaseActivityHandleWithReason.this);
                            Intent intent = new Intent();
                            intent.putExtra("reason", reasonText);
                            setResult(RESULT_SUBMITTED, intent);
                            finish();
                        }else{
                            showRequestFailed();
                        }
                    }

                    @Override
                    public boolean onErrorHandler(String code, String msg) {

                        // If the order no longer exists, the screen closes with RESULT_CANCELLED
                        // and the error message under the same "reason" key. Returning true marks
                        // the error as handled; false leaves it to the default handling.
                        if(ErrrorCodeHelper.convertCodeEnum(code) == ErrorCode.DIAG_ORDER_NOT_EXISTS){

                            Intent intent = new Intent();
                            intent.putExtra("reason",ErrorCode.DIAG_ORDER_NOT_EXISTS.getMsg());
                            setResult(RESULT_CANCELLED, intent);
                            finish();

                            return true;
                        }

                        return false;
                    }

                    // These are left empty on purpose, because the dialog is already closed by
                    // doOnTerminate above.
                    @Override
                    public void onErrorCompleted() {
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    @NonNull
    private String getTitleText() {

        // Status 4 and 5 use the end-inquiry title; every other status uses the rejection title.
        switch (inquiryStatus){
            case 4:
            case 5:
                return "选择结束问诊原因";

            default:
                return "选择拒诊原因";
        }
    }

    private void showSelectReasonHint(){

        String reason;
        switch (inquiryStatus){
            case 4:
            case 5:
                reason = "请选择完成诊断原因";
                break;
            default:
                reason = "请选择拒诊原因";
                break;

        }
        ToastUtils.showMessage(getApplicationContext(),reason);
    }

    private void showInputReasonHint(){

        String reason;
        switch (inquiryStatus){
            case 4:
            case 5:
                reason = "请输入完成诊断原因";
                break;
            default:
                reason = "请输入拒诊原因";
                break;
        }

        ToastUtils.showMessage(getApplicationContext(), reason);
    }

    private void showLoadReasonFailed(){
        String reason;
        switch (inquiryStatus){
            case 4:
            case 5:
                reason = "获取完成问诊原因信息失败";
                break;
            default:
                reason = "获取拒诊原因信息失败";
                break;
        }
        ToastUtils.showMessage(getApplicationContext(), reason);
    }

    private void showRequestFailed(){
        ToastUtils.showMessage(getApplicationContext(), R.string.app_request_failed_try_again_later);
    }

    @Override
    public void onBackPressed() {
        // The cancel result must be set before super.onBackPressed finishes the activity, or the
        // caller would not get it.
        setResult(RESULT_CANCELLED);

        super.onBackPressed();
    }

    private String getTitleForStatus(int status) {

        switch (status) {

            case 2:
                return "拒诊";
            case 4:
                return "退诊，退问诊费";
            default:
                return "问诊完成";
        }
    }
}
