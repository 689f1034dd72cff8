/*
 * Dagger members injector for NewsDetailActivity. It keeps a Provider of Service, and
 * injectMembers writes a fresh get() result into the activity's package-visible mService field.
 */
package com.wz66.app.news.view.activity;

import com.wz66.app.news.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailActivity_MembersInjector implements MembersInjector<NewsDetailActivity> {
  private final Provider<Service> mServiceProvider;

  public NewsDetailActivity_MembersInjector(Provider<Service> mServiceProvider) {
    // Checked only with assertions enabled. Otherwise a null provider fails at the first
    // injection.
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<NewsDetailActivity> create(Provider<Service> mServiceProvider) {
    return new NewsDetailActivity_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(NewsDetailActivity instance) {
    // A null activity fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which is why this class sits in the activity's package.
    instance.mService = mServiceProvider.get();
  }
}
