/*
 * Hosts a single WebView screen that loads either an asset page named by an intent extra or a
 * default URL from a string resource. PageClient decides for each navigation whether the WebView
 * loads it or whether it goes to another app (dialer, mail, maps, store, browser), and it tracks
 * the last page for refresh and error retry. ChromeClient answers page geolocation prompts through
 * runtime permissions. The answer can arrive later in onRequestPermissionsResult, so the pending
 * callback and origin are held in fields between the two. Lifecycle methods forward pause and
 * resume to the WebView by reflection and start or stop cookie syncing.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage_1615401501_a01572ea64 extends AndromoActivity
{
    // Parameters
    private boolean geolocationEnabled = false;
    /**
     * Drives five zoom settings in onCreate: built-in zoom, zoom support, overview mode and wide
     * viewport; on-screen zoom buttons are hidden either way.
     */
    private boolean zoomEnabled = true;
    // ----------

    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static, so every instance of this activity shares one gate; isAdEnabled queries it with the
     * key "none".
     */
    private static AndromoActivity.ActivityGate activityGate = new AndromoActivity.ActivityGate();

    /**
     * URL of the last non-blank page whose load started; stays null until the first onPageStarted.
     * Refresh and the error Retry button reload it, and handleLoadError compares failures against
     * it.
     */
    private String lastUrl;
    /**
     * Stays -1 until onCreate fills it from NavigationHelper.
     */
    int activityIndex = -1;
    private int pendingValue = -1;

    /**
     * While true, the sms branch in handleUrl is skipped, and any URI not matched by an earlier
     * scheme check ends in the external-handling branch, which always returns. The asset and
     * about:blank branches after it are then reached only when this is false.
     */
    private boolean externalHandling = true;

    WebView webView;
    MenuItem refreshItem;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can restart the
     * refresh animation if the menu is built mid-load.
     */
    private boolean loading = false;
    /**
     * True between onResume and onPause; gates the connection-error dialog.
     */
    private boolean resumed;

    /**
     * Set only when a permission request is in flight; onRequestPermissionsResult answers through
     * it and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Finds a public no-argument WebView method by name and calls it, ignoring any reflection
     * failure; it does nothing once webView has been dropped after a renderer crash.
     */
    private void invokeWebViewMethod(String name)
    {
        if(webView != null)
        {
            try
            {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            }
            catch(NoSuchMethodException ignored) { }
            catch(IllegalAccessException ignored) { }
            catch(InvocationTargetException ignored) { }
        }
    }

    final class ChromeClient extends WebChromeClient
    {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            // geolocationEnabled is false and never reassigned here, so every prompt takes the
            // else branch and is denied.
            if (geolocationEnabled)
            {
                // Both fine and coarse location must already be granted to answer at once.
                if (ContextCompat.checkSelfPermission(Custompage_1615401501_a01572ea64.this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Custompage_1615401501_a01572ea64.this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED)
                {
                    // if we already have permission just invoke callback.
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Stored before the request so the permission result, or the dialog buttons,
                    // can answer the WebView later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // Check if we should show reason dialog
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615401501_a01572ea64.this, locationPermissions[0]) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615401501_a01572ea64.this, locationPermissions[1]))
                    {
                        // Request code 1 is the one onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(Custompage_1615401501_a01572ea64.this, locationPermissions, 1);
                    }
                    else
                    {
                        // Show the dialog with the reason for permission request
                        String reason = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // If the user agree to allow permission apply and let dialog be dismissed.
                                        ActivityCompat.requestPermissions(Custompage_1615401501_a01572ea64.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // If user don't want to give permission for geolocation, respond with false.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Handle cancel by user(same as user refused).
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // If user don't want to give permission for geolocation, respond with false.
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        // OK only starts the request, and the answer comes from the permission
                        // result; Cancel and dismissal answer false immediately.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615401501_a01572ea64.this)
                                .setMessage(reason)
                                .setPositiveButton(android.R.string.ok, dialogListener)
                                .setNegativeButton(android.R.string.cancel, dialogListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            }
            else
            {
                // The last argument false means the decision is not retained, so the page is asked
                // again next time.
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the requested size; for example, an estimate of 5,000,000 bytes gives a
            // quota of 10,000,000.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    final class PageClient extends WebViewClient
    {
        /**
         * Last URL routed by handleUrl; the about:blank branch replays it.
         */
        String currentUrl = "";

        /**
         * Returns true when the WebView must not load the URI itself, because it was handed to
         * another app or consumed, and false to let the WebView load it. Scheme checks run in
         * order and the first match wins, so app URIs and the fixed schemes are routed before the
         * generic external branch.
         */
        private boolean handleUrl(WebView view, Uri uri)
        {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App URIs are always consumed, and a toast reports a failure to open them.
            if (UriUtils.isAppUri(uri))
            {
                if (!DeviceUtils.openAppUri(Custompage_1615401501_a01572ea64.this, uri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

                currentUrl = uri.toString();
                return true;
            }
            else if("tel".equals(scheme))
            {
                // ACTION_DIAL only fills in the dialer, so no call is placed without the user.
                startIntentWithError(Intent.ACTION_DIAL,
                        UriIntents.withCode(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                Uri handleUri = UriIntents.withCode(uri, 5432);
                tryStartActivity(handleUri, scheme);
                return true;
            }
            else if("mailto".equals(scheme))
            {
                startIntentWithError(Intent.ACTION_VIEW,
                        UriIntents.withCode(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }
            else if("geo".equals(scheme))
            {
                startIntentWithError(Intent.ACTION_VIEW,
                        UriIntents.withCode(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if("market".equals(scheme))
            {
                startIntentWithError(Intent.ACTION_VIEW,
                        UriIntents.withCode(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if("vnd.youtube".equals(scheme))
            {
                startIntentWithError(Intent.ACTION_VIEW,
                        UriIntents.withCode(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            else if (externalHandling)
            {
                // Declared outside the try so the catch can report the converted address when the
                // conversion succeeded but opening failed.
                Uri convUri = null;
                String convUrl = null;
                try
                {
                    // Internal URIs are the only case in this branch that the WebView loads
                    // itself.
                    if (UriUtils.isInternalUri(uri))
                    {
                        currentUrl = url;
                        return false;
                    }

                    // A failed conversion throws into the catch below, with convUri still null.
                    convUri = UriIntents.toExternalUri(uri);
                    convUrl = convUri.toString();

                    try
                    {
                        DeviceUtils.openUrl(view.getContext(), convUrl);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    currentUrl = convUrl;
                    return true;
                }
                catch (Exception e)
                {
                    // The catch chooses its message by what is known: the shortened original for
                    // internal URIs, the converted address if conversion succeeded, otherwise the
                    // original. Every path returns true, so a failing URI never loads in the
                    // WebView.
                    if (UriUtils.isInternalUri(uri))
                    {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.shortenForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if (convUri != null)
                    {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(convUri)), Toast.LENGTH_SHORT).show();
                        currentUrl = convUrl;
                        return true;
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    currentUrl = url;
                    return true;
                }

            }
            else if ("file:///android_asset/webkit/".equals(url))
            {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url))
            {
                Uri backUri = Uri.parse(currentUrl);
                if (backUri != null)
                {
                    String scheme2 = backUri.getScheme();
                    boolean trigger = "andromo".equals(scheme2) ||
                            "tel".equals(scheme2) ||
                            "mailto".equals(scheme2) ||
                            "geo".equals(scheme2) ||
                            "market".equals(scheme2) ||
                            "vnd.youtube".equals(scheme2) ||
                            "sms".equals(scheme2) ||
                            "smsto".equals(scheme2);

                    if (trigger)
                    {
                        handleUrl(view, backUri);
                    }
                    else
                    {
                        view.loadUrl(currentUrl);
                    }
                }
                else
                {
                    view.loadUrl(currentUrl);
                }

                return true;
            }
            // Any other URL is recorded and loaded by the WebView.
            currentUrl = url;
            return false;
        }

        /**
         * Used on API 24 and up; older versions call the String overload below.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest resourceRequest)
        {
            return handleUrl(view, resourceRequest.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Null or empty URLs are consumed without loading anything.
            if (url == null || url.equals(""))
            {
                currentUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        /**
         * Legacy callback; it can also fire for subresources, which handleLoadError filters out.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Acts only when the failing URL equals lastUrl, the page whose load started, so errors
         * for other URLs such as images or scripts are ignored.
         */
        private void handleLoadError(final WebView view, String failingUrl)
        {
            if(lastUrl != null && lastUrl.equals(failingUrl))
            {
                // about:blank is not stored into lastUrl, so the failed URL stays available for
                // Retry and refresh.
                view.loadUrl("about:blank");

                // Avoids showing a dialog on an activity that is paused or closing.
                if (resumed && !isFinishing())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615401501_a01572ea64.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog_, int id)
                        {
                            if (lastUrl != null)
                                view.loadUrl(lastUrl);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog_, int id)
                        {
                            dialog_.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            loading = false;

            if(refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);

            // Needs the CookieSyncManager instance created in onCreate.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
            {
                // After the blank error page, history is dropped so the Back key in onKeyDown
                // cannot step into the blank page or past it.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Blank pages are excluded so lastUrl keeps pointing at the real page.
            if (!url.equals("about:blank"))
                lastUrl = url;

            loading = true;
            startRefreshAnimation();
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // After the renderer dies the WebView cannot be reused, so it is destroyed and
            // dropped. Returning true keeps the app process alive. From here on webView is null,
            // so code that touches it needs the null check used in invokeWebViewMethod, refresh,
            // Back and onSaveInstanceState.
            if(webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        /**
         * Delegates to the default, so no request is intercepted.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * currentUrl is recorded before the attempt so an about:blank replay can route it again
         * even if no app handled it. Any exception shows a toast and returns false.
         */
        private boolean tryStartActivity(Uri uri, String name)
        {
            currentUrl = uri.toString();

            try
            {
                Intent intent = DeviceUtils.buildViewIntent(uri, name);
                startActivity(intent);
                return true;
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * An errorResId of 0 would suppress the toast; every call in this class passes a real
         * string resource.
         */
        private boolean startIntentWithError(String action, Uri uri, int errorResId)
        {
            currentUrl = uri.toString();

            try
            {
                Intent myIntent = new Intent(action, uri);
                startActivity(myIntent);
                return true;
            }
            catch (Exception e)
            {
                if(errorResId != 0)
                    Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }
     /**
      * Marks this screen as a secondary activity in the app's navigation.
      */
     @Override
    protected final boolean isMainActivity()
    {
        return false;
    }

    @Override
    public final String[] getActivityClasses()
    {
        // Activity class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTypeName() {return "Custom Page"; }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Custompage_1615401501_a01572ea64_activity_title);
    }

    @Override
    protected final boolean isAdEnabled()
    {
        // Ads on this screen depend on the shared static gate.
        return activityGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() { setContentView(R.layout.webview_main); }

    @Override
    public final void setupAds()
    {
        super.setupAds();

        findViewById(R.id.contentAdLayout);

        AdManager.initialize();
    }

    // Shows the loading state on the refresh menu item.
    protected final void startRefreshAnimation()
    {
        if(refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    /**
     * The Chrome client, page client and settings are all set before any loadUrl or restoreState,
     * so the first page already loads with them.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle webViewBundle)
    {
        super.onCreate(webViewBundle);

        // activityIndex starts at -1, so the index is looked up once per activity instance.
        if(activityIndex == -1)
        {
            // Looked up once per instance, since the field starts at -1.
            activityIndex = NavigationHelper.getIndex(this);
        }
        setActivityTitle(R.string.Custompage_1615401501_a01572ea64_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);

        // The layout set by setContentLayout must contain webView1; everything below dereferences
        // it.
        webView = findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }


        webView.setWebViewClient(new PageClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Stores web databases under this app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        // On API 21 and up, mixed content gets compatibility mode and third-party cookies are
        // accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to an app that views the MIME type; if none exists, the URL is
        // opened through DeviceUtils instead.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength)
            {
                Intent msgIntent = new Intent(Intent.ACTION_VIEW);
                msgIntent.setDataAndType(Uri.parse(url), mimetype);

                try
                {
                    startActivity(msgIntent);
                }
                catch(ActivityNotFoundException e)
                {
                    DeviceUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        // Check for navigation starting page parameter
        String navInitialPage = "";
        Intent intent = getIntent();
        if (intent != null)
        {
            // The extra may be absent, which yields null and is handled below.
            navInitialPage = intent.getStringExtra("com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.NAVIGATION_PAGE");
        }

        if ((navInitialPage == null) || (navInitialPage.equals("")) || !isAssetPage(navInitialPage))
        {
            if (webViewBundle != null)
                webView.restoreState(webViewBundle);
            else
                webView.loadUrl(getString(R.string.Custompage_1615401501_a01572ea64_webview_content));
        }
        else
        {
            String url = "file:///android_asset/Custompage_1615401501_a01572ea64" + navInitialPage;
            webView.loadUrl(url);
        }

        findViewById(R.id.contentAdLayout);

        AdManager.initialize();
    }

    /**
     * Parses the same combined URL that onCreate would load and rejects it if any path segment is
     * "." or ".." or contains a backslash. For example, "/help.html" passes and "/../other.html"
     * fails.
     */
    private static boolean isAssetPage(String page)
    {
        Uri uri = Uri.parse("file:///android_asset/Custompage_1615401501_a01572ea64" + page);
        for (String segment : uri.getPathSegments())
        {
            if ("..".equals(segment) || ".".equals(segment) || segment.contains("\\"))
                return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Held so page callbacks can expand or collapse the refresh item's action view.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
        {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first walks the WebView's history and falls through to the default only when there
        // is nothing to go back to or the WebView is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // lastUrl is used before reload because, after an error, the WebView is showing
            // about:blank and a plain reload would only reload the blank page.
            case R.id.refresh:
                // Handle refresh action.
                if(webView != null)
                {
                    if (lastUrl != null)
                        webView.loadUrl(lastUrl);
                    else
                        webView.reload();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pauses the WebView, while syncing stops with it.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request code 1 is the geolocation request from ChromeClient; any other result goes to
        // the superclass.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null)
        {
            boolean geoEnabled = false;
            // Allowed only if every result is granted: [GRANTED, GRANTED] gives true, [GRANTED,
            // DENIED] gives false, and an empty array from an interrupted request leaves false.
            for (int res : grantResults)
            {
                if (res != PackageManager.PERMISSION_GRANTED)
                {
                    geoEnabled = false;
                    break;
                }
                geoEnabled = true;
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, geoEnabled, false);
            // Cleared so a later result cannot answer the same callback twice.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Mirrors onPause; resumed becomes true only after the WebView and cookie sync are
        // restarted.
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the WebView's navigation state into the bundle that onCreate passes to
        // restoreState; after a renderer crash there is nothing to save.
        if(webView != null)
        {
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
