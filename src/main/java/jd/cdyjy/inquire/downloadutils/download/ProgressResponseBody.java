/*
 * Wraps an OkHttp response body so that every read through its source reports the running byte
 * count to a ProgressListener; the content type and length pass straight through.
 */
package jd.cdyjy.inquire.downloadutils.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * <p/>
 * 该类用于给okhttp包装一个进度回调的response，通过ProgressListener得到结果回调
 */
public class ProgressResponseBody extends ResponseBody {
    // 实际的待包装响应体
    private final ResponseBody responseBody;
    // 进度回调接口
    private final ProgressListener progressListener;
    // 包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and reused, so the byte counter persists across calls
        // to source(); a fresh wrapper per call would restart the count at 0.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // 当前读取字节数
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Each read, including the final -1, triggers onProgress. For example, reads of
                // 8192, 8192 and 3616 bytes on a 20000-byte body give 8192, 16384 and 20000 with
                // done false, then 20000 with done true.
                long bytesReadInternal = super.read(sink, byteCount);
                // read()调用的返回值，表示读取的字节数
                // 该值可能为-1，这时表示已经读取完成
                bytesRead += bytesReadInternal != -1 ? bytesReadInternal : 0;

                // 调用进度回调接口
                progressListener.onProgress(bytesRead, responseBody.contentLength(), bytesReadInternal == -1);

                return bytesReadInternal;
            }
        };
    }
}
