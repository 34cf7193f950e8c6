/*
 * Encodes a raw PCM file into an AMR-NB file with MediaCodec. The six-byte header is written
 * first, then each encoded buffer the codec emits. After that, the finished file is reported
 * through the base class and the source is deleted. setConfig must run before encode because it
 * sets the destination path that encode writes and getDuration reads. getFileDuration estimates
 * length by walking the frames of a finished file.
 */
package jd.cdyjy.inquire.ui.audio.encoder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import jd.cdyjy.inquire.util.FileUtils;

public class AmrEncoder extends AudioEncoder {

    // AMR file magic header
    private static byte[] HEADER = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    /**
     * Also picks the amr destination path that encode and getDuration use.
     */
    @Override
    public void setConfig(int sampleRate, int bitrate, int channelCount) {
        super.setConfig(sampleRate, bitrate, channelCount);
        this.extension = "amr";
        this.destFile = FileUtils.creatAudioCachePath(extension);
    }

    /**
     * Input and output are both polled with zero timeouts in one loop, which ends when the last
     * drained buffer's flags equal end-of-stream exactly. Any exception goes to onRecordError, and
     * the codec is released in both cases.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("WrongConstant")
    public void encode(String source) {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, "audio/3gpp");
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // start encoding
            File file = new File(source);
            FileInputStream fis = new FileInputStream(file);
            File output = new File(destFile);
            FileOutputStream fos = new FileOutputStream(output);
            fos.write(HEADER);

            codec.start();
            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            // read asks for dstBuf.limit() bytes into buf, so an input buffer larger than 88200
            // bytes makes read throw.
            int tempSize = 88200;
            byte[] buf = new byte[tempSize]; // hold one input pcm data ,the data must less than tempSize
            int tempBufSize = 0; // pcm bytes read in one chunk
            boolean sawInputEOS = false;
            int totalByteLen = 0;
            double presentationTimeUs = 0;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            do {
                // queue input until no input buffer is free or the input is exhausted
                int inputIndex = 0;
                while (inputIndex != MediaCodec.INFO_TRY_AGAIN_LATER && !sawInputEOS) {
                    inputIndex = codec.dequeueInputBuffer(0);
                    if (inputIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputIndex];
                        dstBuf.clear();

                        tempBufSize = fis.read(buf, 0, dstBuf.limit());
                        // An empty buffer flagged end-of-stream lets the codec flush its last
                        // frames and stops further input queuing.
                        if (tempBufSize == -1) {
                            sawInputEOS = true;
                            codec.queueInputBuffer(inputIndex, 0, 0,
                                    (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM); // mark the Input Buffer completed
                        } else {
                            totalByteLen += tempBufSize;
                            dstBuf.put(buf, 0, tempBufSize);
                            codec.queueInputBuffer(
                                    inputIndex,
                                    0,
                                    tempBufSize,
                                    (long) presentationTimeUs,
                                    sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            // The next timestamp counts two bytes per sample: 16000 bytes at 8000
                            // Hz give 8000 samples, so 1,000,000 microseconds.
                            presentationTimeUs = 1000000L * (totalByteLen / 2) / sampleRate;
                        }
                    }
                }
                // drain all output that is currently available
                int res = 0;
                // Other negative results, such as format or buffer changes, are skipped and
                // polling continues.
                while (res != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    res = codec.dequeueOutputBuffer(info, 0);
                    if (res >= 0) {
                        int outputBufIndex = res;
                        ByteBuffer buf1 = codecOutputBuffers[outputBufIndex];
                        buf1.position(info.offset);
                        buf1.limit(info.offset + info.size);
                        byte[] outData = new byte[info.size];
                        buf1.get(outData,0,info.size);
                        fos.write(outData, 0, info.size);
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    }
                }
            } while (info.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            fis.close();
            fos.flush();
            fos.close();
            // Runs after the stream is closed, so the duration it reads covers the whole file.
            finishVoiceFile();

            File dump = new File(source);
            if (dump.exists()) dump.delete();

        } catch ( Exception e) {
            e.printStackTrace();
            if (recorder.getListener() != null) {
                recorder.getListener().onRecordError(e);
            }
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }

    @Override
    public void release() {

    }

    /**
     * Returns 0 when the file cannot be read.
     */
    @Override
    public int getDuration() {
        try {
            File file = new File(destFile);
            return getFileDuration(file);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Frames start at offset 6. Bits 3 to 6 of a frame's first byte index packedSize, and the next
     * frame starts that size plus one byte later. A first byte of 0x3C gives (0x3C >> 3) & 0x0F =
     * 7 and packedSize[7] = 31, so pos advances 32. Each frame adds 20 ms, and the result is
     * truncated to seconds.
     */
    public static int getFileDuration(File file) throws IOException {
        int[] packedSize = new int[]{12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {

            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            long remainder = -1L;
            byte[] datas = new byte[1];//初始数据值
            while(pos <= length) {
                randomAccessFile.seek(pos);
                if(randomAccessFile.read(datas, 0, 1) != 1) {
                    // Reached when pos equals length exactly: a 1606-byte file of 50 such frames
                    // gives remainder 1600 / 650 = 2 and duration 1002 ms, so 1 is returned. If
                    // pos overshoots length, the loop ends with remainder still -1.
                    remainder = length > 0 ? (length - 6) / 650 : 0L;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            long duration = remainder + frameCount * 20;//帧数*20
            return (int) ((duration) / 1000);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }
}
