package jd.cdyjy.jimcore.core.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A web request of the IM run on the {@link HttpTaskExecutor}; its listener hears of the end on
 * the main thread (what 0 done, 1 failed, obj the failure).
 */
public abstract class HttpTaskRunner implements Runnable {

    public interface IEventListener {
        void onFinished(Message msg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IEventListener mListener;

    public void setOnEventListener(IEventListener listener) {
        mListener = listener;
    }

    /**
     * The request and the parsing of its answer, off the main thread.
     */
    protected abstract void doTask() throws Exception;

    public void execute() {
        HttpTaskExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        final Message msg = Message.obtain();
        try {
            doTask();
            msg.what = 0;
        } catch (Exception e) {
            msg.what = 1;
            msg.obj = e;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFinished(msg);
                }
            }
        });
    }
}
