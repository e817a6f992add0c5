/*
 * Opens the full-screen photo pager, Gallery224888_Content, at a given index through the
 * "index_position" extra, then checks its pages, captions, recreation and context menu. The tests
 * reach into package-visible fields (pagerAdapter, pager, fragmentCache, pendingState) and call
 * the activity's page listener methods directly instead of swiping. Pages are looked up through
 * fragmentCache, so a page exists only for positions the adapter has already created.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

  @Test
  public void opensAtIndexShowingPhotoTitleAndHiddenCaption() throws Exception {
    Gallery224888_Content activity = open(1).get();

    // mThemeResource is a private Activity field, read by reflection to check which theme the
    // activity applied.
    assertEquals(R.style.DetailOverrides_PinnedNoImage,
        (int) ReflectionHelpers.getField(activity, "mThemeResource"));
    assertEquals(3, activity.pagerAdapter.getCount());
    assertEquals(1, activity.pager.getCurrentItem());
    final View page = page(activity, 1);
    assertEquals("Grey cat", ((TextView) page.findViewById(R.id.title)).getText().toString());
    TextView caption = (TextView) page.findViewById(R.id.caption);
    assertEquals("A grey cat watching from the window sill.", caption.getText().toString());
    // Captions start hidden but still laid out: INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, caption.getVisibility());
    assertTrue(Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null));
  }

  @Test
  public void captionStateAndPageSurviveRecreation() {
    ActivityController<Gallery224888_Content> controller = open(2);

    // recreate destroys the activity and rebuilds it from saved state, and the page index and
    // caption visibility must come back.
    Gallery224888_Content recreated = controller.recreate().get();
    // The test calls the page listener itself so that the restored page's caption state is applied
    // before checking.
    recreated.onPageSelected(recreated.pager.getCurrentItem());

    assertEquals(2, recreated.pager.getCurrentItem());
    assertEquals(View.INVISIBLE, page(recreated, 2).findViewById(R.id.caption).getVisibility());
  }

  @Test
  public void swipingRefreshesCaptionsAndIgnoresPagesPastTheEnd() {
    Gallery224888_Content activity = open(1).get();
    PhotoViewerFragment second = (PhotoViewerFragment) activity.pagerAdapter.fragmentCache.get(2).get();
    // Makes the caption of page 2 visible first, so the scroll below has something to reset.
    second.setCaptionVisible(true, true);

    // Scrolling halfway from page 1 toward page 2 must hide the neighbouring caption again.
    activity.onPageScrolled(1, 0.5f, 100);
    assertEquals(View.INVISIBLE, page(activity, 2).findViewById(R.id.caption).getVisibility());

    // Page 2 is the last of three, so a scroll from it has no next page, and the call must pass
    // without error.
    activity.onPageScrolled(2, 0f, 0);
    // A pending bundle is planted here to check that selecting a page consumes it.
    activity.pager.pendingState = new Bundle();
    activity.onPageSelected(2);
    assertNull(activity.pager.pendingState);
  }

  @Test
  public void longPressOnPhotoOffersWallpaperAndShare() {
    Gallery224888_Content activity = open(0).get();
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);

    page(activity, 0).findViewById(R.id.photo).createContextMenu(menu);

    // Group 1 is the wallpaper action and group 3 is share, the same groups the grid's context
    // item handler takes in ShareTest and WallpaperTest.
    assertEquals(2, menu.size());
    assertEquals(1, menu.getItem(0).getGroupId());
    assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
    assertEquals(3, menu.getItem(1).getGroupId());
    assertEquals("Share", menu.getItem(1).getTitle().toString());
  }

  private static ActivityController<Gallery224888_Content> open(int index) {
    // setup runs the activity through create, start and resume so that its views and fragments
    // exist.
    return Robolectric.buildActivity(Gallery224888_Content.class,
        new Intent().putExtra("index_position", index)).setup();
  }

  private static View page(Gallery224888_Content activity, int position) {
    // Returns the root view of the fragment created for that position.
    return activity.pagerAdapter.fragmentCache.get(position).get().getView();
  }
}
