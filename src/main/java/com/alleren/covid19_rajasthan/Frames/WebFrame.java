/*
 * Creates a WebView with JavaScript enabled and reads the "requestWeb" argument as a one-based
 * index into R.array.web_pages. It then loads that page.
 */
package com.alleren.covid19_rajasthan.Frames;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alleren.covid19_rajasthan.R;

/**
 * Loads the page of its "requestWeb" code (1 is the first item of R.array.web_pages).
 */
public class WebFrame extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        int code = Integer.parseInt(getArguments().getString("requestWeb"));
        // Example: a code of "3" gives index 2, the third entry of the array.
        webView.loadUrl(getResources().getStringArray(R.array.web_pages)[code - 1]);
        return webView;
    }
}
