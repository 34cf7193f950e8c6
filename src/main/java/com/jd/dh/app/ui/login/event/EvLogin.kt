package com.jd.dh.app.ui.login.event

/***
 *       desc  : 登录成功消息
 */
class EvLogin
