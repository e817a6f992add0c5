/*
 * Drives the photo grid activity under Robolectric to check how cells are sized, filled and
 * tapped, and how ImageLoadTask and ImageCache work together. Each test builds the activity and
 * lays out its RecyclerView through Screens.layout so that child cells exist. It then pumps the
 * main looper with Screens.idleUntil until the background decodes arrive. The tag on a thumbnail
 * view is treated as the photo path that cell still waits for. It is null once a load has finished
 * or was served from the cache, and a task for a different path leaves it alone.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

  @Test
  @Config(qualifiers = "w360dp-h640dp-xxhdpi")
  public void gridFillsWithDecodedThumbnails() throws Exception {
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();
    final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    // Without this explicit measure and layout the RecyclerView has no children, so the child
    // counts and lookups below would fail.
    Screens.layout(grid, 1080, 1700);

    // A 1080x1920 display gives three columns of 360 pixels.
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    // The test expects exactly three bound cells at this size.
    assertEquals(3, grid.getChildCount());
    // Thumbnails decode off the main thread, so this loop waits until every bound cell has a
    // drawable, for five seconds at most.
    assertTrue(Screens.idleUntil(() -> {
      for (int i = 0; i < grid.getChildCount(); i++) {
        if (thumbnail(grid, i).getDrawable() == null) {
          return false;
        }
      }
      return true;
    }));
    for (int i = 0; i < 3; i++) {
      ImageView thumbnail = thumbnail(grid, i);
      assertEquals(360, thumbnail.getLayoutParams().width);
      // The decoded bitmap is 240 pixels wide while the cell is 360, so the decode size is checked
      // separately from the layout size.
      assertEquals(240, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
      assertNull(thumbnail.getTag());
    }

    // A second bind of the same photo takes the cached drawable at once.
    RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
    grid.getAdapter().bindViewHolder(holder, 1);
    ImageView rebound = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
    // This uses assertSame, not assertEquals: position 1 must reuse the very drawable instance
    // already shown, with no new load pending, which the null tag confirms.
    assertSame(thumbnail(grid, 1).getDrawable(), rebound.getDrawable());
    assertNull(rebound.getTag());
  }

  @Test
  public void tapOpensPagerAtThatPhoto() {
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();
    RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    // A smaller size still lays out a third cell, which the click below needs.
    Screens.layout(grid, 320, 470);

    grid.getChildAt(2).performClick();

    Intent started = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Gallery224888_Content.class.getName(), started.getComponent().getClassName());
    // This is the same extra key that PhotoPagerTest passes when it opens the pager directly.
    assertEquals(2, started.getIntExtra("index_position", -1));
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }

  @Test
  public void recycledCellWaitingForAnotherPhotoIsNotOverwritten() throws Exception {
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();
    String path = "Gallery224888/gallery_0/cat_3.jpg";
    ImageView cell = new ImageView(gallery);
    // The tag says the recycled cell now waits for cat_1, while the task below loads cat_3.
    cell.setTag("Gallery224888/gallery_0/cat_1.jpg");

    ImageLoadTask task = new ImageLoadTask(cell, path);
    task.execute();
    // get blocks until the background decode ends. Idling the main looper afterwards runs whatever
    // the task posted, so the asserts see the finished result.
    task.get();
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(cell.getDrawable());
    assertEquals("Gallery224888/gallery_0/cat_1.jpg", cell.getTag());
    // Even though the cell is not updated, the decoded cat_3 must still land in the cache for
    // later binds.
    assertNotNull(ImageCache.getInstance(gallery).loadDrawable(path, new ImageLoadTask(cell, path)));
  }

  private static ImageView thumbnail(RecyclerView grid, int position) {
    return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
  }
}
