/*
 * Logs, through LogUtils at debug level, which method called printTraceStack and a short dump of
 * the current stack; it needs no setup and keeps no state between calls.
 */
package jd.cdyjy.jimcore.core.utils;

public class DebugTrace {

    public static final String TAG = DebugTrace.class.getSimpleName();

    /**
     * Logs the caller of this method and the first ten elements of the current stack.
     */
    public static void printTraceStack()
    {
        // A fresh Throwable captures the current stack. Index 0 is printTraceStack itself and
        // index 1 is the method that called it.
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if(stackElements != null && stackElements.length > 2)
        {
            String callerMethodName = String.format("%s.%s", stackElements[1].getClassName(), stackElements[1].getMethodName());
            LogUtils.d(TAG, "Enter-->printTraceStack->caller method name==>>" + callerMethodName + " # thread id->" + Thread.currentThread().getId());
            for (int i = 0; i < stackElements.length; i++) {
                // Only indices 0 to 9 are logged, so a deep stack is cut to ten lines, each giving
                // class, method and line number.
                if (i < 10) {
                    String message = String.format("%s.%s at %d",
                        stackElements[i].getClassName(),
                        stackElements[i].getMethodName(),
                        stackElements[i].getLineNumber()
                    );
                    LogUtils.d(TAG, "printTraceStack->stack element index->" + i + "##" + message);
                }
            }
            LogUtils.d(TAG, "Exit-->printTraceStack->end of caller method name==>>" + callerMethodName);
        }
    }
}
