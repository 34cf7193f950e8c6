/*
 * File message carrying name, icon, size, type, MD5, description, download URL and local path,
 * copied one to one into a FileMsgBean by doReverse and back by the bean constructor.
 */
package com.jd.dh.jdh_im.bean;

import androidx.annotation.NonNull;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;

public class FileMessage extends BaseMessage {

    public String fileName;   //文件名称
    public String fileIcon; //文件图标
    public long fileSize;  //文件大小
    public String fileType; //文件类型
    public String fileMd5;    //文件MD5
    public String fileDesc; //文件描述
    public String fileUrl; //文件下载地址
    public String filePath; //文件本地路径

    public FileMessage() {
    }


    @Override
    public void doReverse(@NonNull BaseMsgBean param) {
        super.doReverse(param);
        // The base fields are written first by super.doReverse, so a bean of another type fails
        // with ClassCastException only after they are already set.
        FileMsgBean fileMsgParams = (FileMsgBean) param;
        fileMsgParams.fileName = this.fileName;
        fileMsgParams.fileIcon = this.fileIcon;
        fileMsgParams.fileSize = this.fileSize;
        fileMsgParams.fileType = this.fileType;
        fileMsgParams.fileMd5= this.fileMd5;
        fileMsgParams.fileDesc = this.fileDesc;
        fileMsgParams.fileUrl = this.fileUrl;
        fileMsgParams.filePath = this.filePath;

    }

    @Override
    public BaseMsgBean reverse() {
        // Builds a fresh FileMsgBean on each call, so callers get a new bean filled from the
        // current field values.
        FileMsgBean fileMsgParams = new FileMsgBean();
        this.doReverse(fileMsgParams);
        return fileMsgParams;
    }

    public FileMessage(@NonNull FileMsgBean fileMsgParams) {
        super(fileMsgParams);
        this.fileName = fileMsgParams.fileName;
        this.fileIcon = fileMsgParams.fileIcon;
        this.fileSize = fileMsgParams.fileSize;
        this.fileType = fileMsgParams.fileType;
        this.fileMd5= fileMsgParams.fileMd5;
        this.fileDesc = fileMsgParams.fileDesc;
        this.fileUrl = fileMsgParams.fileUrl;
        this.filePath = fileMsgParams.filePath;
    }

}
