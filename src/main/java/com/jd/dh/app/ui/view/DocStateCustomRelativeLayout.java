/*
 * Shows a doctor-state banner: an icon, a title, a subtitle and a jump button, or a two-button row
 * for some states. updateView(int) collapses a raw state index into a smaller set of dialog codes
 * through convertStateTO11DialogState. It then uses that code as the index into four string
 * arrays. A code at or beyond the button array length hides the whole view. The jump button hands
 * the code and the isMine flag to Navigater.gotoByDocState at tap time.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

public class DocStateCustomRelativeLayout extends RelativeLayout {
    /**
     * Dialog codes returned by convertStateTO11DialogState. Each code is also used as the index
     * into the doc_state string arrays, so the arrays' order must match these values.
     */
    public final static int NOT=1;
    public final static int ING_NOT_DONE=2;
    public final static int FAIlED_NOT=3;
    public final static int DONE_NOT_DONE=4;
    public final static int ING_ING_DONE=5;
    public final static int DONE_ING_DONE=6;
    public final static int _FAIlED_DONE=7;
    public final static int ING_NOT_NOT=11;
    /**
     * Neither DONE_DONE_DONE nor SURE_DONE matches any branch in updateView, so a code of 8 or 9
     * hides the view. Its texts and jump listener are still set.
     */
    public final static int DONE_DONE_DONE=8;

    public final static int DONE_NOT_NOT=12;


    public final static int ING_ING_NOT = 10;

    public final static int SURE_DONE=9;


    @BindView(R.id.view_doc_state_tips_ic)
    ImageView icon;
    @BindView(R.id.doc_state_tips_title)
    TextView title;
    @BindView(R.id.doc_state_tips_subtitle)
    TextView subTitle;
    @BindView(R.id.doc_state_tips_btn)
    Button gotoBtn;
    @BindView(R.id.top_btn_view)
    View top_btn_view;
    @BindView(R.id.bottom_btn_view)
    View bottom_btn_view;


    @BindView(R.id.doc_state_tips_title_bottom_tv)
    TextView bottomTitle;
    @BindView(R.id.doc_state_tips_left_btn)
    Button doc_state_tips_left_btn;
    @BindView(R.id.doc_state_tips_right_btn)
    Button doc_state_tips_right_btn;




    /**
     * Read when the jump button is tapped, not when the listener is created. The value stored
     * after updateView in updateViewFromLocal therefore applies to later taps.
     */
    boolean isMine = false;

    public DocStateCustomRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public DocStateCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DocStateCustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. It inflates the layout into this view and binds the annotated
     * fields, so the fields are set before any updateView call.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_docter_state_tips, this);
        ButterKnife.bind(this);
    }

    /**
     * A zero id hides the title or the subtitle. A zero button text falls back to "跳转". Nothing
     * here sets a view back to VISIBLE, so a later call with a non-zero id sets the text but
     * leaves a hidden view hidden.
     */
    public void updateView(int icRes, int titleRes, int subTitleRes, int btnTextRes, View.OnClickListener btnOnClickListener) {
        icon.setImageResource(icRes);
        if (titleRes == 0) {
            title.setVisibility(GONE);
        } else {
            title.setText(titleRes);
        }
        if (subTitleRes == 0) {
            subTitle.setVisibility(GONE);
        } else {
            subTitle.setText(subTitleRes);
        }
        if (btnTextRes == 0) {
            gotoBtn.setText("跳转");
        } else {
            gotoBtn.setText(btnTextRes);
        }
        // The new listener replaces the old one; passing null leaves the button with no listener.
        gotoBtn.setOnClickListener(null);
        gotoBtn.setOnClickListener(btnOnClickListener);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value hides the title or subtitle. The
     * button text is used exactly as given, with no fallback.
     */
    public void updateView(int icRes, String titleRes, String subTitleRes, String btnTextRes, View.OnClickListener btnOnClickListener) {
        icon.setImageResource(icRes);
        if (TextUtils.isEmpty(titleRes)) {
            title.setVisibility(GONE);
        } else {
            title.setText(titleRes);
        }
        if (TextUtils.isEmpty(subTitleRes) ) {
            subTitle.setVisibility(GONE);
        } else {
            subTitle.setText(subTitleRes);
        }
        gotoBtn.setText(btnTextRes);
        gotoBtn.setOnClickListener(null);
        gotoBtn.setOnClickListener(btnOnClickListener);
    }

    /**
     * Renders the state stored by DocStateHelper, then records isMine for the next tap on the jump
     * button.
     */
    public void updateViewFromLocal(boolean isMine) {
        updateView(DocStateHelper.getState());
        this.isMine = isMine;
    }

    public void updateView(DocState state) {
        updateView(state.index);
    }

    /**
     * Example: a raw state that converts to NOT_ING_DONE gives code 1 (NOT). That code shows the
     * notice icon and the single-button row, with titles[1], subtitles[1] and btns[1] as the
     * texts.
     */
    public void updateView(int stateIndexOrang) {
        final int stateIndex =convertStateTO11DialogState(stateIndexOrang);

        // The four arrays are read again on every call. They are all indexed by the same code, but
        // only btns is checked for length, so the other three must be at least as long.
        final String[] btns = DoctorHelperApplication.stringArray(R.array.doc_state_btn);
        final String[] titles = DoctorHelperApplication.stringArray(R.array.doc_state_title);
        final String[] subtitles = DoctorHelperApplication.stringArray(R.array.doc_state_subtitle);
        final String[] dismiss = DoctorHelperApplication.stringArray(R.array.doc_state_dismiss);

        // When this check passes, every icon, text and listener update below is skipped.
        if (stateIndex >= btns.length) {
            setVisibility(GONE);
        } else {
            // DONE_NOT_DONE is matched here first, so it gets the notice icon rather than the
            // auditing icon listed in the next branch.
            if (stateIndex == DocState.UNKOWN.index || stateIndex == NOT||stateIndex == DONE_NOT_DONE) {
                icon.setImageResource(R.drawable.ic_mine_state_notice);
                setVisibility(VISIBLE);
                showBottom(false);
            } else if (stateIndex == ING_NOT_DONE ||stateIndex == DONE_NOT_DONE||stateIndex == DONE_ING_DONE ||stateIndex == ING_ING_DONE ) {
                icon.setImageResource(R.drawable.ic_mine_state_auditing);
                setVisibility(VISIBLE);
                showBottom(false);
            } else if (stateIndex == FAIlED_NOT ||stateIndex == _FAIlED_DONE) {
                icon.setImageResource(R.drawable.ic_mine_state_failed);
                setVisibility(VISIBLE);
                showBottom(false);
            } else if(stateIndex ==ING_ING_NOT){
                icon.setImageResource(R.drawable.ic_mine_state_notice);
                setVisibility(VISIBLE);
                showBottom(false);

            }
            else if(stateIndex ==ING_NOT_NOT||stateIndex == DONE_NOT_NOT){
                // Two-button layout: the left button opens practice certification, the right one medical service
                icon.setImageResource(R.drawable.ic_mine_state_notice);
                setVisibility(VISIBLE);
                showBottom(true);

                // The bottom row reuses titles[code] and takes its left label from the dismiss
                // array and its right label from btns.
                bottomTitle.setText(titles[stateIndex]);
                doc_state_tips_left_btn.setText(dismiss[stateIndex]);
                doc_state_tips_right_btn.setText(btns[stateIndex]);

                // Records the Online_Practice event only after starting the navigation.
                doc_state_tips_left_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.goToPracticeCertH5(getContext());
                        StatisticsEngine.trackSimpleEvent(getContext(), "Online_Practice");
                    }
                });

                doc_state_tips_right_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoMedicalService(getContext());

                    }
                });





            }else {
                // Hidden codes still fall through to the shared updates below.
                setVisibility(GONE);
            }
            // Runs for every code below the array length, including the hidden and two-button
            // cases, so the single-button texts and listener are refreshed each time.
            gotoBtn.setText(btns[stateIndex]);
            title.setText(titles[stateIndex]);
            subTitle.setText(subtitles[stateIndex]);
            gotoBtn.setOnClickListener(null);
            // The listener captures the converted code, not the raw index, so navigation receives
            // the dialog code.
            gotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processGoto(stateIndex);
                }
            });
        }
    }

    /**
     * true shows only the two-button row and false shows only the single-button row, so after any
     * call exactly one of them is visible.
     */
    private void showBottom(Boolean isShow){
        if(isShow){
            top_btn_view.setVisibility(GONE);
            bottom_btn_view.setVisibility(VISIBLE);
        }else {
            top_btn_view.setVisibility(VISIBLE);
            bottom_btn_view.setVisibility(GONE);
        }
    }


    /**
     * Maps the DocStateHelper state for a raw index to a dialog code. States starting with NOT,
     * and UNKOWN, become NOT. States starting with FAILED become FAIlED_NOT. Some states are
     * merged into ING_ING_NOT, _FAIlED_DONE or DONE_NOT_NOT. Any state without a case returns the
     * raw index unchanged, and updateView then treats it as a dialog code.
     */
    public static int convertStateTO11DialogState(int stateIndex) {

        DocState docState= DocStateHelper.convertState(stateIndex);
        switch (docState){
            case UNKOWN:
            case NOT_NOT_NOT:
            case NOT_NOT_ING:
            case NOT_NOT_DONE:
            case NOT_NOT_FAILED:
            case NOT_ING_NOT:
            case NOT_ING_ING:
            case NOT_ING_DONE:
            case NOT_ING_FAILED:
            case NOT_DONE_NOT:
            case NOT_DONE_ING:
            case NOT_DONE_DONE:
            case NOT_DONE_FAILED:
            case NOT_FAILED_NOT:
            case NOT_FAILED_ING:
            case NOT_FAILED_DONE:
            case NOT_FAILED_FAILED:
                stateIndex=NOT;
                break;
            case ING_NOT_DONE:
                stateIndex=ING_NOT_DONE;
                break;
            case FAILED_NOT_NOT:
            case FAILED_NOT_ING:
            case FAILED_NOT_DONE:
            case FAILED_NOT_FAILED:
            case FAILED_ING_NOT:
            case FAILED_ING_ING:
            case FAILED_ING_DONE:
            case FAILED_ING_FAILED:
                stateIndex=FAIlED_NOT;
                break;
            case DONE_NOT_DONE:
                stateIndex=DONE_NOT_DONE;
                break;
            case ING_ING_DONE:
                stateIndex=ING_ING_DONE ;
                break;
            case DONE_ING_DONE:
                stateIndex=DONE_ING_DONE;
                break;
            // Both of these states share the failed-after-done code 7.
            case ING_FAILED_DONE:
            case DONE_FAILED_DONE:
                stateIndex=_FAIlED_DONE;
                break;

            case ING_ING_NOT:
                stateIndex=ING_ING_NOT;
                break;
            // These three states are shown the same way as ING_ING_NOT.
            case ING_DONE_NOT:
                stateIndex=ING_ING_NOT;
                break;
            case DONE_ING_NOT:
                stateIndex=ING_ING_NOT;
                break;
            case DONE_DONE_NOT:
                stateIndex=ING_ING_NOT;
                break;

            case ING_NOT_NOT:
                stateIndex=ING_NOT_NOT;
                break;

            // DONE_FAILED_NOT shares code 12, so it also gets the two-button row.
            case DONE_NOT_NOT:
            case DONE_FAILED_NOT:
                stateIndex=DONE_NOT_NOT;
                break;

            case DONE_DONE_DONE:
                stateIndex=DONE_DONE_DONE;
                break;

            // Leaves stateIndex as the raw value passed in.
            default:
                break;
        }
        return stateIndex;
    }

    /**
     * Sends the converted code and the current isMine value to navigation.
     */
    private void processGoto(int stateIndex) {
        Navigater.gotoByDocState(getContext(), stateIndex, isMine);
    }

}
