package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.net.Uri;

/**
 * Tells the kinds of link apart and turns them into text to show.
 */
public final class UriUtils {
  private UriUtils() {
  }

  /**
   * A link to one of the app's own screens, such as "andromo://Gallery224888".
   */
  public static boolean isAppUri(Uri uri) {
    return "andromo".equals(uri.getScheme());
  }

  /**
   * The app's own pages, which load in the WebView.
   */
  public static boolean isInternalUri(Uri uri) {
    return uri.toString().startsWith("file:///android_asset/");
  }

  public static Uri toDialUri(Uri uri) {
    return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
  }

  public static String toDisplayString(Uri uri) {
    return Uri.decode(uri.toString());
  }

  /**
   * Text over 40 characters is cut to 40 and ends in "…".
   */
  public static String shortenForDisplay(String text) {
    return text.length() > 40 ? text.substring(0, 40) + "\u2026" : text;
  }
}
