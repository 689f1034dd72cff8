/*
 * Screen that AboutActivity builds, given a different address and title. startActivity is the
 * entry point, and the channel panel's tile 8 leads here.
 */
package com.wz66.app.news.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wz66.app.news.Constant;

/**
 * 互动：与关于页同样的网页界面，换成调查页的地址和标题。
 */
public class SurveyActivity extends AboutActivity {

    private static final String URL_SURVEY = "http://portal.example:8280/survey.jspx";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SurveyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it replaces the title AboutActivity set.
        setTitle(Constant.NEWS_CHANNEL_TITLE_TILES[8]);
    }

    @Override
    protected String getUrl() {
        return URL_SURVEY;
    }
}
