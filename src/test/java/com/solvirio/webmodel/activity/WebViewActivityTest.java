/*
 * Builds a fresh WebViewActivity for each test, takes the WebViewClient it installed on its
 * WebView, and calls that client's callbacks directly. The tests check that URLs on the site load
 * inside the view while every other URL goes out as an ACTION_VIEW intent. They also check that
 * the back key moves back through history only when history exists. Finally they check that a
 * main-frame load error puts up one error view, whose reload button reloads the page and removes
 * that view.
 */
package com.solvirio.webmodel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvirio.webmodel.R;
import com.solvirio.webmodel.view.WebReceivedErrorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private WebViewActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the initial page load has already happened
        // before any test body runs.
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        webView = activity.findViewById(R.id.mWebView);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loadsTheSite() {
        assertEquals("https://www.demo.example/h5/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void linksOnTheSiteStayInTheView() {
        // Both a path under the site and a subdomain of the site host count as on the site; each
        // must be loaded in place and must start no activity.
        for (String url : new String[]{"https://www.demo.example/h5/pay", "http://cdn.www.demo.example/a"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherLinksLeaveWithActionView() {
        // A host such as "evilwww.demo.example", which only ends with the site host's text without
        // a dot before it, counts as another site, as does a non-web scheme like tel:.
        for (String url : new String[]{"https://other.example/x", "https://evilwww.demo.example/", "tel:10086"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }
        // The last URL loaded in the view is still the start page, so none of the outside links
        // was loaded in place.
        assertEquals("https://www.demo.example/h5/", shadowOf(webView).getLastLoadedUrl());

        // With this set, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves; the next call must still return true without that exception escaping.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknownscheme://x"));
    }

    @Test
    public void backGoesBackInHistoryOnlyWhenThereIsOne() {
        ShadowWebView shadow = shadowOf(webView);
        shadow.setCanGoBack(true);
        // With history available, the key is consumed and goBack is called exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());

        shadow.setCanGoBack(false);
        // Without history the return value is left unchecked; the test only requires that goBack
        // is not called again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void loadErrorShowsOneErrorViewThatReloads() {
        // An error on a sub-resource request adds no error view.
        client.onReceivedError(webView, request(false), error());
        assertEquals(0, webView.getChildCount());

        client.onReceivedError(webView, request(true), error());
        // A second main-frame error must not stack a second error view.
        client.onReceivedError(webView, request(true), error());
        assertEquals(1, webView.getChildCount());
        WebReceivedErrorView errorView = (WebReceivedErrorView) webView.getChildAt(0);

        // The reload button triggers one WebView.reload and removes the error view from the
        // WebView and from the window.
        assertTrue(errorView.findViewById(R.id.butReload).performClick());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(0, webView.getChildCount());
        assertFalse(errorView.isAttachedToWindow());
    }

    /**
     * Minimal request: only isForMainFrame varies, and the rest returns fixed values for the start
     * page.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.demo.example/h5/"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * A fixed host-lookup failure, the same for every call.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
