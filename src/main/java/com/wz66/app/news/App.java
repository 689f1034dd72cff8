/*
 * Builds the single dependency component when the process starts and applies the stored push
 * preference to the push service. Screens reach the component through getAppComponent, which casts
 * the application context, so it only works while App is the running application class.
 */
package com.wz66.app.news;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.fragment.MainFragment;

import dagger.Component;

import javax.inject.Singleton;

public class App extends Application {

    private AppComponent mAppComponent;

    @Component(modules = AppModule.class)
    @Singleton
    public interface AppComponent {
        void inject(NewsDetailActivity newsDetailActivity);

        void inject(MainFragment mainFragment);

        EventBus getEventBus();

        void inject(MainActivity mainActivity);
    }

    /**
     * Going through getApplicationContext lets any activity or fragment context resolve to this
     * one instance; the result is null before onCreate has run.
     */
    public static AppComponent getAppComponent(Context context) {
        return ((App)context.getApplicationContext()).mAppComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppComponent = DaggerApp_AppComponent.builder()
                .appModule(new AppModule())
                .build();


        JPushInterface.init(this);
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Push defaults to on when no "push" value has been stored, and the SDK is initialized
        // first so that resume or stop acts on an initialized client.
        boolean push = sharedPreferences.getBoolean("push", true);
        if (push) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }
}
