/*
 * Holds a byte array by reference; the constructor stores the given array without copying it.
 */
package jd.cdyjy.inquire.ui.widget.voiceVisualizer;

public class FFTData {
    public byte[] bytes;

    public FFTData(byte[] data) {
        bytes = data;
    }
}
