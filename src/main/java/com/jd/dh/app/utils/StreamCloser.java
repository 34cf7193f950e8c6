/*
 * Closes any number of Closeables in order, skipping nulls.
 */
package com.jd.dh.app.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略关闭时的异常
 */
public final class StreamCloser {

    private StreamCloser() {
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    // An IOException is swallowed so the remaining items still close; runtime
                    // exceptions still propagate.
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
