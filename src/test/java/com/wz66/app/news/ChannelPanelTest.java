/*
 * Robolectric tests of the channel panel and the screens its tiles open. The toolbar's menu item
 * slides the panel down, and a tile switches the pager or starts the survey or settings screen.
 * The settings screen's push switch and About entry are also checked. Each test launches the app
 * through RunningApp and reads the results from views, preferences and the log that the push calls
 * write.
 */
package com.wz66.app.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.wz66.app.news.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChannelPanelTest extends RunningApp {

    @Test
    public void menuShowsThePanelAndATileJumpsToItsPage() throws Exception {
        MainActivity main = launch().get();
        View panel = main.findViewById(R.id.control_panel);
        RecyclerView tiles = showPanel(main);
        // Ten tiles. row joins a row's texts with " | ".
        assertEquals(10, tiles.getAdapter().getItemCount());
        assertEquals("街道 | Street", row(tiles, 1));
        // Tile 1 moves the pager to page 2 and hides the panel.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> panel.getVisibility() == View.GONE);
        assertEquals(2, pager(main).getCurrentItem());
        assertEquals("街道 / Street", title(main));
        showPanel(main);
        // The hide button closes the panel without choosing a channel.
        panel.findViewById(R.id.hide).performClick();
        waitUntil(() -> panel.getVisibility() == View.GONE);
    }

    @Test
    public void interactiveTileOpensTheSurveyPage() throws Exception {
        // Tile 8 starts SurveyActivity. page reads its title and the address its WebView loaded.
        assertEquals("互动: http://portal.example:8280/survey.jspx", page(openTile(8)));
    }

    @Test
    public void settingsSwitchStoresPushAndStopsOrResumesItAtOnce() throws Exception {
        ListView settings = settings(openTile(9));
        // Clearing the log first leaves only this test's calls for pushCalls to read.
        ShadowLog.clear();
        // Item 0 is the push switch, and each click toggles it.
        settings.performItemClick(null, 0, 0);
        // Each read uses the opposite default, so the check fails unless a value was actually
        // stored.
        boolean off = PreferenceManager.getDefaultSharedPreferences(settings.getContext()).getBoolean("push", true);
        settings.performItemClick(null, 0, 0);
        boolean on = PreferenceManager.getDefaultSharedPreferences(settings.getContext()).getBoolean("push", false);
        // One click stores false and calls stopPush, and the next stores true and calls
        // resumePush, in that order.
        assertEquals("false true [stopPush, resumePush]", off + " " + on + " " + pushCalls());
    }

    @Test
    public void aboutLoadsItsPageAndUpGoesBack() throws Exception {
        Activity settings = openTile(9);
        assertEquals("设置", settings.getTitle());
        // Item 1 is About, whose preference intent starts AboutActivity.
        settings(settings).performItemClick(null, 1, 1);
        Activity about = next(settings);
        assertEquals("关于: http://portal.example:8280/node/93.jspx", page(about));
        // The home item calls onSupportNavigateUp, which acts like Back and finishes the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    /** Taps the toolbar's menu item and waits until the panel of tiles is down. */
    private static RecyclerView showPanel(MainActivity main) throws InterruptedException {
        View panel = main.findViewById(R.id.control_panel);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        // The panel counts as down only once it is visible and its slide has ended at translation
        // 0.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE && panel.getTranslationY() == 0);
        return (RecyclerView) panel.findViewById(R.id.channel);
    }

    private static Activity openTile(int position) throws Exception {
        MainActivity main = launch().get();
        // Each call launches a fresh MainActivity, taps the tile and returns the activity that the
        // tile started.
        showPanel(main).findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(main);
    }

    /** The settings' list: push, then About. */
    private static ListView settings(Activity settings) {
        // PreferenceFragment shows its entries in a ListView with the platform list id.
        return (ListView) settings.getFragmentManager().findFragmentById(R.id.settings_container)
                .getView().findViewById(android.R.id.list);
    }

    /** The title of a web page's screen and the address that its WebView loaded. */
    private static String page(Activity activity) {
        // The address comes from Robolectric's WebView shadow, since nothing is really loaded.
        return activity.getTitle() + ": " + shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
