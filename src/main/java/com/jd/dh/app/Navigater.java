package com.jd.dh.app;

/**
 * Opens the app's screens: every screen-to-screen jump goes through here.
 */
public class Navigater {

}
