package com.jd.dh.app.api.mine;

/**
 * Changes one image of the doctor.
 */
public class UpdateDocImgRequest extends UpdateDocInfoRequest {
    public String img;//doctorPic 个人照片 doctorQrCode 二维码
}
