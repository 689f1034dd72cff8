/*
 * Dagger Factory that hands out the Service built by AppModule's providerRetrofit. get delegates
 * on every call and turns a null result into a NullPointerException.
 */
package com.wz66.app.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProviderRetrofitFactory implements Factory<Service> {
  private final AppModule module;

  public AppModule_ProviderRetrofitFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {
    // There is no caching here, so any sharing of one Service comes from the module or from a
    // scope around this factory.
    return Preconditions.checkNotNull(
        module.providerRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Service> create(AppModule module) {
    return new AppModule_ProviderRetrofitFactory(module);
  }
}
