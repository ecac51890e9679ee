package com.aldevio.avid.library.adcolony;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.aldevio.avid.library.adcolony.session.internal.a.c_2;
import com.aldevio.avid.library.adcolony.session.internal.a.d;
import com.aldevio.avid.library.adcolony.session.internal.b_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: does the part of the library's caller, which is not in the project. It attaches a
 * web view, plays the page's one call and prints each JavaScript URL that the web view is given.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void attachAndPublish() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app) {
            @Override
            public void loadUrl(String url) {
                System.out.println("web view <- " + url);
            }
        };
        b_2 context = new b_2(app, "example-session");
        com.aldevio.avid.library.adcolony.session.internal.a.a_2 session =
                new com.aldevio.avid.library.adcolony.session.internal.a.a_2(context);
        session.a(() -> System.out.println("listener: bridge ready"));
        d attacher = new d(context, session);
        a_2.a("window.avidBridge = window.avidBridge || {};");

        attacher.a(webView);
        session.d();
        session.a("impression", new JSONObject("{\"visible\":100}"));
        session.a("start", null);

        c_2 avid = (c_2) shadowOf(webView).getJavascriptInterface("avid");
        System.out.println("page asked for its context -> " + avid.getAvidAdSessionContext());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
