/*
 * Routes the feedback image grid's add, preview and delete callbacks to FeedbackActivity, which
 * owns the image list that each action reads or changes.
 */
package com.jd.dh.app.ui.feedback.activity

import android.content.Intent

import com.jd.dh.app.ui.feedback.adapter.FeedImageAdapter

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView

class FeedImageClickListener(private val adapter: FeedImageAdapter,private val activity: FeedbackActivity) : FeedImageAdapter.FeedClickListener {
    override fun addImage() {
        activity.gotoPictureGallery()
    }

    override fun startPreView(pos: Int) {
        val rvIntent = Intent(activity, ActivityInquirePicturesView::class.java)
        rvIntent.putExtra("position", pos)
        rvIntent.putExtra("pictures", activity.imageList)
        activity.startActivity(rvIntent)
    }

    override fun deleteImage(pos: Int) {
        // Removes the entry from the activity's list first, then hands that list back so the grid
        // redraws.
        activity.imageList.removeAt(pos)
        adapter.setImageList(activity.imageList)
    }
}
