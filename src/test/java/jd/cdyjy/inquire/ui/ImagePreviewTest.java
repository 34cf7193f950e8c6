/*
 * Checks the path from a patient's picture list to the full-screen preview. A bare
 * AppCompatActivity hosts a RecyclerView with InquirePatientDetailPictureRecyclerAdapter, and a
 * click on the second item's picture must start ActivityInquirePicturesView. That activity, built
 * from the captured intent, must open its pager on the tapped picture and keep the index label in
 * step.
 */
package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import jd.cdyjy.inquire.ui.adapter.InquirePatientDetailPictureRecyclerAdapter;

/** A tap on a patient's picture opens the preview at that picture; paging moves the index. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    @Test
    public void tappedPictureOpensThePreviewAtIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        InquirePatientDetailPictureRecyclerAdapter adapter = new InquirePatientDetailPictureRecyclerAdapter(host);
        list.setAdapter(adapter);
        adapter.setPictures(new ArrayList<>(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg",
                "http://img.example/c.jpg")));
        // The list is measured and laid out by hand at 480 by 2000 pixels, and the main looper is
        // idled, so view holders exist for the three rows before findViewHolderForAdapterPosition
        // is called.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the second picture, so the preview must open at item 1 with the label 2/3;
        // the label counts from 1 while the pager index counts from 0.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityInquirePicturesView.class.getName(), intent.getComponent().getClassName());

        ActivityInquirePicturesView preview = Robolectric.buildActivity(ActivityInquirePicturesView.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.pictures_view_pager);
        TextView index = preview.findViewById(R.id.pictures_view_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // The label is read straight after setCurrentItem, with no looper idle, so it must update
        // at once: item 2 reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }
}
