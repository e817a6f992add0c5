package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread into the cache, then shows it in the view when the
 * view's tag still names that asset: a recycled view tagged with another path is left alone.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView view;
  private final String assetPath;

  public ImageLoadTask(ImageView view, String assetPath) {
    this.view = view;
    this.assetPath = assetPath;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try {
      InputStream inputStream = view.getContext().getAssets().open(assetPath);
      Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
      if (bitmap == null) {
        return null;
      }
      BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
      ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
      return drawable;
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable != null && assetPath.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
