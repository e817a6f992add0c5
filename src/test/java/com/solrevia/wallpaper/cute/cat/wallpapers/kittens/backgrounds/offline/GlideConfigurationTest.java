/*
 * Loads one bundled photo through Glide as a bitmap and checks that it is decoded with the
 * ARGB_8888 config. Glide delivers the result asynchronously on the main thread, so the test pumps
 * the looper until the target has received it.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

  @Test
  public void glideDecodesPhotosAsArgb8888() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A one-element array lets the anonymous target hand the bitmap back, since a captured local
    // must be effectively final.
    final Bitmap[] loaded = new Bitmap[1];

    Glide.with(context).load("file:///android_asset/Gallery224888/gallery_0/cat_1.jpg").asBitmap()
        .into(new SimpleTarget<Bitmap>(120, 160) {
          @Override
          public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            loaded[0] = bitmap;
          }
        });

    assertTrue(Screens.idleUntil(() -> loaded[0] != null));
    assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
  }
}
