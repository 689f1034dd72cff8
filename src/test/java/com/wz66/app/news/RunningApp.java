/*
 * Shared base of the UI tests. It starts the portal server once per JVM, launches activities
 * through Robolectric, advances the main looper until a condition holds, and reads what views show
 * as plain strings. list finds the page on screen through
 * MainFragmentStatePagerAdapter.getCurrentFragment, so it returns null until the pager has set a
 * primary page.
 */
package com.wz66.app.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.adapter.MainFragmentStatePagerAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import portal.PortalServer;

/** The tests' base: runs the app under Robolectric against the stand-in portal, as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp extends Assert {

    /**
     * Started by the first portal call and kept for every later test in the JVM. It is never
     * stopped here.
     */
    private static PortalServer sPortal;

    public static PortalServer portal() throws IOException {
        // Only the first call starts the server, and later calls return the same one.
        if (sPortal == null) {
            sPortal = PortalServer.start();
        }
        return sPortal;
    }

    /** Starts the activity that the launcher intent names and waits until page 0 has loaded. */
    public static ActivityController<MainActivity> launch() throws Exception {
        portal();
        Context context = RuntimeEnvironment.getApplication();
        // Starting from the launcher intent runs the activity that the manifest marks for the
        // launcher, as a user's tap would.
        ActivityController<MainActivity> controller = start(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Page 0 counts as loaded once its list has at least one row.
        waitUntil(() -> list(controller.get()) != null && list(controller.get()).getAdapter().getItemCount() > 0);
        return controller;
    }

    /** Creates, starts and resumes the activity that {@code from} started last. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so repeated calls move through
        // the started activities. With none left, start fails on the null intent.
        T activity = RunningApp.<T>start(shadowOf(from).getNextStartedActivity()).get();
        // Idling lets work posted to the main thread run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The activity class comes from the intent's component. setup takes the activity through
        // create, start and resume and makes it visible.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Runs the main looper, with time passing, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds. Each round advances the looper's clock by 50 ms and sleeps 20 ms of
        // real time so background threads can deliver, which is about 25 s of looper time and 10 s
        // of wall time before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more so a condition met in the last round still passes. Otherwise the test
        // fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    /** The news list of the page on screen, or null before it is there. */
    public static RecyclerView list(Activity activity) {
        // The pager's primary page. Its view may not exist yet right after a page change.
        Fragment page = ((MainFragmentStatePagerAdapter) pager(activity).getAdapter()).getCurrentFragment();
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** What row {@code position} of a list shows, bound by its own adapter. */
    @SuppressWarnings("unchecked")
    public static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound, so the text matches what the adapter would show
        // even for rows not laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /** The texts that a view shows, joined by " | ". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            // Trimmed so surrounding spaces in a text do not enter the result.
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup, such as an ImageView or ProgressBar, give
        // the empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // The separator goes only before a non-empty text that follows other text, so empty
            // children add nothing. For example, A, empty and B give "A | B".
            texts.append(texts.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return texts.toString();
    }

    /** What the push stand-in was asked, in order. */
    public static List<String> pushCalls() {
        List<String> calls = new ArrayList<>();
        // Each push call is read back from a log entry tagged JPushInterface whose message is the
        // call's name, in the order logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            calls.add(item.msg);
        }
        return calls;
    }

    public static String title(Activity activity) {
        // For example "要闻 / Focus News".
        return texts(activity.findViewById(R.id.title)) + " / " + texts(activity.findViewById(R.id.english_title));
    }
}
