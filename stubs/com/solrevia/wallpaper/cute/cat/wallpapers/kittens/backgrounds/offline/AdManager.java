package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

/**
 * Stand-in for the ad service, which is not rebuilt here: every call shows no ad.
 */
public final class AdManager {
  private AdManager() {
  }

  public static void setUpAds() {
  }

  public static void onActivityCreated() {
  }

  public static void refresh() {
  }

  public static void load() {
  }

  public static void initialize() {
  }
}
