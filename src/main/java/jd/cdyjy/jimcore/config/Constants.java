/*
 * Holds the module tag string shared by this core library.
 */
package jd.cdyjy.jimcore.config;

/**
 * 常量模块
 */
public class Constants {
    public static final String MODULE_TAG = "JIMCore";
}
