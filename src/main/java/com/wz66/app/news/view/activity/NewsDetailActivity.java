/*
 * Shows one story. startActivity packs the story id and channel position into the intent, and
 * onCreate injects Service and titles the screen from the channel. onStart fetches the story on an
 * IO thread and writes it into the WebView on the main thread, and onStop cancels that request.
 * mSubscription is the state that onStart and onStop share, and the fetch runs again on every
 * start.
 */
package com.wz66.app.news.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wz66.app.news.App;
import com.wz66.app.news.Constant;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.News;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewsDetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys. The tests start this screen with "news_id" directly, so the key strings
     * must stay as they are.
     */
    private static final String EXTRA_NEWS_ID = "news_id";

    private static final String EXTRA_CHANNEL_POSITION = "channel_position";

    @Inject
    Service mService;

    private Subscription mSubscription;

    public static void startActivity(Context context, int newsId, int channelPosition) {
        final Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        intent.putExtra(EXTRA_CHANNEL_POSITION, channelPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before onStart, which uses mService.
        App.getAppComponent(this).inject(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The position indexes NEWS_CHANNEL_TITLES directly. A missing extra means position 0, the
        // first channel's title.
        setTitle(Constant.NEWS_CHANNEL_TITLES[getIntent().getIntExtra(EXTRA_CHANNEL_POSITION, 0)]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing id extra requests story 0. Subscribing on io keeps the network call off the
        // main thread, and observeOn brings the result back to it for the WebView.
        mSubscription = mService.getNewsDetail(getIntent().getIntExtra(EXTRA_NEWS_ID, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<News>() {
                    @Override
                    public void call(News news) {
                        // Title and time are HTML-escaped but the body is inserted as markup. For
                        // example, title 要闻 1 and body <p>要闻 1的正文。</p> give <h3>要闻
                        // 1</h3><p>time</p><p>要闻 1的正文。</p>.
                        final String html = "<h3>" + TextUtils.htmlEncode(news.getTitle()) + "</h3><p>"
                                + TextUtils.htmlEncode(news.getTime()) + "</p>" + news.getBody();
                        ((WebView) findViewById(R.id.web_view)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }, new Action1<Throwable>() {
                    // Having an error callback keeps RxJava from throwing on failure. The WebView
                    // is left empty, and the subscription still ends.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending fetch so a late result does not reach the view after the screen stops.
        // The next onStart makes a new subscription.
        mSubscription.unsubscribe();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and finishes this screen.
        onBackPressed();
        return true;
    }
}
