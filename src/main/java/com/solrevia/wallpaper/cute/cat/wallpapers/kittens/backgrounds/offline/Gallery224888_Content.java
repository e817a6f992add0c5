/*
 * Shows the photos bundled in the app's assets in a swipeable pager, one PhotoViewerFragment per
 * page, built from parallel string arrays of file names, titles and captions. Caption visibility
 * is a single activity flag that is saved in instance state and pushed to live pages through the
 * adapter's cache of weak references. Setting a wallpaper first checks storage permission, then
 * either copies the asset into the public Pictures folder, registers it with MediaStore and opens
 * a system "set as" chooser, or hands the asset stream straight to WallpaperManager. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast when a direct set is
 * pending. Sharing copies the asset into private storage and sends it through a FileProvider Uri.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery224888_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int startIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useStartIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the context
     * item and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Static, so every instance of this activity shares one gate; isAdEnabled queries it with the
     * key "none".
     */
    private static AndromoActivity.ActivityGate activityGate = new AndromoActivity.ActivityGate();
    private boolean captionsDefault = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver, so the success toast appears only while such a set is pending.
     */
    private boolean wallpaperChangePending = false;
    /**
     * Starts from captionsDefault (false); onCreate and onRestoreInstanceState overwrite it from
     * the saved "CaptionState" value.
     */
    private boolean captionsShown = this.captionsDefault;
    private ImageCache imageCache = null;
    /**
     * Set to 2 by requestStoragePermissionAndSet; the rationale dialog requests with this code,
     * and onRequestPermissionsResult acts only on 2.
     */
    private int permissionRequestCode;

    /**
     * Any wallpaper-changed broadcast arriving while a set is pending produces one toast and then
     * clears the flag, so later broadcasts stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery224888_Content.this.wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery224888_Content.this.wallpaperChangePending = false;
            }
        }
    }

    /**
     * The page count comes from the photo_files array. fragmentCache maps each position to a weak
     * reference to the fragment last instantiated there, so caption toggles can reach live pages
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<>();
        }

        @Override
        public final int getCount() {
            // Reads the array again on every call rather than caching its length.
            return Gallery224888_Content.this.getResources().getStringArray(R.array.Gallery224888_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources resources = Gallery224888_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery224888_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery224888_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery224888_photo_captions);
                // The arrays are indexed in parallel, so titles and captions need at least as many
                // entries as files.
                if (!(files == null || titles == null || captions == null)) {
                    // Uses the same asset folder prefix as getPhotoPath, so both resolve a
                    // position to the same asset.
                    return PhotoViewerFragment.newInstance("Gallery224888/gallery_0/" + files[i], titles[i], captions[i], Gallery224888_Content.this.captionsShown, Gallery224888_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // FragmentStatePagerAdapter returns the fragment already attached for this position
            // when there is one and calls getItem only otherwise, which is why refreshFragment can
            // use this method to fetch the current page.
            Object item = super.instantiateItem(viewGroup, i);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                // The previous reference for this position is cleared before it is replaced, so a
                // stale fragment is no longer reachable through the cache.
                WeakReference<Fragment> weakReference = this.fragmentCache.get(i);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
            // The map entry stays, but its reference is cleared, so the caption loop in
            // onOptionsItemSelected gets null and skips this position.
            WeakReference<Fragment> weakReference = this.fragmentCache.get(i);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    @Override
    protected final boolean usesPhotoLayout() {
        return true;
    }

    @Override
    protected final void setPhotoLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail themes for their pinned forms; any other theme is returned
     * unchanged.
     */
    @Override
    public final int getThemeResId() {
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    private Uri exportPhoto(int i, boolean forWallpaper) {
        String photoPath = getPhotoPath(i);
        File file = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension includes the dot, e.g. "cat3.png" gives ".png"; the name needs a
                // dot for this cut to work.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the public Pictures directory comes from the platform call; older
                // releases build the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ragdoll wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ragdoll wallpaper");
                }
                if (!directory.exists()) {
                    // Creates the folder together with any missing parent folders.
                    directory.mkdirs();
                }
                String uniqueFileUrl = directory.getAbsolutePath();
                if (uniqueFileUrl != null) {
                    uniqueFileUrl = buildUniqueFileUrl(uniqueFileUrl, fileName, extension);
                }
                Uri uri;
                if (uniqueFileUrl != null) {
                    uri = Uri.parse(uniqueFileUrl);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException and this method returns null.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String buildUniqueFileUrl(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // Example: if wallpaper.jpg and wallpaper1.jpg exist, the loop tries wallpaper1.jpg, then
        // wallpaper2.jpg, and stops there.
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = name + counter + extension;
        }
        // exportPhoto parses this string back into a Uri and takes its path to open the file.
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. An IOException is printed and rethrown, so
     * exportPhoto returns null, and the finally block closes both streams whether or not the copy
     * succeeded.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        findViewById(R.id.contentAdLayout);
        // onCreate also calls AdManager.load, so loading can be requested from both places.
        AdManager.load();
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri built from the row id. If no row exists but the file does, a new row
     * is inserted; if the file is gone, returns null. The cursor is closed in finally, on the
     * early returns as well.
     */
    private static Uri insertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (query != null && query.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // OK and Cancel share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final boolean isAdEnabled() {
        return activityGate.isEnabled(this, "none");
    }

    /**
     * Positions outside 0..count-1 are ignored, e.g. i + 1 from onPageScrolled while on the last
     * page.
     */
    private void refreshFragment(int i, boolean showCaptions, boolean animate) {
        if (i >= 0 && i < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, i);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // While swiping, page i and page i + 1 can both be on screen, so both get the current
        // caption state, without animation.
        refreshFragment(i, this.captionsShown, false);
        refreshFragment(i + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int i) {
        this.pager.pendingState = null;
        refreshFragment(i, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery224888_activity_title);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share;
            // group 2 is consumed without doing anything.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActivityTitle(R.string.Gallery224888_activity_title);
        // A fresh start uses captionsDefault (false); a recreated activity reads "CaptionState"
        // and falls back to true when the key is missing.
        this.captionsShown = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsDefault;
        this.imageCache = ImageCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(this.wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16dp, e.g. 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useStartIndex) {
            Bundle extras = getIntent().getExtras();
            // -1, whether from a missing extra or no extras at all, leaves the pager on its first
            // page.
            int i = extras != null ? extras.getInt("index_position", -1) : -1;
            if (i != -1) {
                // false jumps to the page without a scroll animation.
                this.pager.setCurrentItem(i, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        AdManager.load();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group 1 here and group 3 below are the ids that onContextItemSelected switches on.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle stays in the menu only when captionsDefault is true; with its
            // current false value the item is removed.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Added in code under R.id.share, which onOptionsItemSelected handles, and shown as an
            // action icon in the bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the current page animates its caption change; every other cached page that
                // is still alive updates at once, and pages whose references were cleared are
                // skipped.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                refreshFragment(currentItem, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Code 2 is the one used in requestStoragePermissionAndSet. A denial, or empty
                // results from a cancelled request, does nothing.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Uses whichever page is current when the result arrives, which may differ from
                // the page shown when the request was made.
                setAsWallpaper(this.pager.getCurrentItem());
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Uses the same key and fallback as onCreate, so both restore paths agree.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Read back under "CaptionState" by onCreate and onRestoreInstanceState.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, e.g. "<millis>.jpg", then wraps that file in a
     * FileProvider Uri. Returns null when sharing is off, the path is empty or any step throws.
     */
    private Intent createShareIntent(int i) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri contentUri;
        String photoPath = getPhotoPath(i);
        if (photoPath == "") {
            return null;
        }
        String extension = photoPath.substring(photoPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), fileName);
        try (InputStream inputStream = getAssets().open(photoPath);
             OutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies in 1 KB chunks; a read of 0 or -1 ends the loop.
                int read = inputStream.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for this app. The read grant lets the receiving app read the Uri.
            contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null share intent is passed on as null, so both callers skip startActivity.
     */
    private Intent createShareChooser(int i) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent shareIntent = createShareIntent(i);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    private String getPhotoPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery224888_photo_files);
        // Returns "" for an index outside the array or a blank entry, e.g. -1; every caller checks
        // for "" before using the path.
        return (i < 0 || i >= stringArray.length || "".equals(stringArray[i])) ? "" : "Gallery224888/gallery_0/" + stringArray[i];
    }

    private void setAsWallpaper(int i) {
        if (this.wallpaperEnabled) {
            // From API 9, or whenever WallpaperHelper.prefersChooser() is true, the chooser route
            // runs. The direct setStream below runs only otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setWallpaperViaIntent(i);
                return;
            }
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream so that the receiver recognises the
                    // wallpaper-changed broadcast that follows; on an IOException it is lowered
                    // and a failure toast is shown instead.
                    this.wallpaperChangePending = true;
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                } catch (IOException e) {
                    this.wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo, gets a MediaStore content Uri for the copy and offers it through an
     * ACTION_ATTACH_DATA chooser with read and write grants. When no activity can handle the
     * chooser, WallpaperHelper's fallback is shown if it is available; otherwise the asset stream
     * goes straight to WallpaperManager, as in setAsWallpaper.
     */
    private void setWallpaperViaIntent(int i) {
        if (this.wallpaperEnabled) {
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                // wallpaperEnabled is true on this path, so the copy is named "wallpaper" plus the
                // asset's extension.
                Uri exportedUri = exportPhoto(i, this.wallpaperEnabled);
                if (exportedUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = insertMediaUri(this, new File(exportedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.canShowFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    this.wallpaperChangePending = true;
                                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                } catch (IOException ioException) {
                                    this.wallpaperChangePending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException nullPointerException) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * With write-storage permission already granted, the current page is set at once. Otherwise
     * permission is requested with code 2, after a rationale dialog when the system asks for one,
     * and onRequestPermissionsResult continues to setAsWallpaper once it is granted.
     */
    private void requestStoragePermissionAndSet() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Any other button leaves permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(Gallery224888_Content.this, permissions, Gallery224888_Content.this.permissionRequestCode);
                        }
                    }
                });
            } else {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Uses the literal 2 rather than the field; both carry the same value that
                // onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }
}
