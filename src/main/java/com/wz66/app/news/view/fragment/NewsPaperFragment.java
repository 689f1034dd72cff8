/*
 * Shows the newspaper page in a WebView made per view. onBackPressed lets the host step back
 * through the page history first. It returns true when it used the back press and false when the
 * host should handle it.
 */
package com.wz66.app.news.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsPaperFragment extends Fragment {

    private static final String URL_NEWSPAPER = "http://portal.example:8280/epaper.jspx";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView each time the view is created, so the history does not outlive the view.
        mWebView = new WebView(getActivity());
        // 报纸内的链接在本页打开，返回键可回到上一版
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(URL_NEWSPAPER);
        return mWebView;
    }

    /**
     * Needs onCreateView to have run, since mWebView is null before that.
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
