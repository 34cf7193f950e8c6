/*
 * Stream helpers. close shuts any number of Closeables, skipping nulls and printing IOExceptions
 * so one failure does not stop the rest. copyFile copies one file's bytes to a destination,
 * creating missing parent directories first. It reports success as a boolean instead of throwing,
 * and its finally block closes both streams whether the copy finished or failed.
 */
package com.jd.andcomm.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StreamUtil {

    public static void close(Closeable... closeables) {
        if (closeables == null || closeables.length == 0)
            return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean copyFile(File src, File saveFile) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        File saveFileParent = saveFile.getParentFile();
        // If the parent directories cannot be made, it returns false before any stream is opened.
        if (saveFileParent != null && !saveFileParent.exists()) {
           if (!saveFileParent.mkdirs())
               return false;
        }
        try {
            inputStream = new BufferedInputStream(new FileInputStream(src));
            // An existing file at saveFile is overwritten from the start.
            outputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
            byte[] bytes = new byte[4096];
            int len;
            // read returns -1 at the end, and only len bytes are written because the last chunk
            // may be partial.
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Streams left null by a failed open are skipped by close.
            StreamUtil.close(inputStream, outputStream);
        }
        // Reached only after an IOException was caught and printed.
        return false;
    }

}
