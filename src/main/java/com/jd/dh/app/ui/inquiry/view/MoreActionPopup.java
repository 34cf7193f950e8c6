/*
 * Shows a PopupWindow at the bottom of the screen, sized to the area the soft keyboard occupies.
 * toggle registers a global-layout listener on the activity's decor view, which measures the
 * keyboard from the visible display frame. If the keyboard is already up, the popup shows at once.
 * Otherwise the EditText is focused, the keyboard is requested, and the show waits in
 * isPendingOpen until a layout pass finds the keyboard open. When a pass finds it closed, the
 * popup is dismissed and the listener removes itself.
 */
package com.jd.dh.app.ui.inquiry.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jd.dh.app.ui.inquiry.listener.OnMoreActionClickedListener;
import com.jd.dh.app.ui.inquiry.listener.OnMorePopupDismissListener;
import com.jd.dh.app.ui.inquiry.listener.OnMorePopupShownListener;
import com.jd.dh.app.ui.inquiry.listener.OnSoftKeyboardCloseListener;
import com.jd.dh.app.ui.inquiry.listener.OnSoftKeyboardOpenListener;
import com.jd.yz.R;

public class MoreActionPopup {

    /**
     * Threshold in dp: a gap between the screen height and the visible frame's bottom larger than
     * this counts as an open keyboard.
     */
    static final int MIN_KEYBOARD_HEIGHT = 100;
    final PopupWindow popupWindow;
    final Activity context;
    /**
     * Last keyboard state seen by the layout listener. It makes the open callback fire once per
     * opening and decides whether toggle can show the popup immediately.
     */
    boolean isKeyboardOpen;

    /**
     * Set when a show is requested before the keyboard is measured as open, and cleared after the
     * layout listener performs the deferred show.
     */
    boolean isPendingOpen;
    final EditText inputEt;
    final View rootView;

    OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
    OnMoreActionClickedListener onMoreActionClickedListener;
    /**
     * More 按钮弹起的Popup消失回调.
     */
    OnMorePopupDismissListener onMorePopupDismissListener;
    /**
     * More 按钮弹起Popup的显示回调.
     */
    OnMorePopupShownListener onMorePopupShownListener;
    OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;

    public MoreActionPopup(View rootView, EditText inputEt) {
        this.rootView = rootView;
        // The rest of the class uses this Activity's window, decor view and system services.
        this.context = Utils.asActivity(rootView.getContext());
        this.inputEt = inputEt;

        popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_conversation_bottom_action, null, false);

