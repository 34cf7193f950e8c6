package jd.jszt.chatmodel.protocol.up.common;

import java.io.Serializable;
import java.util.Map;

/**
 * A sticker of an image message.
 */
public class Sticker implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long tabId;
    /**
     * Declared as Map, so the map's own class must also be Serializable for the sticker to
     * serialize.
     */
    public Map<String, String> desc;
}
