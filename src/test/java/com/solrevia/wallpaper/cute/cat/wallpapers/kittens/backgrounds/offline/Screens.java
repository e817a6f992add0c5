package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

/**
 * What the tests do to a screen as the device would: lay it out, and let background work finish.
 */
final class Screens {
  private Screens() {
  }

  static void layout(View view, int width, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, width, height);
  }

  /**
   * Runs the main looper until the condition holds, for five seconds at most.
   */
  static boolean idleUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return true;
      }
      Thread.sleep(10);
    }
    return false;
  }
}
