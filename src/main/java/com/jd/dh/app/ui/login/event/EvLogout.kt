package com.jd.dh.app.ui.login.event

/***
 *        desc  : 退出登录
 */
class EvLogout
