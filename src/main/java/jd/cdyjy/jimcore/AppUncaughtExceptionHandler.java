/*
 * Handles uncaught exceptions for the app process by turning the throwable into a short text
 * report, sending it as a TCrashLog request and then killing the process. resolve seeds the report
 * from errorDataBuffer and calls resolveCause. resolveCause writes out only the top exception and
 * the innermost cause, keeping the first few stack frames plus frames from classes whose names
 * contain the package name. The report is capped near 4 KB. The system's previous default handler
 * is used only when the throwable is null.
 */
package jd.cdyjy.jimcore;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.MemoryInfoUtils;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;

/**
 * 应用UncaughtException统一处理类用于捕获崩溃日志
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final int    MAX_LOG_LENGTH          = 4 * 1024;                                             // 限制日志最大4k
    private static       String TAG                     = AppUncaughtExceptionHandler.class.getSimpleName();    //log tag
    /**
     * Count of leading stack frames always kept for the top exception and the innermost cause.
     */
    private static       int    FRIST_LINE              = 3;                                                    //前3条崩溃日志
    private              Context context                = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;                                                    //默认的系统异常处理对象
    private static StringBuffer errorDataBuffer = new StringBuffer();
    /**
     * Set to the package name in the constructor; frames whose class names contain it are treated
     * as the app's own frames.
     */
    private static String KEYWORD = null;//包名


    public AppUncaughtExceptionHandler(Context ctx) {
        context = ctx;
        // Captures whatever handler was installed before this one, so it must be read before this
        // object is itself installed as the default.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        KEYWORD = ctx.getPackageName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e(TAG,"uncaughtException()-->手机总内存: "+MemoryInfoUtils.getTotalMemory(context) + ", 可用内存: "+MemoryInfoUtils.getAvailMemory(context));
        // handleException returns false only for a null throwable; any other throwable ends in
        // exit() inside it.
        if(!handleException(ex)) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                // With no earlier handler to pass to, waits three seconds and then kills the
                // process itself.
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    LogUtils.e(TAG,"uncaughtException->Error : ",e);
                }
                exit();
            }
        }
    }

    /**
     * Kills the process by pid after a one-second pause; System.exit follows in case the kill does
     * not return.
     */
    private void exit() {
        LogUtils.e(TAG,"exit()  ----->");
        try { Thread.sleep(1000); } catch(InterruptedException _e) { }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成. 可以根据实际需求进行扩写点击崩溃处理
     *
     * @param ex 异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        LogUtils.e(TAG,"handleException  -----> ex: ",ex);
        // A null throwable is left to the fallback path in uncaughtException.
        if (ex == null) {
            return false;
        }

        final String crashData = resolve(ex);
        LogUtils.e(TAG,crashData);
        //上报崩溃日志
        try {
            // Any failure while sending is swallowed so the process still reaches exit().
            new TCrashLog(crashData).execute();
        } catch (Exception e) {
        }

        exit();

        return true;
    }

    private static String resolve(Throwable ex) {
        LogUtils.e(TAG, "JdUncaughtExceptionHandler->The original Exception: " + ex.toString());
        String report;
        try {
            StringBuffer sb = new StringBuffer();
            // Any text already held in errorDataBuffer goes ahead of the stack report.
            sb.append(errorDataBuffer.toString());
            resolveCause(ex, sb, true);
            LogUtils.e(TAG, "JdUncaughtExceptionHandler->size = " + sb.length());
            LogUtils.e(TAG, sb.toString());
            report = sb.toString();
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter exPW = new PrintWriter(stringWriter);
            e.printStackTrace(exPW);
            report = stringWriter.toString();
        }
        return report;
    }

    /**
     * Builds the text for ex in its own buffer sub and then appends sub to data under the size
     * cap. Intermediate causes, meaning those that are neither the top nor the innermost, add no
     * frames of their own. They only recurse, so a chain A→B→C yields A's text followed by C's.
     */
    private static void resolveCause(Throwable ex, StringBuffer data, boolean topCause) {
        if (ex != null) {
            StringBuffer sub = new StringBuffer();
            // The top exception and the innermost cause are written out; any other link skips
            // straight to the recursion below.
            if (topCause || ex.getCause() == null) {
                sub.append(ex.toString());
                sub.append("-");
                StackTraceElement[] cause = ex.getStackTrace();
                int recordLine = -1;
                for (int i = 0; i < cause.length; i++) {
                    if (i < FRIST_LINE) {
                        addExceptionString(i, cause, sub);
                        // A package frame among the first three sets recordLine to 3. Later frames
                        // of the innermost exception at index 3 or above are then all kept.
                        if (cause[i].getClassName().contains(KEYWORD)) {
                            recordLine = FRIST_LINE;
                        }
                    } else if (ex.getCause() == null) {
                        if (recordLine == -1) {
                            if (cause[i].getClassName().contains(KEYWORD)) {
                                addExceptionString(i, cause, sub);
                                recordLine = i;
                            }
                        } else if (ex.getCause() == null && i >= recordLine) {
                            addExceptionString(i, cause, sub);
                        }
                    } else {
                        // When ex has a cause, only its first three frames are kept before moving
                        // on to the cause.
                        break;
                    }
                }
                // The cause's text goes into this exception's own buffer, so it lands after these
                // frames and counts toward the same cap.
                if (ex.getCause() != null) {
                    resolveCause(ex.getCause(), sub, false);
                } else if (recordLine == -1) {
                    LogUtils.d(TAG, "JdUncaughtExceptionHandler->recordLine == -1recordLine == -1");
                    for (int i = FRIST_LINE - 1; i < cause.length; i++) {
                        addExceptionString(i, cause, sub);
                    }
                }
            } else {
                resolveCause(ex.getCause(), sub, false);
            }
            // Uses the same 4 KB cap as MAX_LOG_LENGTH. For example, if data already holds 4000
            // chars, remain is 95. A full data buffer makes this call append nothing.
            int remain = (4 * 1024 - data.length()) - 1;
            if (remain < 1) {
                return;
            }
            // An oversized sub is cut from its start, so the tail (the deepest cause and last
            // frames) is kept.
            if (sub.length() > remain) {
                data.append(sub.substring(sub.length() - remain, sub.length() - 1));
            } else {
                data.append(sub);
            }
        }
    }

    /**
     * Writes one frame as class.method(line) followed by a newline.
     */
    private static void addExceptionString(int i, StackTraceElement[] sa, StringBuffer sb) {
        sb.append(sa[i].getClassName()+ "." + sa[i].getMethodName() + "(" +sa[i].getLineNumber() + ")" + "\n");
    }

}
