package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Activity;
import android.content.Intent;

/**
 * This app's wallpaper settings: the "set as" chooser from API 9 on, and no custom fallback.
 */
public final class WallpaperHelper {
  private WallpaperHelper() {
  }

  public static boolean prefersChooser() {
    return false;
  }

  public static boolean canShowFallback() {
    return false;
  }

  /**
   * Opens the system's wallpaper picker.
   */
  public static void showFallback(Activity activity) {
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
        activity.getString(R.string.set_as_chooser_title)));
  }
}
