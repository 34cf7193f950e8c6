/*
 * Enumerates inquiry states, each pairing a display label with an integer code (waiting 1, in
 * progress 2, finished 3); only the code is readable, through getStatus.
 */
package com.jd.dh.app.api.yz.inquire;

public interface YZInquireEnum {

    enum InquireStatus{
        WAITING("待接诊",1),
        PROCESSING("进行中",2),
        FINISHED("已完成",3);

        private String name;
        private int status;

        InquireStatus(String name, int status) {
            this.name = name;
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
