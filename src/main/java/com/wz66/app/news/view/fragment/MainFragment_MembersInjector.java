/*
 * Sets MainFragment.mService from a Provider<Service>. A new Service is fetched from the provider
 * on each call.
 */
package com.wz66.app.news.view.fragment;

import com.wz66.app.news.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<Service> mServiceProvider;

  public MainFragment_MembersInjector(Provider<Service> mServiceProvider) {
    assert mServiceProvider != null;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<Service> mServiceProvider) {
    return new MainFragment_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // A null fragment is rejected here before anything is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mService = mServiceProvider.get();
  }

  /**
   * Static form of injectMembers, with no null check.
   */
  public static void injectMService(MainFragment instance, Provider<Service> mServiceProvider) {
    instance.mService = mServiceProvider.get();
  }
}
