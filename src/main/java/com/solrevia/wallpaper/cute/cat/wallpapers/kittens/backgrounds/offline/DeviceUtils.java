package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;

/**
 * Intents for sharing the app and opening links, and what the device allows.
 */
public final class DeviceUtils {
  private DeviceUtils() {
  }

  /**
   * A chooser that shares the app's name and its store page as text.
   */
  public static Intent createShareIntent(Activity activity) {
    String appName = activity.getString(R.string.app_name);
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, appName);
    intent.putExtra(Intent.EXTRA_TEXT, appName
        + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    return Intent.createChooser(intent, activity.getString(R.string.share_using));
  }

  /**
   * Amazon's Fire devices take no wallpaper.
   */
  public static boolean isWallpaperDisabled() {
    return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /**
   * Throws ActivityNotFoundException when no app opens the URL.
   */
  public static void openUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static Intent buildViewIntent(Uri uri, String scheme) {
    return new Intent(Intent.ACTION_VIEW, uri);
  }

  /**
   * Opens the screen that an app URI such as "andromo://Gallery224888" names, when it is one of
   * the configured screens. Returns whether it did.
   */
  public static boolean openAppUri(Activity activity, Uri uri) {
    String screen = uri.getHost();
    String[] screens = activity.getResources().getStringArray(R.array.activity_000_classes);
    if (screen == null || !Arrays.asList(screens).contains(screen)) {
      return false;
    }
    ActivityLauncher.start(activity,
        new Intent().setClassName(activity, activity.getPackageName() + "." + screen));
    return true;
  }
}
