/*
 * Describes one upload: JSSUploadFileUtils reads filePath and fileType and fills jssOutLink after
 * a successful upload.
 */
package jd.cdyjy.inquire.util.jss;

import java.io.Serializable;

public class JSSObjectEntity implements Serializable{

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_AUDIO = 3;

    private static final long serialVersionUID = 1L;

    /**
     * 本地文件路径
     */
    public String filePath;
    /**
     * One of the TYPE_ constants; any other value yields a null link.
     */
    public int fileType;
    /**
     * 外链地址
     */
    public String jssOutLink;

    public JSSObjectEntity(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }
    
}
