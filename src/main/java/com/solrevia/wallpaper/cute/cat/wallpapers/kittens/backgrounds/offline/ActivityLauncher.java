/*
 * Starts app screens through one static entry point, which hands the intent to the given activity
 * unchanged.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class ActivityLauncher {
  private ActivityLauncher() {
  }

  public static void start(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
