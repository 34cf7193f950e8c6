/*
 * Places a subclass's content layout inside a shared title layout, then hands title and content
 * setup to the subclass. initViews inflates the layout from getLayoutContentId into the base
 * content frame and pushes the title bar below the status bar. It then calls initTitle before
 * contentInit, so both hooks run after every view exists.
 */
package com.jd.dh.base.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import com.jd.dh.base.util.StatusBarUtils
import com.jd.dh.base.widget.TitleBar
import com.jd.yz.R

abstract class BaseTitleActivity : BaseActivity() {

    companion object{
        init {
            // Runs once, when the class is first loaded, so compat widgets in every subclass can
            // load vector drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
    val builder : TitleBar by lazy{
        TitleBar(this)
    }

    abstract fun getLayoutContentId():Int

    abstract fun initTitle()

    abstract fun contentInit()
    override fun initViews(bundle: Bundle?) {
        // Inflating with attachToRoot false applies the frame's layout params to the new view,
        // which is then added explicitly.
        findViewById<FrameLayout>(R.id.baseActivityContent)
                .addView(layoutInflater.inflate(getLayoutContentId(), findViewById<FrameLayout>(R.id.baseActivityContent), false))
        val layourBg = findViewById<ConstraintLayout>(R.id.rl_titlebar)
        // This cast requires the title bar's parent in base_title_activity to be a LinearLayout.
        val layoutParams = layourBg.layoutParams as (LinearLayout.LayoutParams)
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);

        findViewById<ConstraintLayout>(R.id.rl_titlebar).layoutParams = layoutParams
        initTitle();
        contentInit();
    }

    /**
     * 设置背景
     */
    public fun setBg(resId:Int) {
        findViewById<LinearLayout>(R.id.llBg).setBackgroundResource(resId)
    }

    /**
     * 设置背景颜色
     */
    public fun setBgColor(resId:Int){
        // The argument goes straight to setBackgroundColor, which takes a packed ARGB color.
        findViewById<LinearLayout>(R.id.llBg).setBackgroundColor(resId);
    }

    override fun getLayoutId(): Int {
        return R.layout.base_title_activity
    }
}
