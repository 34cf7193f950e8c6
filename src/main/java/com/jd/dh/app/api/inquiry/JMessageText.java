/*
 * Message subclass carrying text; the subclass does not set the inherited type field.
 */
package com.jd.dh.app.api.inquiry;

public class JMessageText extends JMessage{

    public String text;
}
