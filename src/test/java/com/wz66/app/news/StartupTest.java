/*
 * Tests of what MainActivity and App do at startup, driven through RunningApp against the local
 * portal server. They cover the update dialog and its three buttons, the cases that show no
 * dialog, the push call chosen by the stored "push" setting, and the declared WeChat entry
 * activity. Tests that change portal().versionFile rely on the @After method to restore it,
 * because the portal server is shared across tests.
 */
package com.wz66.app.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.wz66.app.news.view.activity.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

public class StartupTest extends RunningApp {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    @After
    public void serveTheStandInsVersionFileAgain() throws Exception {
        // Without this reset, a later test would still be served the temporary or missing file set
        // by noDialogForAnIgnoredOrNotNewerVersionOrAFailedRequest.
        portal().versionFile = Path.of("stubs/version_android.json");
    }

    @Test
    public void newerVersionShowsTheDialogWhoseButtonsDownloadCloseOrIgnore() throws Exception {
        AlertDialog dialog = launchWithVersionDialog();
        assertEquals("1.2.3：修复了已知问题。", texts(dialog.findViewById(android.R.id.message)));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloadManager.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        assertEquals("https://downloads.example/mobile/android/app/news_1.2.3.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Download/news_1.2.3.apk"));

        // Each launch shows a new dialog. The negative button stores nothing, while the neutral
        // button stores the offered version code 9 so that it is ignored later.
        click(launchWithVersionDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(mPreferences.contains(MainActivity.SP_VERSION));
        click(launchWithVersionDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(9, mPreferences.getInt(MainActivity.SP_VERSION, 0));
        // The count stays at 1, so neither the close button nor the ignore button queues a second
        // download.
        assertEquals(1, downloadManager.query(new DownloadManager.Query()).getCount());
    }

    @Test
    public void noDialogForAnIgnoredOrNotNewerVersionOrAFailedRequest() throws Exception {
        // With 9 already stored as ignored, the first launch must show no dialog even though the
        // portal still offers version 9.
        mPreferences.edit().putInt(MainActivity.SP_VERSION, 9).commit();
        launchAndFinishTheVersionCheck();
        mPreferences.edit().clear().commit();
        Path notNewer = Files.createTempFile("version", ".json");
        // The portal serves this file with version code 8, which the test name counts as not
        // newer.
        Files.write(notNewer, "{\"vcode\": 8, \"vinfo\": \"1.2.2\", \"vurl\": \"news_1.2.2.apk\"}".getBytes());
        portal().versionFile = notNewer;
        launchAndFinishTheVersionCheck();
        // No file exists at this path, so the server answers 404 and the version request fails.
        portal().versionFile = notNewer.resolveSibling("missing.json");
        launchAndFinishTheVersionCheck();
        // One check at the end is enough, because the list holds every dialog shown across the
        // three launches.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void pushAtStartFollowsTheStoredSetting() {
        assertEquals("[init, resumePush]", pushCalls().toString());
        mPreferences.edit().putBoolean("push", false).commit();
        // Clearing the log leaves only the calls made by the second onCreate to be read back.
        ShadowLog.clear();
        ((App) mContext).onCreate();
        assertEquals("[init, stopPush]", pushCalls().toString());
    }

    @Test
    public void weChatEntryIsDeclaredAndStarts() throws Exception {
        // The component is named in the lw_news package, not the app's own package, so this checks
        // that the manifest declares that class name and exports it.
        ComponentName entry = new ComponentName(mContext, "com.wz66.app.lw_news.wxapi.WXEntryActivity");
        assertTrue(mContext.getPackageManager().getActivityInfo(entry, 0).exported);
        assertTrue(start(new Intent().setComponent(entry)).get().isFinishing());
    }

    private static AlertDialog launchWithVersionDialog() throws Exception {
        // Counting the dialogs before the launch makes the wait end only when a new dialog
        // appears, not on one left from an earlier launch.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog, which hands the tap on through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper runs the click handler, which has been posted, before the assert
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static void launchAndFinishTheVersionCheck() throws Exception {
        MainActivity main = launch().get();
        // The launch is done only when the activity's private versionCheckSubscription is
        // unsubscribed, whether the check succeeded or failed.
        waitUntil(ReflectionHelpers.<Subscription>getField(main, "versionCheckSubscription")::isUnsubscribed);
    }
}
