/*
 * Dagger module that supplies two app-wide singletons: a Retrofit-built Service that reads JSON
 * through Jackson and returns RxJava Observables, and one shared EventBus.
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

@dagger.Module
public final class AppModule {
    /**
     * The relative paths in Service resolve against this base, and Retrofit requires it to end
     * with a slash.
     */
    public static final String URL_BASE = "http://portal.example:8280/api/v1/";
    @Provides
    @Singleton
    Service providerRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(URL_BASE)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    @Provides
    @Singleton
    EventBus providerEventBus() {
        return new EventBus();
    }
}
