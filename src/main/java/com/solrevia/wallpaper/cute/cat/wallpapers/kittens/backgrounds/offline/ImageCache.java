package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The process's cache of decoded photos, keyed by asset path, up to an eighth of the heap.
 */
public final class ImageCache {
  private static ImageCache instance;

  private final LruCache<String, BitmapDrawable> drawables =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
          return drawable.getBitmap().getByteCount();
        }
      };

  private ImageCache() {
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }

  /**
   * Returns the cached drawable, or runs the task that decodes it and returns null.
   */
  public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
    BitmapDrawable drawable = drawables.get(assetPath);
    if (drawable == null) {
      task.execute();
    }
    return drawable;
  }

  void put(String assetPath, BitmapDrawable drawable) {
    drawables.put(assetPath, drawable);
  }
}
