/*
 * Drives the About custom page, a WebView screen, through Robolectric shadows. It covers the
 * shipped asset page, restored state, how each kind of link is routed, load errors, Back, refresh,
 * downloads and chrome-client prompts. Every test builds a fresh activity with open(), which runs
 * the whole setup lifecycle. Tests reach the page's WebViewClient through client(), which casts
 * the shadow's client to the page's PageClient type.
 */
package com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
  /**
   * Every loaded URL is compared against this base, the asset folder named after the activity
   * class.
   */
  private static final String FOLDER = "file:///android_asset/Custompage_1615401501_a01572ea64";
  private static final String NAVIGATION_PAGE =
      "com.solrevia.wallpaper.cute.cat.wallpapers.kittens.backgrounds.offline.NAVIGATION_PAGE";

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void loadsShippedPageAndRestoresSavedState() throws Exception {
    ActivityController<Custompage_1615401501_a01572ea64> controller = open(new Intent());
    Custompage_1615401501_a01572ea64 page = controller.get();

    assertEquals(FOLDER + "/index.html", shadowOf(page.webView).getLastLoadedUrl());
    // Opening the asset directly fails the test here if index.html is missing from the shipped
    // assets.
    app.getAssets().open("Custompage_1615401501_a01572ea64/index.html").close();
    assertEquals("About", page.getTitle().toString());

    // Pushing a history entry and then recreating checks that the web state survives recreation:
    // the new instance loads more.html, not index.html.
    shadowOf(page.webView).pushEntryToHistory(FOLDER + "/more.html");
    Custompage_1615401501_a01572ea64 recreated = controller.recreate().get();
    assertEquals(FOLDER + "/more.html", shadowOf(recreated.webView).getLastLoadedUrl());
  }

  @Test
  public void navigationPageLoadsInsideFolderOnly() {
    // A path inside the folder is appended to FOLDER. A path that climbs out with ".." into the
    // gallery assets is refused, and the page falls back to index.html.
    assertEquals(FOLDER + "/help/faq.html", shadowOf(open(new Intent().putExtra(NAVIGATION_PAGE,
        "/help/faq.html")).get().webView).getLastLoadedUrl());
    assertEquals(FOLDER + "/index.html", shadowOf(open(new Intent().putExtra(NAVIGATION_PAGE,
        "/../Gallery224888/gallery_0/cat_1.jpg")).get().webView).getLastLoadedUrl());
  }

  @Test
  public void eachLinkKindGoesToItsApp() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    // Each row holds the link, the expected intent action and the expected data. Tel links dial,
    // the rest view. "HTTPS" comes out lower-cased, as Uri.normalizeScheme gives.
    String[][] links = {
        {"tel:555-0100", Intent.ACTION_DIAL, "tel:555-0100"},
        {"mailto:cats@example.com", Intent.ACTION_VIEW, "mailto:cats@example.com"},
        {"geo:0,0?q=cat+cafe", Intent.ACTION_VIEW, "geo:0,0?q=cat+cafe"},
        {"market://details?id=cats", Intent.ACTION_VIEW, "market://details?id=cats"},
        {"vnd.youtube:kittens", Intent.ACTION_VIEW, "vnd.youtube:kittens"},
        {"HTTPS://example.com/Cats", Intent.ACTION_VIEW, "https://example.com/Cats"},
    };
    for (String[] link : links) {
      assertTrue(link[0], client(page).shouldOverrideUrlLoading(page.webView, link[0]));
      Intent started = shadowOf(page).getNextStartedActivity();
      // Some intents start from the activity and others from the application context, so both
      // shadows are checked.
      if (started == null) {
        started = shadowOf(app).getNextStartedActivity();
      }
      assertEquals(link[0], link[1], started.getAction());
      assertEquals(link[0], Uri.parse(link[2]), started.getData());
    }

    // An andromo link opens a configured screen. "Settings" is not in the array, so the link is
    // still consumed but a toast reports the failure.
    assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "andromo://Gallery224888"));
    assertEquals(Gallery224888.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "andromo://Settings"));
    assertEquals("Failed to open andromo://Settings", ShadowToast.getTextOfLatestToast());

    // Pages inside the asset folder return false, so the WebView loads them itself and no activity
    // starts.
    assertFalse(client(page).shouldOverrideUrlLoading(page.webView, FOLDER + "/more.html"));
    assertNull(shadowOf(page).getNextStartedActivity());
  }

  @Test
  public void aboutBlankRedispatchesLastUrlWhenLinksStayInApp() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    // The page's setting sends other links out; in-app handling is the branch that routes about:blank.
    ReflectionHelpers.setField(page, "externalHandling", false);

    // about:blank re-sends the last link the client saw. After the tel link it dials again.
    client(page).shouldOverrideUrlLoading(page.webView, "tel:555-0100");
    shadowOf(page).getNextStartedActivity();
    assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "about:blank"));
    assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());

    // With in-app handling, an http link returns false and loads in the web view, so a later
    // about:blank reloads that URL there.
    assertFalse(client(page).shouldOverrideUrlLoading(page.webView, "https://example.com/cats"));
    assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "about:blank"));
    assertEquals("https://example.com/cats", shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test
  public void linksWithoutAnAppToast() {
    // checkActivities(true) makes a start fail when nothing resolves the intent, so each link kind
    // reaches its own toast text.
    shadowOf(app).checkActivities(true);
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    String[][] links = {
        {"tel:555-0100", "No dialer is available"},
        {"mailto:cats@example.com", "No email app is configured"},
        {"geo:0,0", "No app found to open the map location"},
        {"market://details?id=cats", "No app found to open the store link"},
        {"https://example.com/", "No app found to open the link"},
    };
    for (String[] link : links) {
      client(page).shouldOverrideUrlLoading(page.webView, link[0]);
      assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void refreshReloadsLastPageAndShowsLoading() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    String url = FOLDER + "/more.html";

    // The refresh item's expanded action view is the loading indicator, shown between page start
    // and finish.
    client(page).onPageStarted(page.webView, url, null);
    assertTrue(page.refreshItem.isActionViewExpanded());
    client(page).onPageFinished(page.webView, url);
    assertFalse(page.refreshItem.isActionViewExpanded());

    // Loading about:blank directly bypasses the client, so Refresh has to bring back the URL the
    // client recorded, more.html.
    page.webView.loadUrl("about:blank");
    assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
    assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test
  public void backWalksWebHistoryFirst() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    // Back steps through web history only while canGoBack is true. The second press, with no
    // history, adds no goBack call, so the count stays at one.
    shadowOf(page.webView).setCanGoBack(true);
    assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    shadowOf(page.webView).setCanGoBack(false);
    page.onKeyDown(KeyEvent.KEYCODE_BACK, back);

    assertEquals(1, shadowOf(page.webView).getGoBackInvocations());

    // A dead renderer drops the web view; Back then goes to the activity.
    assertTrue(client(page).onRenderProcessGone(page.webView, null));
    // After the renderer is gone, onKeyDown still reports Back as handled.
    assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
  }

  @Test
  public void failedMainPageShowsDialogWhoseRetryReloads() {
    ActivityController<Custompage_1615401501_a01572ea64> controller = open(new Intent());
    Custompage_1615401501_a01572ea64 page = controller.get();
    String url = "https://example.com/cats";
    client(page).onPageStarted(page.webView, url, null);

    // An error for a sub-resource is ignored. Only an error for the URL the page started on
    // counts.
    client(page).onReceivedError(page.webView, -2, "offline", "https://example.com/style.css");
    // While paused, even a main-page error shows no dialog.
    controller.pause();
    client(page).onReceivedError(page.webView, -2, "offline", url);
    assertNull(ShadowDialog.getLatestDialog());

    controller.resume();

    // Once resumed, the error blanks the view with about:blank and shows the offline alert. Retry
    // reloads the failed URL once the main looper has run its queued work.
    client(page).onReceivedError(page.webView, -2, "offline", url);
    assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("No Internet connection",
        ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test
  public void downloadOpensViewerForItsType() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();

    // The download listener starts ACTION_VIEW with both the URL and the reported MIME type, so an
    // app for that type is chosen.
    shadowOf(page.webView).getDownloadListener()
        .onDownloadStart("https://example.com/cat.pdf", "agent", "attachment", "application/pdf", 100);

    Intent view = shadowOf(page).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://example.com/cat.pdf"), view.getData());
    assertEquals("application/pdf", view.getType());
  }

  @Test
  public void geolocationIsDeniedAndDatabaseQuotaDoubles() {
    Custompage_1615401501_a01572ea64 page = open(new Intent()).get();
    // Single-element arrays let the anonymous callback and the lambda store results that the test
    // reads afterwards.
    final boolean[] allowed = {true};
    final long[] quota = {0};

    shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
        new GeolocationPermissions.Callback() {
          @Override
          public void invoke(String origin, boolean allow, boolean retain) {
            allowed[0] = allow;
          }
        });
    // With a current quota of 0 and an estimated size of 1,000,000, the updater receives twice the
    // estimate, 2,000,000.
    shadowOf(page.webView).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0,
        1000000, 0, newQuota -> quota[0] = newQuota);

    assertFalse(allowed[0]);
    assertEquals(2000000, quota[0]);
    // Denying the prompt requests no runtime location permission from the user.
    assertNull(shadowOf(page).getLastRequestedPermission());
  }

  private static ActivityController<Custompage_1615401501_a01572ea64> open(Intent intent) {
    return Robolectric.buildActivity(Custompage_1615401501_a01572ea64.class, intent).setup();
  }

  /**
   * The cast fails if the web view's client is not the page's PageClient.
   */
  private static Custompage_1615401501_a01572ea64.PageClient client(Custompage_1615401501_a01572ea64 page) {
    return (Custompage_1615401501_a01572ea64.PageClient) shadowOf(page.webView).getWebViewClient();
  }
}
