package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Finds a screen among the configured ones, and takes the action bar's Up item.
 */
public final class NavigationHelper {
  private NavigationHelper() {
  }

  /**
   * The position of the activity's class among its getActivityClasses(), whose names are relative
   * to the app package; -1 when it is not there.
   */
  public static int getIndex(AndromoActivity activity) {
    String[] names = activity.getActivityClasses();
    String className = activity.getClass().getName();
    for (int i = 0; i < names.length; i++) {
      if (className.equals(activity.getPackageName() + "." + names[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Up finishes the screen, back to the dashboard below it. Other items are left to the caller.
   */
  public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      activity.finish();
      return true;
    }
    return false;
  }
}
