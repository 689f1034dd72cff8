/*
 * Shows a fixed web page in a WebView under a toolbar with a back arrow; onCreate reads getUrl
 * once, so a subclass can swap the page by overriding it.
 */
package com.wz66.app.news.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.wz66.app.news.R;

public class AboutActivity extends AppCompatActivity {

    private static final String URL_ABOUT = "http://portal.example:8280/node/93.jspx";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        // Up is enabled here but handled in onOptionsItemSelected as a plain back press, so it
        // simply returns to the previous screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings_about);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(getUrl());
    }

    /**
     * The only source of the loaded address; onCreate calls it once, after the toolbar is set up.
     */
    protected String getUrl() {
        return URL_ABOUT;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
