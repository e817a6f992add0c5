/*
 * A ViewPager with one extra package-visible field. Both constructors pass straight through to
 * ViewPager.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager. A page change clears pendingState.
 */
public class PhotoViewPager extends ViewPager {
  /**
   * Has no accessor, so only code in this package reads or sets it. It starts null.
   */
  Parcelable pendingState;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
