/*
 * Holds seven distinct integer codes, 1 through 7, one for each capture, pick or preview request
 * kind.
 */
package com.jd.dh.app.imgpicker.contants;

public class RequestCode {

  public static final int CAPTURE_VIDEO = 1;
  public static final int GET_LOCAL_VIDEO = 2;
  public static final int GET_LOCAL_FILE = 3;
  public static final int PICK_IMAGE = 4;
  public static final int PICKER_IMAGE_PREVIEW = 5;
  public static final int PREVIEW_IMAGE_FROM_CAMERA = 6;
  public static final int GET_LOCAL_IMAGE = 7;

}
