/*
 * Read-only holder for one doctor QR card: the code image address, title and hospital, exposed
 * only through getters.
 */
package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * One of the doctor's QR cards (queryDoctorQRCodeList).
 */
public class DoctorCardEntity implements Serializable {
    private String qrCodeUrl;
    private String title;
    private String hospitalName;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
