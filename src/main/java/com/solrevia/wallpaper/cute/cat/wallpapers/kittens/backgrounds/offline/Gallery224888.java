/*
 * Shows the bundled photos as a grid of square thumbnails and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes the columns from the screen and attaches a GalleryAdapter,
 * whose PhotoViewHolders send taps to onPhotoClick and build a context menu. In that menu the
 * group id picks the action (1 wallpaper, 3 share) and the item id carries the adapter position,
 * both read back in onContextItemSelected. The wallpaper action first checks the storage write
 * permission and stores the position in pendingPosition, resuming in onRequestPermissionsResult
 * when the grant arrives asynchronously. wallpaperPending is shared with WallpaperSetReceiver,
 * which turns the next wallpaper-changed broadcast into a success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Displays a grid-based index of photos.
 */
public class Gallery224888 extends AndromoActivity implements PhotoClickListener {

    /***** controls for wallpaper & Sharings*****/
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    /**
     * Both flags are static so the static nested PhotoViewHolder can read them; when both are
     * false no context menu listener is attached to the thumbnails.
     */
    private static boolean shareEnabled = true;
    /*********************************************/

    private static AndromoActivity.ActivityGate activityGate = new AndromoActivity.ActivityGate();

    /**
     * Stays -1 until onCreate fills it from NavigationHelper.getIndex; the -1 check in onCreate
     * keeps any value already set.
     */
    int activityIndex = -1;

    private int selectedIndex = -1;

    /**
     * Indicates that wallpaper is being set
     */
    private boolean wallpaperPending = false;

    /**
     * Receives wallpaper change notifications
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Specifies width of each column
     */
    private int columnWidth = 0;

    /**
     * Number of columns
     */
    private int columnCount = 0;

    /**
     * Type of layout : 0 - linear, 1 - grid
     */
    private int layoutType = 1;

    /**
     * Adapter supplying the photo thumbnails
     */
    GalleryAdapter photoAdapter;

    /**
     * Reference to the {@link RecyclerView}
     */
    protected RecyclerView recyclerView;

    /**
     * Layout manager of the {@link RecyclerView}
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter position chosen in the context menu, kept across the asynchronous permission request
     * so onRequestPermissionsResult can finish the wallpaper action for the same photo.
     */
    private int pendingPosition;
    /**
     * Request code used when the rationale dialog asks for the permission; it is set to 2, the
     * same code onRequestPermissionsResult handles.
     */
    int pendingRequestCode;

    /**
     * This copies the asset at position into the public pictures album under a name no existing
     * file uses. It returns the file: URL, or null when the asset path is empty or the copy fails.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        // Gets the asset-relative path, or an empty string when the photo's entry is blank, in
        // which case the method falls through and returns null.
        String asset = getPhotoPath(position);

        File outputFile = null;

        if (asset != "") {
            Uri sourceUri = Uri.parse(asset);

            if (sourceUri != null) {

                // For a path ending in "cat1.png" the last segment is "cat1.png" and the extension
                // becomes ".png".
                String lastSegment = sourceUri.getLastPathSegment();
                /* Take the extension from the asset's file name. */
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                String baseFilename = lastSegment;

