package com.jd.dh.app.ui.mine.event

/**
 * 注销账号成功
 */
class EvCancelAccount
