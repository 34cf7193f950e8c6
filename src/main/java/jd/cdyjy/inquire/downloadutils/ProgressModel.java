/*
 * Plain holder for one progress reading: bytes read so far, total length and a done flag. The
 * values are set through the constructor or setters with no checks between them, and toString
 * prints them field by field.
 */
package jd.cdyjy.inquire.downloadutils;

/**
 * <p/>
 * progress的附加属性
 */
public class ProgressModel {
    // 当前读取字节长度
    private long currentBytes;
    // 总字节长度
    private long contentLength;
    // 是否完成
    private boolean done;

    /**
     * Nothing ties the three values together: currentBytes may exceed contentLength, or
     * contentLength may be negative, since the constructor stores whatever it is given.
     */
    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", done=" + done +
                '}';
    }
}
