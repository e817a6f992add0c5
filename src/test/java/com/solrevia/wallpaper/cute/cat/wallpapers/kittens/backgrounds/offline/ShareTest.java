/*
 * Checks both ways a photo is shared. From the grid, a context item in group 3 sends a content URI
 * that FileAssetProvider serves straight from the APK assets. From the pager, the share menu item
 * first copies the photo into app storage, then sends a URI under the package's ".provider"
 * authority with read permission. Each send goes through a chooser, which Screens.chosenIntent
 * unwraps, and the bytes read back through the ContentResolver are compared with the asset itself.
 * The last tests pin the provider's error message for a missing asset and the columns its query
 * returns.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  /**
   * The provider's URIs are this base followed by the asset's path inside assets.
   */
  private static final String ASSET_PROVIDER =
      "content://com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.provider.FileAssetProvider/";

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  @Test
  public void gridShareStreamsTheAssetThroughFileAssetProvider() throws Exception {
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();
    // The item id is the grid position and group 3 selects share. Position 1 maps to cat_2.jpg, so
    // position n shares cat_(n+1).jpg.
    RoboMenuItem share = new RoboMenuItem(1);
    share.setGroupId(3);

    assertTrue(gallery.onContextItemSelected(share));

    Intent send = Screens.chosenIntent(gallery, Intent.ACTION_SEND);
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(Uri.parse(ASSET_PROVIDER + "Gallery224888/gallery_0/cat_2.jpg"), stream);
    // The MIME type must also come from the provider itself, not only from the intent.
    assertEquals("image/jpeg", resolver.getType(stream));
    assertArrayEquals(Screens.read(gallery.getAssets().open("Gallery224888/gallery_0/cat_2.jpg")),
        Screens.read(resolver.openInputStream(stream)));
    assertArrayEquals(Screens.read(gallery.getAssets().open("Gallery224888/gallery_0/cat_2.jpg")),
        Screens.read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
  }

  @Test
  public void pagerShareCopiesPhotoForFileProviderWrapper() throws Exception {
    // Index 1 opens the same cat_2.jpg that the grid test shares.
    Gallery224888_Content pager = Robolectric.buildActivity(Gallery224888_Content.class,
        new Intent().putExtra("index_position", 1)).setup().get();

    assertTrue(shadowOf(pager).clickMenuItem(R.id.share));

    Intent send = Screens.chosenIntent(pager, Intent.ACTION_SEND);
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // This authority differs from ASSET_PROVIDER because the pager shares a copy, not the asset in
    // place.
    assertEquals(pager.getPackageName() + ".provider", stream.getAuthority());
    assertArrayEquals(Screens.read(pager.getAssets().open("Gallery224888/gallery_0/cat_2.jpg")),
        Screens.read(resolver.openInputStream(stream)));
  }

  @Test
  public void pagerShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
    Gallery224888_Content pager = Robolectric.buildActivity(Gallery224888_Content.class).setup().get();
    File files = pager.getFilesDir();
    // Replacing the files directory with a plain file makes any copy into it fail.
    assertTrue(files.delete() && files.createNewFile());

    assertTrue(shadowOf(pager).clickMenuItem(R.id.share));

    // A failed copy must start no chooser at all.
    assertNull(shadowOf(pager).getNextStartedActivity());
  }

  @Test
  public void missingAssetIsFileNotFoundNamingTheUri() throws Exception {
    Uri missing = Uri.parse(ASSET_PROVIDER + "Gallery224888/gallery_0/none.jpg");
    try {
      resolver.openAssetFileDescriptor(missing, "r");
      fail();
    } catch (FileNotFoundException e) {
      // The message is "Unable to open file: " followed by the full URI.
      assertEquals("Unable to open file: " + missing, e.getMessage());
    }
  }

  @Test
  public void queryGivesSizeOnlyWhenKnown() throws Exception {
    Cursor found = resolver.query(Uri.parse(ASSET_PROVIDER + "Gallery224888/gallery_0/cat_1.jpg"),
        null, null, null, null);
    // Columns come in this order: display name, size, MIME type, data.
    assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
        Arrays.asList(found.getColumnNames()));
    assertTrue(found.moveToFirst());
    assertEquals("cat_1.jpg", found.getString(0));
    assertEquals(Screens.read(RuntimeEnvironment.getApplication().getAssets()
        .open("Gallery224888/gallery_0/cat_1.jpg")).length, found.getLong(1));
    assertEquals("image/jpeg", found.getString(2));

    Cursor missing = resolver.query(Uri.parse(ASSET_PROVIDER + "none.jpg"), null, null, null, null);
    // For a missing asset the size is unknown, so the _size column is left out while the other
    // three remain.
    assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(missing.getColumnNames()));
  }
}
