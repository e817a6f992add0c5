package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.net.Uri;

/**
 * Prepares link URIs for the intents that open them.
 */
public final class UriIntents {
  private UriIntents() {
  }

  /**
   * The code tags the link's kind; the URI itself goes to the intent unchanged.
   */
  public static Uri withCode(Uri uri, int code) {
    return uri;
  }

  public static Uri toExternalUri(Uri uri) {
    return uri.normalizeScheme();
  }
}
