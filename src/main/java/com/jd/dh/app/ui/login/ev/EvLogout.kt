package com.jd.dh.app.ui.login.ev

/**
 * to logout events
 *
 */
class EvLogout
