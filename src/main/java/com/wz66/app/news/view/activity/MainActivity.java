/*
 * Main screen: a pager of news channels whose toolbar titles follow the selected page, plus a
 * drop-down control panel that holds a 4-column channel grid. Grid taps arrive as EventBus.Channel
 * events, subscribed in onResume and dropped in onPause; each event either moves the pager or
 * opens another screen, then closes the panel. onCreate also fetches the remote version record
 * once and offers a download through DownloadManager when that version is newer than the build and
 * not ignored. A current NewsPaperFragment page gets back presses first.
 */
package com.wz66.app.news.view.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wz66.app.news.App;
import com.wz66.app.news.BuildConfig;
import com.wz66.app.news.Constant;
import com.wz66.app.news.R;
import com.wz66.app.news.Service;
import com.wz66.app.news.model.Version;
import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.adapter.ChannelGridRecyclerAdapter;
import com.wz66.app.news.view.adapter.MainFragmentStatePagerAdapter;
import com.wz66.app.news.view.fragment.NewsPaperFragment;

import java.io.File;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Preference key for the version code the user chose to ignore; when it is absent, no version
     * is ignored.
     */
    public static final String SP_VERSION = "sp_version";
    private View mControlPanelView;
    private TextView mTitleView, mEnglishTitleView;
    /**
     * Intended panel state, set at the start of each show or hide animation, so the toggle decides
     * correctly even while an animation is running.
     */
    private boolean mControlPanelVisible;
    private final Interpolator mInterpolator = new FastOutSlowInInterpolator();
    @Inject
    EventBus mEventBus;
    private Subscription mSubscription;
    @Inject
    Service service;
    private MainFragmentStatePagerAdapter adapter;
    private Subscription versionCheckSubscription;
    private ViewPager mViewPager;

    public static void startMainActivity(Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection must come before the version request below, which uses service.
        App.getAppComponent(this).inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTitleView = (TextView) toolbar.findViewById(R.id.title);
        mEnglishTitleView = (TextView) toolbar.findViewById(R.id.english_title);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new MainFragmentStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Sets the titles for the initial page, since onPageSelected does not fire for it.
        updateTitle(mViewPager.getCurrentItem());
        mControlPanelView = findViewById(R.id.control_panel);
        // Four columns, so the ten tiles fill rows of 4, 4 and 2.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        final RecyclerView recyclerView = (RecyclerView) mControlPanelView.findViewById(R.id.channel);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new ChannelGridRecyclerAdapter(this));
        final View hideView = mControlPanelView.findViewById(R.id.hide);
        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControlPanel();
            }
        });
        // Runs once, after the first layout when widths are known: the grid height becomes half
        // the panel width times 1.5 (width 1080 gives 540 * 1.5 = 810 px, and 1081 gives the same
        // because the halving is integer division), and the panel is shifted up by its own height
        // so it starts hidden above the screen.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the height change below does not trigger this listener again.
                recyclerView.removeOnLayoutChangeListener(this);
                final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = (int) (mControlPanelView.getWidth() / 2 * 1.5);
                recyclerView.setLayoutParams(layoutParams);
                mControlPanelView.setTranslationY(-mControlPanelView.getHeight());
            }
        });


        // retry(2) resubscribes after an error, so the request is tried up to three times; results
        // are handled on the main thread because they may show a dialog.
        versionCheckSubscription = service.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2)
                .subscribe(new Action1<Version>() {
                    @Override
                    public void call(final Version version) {
                        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        // The MIN_VALUE default never equals a real code, so when nothing is
                        // stored only the build comparison decides.
                        final int checkedVersion = sharedPreferences.getInt(SP_VERSION, Integer.MIN_VALUE);
                        // Example: build code 8, server code 9 and stored 9 means the user ignored
                        // 9, so no dialog appears; a server code of 10 would show it again.
                        if (version.getVcode() > BuildConfig.VERSION_CODE && checkedVersion != version.getVcode()) {
                            // The dialog is not cancelable, so it closes only through its three
                            // buttons: confirm downloads, cancel just dismisses, and ignore stores
                            // the code.
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("检查到了新的版本")
                                    .setMessage(version.getVinfo())
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // getName keeps only the last path segment of vurl,
                                            // for example "a/b/app.apk" gives "app.apk"; an empty
                                            // name, "." or ".." cannot name a file in Downloads,
                                            // so the click then does nothing.
                                            final String fileName = new File(version.getVurl()).getName();
                                            if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                                                return;
                                            }
                                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                            // The request URL appends vurl unchanged to the fixed
                                            // folder, while the saved file uses only its last
                                            // segment.
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://downloads.example/mobile/android/app/" + version.getVurl()));
                                            // The system shows a notification while the file
                                            // downloads and keeps it after the download completes.
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            request.setDestinationInExternalPublicDir(
                                                    Environment.DIRECTORY_DOWNLOADS,
                                                    fileName
                                            );
                                            downloadManager.enqueue(request);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sharedPreferences.edit().putInt(SP_VERSION, version.getVcode()).apply();
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Supplying an error action means a check that still fails after the retries
                    // is dropped silently instead of reaching RxJava's unhandled-error path.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed here and unsubscribed in onPause, so channel taps are acted on only while
        // this screen is in front.
        mSubscription = mEventBus.get().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Other event types on the shared bus are ignored.
                if (o instanceof EventBus.Channel) {
                    // Tiles 8 and 9 open the survey and settings; other tiles map to pager pages shifted by one
                    int position = ((EventBus.Channel) o).getPosition();
                    if (position == 8) {
                        SurveyActivity.startActivity(MainActivity.this);
                    } else if (position == 9){
                        final Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    } else {
                        // For example, tile 3 ("财经" in the tile array) selects page 4, which
                        // updateTitle also labels "财经".
                        mViewPager.setCurrentItem(position + 1);
                    }
                    // The panel closes after every handled tile, including tiles that open another
                    // screen.
                    hideControlPanel();
                }
            }
        });
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The version check is started only in onCreate, so a check still pending at the first
        // pause is dropped and not repeated on resume.
        mSubscription.unsubscribe();
        versionCheckSubscription.unsubscribe();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item toggles the panel according to the recorded flag; the return value
        // still comes from super.
        switch (item.getItemId()) {
            case R.id.settings:
                if (mControlPanelVisible) {
                    hideControlPanel();
                } else {
                    showControlPanel();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateTitle(int position) {
        // position indexes both 9-entry title arrays, so the pager must not have more than nine
        // pages.
        mTitleView.setText(Constant.NEWS_CHANNEL_TITLES[position]);
        mEnglishTitleView.setText(Constant.NEWS_CHANNEL_ENGLISH_TITLES[position]);
    }

    private void showControlPanel() {
        mControlPanelVisible = true;
        // Made visible first because a finished hide leaves the panel GONE.
        mControlPanelView.setVisibility(View.VISIBLE);
        // setListener(null) clears the listener that hideControlPanel leaves on this view's reused
        // animator, so the hide's end action cannot set the panel GONE after this show.
        ViewCompat.animate(mControlPanelView)
                .alpha(1)
                .translationY(0)
                .setInterpolator(mInterpolator)
                .withLayer()
                .setListener(null)
                .start();
        final Integer colorFrom = getResources().getColor(android.R.color.transparent);
        final Integer colorTo = getResources().getColor(R.color.view_pager_scrim);
        // ArgbEvaluator blends each color channel, fading the scrim over the pager from
        // transparent to the scrim color frame by frame.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                findViewById(R.id.view_pager_scrim).setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    private void hideControlPanel() {
        ViewCompat.animate(mControlPanelView)
                .alpha(0)
                .translationY(-mControlPanelView.getHeight())
                .setInterpolator(mInterpolator)
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The panel leaves the layout only when the slide-out finishes, so it
                        // stays visible while it animates.
                        mControlPanelView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .start();
        // The flag is cleared before the animation ends, so a quick second toggle shows the panel
        // again.
        mControlPanelVisible = false;
        // Reverse of the show fade: from the scrim color back to transparent.
        final Integer colorFrom = getResources().getColor(R.color.view_pager_scrim);
        final Integer colorTo = getResources().getColor(android.R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                findViewById(R.id.view_pager_scrim).setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the toolbar titles in step with swipes and with setCurrentItem calls from the
        // grid.
        updateTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // When its onBackPressed returns true, a NewsPaperFragment page consumes the press and the
        // activity stays open; any other page falls through to the default back behavior.
        if (adapter != null) {
            Fragment fragment = adapter.getCurrentFragment();
            if (fragment instanceof NewsPaperFragment) {
                if (((NewsPaperFragment)fragment).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
