/*
 * Full-screen picture preview: reads two folder paths, a start index and a PicBean list from the
 * launching Intent, then feeds the list, paths and fragment manager to JDHPictureAdapter on a
 * JDHViewPager. initBar must run before super.onCreate and setContentView, because window features
 * can only be requested before content is set. The pager is looked up through getCachedView, which
 * fills an id-to-View map on first use.
 */
package com.jd.jdh_chat.ui.preview

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jd.jdh_chat.R
import com.jd.jdh_chat.bean.PicBean
import com.jd.jdh_chat.ui.adapter.JDHPictureAdapter
import com.jd.jdh_chat.ui.widgets.JDHViewPager

class JDHPicPreViewActivity() : AppCompatActivity() {
    private var originParentPath: String? = null//原文件父目录
    private var saveParentPath: String? = null//存储文件父目录
    private val picList: MutableList<PicBean> = ArrayList()
    private var pos:Int = 0
    private var pAdapter: JDHPictureAdapter? = null
    private var viewCache: HashMap<Int, View?>? = null

    private fun initBar() {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Clearing the translucent flags and setting LAYOUT_FULLSCREEN with LAYOUT_HIDE_NAVIGATION
        // lets the content draw behind both system bars, which are then painted transparent.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            window?.apply {
                clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )

                decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initBar()
        super.onCreate(savedInstanceState)

        originParentPath = intent?.getStringExtra("originParentPath")
        saveParentPath = intent?.getStringExtra("saveParentPath")
        // Falls back to 0 when the extra is absent or the intent is null.
        pos = intent?.getIntExtra("pos", 0) ?: 0
        //数据
        val data = intent?.getParcelableArrayListExtra<PicBean>("data")



        setContentView(R.layout.jdh_chat_activity_pic_preview)

        // A null data extra leaves picList empty, so the adapter gets no pages.
        picList.clear()
        data?.forEach {
            picList.add(it)
        }

        pAdapter = JDHPictureAdapter(
            this,
            picList,
            saveParentPath,
            originParentPath,
            supportFragmentManager
        )
        (getCachedView(R.id.viewPager) as JDHViewPager?)?.apply {
            adapter = pAdapter
        }
        // Only in-range indices move the pager: pos 3 with 3 pictures is skipped, leaving item 0
        // shown; false means no scroll animation.
        if(pos >= 0 && picList.size > pos){
            (getCachedView(R.id.viewPager) as JDHViewPager?)?.apply {
                setCurrentItem(pos,false)
            }

        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    fun clearCachedViews(){
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View?{
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var item = viewCache!![id]
        // A null lookup is stored too, but reads back as null, so findViewById is retried on each
        // call.
        if (item == null) {
            item = findViewById<View?>(id)
            viewCache!![id] = item
        }
        return item
    }
}
