package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * Reply rounds of an inquiry limited by rounds: period (1 inquiry, 2 after it), rounds left and in
 * total, and the last message with the side ("p" patient, "d" doctor) that wrote it.
 */
public class TimeLimitRestInfo implements Serializable {
    public int diagPeriod;
    public long lastMid;
    /**
     * Compare with the strings "p" and "d"; any other value names neither side.
     */
    public String lastReplyRole;
    public int restTime;
    public int totalTime;
}