        popupWindow.setContentView(contentView);
        // Declares that the popup needs no input method, which lets it sit over the area the
        // keyboard occupies.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A BitmapDrawable with no bitmap gives the window a non-null background that draws
        // nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap)null));
        // Every dismissal, whether from toggle or from the keyboard closing, reaches the dismiss
        // callback if one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onMorePopupDismissListener != null) {
                    onMorePopupDismissListener.onEmojiPopupDismiss();
                }
            }
        });
    }

    /**
     * Runs on every layout of the decor view while registered, and once more on each toggle
     * through dispatchOnGlobalLayout.
     */
    final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
            Rect rect = Utils.windowVisibleDisplayFrame(context);

            // Example: a 1920 px screen with the visible frame ending at 1100 px gives 820 px. If
            // dpToPx returns 300 for 100 dp, this counts as a keyboard, and 820 becomes the
            // popup's height.
            int heightDifference = Utils.screenHeight(context) - rect.bottom;

            if (heightDifference > Utils.dpToPx(context, MIN_KEYBOARD_HEIGHT)) { // if more than 100dp, its probably a keyboard...
                popupWindow.setHeight(heightDifference);
                // The width follows the visible frame's right edge.
                popupWindow.setWidth(rect.right);
                // The open callback fires only on the change from closed to open, not on each
                // layout pass while the keyboard stays open.
                if (!isKeyboardOpen && onSoftKeyboardOpenListener != null) {
                    onSoftKeyboardOpenListener.onKeyboardOpen(heightDifference);
                }
                isKeyboardOpen = true;

                // Completes a show that showAtBottomPending deferred, now that the popup has its
                // keyboard-sized height.
                if (isPendingOpen) {
                    showAtBottom();
                    isPendingOpen = false;
                }

            } else {
                // Only a change from open to closed acts; passes while the keyboard is already
                // closed do nothing.
                if (isKeyboardOpen) {
                    isKeyboardOpen = false;
                    if (onSoftKeyboardCloseListener != null) {
                        onSoftKeyboardCloseListener.onKeyboardClose();
                    }

                    // Closing the keyboard also hides the popup, which in turn fires the dismiss
                    // callback.
                    dismiss();

                    //self delete this onGlobalLayoutListener because softkeyboard is closed
                    Utils.removeOnGlobalLayoutListener(context.getWindow().getDecorView(), onGlobalLayoutListener);
                }
            }
        }
    };

    public void dismiss() {
        popupWindow.dismiss();
    }

    void showAtBottom() {
        // The y value is the screen height minus the popup height; with 1920 and 820 that gives y
        // = 1100.
        Point desiredLocation = new Point(0, Utils.screenHeight(context) - popupWindow.getHeight());
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, desiredLocation.x, desiredLocation.y);
        // move the popup to the desired location
        Utils.fixPopupLocation(popupWindow, desiredLocation);
        if (onMorePopupShownListener != null) {
            onMorePopupShownListener.onEmojiPopupShown();
        }
    }

    /**
     * Shows the popup now if the keyboard is known to be open; otherwise defers the show to the
     * next layout pass that detects it.
     */
    private void showAtBottomPending() {
        if (isKeyboardOpen) {
            showAtBottom();
        } else {
            isPendingOpen = true;
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Opens the popup over the keyboard area, raising the keyboard first if needed, or dismisses
     * the popup when it is already showing.
     */
    public void toggle() {
        if (!popupWindow.isShowing()) {
            // Remove on global layout first callback or there will be two
            Utils.removeOnGlobalLayoutListener(context.getWindow().getDecorView(), onGlobalLayoutListener);
            //add on global layout callback to calculate keyboard open or not and popup size
            context.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

            // isKeyboardOpen becomes true only after the listener has set the popup's height, so
            // the popup can be shown directly.
            if (isKeyboardOpen) {
                showAtBottom();
            } else {
                // showSoftInput acts on the focused view, so inputEt has to be made focusable and
                // take focus first.
                inputEt.setFocusableInTouchMode(true);
                inputEt.requestFocus();
                // Since isKeyboardOpen is false here, this only sets isPendingOpen.
                showAtBottomPending();

                final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inputEt, InputMethodManager.SHOW_IMPLICIT);
            }

        } else {
            // Dismissing leaves the layout listener registered, so it keeps tracking the keyboard.
            dismiss();
        }

        // Forces a layout callback now, so the keyboard state and popup size are recomputed
        // without waiting for the next real layout.
        context.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Collects optional callbacks, and build copies them into a new popup. Any left unset stay
     * null, and the popup checks for null before invoking the open, close, shown and dismiss
     * callbacks.
     */
    public static class Builder {
        private OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
        private OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;
        private OnMoreActionClickedListener onMoreActionClickedListener;
        private OnMorePopupDismissListener onMorePopupDismissListener;
        private OnMorePopupShownListener onMorePopupShownListener;
        private View rootView;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        /**
         * 得到自定义的Popupwindow
         *
         * @param editText 输入框
         * @return 配置好监听的 MoreActionPopup
         */
        public MoreActionPopup build(EditText editText) {
            MoreActionPopup actionPopup = new MoreActionPopup(rootView, editText);
            actionPopup.onMoreActionClickedListener = this.onMoreActionClickedListener;
            actionPopup.onMorePopupDismissListener = this.onMorePopupDismissListener;
            actionPopup.onMorePopupShownListener = this.onMorePopupShownListener;

            actionPopup.onSoftKeyboardCloseListener = this.onSoftKeyboardCloseListener;
            actionPopup.onSoftKeyboardOpenListener = this.onSoftKeyboardOpenListener;
            return actionPopup;
        }

        /**
         * Each setter returns this for chaining, and calling one again replaces the earlier value.
         */
        public Builder setOnMoreActionClickedListener(OnMoreActionClickedListener onMoreActionClickedListener) {
            this.onMoreActionClickedListener = onMoreActionClickedListener;
            return this;
        }

        public Builder setOnMorePopupDismissListener(OnMorePopupDismissListener onMorePopupDismissListener) {
            this.onMorePopupDismissListener = onMorePopupDismissListener;
            return this;
        }

        public Builder setOnMorePopupShownListener(OnMorePopupShownListener onMorePopupShownListener) {
            this.onMorePopupShownListener = onMorePopupShownListener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener onSoftKeyboardCloseListener) {
            this.onSoftKeyboardCloseListener = onSoftKeyboardCloseListener;
            return this;
        }

        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener onSoftKeyboardOpenListener) {
            this.onSoftKeyboardOpenListener = onSoftKeyboardOpenListener;
            return this;
        }
    }
}
