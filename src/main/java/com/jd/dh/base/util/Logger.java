/*
 * Wraps android.util.Log behind static methods that format a message, append arguments or a stack
 * trace, and print the text in chunks of at most 4000 characters. Every public log method checks
 * DEBUG_ENABLED, which is false here, so none of them prints, and printLog checks it again. The
 * shared logTag set through setLogTag is used as the tag only by the logThrowable methods.
 */
package com.jd.dh.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {
  private static final boolean DEBUG_ENABLED = false;

  private Logger() {
  }

  private static String               logTag            = "";
  private static int                  MAX_CHUNK_LENGTH  = 4000;
  /**
   * Matches a trailing $ followed by digits, the suffix Java gives anonymous classes, such as the
   * $1 in Outer$1.
   */
  private static final Pattern STACK_SUFFIX_PATTERN = Pattern.compile("\\$\\d+$");

  public static String getStackTraceString(Throwable t) {
    return Log.getStackTraceString(t);
  }

  private static String formatMessage(String message, Object... args) {
    // With no args the message is returned as is, so a '%' in it is never treated as a format
    // specifier. With args, String.format throws if they don't fit the pattern.
    if (args.length > 0) {
      return String.format(message, args);
    } else {
      return message;
    }
  }

  /**
   * 按固定长度截断字符串
   *
   * @param text 待截断的字符串
   * @return 已经按照固定长度进行截断的字符串集
   */
  private static List<String> splitIntoChunks(String text) {
    // Null yields an empty list, and an empty string does too, since the loop below never runs.
    if (text == null) {
      return Collections.emptyList();
    }

    // The capacity is an estimate: for 9000 characters it is 9000/4000+1 = 3, matching chunks of
    // 4000, 4000 and 1000.
    List<String> chunks = new ArrayList<String>(text.length() / MAX_CHUNK_LENGTH + 1);

    for (int offset = 0; offset < text.length(); ) {
      // The last chunk takes whatever is left, so no chunk exceeds MAX_CHUNK_LENGTH and the chunks
      // joined give back the original text.
      int chunkSize = Math.min(MAX_CHUNK_LENGTH, text.length() - offset);
      String chunk = text.substring(offset, offset + chunkSize);
      chunks.add(chunk);
      offset += chunkSize;
    }

    return chunks;
  }

  public static String getCallerClassName() {
    StackTraceElement[] stElements = new Throwable().getStackTrace();
    // Reads a fixed frame of the current stack, counted from this method outward. Adding or
    // removing a call between the logger and its caller changes which class is reported.
    String className = stElements[5].getClassName();

    Matcher matcher = STACK_SUFFIX_PATTERN.matcher(className);

    if (matcher.find()) {
      className = matcher.replaceAll("");
    }

    // Keeps the part after the last dot: com.x.Outer$1 becomes com.x.Outer and then Outer. A name
    // without a dot is kept whole, because lastIndexOf returns -1.
    return className.substring(className.lastIndexOf('.') + 1);
  }

  public static String getClassSimpleName(Class clz) {
    return clz.getSimpleName();
  }

  public static void setLogTag(String tag) {
    logTag = tag;
  }

  private static
  void printLog(int pri, String tag, String msg, Throwable throwable) {
    if(DEBUG_ENABLED) {
      StringBuilder builder = new StringBuilder();
      // A null message is skipped and the stack trace follows after a newline, so a null msg with
      // a throwable prints text that starts with a newline.
      if (msg != null) {
        builder.append(msg);
      }
      if (throwable !=  null) {
        builder.append("\n").append(Log.getStackTraceString(throwable));
      }
      for (String chunk : splitIntoChunks(builder.toString())) {
        Log.println(pri, tag, chunk);
      }
    }
  }

  public static void logWarn(String tag,String msg,Throwable throwable){
    if(DEBUG_ENABLED){
      printLog(Log.WARN, tag, msg, throwable);
    }
  }

  public static void logWarn(String tag,String msg,Object ... args){
    if(DEBUG_ENABLED) {
      printLog(Log.WARN, tag, appendArgs(msg, args), null);
    }
  }

  public static void logThrowable(String tag, Throwable throwable) {
    if(DEBUG_ENABLED) {
      // Here the tag argument becomes the message text, and the shared logTag is used as the
      // Android tag.
      printLog(Log.WARN, logTag, tag, throwable);
    }
  }

  public static void logThrowable(Throwable throwable) {
    if(DEBUG_ENABLED) {
      printLog(Log.WARN, logTag, "", throwable);
    }
  }

  @TargetApi(Build.VERSION_CODES.FROYO)
  public static void logDebug(String tag, String msg, Throwable throwable) {
    if(DEBUG_ENABLED) {
      printLog(Log.DEBUG, tag, msg, throwable);
    }
  }

  public static void logDebug(String tag,String msg,Object ... args){
    if(DEBUG_ENABLED) {
      printLog(Log.DEBUG, tag, appendArgs(msg, args), null);
    }
  }

  @TargetApi(Build.VERSION_CODES.FROYO)
  public static void logInfo(String tag, String msg, Throwable throwable) {
    if(DEBUG_ENABLED) {
      printLog(Log.INFO, tag, msg, throwable);
    }
  }

  public static void logInfo(String tag,String msg,Object ... args){

    if(DEBUG_ENABLED) {
      printLog(Log.INFO, tag, appendArgs(msg, args), null);
    }
  }

  public static void logVerbose(String tag,String msg,Object ... args){
    if(DEBUG_ENABLED) {
      if (args.length > 0) {
        // Both branches go to logInfo, which appends args line by line. With no args,
        // formatMessage returns msg unchanged, so verbose output ends up at INFO level either way.
        Logger.logInfo(tag, msg, args);
      } else {
        Logger.logInfo(tag, formatMessage(msg), args);
      }
    }
  }

  public static void logError(String tag,String msg,Object ... args){
    if(DEBUG_ENABLED) {
      if (args.length > 0) {
        printLog(Log.ERROR, tag, appendArgs(msg, args), null);
      } else {
        // Without args, formatMessage returns msg as is, so the two branches differ only in
        // whether args are appended.
        printLog(Log.ERROR, tag, formatMessage(msg), null);
      }
    }
  }

  private static String appendArgs(String msg, Object... args) {
    StringBuilder sb = new StringBuilder();
    // Builds msg followed by each arg on its own line. A Throwable is written as its stack trace,
    // null as the text null, and anything else by toString. For example, msg x with args 5 and
    // null gives x, 5 and null, each followed by a newline.
    sb.append(msg).append("\n");
    for (Object obj : args) {
      if (obj instanceof Throwable) {
        sb.append(Log.getStackTraceString((Throwable) obj));
      } else {
        sb.append(obj != null ? obj.toString() : "null");
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * Logging when something really bad happens.
   *
   * @param tag  tag
   * @param msg  The message to be logged.
   * @param args Format arguments to be substituted.
   */
  @TargetApi(Build.VERSION_CODES.FROYO)
  public static void logWtf(String tag,String msg,Object ... args){
    if(DEBUG_ENABLED) {
      // Unlike the other methods, args are substituted into msg with String.format rather than
      // appended, and the priority is ASSERT.
      printLog(Log.ASSERT, tag, formatMessage(msg, args), null);
    }
  }
}
