package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

/**
 * Stand-in for the ad service's slot ids; the stand-in AdManager shows no ad in any slot.
 */
public class AdSlotIds {
  public static final int contentSlot = 0;

  public static final class Banner {
    public static final int id = 0;
  }
}