                /*Wallpapers are saved as "wallpaper"; a missing file name falls back to a default name and ".jpg".*/
                if (isWallpaper) {
                    // For wallpapers the original extension is kept but the base name is replaced,
                    // so "cat1.png" is saved as "wallpaper.png", or "wallpaper1.png" and so on
                    // once that name is taken.
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        baseFilename = "wallpaper";
                    } else {
                        baseFilename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastSegment == null || "".equals(lastSegment)) {
                    baseFilename = "image";
                    extension = ".jpg";
                }
                File pictures;
                // From API 8 on the album sits in the public pictures directory; before that it is
                // built by hand under the external storage root, and both branches end in the same
                // album folder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ragdoll wallpaper");
                } else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Ragdoll wallpaper");
                }
                // Creates the album folder and any missing parents before a free name is searched
                // for in it.
                if (!pictures.exists()) {
                    pictures.mkdirs();
                }
                String path = pictures.getAbsolutePath();
                String uniqueOutputFileUrl = null;

                if (path != null) {
                    uniqueOutputFileUrl = uniqueFileUrl(path, baseFilename, extension);
                }

                Uri outputUri = null;
                if (uniqueOutputFileUrl != null) {
                    // The file: URL is parsed back so getPath() yields the plain filesystem path
                    // for the File; the same URI is later broadcast and returned.
                    outputUri = Uri.parse(uniqueOutputFileUrl);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // Opening or copying the asset may throw IOException; it is caught here
                        // and turned into a null result, so callers only see success or null.
                        copyAsset(getResources().getAssets().openFd(asset), outputFile);
                        // Asks the media scanner to index the new file; findMediaUri later looks
                        // the file up in MediaStore and inserts a row itself if the scan has not
                        // finished yet.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(intent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
                // A non-null result always points to a file that was copied, because outputUri is
                // only set together with outputFile.
                return outputUri;
            }
        }
        return null;
    }

    /**
     * Maps a file on disk to its MediaStore content URI by matching the DATA column against the
     * absolute path; a row with id 42 gives the images collection URI ending in "/42". With no row
     * but an existing file, a new row holding only the path is inserted and its URI returned;
     * otherwise null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        Uri mediaUri = null;

        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // moveToFirst returns false on an empty result, which happens when the scanner has not
        // indexed the file yet.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            mediaUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed whichever branch ran, including the insert branch.
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    /**
     * Generates a unique file path to save file to.
     *
     * @param directory path to where the file should be saved
     * @param baseName  file's name
     * @param ext       extension
     * @return Created file path
     **/
    private static String uniqueFileUrl(String directory, String baseName, String ext) {
        // Starts with the plain name and counts up until no file of that name exists: if
        // "wallpaper.jpg" and "wallpaper1.jpg" exist, the result ends in "wallpaper2.jpg". The
        // number is appended straight to the base name, and only the name is chosen here;
        // copyAsset creates the file.
        String filename = baseName + ext;

        int i = 0;

        File file = new File(directory, filename);

        /* append an increasing number until the name is free */
        while (file.exists()) {
            i++;
            filename = baseName + i + ext;
            file = new File(directory, filename);
        }
        /* returned as a file: URL */
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the asset into outputfile in 8 KB chunks. Both streams are closed in the finally
     * block, input first, and any IOException from the copy or from closing is logged and rethrown
     * to exportPhoto.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outputfile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputfile));

            int read;
            // read returns up to 8192 bytes; writing only the count read keeps stale bytes from
            // the previous chunk out of the last write.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Closing the buffered output flushes its remaining bytes, so a failure here is
            // rethrown and the copy counts as failed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Turns a grid position into an asset path such as "Gallery224888/gallery_0/x.jpg", or "" for
     * a blank entry. It reads photo_files while the adapter draws thumbnails from
     * photo_index_files, so a position is assumed to name the same photo in both arrays and must
     * be within range.
     */
    private String getPhotoPath(int position) {

        String[] fileArray =  getResources().getStringArray(
                R.array.Gallery224888_photo_files);
        if (!"".equals(fileArray[position])) {
            return "Gallery224888/gallery_0/" + fileArray[position];
        }
        return "";
    }

    /**
     * Sets the image at {@code position} as the wallpaper
     *
     * @param position
     */
    private void setAsWallpaper(int position) {
        // Goes through the export and chooser path on API 9 and later or when
        // WallpaperHelper.prefersChooser() is true; only on older versions without that preference
        // is the asset streamed straight to WallpaperManager.
        if (wallpaperEnabled) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if ((sdkVersion >= Build.VERSION_CODES.GINGERBREAD)
                    || WallpaperHelper.prefersChooser()) {
                setPhotoAsImage(position);
            } else {
                InputStream is = null;
                String asset = getPhotoPath(position);

                if (asset != "") {
                     /* Set the wallpaper directly with the wallpaper manager */
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // finds it set; it is lowered on failure so a later unrelated change shows
                        // no success toast.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(asset);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, converts it to a MediaStore URI and offers it through a "set as" chooser,
     * falling back to WallpaperHelper or to WallpaperManager when no app can take it. A null URI
     * from findMediaUri ends the method without any message.
     */
    private void setPhotoAsImage(int position) {
        if (wallpaperEnabled) {
            InputStream is = null;
            String asset = getPhotoPath(position);

            if (asset != "") {
                // wallpaperEnabled is already true inside this branch, so the export is always
                // named as a wallpaper file.
                Uri uri = exportPhoto(position, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The exported file: URL is swapped for a MediaStore content: URI, which is what
                // the chooser targets receive along with the read and write grants below.
                File mediaFile = new File(uri.getPath());
                uri = findMediaUri(this, mediaFile);

                if (uri != null) {
                    String setas = getString(R.string.set_as_chooser_title);
                    // ACTION_ATTACH_DATA with an image MIME type lists apps that can use the
                    // image; the type is repeated in the "mimeType" extra for receivers that read
                    // it there.
                    Intent target = new Intent(Intent.ACTION_ATTACH_DATA);
                    target.setDataAndType(uri, "image/*");
                    target.putExtra("mimeType", "image/*");
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent intent = Intent.createChooser(target, setas);
                    // NEW_TASK lets the chooser and the chosen app start in their own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException exn) {
                        /* If can not set as image, use wallpaper manager */
                        if (WallpaperHelper.canShowFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                // Same direct WallpaperManager path as in setAsWallpaper, with the
                                // same raising and lowering of wallpaperPending around setStream.
                                if (asset != "") {
                                    try {
                                        wallpaperPending = true;
                                        is = getResources().getAssets().open(asset);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {

                            }
                        }

                    }
                }

            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        /*Launch the content activity at the clicked position*/
        try {
            // The content activity is looked up by name at run time; if the class cannot be found
            // the tap does nothing.
            Class<?> directClass = Class.forName("com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.Gallery224888_Content");
            Intent intent = new Intent(this, directClass);
            // CLEAR_TOP reuses an existing instance of the content activity higher in the stack,
            // and "index_position" tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException classNotFound) {

        }
    }

    @Override
    protected final String getActivityTypeName() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery224888_activity_title);
    }

    @Override
    protected final boolean isMainActivity() {
        return false;
    }

    @Override
    protected final boolean isAdEnabled() {
        // Whether ads show is decided by the static activityGate shared by all instances, asked
        // with the key "none".
        return activityGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        findViewById(R.id.contentAdLayout);
        AdManager.refresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu and the group id picks
     * the action: 1 wallpaper, 3 share, 2 consumed with no action. An id of -1, the value
     * getAdapterPosition gives for a holder with no position, goes to the superclass instead.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemIdx = item.getItemId();
        if (itemIdx == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                // With the permission already granted the wallpaper is set at once; otherwise the
                // action resumes in onRequestPermissionsResult using pendingPosition.
                if (wallpaperEnabled) {
                    pendingRequestCode = 2;
                    pendingPosition = itemIdx;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation first; the permission is requested
                            // when the user confirms the dialog.
                            String confirmationMessage = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only the positive button requests
                            // the permission, so Cancel ends the action with nothing set.
                            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery224888.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingRequestCode);
                                    }

                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(confirmationMessage)
                                    .setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);

                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;

            case 3:
                // The shared URI is the file provider's authority followed by the asset path, so
                // the photo is shared straight from the assets without being exported; the MIME
                // type is fixed whatever the file's extension.
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String asset = getPhotoPath(itemIdx);
                    if (asset != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.provider.FileAssetProvider/" + asset));
                        shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                    } else {
                        // A blank asset path leaves no intent, so nothing is started.
                        shareIntent = null;
                    }
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                // The event is reported handled whether or not a share chooser was started.
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        super.onCreate(savedInstanceState);

        // Register for intent action wallpaper changed
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (activityIndex == -1) {
            activityIndex = NavigationHelper.getIndex(this);
        }
        setActivityTitle(R.string.Gallery224888_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            /*Basic calculation for the grid size. Depending on the screen width define the columns.*/
            Display display = ((WindowManager) getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Target width is a third of the shorter side, then columns are rounded up so none is
            // wider. At 1080x1920: min(360,640)=360, 1080/360=3, no round-up, width 360. At
            // 1000x1800: min(333,600)=333, 1000/333=3, 3<3.003 gives 4, width 1000/4=250. In
            // landscape 1920x1080: 360, 1920/360=5, 5<5.33 gives 6, width 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / columnWidth);
            if (columnCount < (double) display.getWidth() / columnWidth)
                columnCount = columnCount + 1;
            // The width is recomputed from the final column count so the columns fill the screen
            // width, give or take the integer remainder.
            columnWidth = display.getWidth() / columnCount;

            /*Set hasFixedSize to true to enable layout optimizations.*/
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1 here, so a grid is built; any other value gets a
            // single-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            /*Add spacing between the grid items*/
            photoAdapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is only added in grid mode, with 4.0 passed as the gap.
                SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(this, 4.0f);
                recyclerView.addItemDecoration(spacingDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }

        findViewById(R.id.contentAdLayout);
        AdManager.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unregistering must match the registration in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        super.onDestroy();
        // Unregister wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 is handled here; an empty result array, which a cancelled request
        // gives, or a denial drops the pending wallpaper action.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
     * Adapter that binds the photo thumbnails to the recycler view.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Reference to the immutable {@link LayoutInflater}
         */
        private final LayoutInflater inflater;

        /**
         * Cache that supplies the thumbnail drawables
         */
        private ImageCache imageCache = null;
        /**
         * Resources object reference
         */
        Resources resources;
        /**
         * Names the array the thumbnails are drawn from, a separate array from the one
         * getPhotoPath reads.
         */
        int photoArrayId = R.array.Gallery224888_photo_index_files;

        /**
         * Array of photo names
         */
        String[] photoNames;

        /**
         * Width and height in pixels of each square thumbnail, the column width computed in
         * onCreate.
         */
        private int thumbnailSize;
        /**
         * Reference to click listener
         */
        private PhotoClickListener clickListener;

        /**
         * The photo names are read once here, so getItemCount and every bind use this snapshot of
         * the array.
         */
        public GalleryAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;

        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view is tagged with the requested asset path before the cache is asked. When a
            // cached drawable comes back it is applied at once and the tag cleared; otherwise the
            // tag still names the asset this view is waiting for.
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Load the image in background
                String assetUri = "Gallery224888/gallery_0/" + photoNames[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetUri);
                viewHolder.thumbnail.setTag(assetUri);

                /* Set image to image view if already cached, otherwise attach task */
                BitmapDrawable cachedDrawable = imageCache.loadDrawable(assetUri, task);
                if (cachedDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(cachedDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context rather than the stored inflater, with
            // attachToRoot false because RecyclerView adds the view itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(rootView, this.thumbnailSize, this.clickListener);
        }

        @Override
        public final int getItemCount() {
            // The item count is the number of index names read in the constructor.
            return photoNames.length;
        }

        /**
         * View holder for one thumbnail of the {@link GalleryAdapter}
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Reference to view for the thumbnail image
             */
            ImageView thumbnail = null;

            /**
             * Reference to click listener
             */
            private PhotoClickListener listener;

            /**
             * Every item view gets a click listener, but the context menu listener only when
             * wallpaper or sharing is enabled. The thumbnail is forced to a square of the given
             * size with LinearLayout parameters, so its parent in the entry layout is expected to
             * be a LinearLayout.
             */
            public PhotoViewHolder(View itemView,
                                   int thumbnailSize, PhotoClickListener photoClickListener) {
                super(itemView);
                this.listener = photoClickListener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while the holder has no position, and that
                    // value is passed on to onPhotoClick unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id marks the action, 1 for
                // wallpaper and 3 for share, matching the cases in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }

    /**
     * Broadcast receiver to display feedback when wallpaper was set
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Runs on every wallpaper-changed broadcast, but only shows the toast when this
            // activity raised wallpaperPending; clearing the flag keeps later changes silent.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
