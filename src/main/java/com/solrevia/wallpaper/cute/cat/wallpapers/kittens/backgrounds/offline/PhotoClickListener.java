package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

/**
 * Told of a tap on the photo at an adapter position.
 */
public interface PhotoClickListener {
  void onPhotoClick(int position);
}
