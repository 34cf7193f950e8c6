/*
 * Base activity that nests each subclass's layout under a shared toolbar. onCreate sets the base
 * layout, styles the toolbar, then inflates the layout from getLayoutResId into the content frame
 * and calls initContent. Subclasses therefore supply hooks instead of calling setContentView.
 * Title, back button and arrow color come from overridable hooks paired with defaults, and the
 * toolbar reference is dropped in onDestroy.
 */
package com.jd.dh.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jd.andcomm.permission.DensityUtil3;
import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.yz.R;

public abstract class BaseToolbarActivity extends BaseAppCompatActivity {

  protected static final int NAV_STYLE_DARK = 1;

  protected static final int NAV_STYLE_LIGHT = 2;

  protected CenterTitleToolbar toolbar;

  private View contentView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_toolbar);
    toolbar = (CenterTitleToolbar) findViewById(R.id.base_toolbar);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Half a dp converted to pixels gives a thin shadow under the toolbar. Elevation only exists
      // from Lollipop.
      toolbar.setElevation(DensityUtil3.dpToPx(getApplicationContext(), 0.5f));
    }
    // Runs before the subclass layout is inflated, so the title and back hooks cannot rely on its
    // views.
    setupToolbar();
    FrameLayout contentLayout = (FrameLayout) findViewById(R.id.base_activity_content);
    // Inflating with the parent but attach false applies the frame's layout params, and addView
    // then attaches the view. A layout id of 0 is not a real resource, so subclasses must override
    // getLayoutResId or getLayoutContentId.
    contentView = getLayoutInflater().inflate(getLayoutResId(), contentLayout, false);
    contentLayout.addView(contentView);
    initContent(savedInstanceState);
  }

  private void setupToolbar() {
    // A title id of 0 yields an empty title rather than the activity label.
    if (getTitleResId() == 0) {
      toolbar.setTitle("");
    } else {
      toolbar.setTitle(getTitleResId());
    }

    if (toolbar != null) {
      if (isBackEnabled()) {
        // The light style, which is the default, uses the white arrow; the dark style uses the
        // black one.
        toolbar.setNavigationIcon(getNavigationStyle() == NAV_STYLE_LIGHT ? R.drawable.ic_arrow_back_white_24dp
                : R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onBackPressed();
          }
        });
      } else {
        toolbar.setNavigationIcon(null);
      }
    }
  }

  /**
   * Subclasses give their content layout here, or through getLayoutContentId().
   */
  public int getLayoutResId() {
    return getLayoutContentId();
  }

  public int getLayoutContentId() {
    return 0;
  }

  /**
   * Subclasses set up their content here, or in init().
   */
  public void initContent(@Nullable Bundle savedInstanceState) {
    init(savedInstanceState);
  }

  public void init(@Nullable Bundle savedInstanceState) {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(null);
      toolbar = null;
    }
  }

  protected boolean isBackEnabled() {
    return isCanGoBack();
  }

  protected boolean isCanGoBack() {
    return false;
  }

  protected int getTitleResId() {
    return toolbarTitleRes();
  }

  protected int toolbarTitleRes() {
    return 0;
  }

  protected int getNavigationStyle() {
    return NAV_STYLE_LIGHT;
  }

  /**
   * Searches only the subclass layout, not the toolbar. It works only after onCreate has set
   * contentView.
   */
  public View findContentViewById(int id) {
    return contentView.findViewById(id);
  }

  public CenterTitleToolbar getToolbar() {
    return toolbar;
  }
}
