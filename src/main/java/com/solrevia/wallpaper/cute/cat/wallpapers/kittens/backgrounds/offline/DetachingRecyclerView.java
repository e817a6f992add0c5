package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link RecyclerView} that detaches its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Passing true recycles the current item views, and the null adapter means this view keeps no
    // adapter after detaching.
    swapAdapter(null, true);
  }
}
