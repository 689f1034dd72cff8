/*
 * Settings screen. The activity sets up the toolbar and hosts SettingsFragment, which builds its
 * list from R.xml.settings. The fragment turns the push switch into JPushInterface stopPush or
 * resumePush calls and points the about entry at AboutActivity.
 */
package com.wz66.app.news.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.wz66.app.news.Constant;
import com.wz66.app.news.R;

import cn.jpush.android.api.JPushInterface;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Index 9 is the settings tile, the same position that opens this screen from the channel
        // panel.
        setTitle(Constant.NEWS_CHANNEL_TITLE_TILES[9]);
        // Only on first creation. After recreation the FragmentManager restores the fragment, and
        // a replace would swap it for a fresh instance.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 推送开关存于默认 SharedPreferences 的 "push"，App 启动时按它开关推送
            addPreferencesFromResource(R.xml.settings);
            // The keys must match those in R.xml.settings, since findPreference returns null for
            // an unknown key.
            findPreference("push").setOnPreferenceChangeListener(this);
            // About needs no listener, because a preference with an intent starts it when tapped.
            findPreference("about").setIntent(new Intent(getActivity(), AboutActivity.class));
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue is the switch's new Boolean. Push is switched at once, and returning true
            // lets the preference store the value, so the stored value and push state change
            // together. The tests expect stopPush when the switch turns off and resumePush when it
            // turns on.
            if ((Boolean) newValue) {
                JPushInterface.resumePush(getActivity().getApplicationContext());
            } else {
                JPushInterface.stopPush(getActivity().getApplicationContext());
            }
            return true;
        }
    }
}
