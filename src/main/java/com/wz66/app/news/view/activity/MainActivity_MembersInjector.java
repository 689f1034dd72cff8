/*
 * Sets MainActivity's two injected fields from providers: injectMembers fills both at once and
 * rejects a null target, while the static helpers each set one field. Each get() call goes to the
 * provider, so whether instances are shared depends on the providers passed in; the component
 * passes double-checked ones.
 */
package com.wz66.app.news.view.activity;

import com.wz66.app.news.Service;
import com.wz66.app.news.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<Service> serviceProvider;

  public MainActivity_MembersInjector(
      Provider<EventBus> mEventBusProvider, Provider<Service> serviceProvider) {
    // These asserts check their arguments only when assertions are enabled; otherwise a null
    // provider fails later, at injection.
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<EventBus> mEventBusProvider,
      Provider<Service> serviceProvider) {
    return new MainActivity_MembersInjector(
         mEventBusProvider,  serviceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mEventBus = mEventBusProvider.get();
    instance.service = serviceProvider.get();
  }

  public static void injectMEventBus(
      MainActivity instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectService(
      MainActivity instance, Provider<Service> serviceProvider) {
    instance.service = serviceProvider.get();
  }
}
