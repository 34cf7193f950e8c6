/*
 * A file message: the base message fields plus the file's name, icon, size, type, md5,
 * description, remote URL and local path.
 */
package jd.jszt.chatmodel.bean;

import java.io.Serializable;

/**
 * A file message.
 */
public class FileMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String fileName;
    public String fileIcon;
    public long fileSize;
    public String fileType;
    public String fileMd5;
    public String fileDesc;
    public String fileUrl;
    public String filePath;
}
