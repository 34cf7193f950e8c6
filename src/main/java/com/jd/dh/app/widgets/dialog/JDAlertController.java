/*
 * Builds a dialog's window content from a stored title, message and up to three button texts, and
 * routes button taps through a Handler. JDAlertParams.apply pushes values in through setTitle,
 * setMessage and setButton. installContent then sets the layout and binds views from those stored
 * fields, so values must be set first. A tap copies the button's stored Message and sends it.
 * DialogHandler then calls the listener and handles a follow-up dismiss message in queue order.
 */
package com.jd.dh.app.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jd.yz.R;

import java.lang.ref.WeakReference;

/**
 * JD Dialog Alert Controller
 */

public class JDAlertController {
    private final Context context;
    private final DialogInterface dialog;
    protected final Window window;
    private View customView;
    private int customLayoutId;
    protected CharSequence message;
    /**
     * The constructor creates one DialogHandler for each controller. It uses the Looper of the
     * constructing thread, so the controller must be built on a thread that has one.
     */
    private Handler handler;

    private CharSequence title;
    private TextView titleView;
    private TextView messageView;

    private CharSequence positiveText;
    private Message positiveMessage;
    private TextView positiveButton;

    private CharSequence negativeText;
    private Message negativeMessage;
    private TextView negativeButton;

    private CharSequence neutralText;
    private Message neutralMessage;
    private TextView neutralButton;


    /**
     * Click Listener and dismiss dialog
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Message.obtain copies the stored template because a sent Message is recycled.
            // Sending the copy keeps the template reusable for later taps.
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }

            // A button registered without a listener or message has nothing to send, so a tap on
            // it only dismisses the dialog.
            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(DialogHandler.MSG_DISMISS,
                    dialog).sendToTarget();
        }
    };

    protected JDAlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        this.handler = new DialogHandler(di);
        // Android requires requestFeature to run before setContentView. installContent calls
        // setContentView later, so this call must stay in the constructor.
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Create a {@link JDAlertController} instance.
     *
     * @param context Context.
     * @param di      Dialog interface.
     * @param window  Window.
     * @return {@link JDAlertController}.
     */
    public static final JDAlertController create(Context context,
                                                 DialogInterface di, Window window) {
        return new JDAlertController(context, di, window);
    }

    /**
     * install the contents of dialog
     */
    public void installContent() {
        // The setup steps read the stored title, message and button texts. Everything set through
        // params must therefore be applied before this call.
        int contentView = getLayoutRes();
        window.setContentView(contentView);
        setupViews();
    }

    /**
     * set title, propagate to the TextView
     *
     * @param title The title.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before installContent, titleView is null and the title is only stored for setupTitle.
        // Afterwards the view is updated directly.
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
        }
    }

    /**
     * Set message
     */
    private void setMessage(CharSequence message) {
        // The message is only stored and no view is touched. A message set after installContent
        // does not appear.
        this.message = message;
        if (this.message != null) {
            this.message = message;
        }
    }

    /**
     * register the button and click listener
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message m) {
        // A listener with no explicit Message becomes a handler message. Its what field is the
        // button constant and its obj is the listener, which is the shape
        // DialogHandler.handleMessage matches. For example, BUTTON_POSITIVE with listener L gives
        // what = BUTTON_POSITIVE and obj = L.
        if (m == null && listener != null) {
            m = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = m;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = m;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = m;
                break;
        }
    }


    private void setupViews() {
        setupTitle();
        setupMessage();
        setupButtons();
    }

    protected void setupTitle() {
        titleView = (TextView) window.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    protected void setupMessage() {
        messageView = (TextView) window.findViewById(R.id.tv_message);
        messageView.setText(message);
        // Only a SpannableStringBuilder message gets LinkMovementMethod, which makes its clickable
        // spans respond to taps. Other CharSequence types are shown without it.
        if (message instanceof SpannableStringBuilder) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    protected void setupButtons() {
        positiveButton = (TextView) window.findViewById(R.id.tv_positive);
        // The listener is attached even when the button is hidden. Visibility depends only on
        // whether the stored text is empty.
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
        }
        negativeButton = (TextView) window.findViewById(R.id.tv_negative);

        View container = window.findViewById(R.id.container_negative);
        View throughDivider = window.findViewById(R.id.throughDivider);
        negativeButton.setOnClickListener(buttonClickListener);
        // With no negative text the layout switches to a single button. The negative container is
        // hidden, the positive button loses its background and takes the active text color, and
        // the through divider is shown.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            positiveButton.setBackground(null);
            positiveButton.setTextColor(Color.parseColor("#2A83E1"));
            throughDivider.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the dialog only weakly, so queued messages do not keep it alive. The dismiss message
     * carries its own strong reference in obj.
     */
    private static final class DialogHandler extends Handler {

        private static final int MSG_DISMISS = 1;

        private WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    // Click messages call the listener with the weakly held dialog and the button
                    // constant. If the dialog has been collected, the listener receives null as
                    // the dialog.
                    if (msg.obj instanceof DialogInterface.OnClickListener) {
                        ((DialogInterface.OnClickListener)msg.obj).onClick(
                                this.dialogRef.get(),msg.what);
                    }
                    break;

                case MSG_DISMISS:
                    // Dismissal uses the dialog carried in obj, not the weak reference, so it
                    // still works if the reference has been cleared.
                    if (msg.obj instanceof DialogInterface) {
                        ((DialogInterface)msg.obj).dismiss();
                    }
                default:
                    break;
            }
        }
    }


    // set main content view
    private int getLayoutRes() {
        // Every controller uses this one two-button layout. The single-button look is produced in
        // setupButtons by hiding views.
        return R.layout.dialog_jd_alert_two_button;
    }

    /**
     * Parameters applied to a {@link JDAlertController}
     */
    public static class JDAlertParams {
        // All the dialog data, set after construction
        public final Context context;
        public final LayoutInflater inflater;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;

        public CharSequence title;
        public CharSequence message;

        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;

        public boolean cancelable;

        public int viewLayoutId;

        public int width;
        public int height;

        public int gravity;

        public int margin;

        public DialogInterface.OnClickListener extraListener;

        /**
         * cancelable starts as true. All other fields keep Java defaults (null or 0) until a
         * caller sets them.
         */
        public JDAlertParams(Context context) {

            this.context = context;
            this.cancelable = true;

            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * apply these params to the controller
         */
        public void apply(JDAlertController dialog) {
            // Only title, message and the three buttons are forwarded, each only when non-null. A
            // listener whose text is null is dropped because setButton is never called for it.
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }

            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                        positiveListener, null);
            }

            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                        negativeListener, null);
            }

            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText,
                        neutralListener, null);
            }
        }
    }
}
