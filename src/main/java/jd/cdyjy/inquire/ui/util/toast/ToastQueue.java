package jd.cdyjy.inquire.ui.util.toast;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static Singleton class which takes {@link KbWinowToast}s enqueued via its
 * {@link #enqueue(KbWinowToast)} method and displays them in a FIFO manner, ensuring that
 * they are properly sequential.<br>
 * <br>
 * Once a toast is enqueued, it will be displayed as long as the duration its duration requires.
 * If there are toasts in the queue, the next one will be displayed after that time has passed
 */
public class ToastQueue extends Handler {

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread must have one.
     */
    private static ToastQueue instance;

    /**
     * Gets the static ToastQueue singleton instance
     *
     * @return The ToastQueue singleton instance
     */
    protected static synchronized ToastQueue getInstance() {
        if (instance == null) {
            instance = new ToastQueue();
        }
        return instance;
    }

    private final LinkedList<KbActivityToast> activityToasts;

    private final Queue<KbWinowToast> windowToasts;

    private static final class MessageType {

        private static final int MSG_SHOW_NEXT = 1;

        private static final int MSG_SHOW = 2;

        private static final int MSG_HIDE = 3;
    }

    private ToastQueue() {
        activityToasts = new LinkedList<KbActivityToast>();
        // A LinkedBlockingQueue lets enqueue add from any thread. Showing and hiding happen on the
        // handler thread through messages.
        windowToasts = new LinkedBlockingQueue<KbWinowToast>();
    }

    /**
     * Enqueue a {@link KbWinowToast} to be displayed
     *
     * @param toast The {@link KbWinowToast} to be displayed
     */
    protected void enqueue(KbWinowToast toast) {
        windowToasts.add(toast);
        showNextToast();
    }

    /**
     * The head stays in the queue while it is shown and is removed only in hideWindowToast. If it
     * is already showing, this retries after its display duration.
     */
    private void showNextToast() {
        if (windowToasts.isEmpty()) {
            return;
        }

        KbWinowToast toast = windowToasts.peek();

        if (!toast.isShowing()) {
            final Message msg = obtainMessage(MessageType.MSG_SHOW);
            msg.obj = toast;
            sendMessage(msg);
        } else {
            scheduleMessage(toast, MessageType.MSG_SHOW_NEXT, getDisplayDuration(toast));
        }
    }

    private void scheduleMessage(KbWinowToast toast, int msgType, long delay) {
        final Message msg = obtainMessage(msgType);
        msg.obj = toast;
        sendMessageDelayed(msg, delay);
    }

    /**
     * The toast's duration plus 1000 ms, so 2000 gives 3000.
     */
    private long getDisplayDuration(KbWinowToast toast) {
        return toast.getDuration() + 1000;
    }

    @Override
    public void handleMessage(Message msg) {
        KbWinowToast toast = (KbWinowToast) msg.obj;

        switch (msg.what) {
            case MessageType.MSG_SHOW_NEXT:
                showNextToast();
                break;
            case MessageType.MSG_SHOW:
                showWindowToast(toast);
                break;
            case MessageType.MSG_HIDE:
                hideWindowToast(toast);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Skipping a toast that is already showing keeps a repeated MSG_SHOW from adding its view
     * twice.
     */
    private void showWindowToast(KbWinowToast toast) {
        if (toast.isShowing()) {
            return;
        }

        WindowManager windowManager = toast.getWindowManager();
        View view = toast.getView();
        WindowManager.LayoutParams params = toast.getWindowParams();

        if (windowManager != null) {
            windowManager.addView(view, params);
        }

        // MSG_HIDE is scheduled even when no view was added, after duration plus 500 ms (2000
        // gives 2500).
        scheduleMessage(toast, MessageType.MSG_HIDE, toast.getDuration() + 500);
    }

    /**
     * Polls the queue head, so the toast passed in must be that head. Nothing happens unless
     * windowManager is non-null.
     */
    protected void hideWindowToast(KbWinowToast toast) {

        WindowManager windowManager = toast.getWindowManager();
        View view = toast.getView();

        if (windowManager != null) {
            /* remove from queue */
            windowToasts.poll();

            windowManager.removeView(view);

            // Leaves a 500 ms gap before the next toast.
            scheduleMessage(toast, MessageType.MSG_SHOW_NEXT, 500L);

            //Wrap up the lifecycle callbacks
            if (toast.getViewCallback() != null) {
                toast.getViewCallback().onView(toast.getView());
            }
        }

    }

    /**
     * Pending messages are removed first, so none of them shows or hides a view after the queue is
     * cleared.
     */
    protected void cancelAll() {
        removeMessages(MessageType.MSG_SHOW);
        removeMessages(MessageType.MSG_SHOW_NEXT);
        removeMessages(MessageType.MSG_HIDE);

        for (KbWinowToast toast : windowToasts) {
            if (toast.isShowing()) {
                toast.getWindowManager().removeView(toast.getView());
            }
        }
        windowToasts.clear();
    }

    void addActivityToast(KbActivityToast toast) {
        activityToasts.add(toast);
    }

    void removeActivityToast(KbActivityToast toast) {
        activityToasts.remove(toast);
    }

    /**
     * Detaches the showing activity toasts from their parents, then drops every entry.
     */
    void clearActivityToasts() {
        for (KbActivityToast toast : activityToasts) {
            if (toast.isShowing()) {
                toast.getViewGroup().removeView(toast.getView());
                toast.getViewGroup().invalidate();
            }
        }
        activityToasts.clear();
    }


    LinkedList<KbActivityToast> getActivityToasts() {
        return activityToasts;
    }
}
