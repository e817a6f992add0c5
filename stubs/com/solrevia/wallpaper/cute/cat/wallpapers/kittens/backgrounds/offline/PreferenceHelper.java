package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

/**
 * Stand-in for the ad service's settings, which name the same slot ids as AdSlotIds.
 */
public final class PreferenceHelper {
  private PreferenceHelper() {
  }

  public static final class AdSlotIds extends
      com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.AdSlotIds {
  }
}
