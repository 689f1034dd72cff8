/*
 * Wraps AppModule's providerEventBus method as a Dagger Factory. The constructor or create binds
 * one module, and each get call asks that module again and rejects a null result.
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderEventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public AppModule_ProviderEventBusFactory(AppModule module) {
    // The assert runs only when Java assertions are enabled, so otherwise a null module shows up
    // at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Whether repeated gets return the same EventBus depends on providerEventBus alone. A null
    // result raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providerEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(AppModule module) {
    return new AppModule_ProviderEventBusFactory(module);
  }
}
