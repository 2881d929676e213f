/*
 * WebViewClient for TermsPolicyActivity whose page-started and page-finished callbacks do nothing.
 * Once set as a WebView's client, it makes links load inside that WebView.
 */
package com.talribex.selfshot;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TermsWebViewClient
extends WebViewClient {
    final TermsPolicyActivity activity;

    TermsWebViewClient(TermsPolicyActivity termsPolicyActivity) {
        super();
        this.activity = termsPolicyActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }
}
