package com.jd.dh.jdh_im.bean;

import java.io.Serializable;

/**
 * A link found in a text message.
 */
public class TextLink implements Serializable {
}
