/*
 * Link title with normal and read colours, optional URL and click callback.
 */
package com.jd.dh.app.utils

class LinkInfo(val title:String, val normalColor:Int, val readColor:Int, val url: String? = null, val clickRunnable: (() -> Unit)?=null)
