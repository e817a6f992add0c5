package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

  /**
   * The intent inside the chooser that the activity started last, checked to have the action.
   */
  static Intent chosenIntent(Activity activity, String action) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(action, chosen.getAction());
    return chosen;
  }

  static byte[] read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }
}
