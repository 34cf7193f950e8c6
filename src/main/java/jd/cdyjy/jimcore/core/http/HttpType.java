package jd.cdyjy.jimcore.core.http;

/**
 * Web constants of the IM core: the scheme, the image host and the app id sent with requests.
 */
public class HttpType {

    public static final String HTTP_TYPE = "https://";

    /** prefix of a picture given by its path only */
    public static final String HTTP_IMG = HTTP_TYPE + "images.example/";

    public static final String APPID = "im.doctor";
}
