/*
 * Exercises the set-as-wallpaper flow from the grid and from the pager. When write-storage
 * permission is granted, the chosen asset is copied into a Pictures album and announced to the
 * media scanner. It is then recorded as a media store row and offered through an
 * ACTION_ATTACH_DATA chooser whose data is that row's URI. Without the permission the activity
 * requests it with code 2, sometimes after a rationale dialog, and continues only when
 * onRequestPermissionsResult reports a grant. Further tests cover the single toast that a
 * wallpaper-changed broadcast raises through the wallpaperPending flag, and a device manufacturer
 * whose menu has no wallpaper item.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private Application app;
  /**
   * The album folder sits in the public Pictures directory, where every copy is expected.
   */
  private File album;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Ragdoll wallpaper");
  }

  @Test
  public void gridLongPressCopiesPhotoAndOffersItAsWallpaper() throws Exception {
    shadowOf(app).grantPermissions(STORAGE);
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();

    // Group 1 selects wallpaper and item id 1 is the grid position, so cat_2.jpg is copied.
    assertTrue(gallery.onContextItemSelected(contextItem(1, 1)));

    assertEquals("file://" + new File(album, "wallpaper.jpg").getPath(), lastBroadcast(
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).getData().toString());
    assertArrayEquals(asset("cat_2.jpg"), Files.readAllBytes(new File(album, "wallpaper.jpg").toPath()));
    // The first insert must record the copy's path in the DATA column.
    ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
    assertEquals(new File(album, "wallpaper.jpg").getPath(), row.getAsString(MediaStore.Images.Media.DATA));
    // The read grant is bit 1 and the write grant is bit 2, so masking with 3 keeps exactly these
    // two flags, and both must be set.
    Intent attach = attachIntent(gallery);
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
        attach.getFlags() & 3);

    // A later run takes the next free name, and reuses the media row that names the file.
    shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new BaseCursor() {
          // The cursor always reports a first row and answers every column name with index 0, so
          // the lookup finds one row.
          @Override
          public boolean moveToFirst() {
            return true;
          }

          @Override
          public int getColumnIndex(String column) {
            return 0;
          }

          @Override
          public int getInt(int column) {
            // Each id read from the row is 42, so the attach URI below must end with 42.
            return 42;
          }

          @Override
          public void close() {
          }
        });
    // Position 2 copies cat_3.jpg. Since wallpaper.jpg already exists, the copy must be named
    // wallpaper1.jpg.
    gallery.onContextItemSelected(contextItem(1, 2));

    assertArrayEquals(asset("cat_3.jpg"), Files.readAllBytes(new File(album, "wallpaper1.jpg").toPath()));
    // The row found by the query is reused: 42 is appended to the media URI instead of a new row's
    // id.
    assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"),
        attachIntent(gallery).getData());
  }

  @Test
  public void pagerOptionCopiesCurrentPhoto() throws Exception {
    shadowOf(app).grantPermissions(STORAGE);
    // Index 2 opens cat_3.jpg, which the pager option copies as the current photo.
    Gallery224888_Content pager = Robolectric.buildActivity(Gallery224888_Content.class,
        new Intent().putExtra("index_position", 2)).setup().get();

    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

    assertArrayEquals(asset("cat_3.jpg"), Files.readAllBytes(new File(album, "wallpaper.jpg").toPath()));
    assertEquals("image/*", attachIntent(pager).getType());
  }

  @Test
  public void withoutPermissionItIsRequestedAndOnlyGrantContinues() {
    shadowOf(app).denyPermissions(STORAGE);
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();

    // With the permission denied, position 0 must not copy yet but ask for the permission.
    gallery.onContextItemSelected(contextItem(1, 0));

    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[]{STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    // Clears earlier started activities so the null check below sees only what the results start.
    shadowOf(gallery).clearNextStartedActivities();
    // A denied result and an empty result, as when the request is cancelled, must both start
    // nothing.
    gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
    gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertNull(shadowOf(gallery).getNextStartedActivity());

    shadowOf(app).grantPermissions(STORAGE);
    // Only this grant resumes the pending request and starts the attach chooser, which
    // attachIntent then checks.
    gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    attachIntent(gallery);
  }

  @Test
  public void rationaleDialogRequestsOnOkOnly() {
    shadowOf(app).denyPermissions(STORAGE);
    // With a rationale due, the menu item shows a dialog before making any request.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    Gallery224888_Content pager = Robolectric.buildActivity(Gallery224888_Content.class).setup().get();

    shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // The negative button dismisses the dialog without a request, and idling lets the click's
    // posted work run.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(pager).getLastRequestedPermission());

    shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The positive button requests the permission with the same code 2 that the grid uses.
    assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);

    shadowOf(app).grantPermissions(STORAGE);
    pager.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    attachIntent(pager);
  }

  @Test
  public void wallpaperChangeToastsOnceAndOnlyAfterThisScreenSetIt() {
    Gallery224888 gallery = Robolectric.buildActivity(Gallery224888.class).setup().get();

    // With no wallpaper set from this screen, the broadcast raises no toast.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, ShadowToast.shownToastCount());

    // The wallpaper manager path raises the flag before setStream; Robolectric 4.18.1 cannot load
    // WallpaperManager on SDK 35, so the flag is raised here as that path does.
    ReflectionHelpers.setField(gallery, "wallpaperPending", true);
    // Two broadcasts must give one toast, so the flag is consumed by the first.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fireDevicesOfferNoWallpaper() {
    // The manufacturer is set before the activity is built. With it the options menu must leave
    // out the wallpaper item and keep share.
    ShadowBuild.setManufacturer("Amazon");
    Gallery224888_Content pager = Robolectric.buildActivity(Gallery224888_Content.class).setup().get();
    RoboMenu menu = new RoboMenu(pager);

    pager.onCreateOptionsMenu(menu);

    assertNull(menu.findItem(R.id.set_as_wallpaper));
    assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
  }

  private static RoboMenuItem contextItem(int group, int position) {
    // The item id carries the grid position, which the context item handler reads.
    RoboMenuItem item = new RoboMenuItem(position);
    item.setGroupId(group);
    return item;
  }

  private Intent lastBroadcast(String action) {
    Intent found = null;
    // Scans every broadcast and keeps the last one with the action, returning null when none
    // matches.
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if (action.equals(intent.getAction())) {
        found = intent;
      }
    }
    return found;
  }

  /**
   * The "Set as" intent that the activity started last, checked to carry a media store row.
   */
  private static Intent attachIntent(Activity activity) {
    // The data must be a row under the external images content URI, such as
    // EXTERNAL_CONTENT_URI/42.
    Intent attach = Screens.chosenIntent(activity, Intent.ACTION_ATTACH_DATA);
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    return attach;
  }

  private byte[] asset(String name) throws Exception {
    // The photos are read from the same asset folder that the activities copy from.
    return Screens.read(app.getAssets().open("Gallery224888/gallery_0/" + name));
  }
}
