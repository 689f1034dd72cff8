/*
 * Robolectric tests of the main screen, run against the portal server that RunningApp starts. They
 * cover the title bar, the focus page's rows, switching channels, pull to refresh, paging at the
 * end of the list, the analytics report on pause, the newspaper page's back handling and opening
 * stories. The helpers story, pull and loadMore drive the screen as a user would and then wait on
 * the main looper, because loading happens off the main thread.
 */
package com.wz66.app.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.adapter.MainFragmentStatePagerAdapter;
import com.wz66.app.news.view.fragment.NewsPaperFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

public class MainScreenTest extends RunningApp {

    @Test
    public void launchShowsTheFocusNewsTitle() throws Exception {
        // launch waits until page 0 has loaded, so the title is already set.
        assertEquals("要闻 / Focus News", title(launch().get()));
    }

    @Test
    public void focusPageShowsTheFocusItemsThenTheFirstTenNews() throws Exception {
        RecyclerView list = list(launch().get());
        // One header row of three focus items plus ten news rows makes 11.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("要闻焦点 1 | 要闻焦点 2 | 要闻焦点 3", row(list, 0));
        assertEquals("要闻 1 | 2016-06-05 08:04", row(list, 1));
        assertEquals("要闻 10 | 2016-06-14 08:13", row(list, 10));
    }

    @Test
    public void swipingToAChannelShowsItsTitleAndItsNews() throws Exception {
        MainActivity main = launch().get();
        // The new page's fragment and list appear only as the looper runs, hence the wait.
        pager(main).setCurrentItem(2, true);
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() > 0);
        assertEquals("街道 / Street", title(main));
        assertEquals(3, list(main).getAdapter().getItemCount());
        assertEquals("街道焦点 1 | 街道焦点 2", row(list(main), 0));
        assertEquals("街道新闻 1 | 2016-06-18 08:17", row(list(main), 1));
    }

    @Test
    public void pullToRefreshReplacesTheListWithPageZero() throws Exception {
        RecyclerView list = list(launch().get());
        // Loading a page first makes the list longer than one page, so the refresh has to bring it
        // back to 11.
        loadMore(list);
        SwipeRefreshLayout swipe = pull(list);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());
        loadMore(list); // after a refresh, the next page is page 1 again
        // Ten news fill rows 1 to 10 after the header, so row 11 is the first item of the next
        // page.
        assertEquals("要闻 11 | 2016-06-15 08:14", row(list, 11));
    }

    @Test
    public void scrollingToTheEndShowsProgressThenAppendsTheNextPage() throws Exception {
        RecyclerView list = list(launch().get());
        List<String> changes = new ArrayList<>();
        // Records each insertion and removal as it happens, reading the inserted row's text at
        // that moment.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("+" + start + ": " + row(list, start));
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes.add("-" + start);
            }
        });
        loadMore(list);
        // The empty progress row is inserted at 11, removed when the page arrives, and then the
        // page's news are inserted at 11. Only the first inserted row's text is recorded.
        assertEquals("[+11: , -11, +11: 要闻 11 | 2016-06-15 08:14]", changes.toString());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void pauseReportsTheScreenToAnalytics() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // Pausing is when the activity reports the screen to analytics.
        controller.pause();
        // Umeng keeps the screens that it was told of in its own preferences
        SharedPreferences umeng = controller.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // The report may be written asynchronously, hence the wait.
        waitUntil(() -> umeng.getString("activities", "").contains(MainActivity.class.getName()));
        controller.resume();
    }

    @Test
    public void newspaperPageGoesBackInItsHistoryBeforeLeaving() throws Exception {
        MainActivity main = launch().get();
        // Page 8 is the pager's last page, the newspaper.
        pager(main).setCurrentItem(8);
        MainFragmentStatePagerAdapter adapter = (MainFragmentStatePagerAdapter) pager(main).getAdapter();
        waitUntil(() -> adapter.getCurrentFragment() instanceof NewsPaperFragment);
        assertEquals("数字报 / Newspaper", title(main));
        WebView page = (WebView) adapter.getCurrentFragment().getView();
        assertEquals("http://portal.example:8280/epaper.jspx", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing: record the paper's page and a link followed in it
        shadowOf(page).pushEntryToHistory("http://portal.example:8280/epaper.jspx");
        shadowOf(page).pushEntryToHistory("http://portal.example:8280/epaper.jspx?page=2");
        // The first back steps one entry back in the WebView history and keeps the activity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("http://portal.example:8280/epaper.jspx", page.getUrl());
        // With no history left, back reaches the activity and finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappingANewsRowOrAFocusItemOpensThatStory() throws Exception {
        MainActivity main = launch().get();
        RecyclerView list = list(main);
        // Row 1 is the first news row, since row 0 is the focus header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("要闻: <h3>要闻 1</h3><p>2016-06-05 08:04</p><p>要闻 1的正文。</p>", story(next(main)));
        // The header's child 0 is the LinearLayout of focus items, and item 1 is the second focus
        // item.
        ViewGroup focusItems = (ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        focusItems.getChildAt(1).performClick();
        assertEquals("要闻: <h3>要闻焦点 2</h3><p>2016-06-03 08:02</p><p>要闻焦点 2的正文。</p>", story(next(main)));
    }

    @Test
    public void aStoryThatThePortalDoesNotHaveLeavesTheScreenEmpty() throws Exception {
        // The server must be running. launch would start it, but this test starts the detail
        // screen directly.
        portal();
        // No channel extra is given, so the title comes from channel 0. The portal has no story
        // 999, so the error path leaves the WebView with nothing loaded.
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news_id", 999)).get();
        assertEquals("要闻: null", story(detail));
    }

    /** The detail screen's title and what it shows once its story has loaded, or failed to. */
    private static String story(Activity detail) throws InterruptedException {
        // The subscription ends after either onCompleted or onError, so this waits for the request
        // to finish either way.
        waitUntil(ReflectionHelpers.<Subscription>getField(detail, "mSubscription")::isUnsubscribed);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        // null here means the WebView was never given any data.
        return detail.getTitle() + ": " + (shown == null ? null : shown.data);
    }

    /** Drags the list down from its top and lets go. */
    private static SwipeRefreshLayout pull(RecyclerView list) throws InterruptedException {
        list.scrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Down, two downward moves, then up, 50 ms apart at x 100. Following the formula, y is 50,
        // 250, 450 and 450.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, 50 + Math.min(i, 2) * 200, 0));
        }
        // The 400-pixel drag is enough to start refreshing.
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when its spinner's animation ends, and Robolectric draws
        // no frames to end it: call the listener as the layout would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    /** Scrolls the list to its end and waits until the next page is in. */
    private static void loadMore(RecyclerView list) throws InterruptedException {
        // The count is taken before scrolling so the wait can tell when the list has grown.
        int count = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(count - 1);
        // A non-empty last row means news replaced the progress row, not just that a progress row
        // was added.
        waitUntil(() -> list.getAdapter().getItemCount() > count && !row(list, list.getAdapter().getItemCount() - 1).isEmpty());
    }
}
