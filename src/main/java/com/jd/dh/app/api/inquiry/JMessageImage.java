/*
 * Message subclass carrying an image URL besides the inherited type, time and sender.
 */
package com.jd.dh.app.api.inquiry;

public class JMessageImage extends JMessage{

    public String imgurl;
}
