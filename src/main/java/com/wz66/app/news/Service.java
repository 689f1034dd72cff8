/*
 * Retrofit interface for the news API; each method returns an Observable that sends its request
 * when subscribed. Page size is fixed in each path and only the page number varies. getVersion
 * uses an absolute URL, which overrides the base URL.
 */
package com.wz66.app.news;

import com.wz66.app.news.model.Content;
import com.wz66.app.news.model.ContentList;
import com.wz66.app.news.model.News;
import com.wz66.app.news.model.Version;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface Service {
    @GET("news/{newsId}/")
    Observable<News> getNewsDetail(@Path("newsId") int newsId);

    @GET("news/channels/{channelId}/focus?limit=10")
    Observable<List<Content>> getChannelImageList(@Path("channelId") int channelId, @Query("page") int page);

    /**
     * excludeFocus keeps focus items out of this list, since the focus endpoints return them
     * separately.
     */
    @GET("news/channels/{channelId}?excludeFocus=true&limit=10")
    Observable<ContentList> getChannelNewsList(@Path("channelId") int channelId, @Query("page") int page);

    @GET("news/bignews?excludeFocus=true&limit=10")
    Observable<ContentList> getFocusNewsList(@Query("page") int page);

    @GET("news/bignews/focus?limit=5")
    Observable<List<Content>> getFocusImageList();

    @GET("http://downloads.example/mobile/android/app/version_android.json")
    Observable<Version> getVersion();
}
