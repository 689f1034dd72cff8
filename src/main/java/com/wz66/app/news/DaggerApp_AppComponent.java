/*
 * Implements App.AppComponent by wiring AppModule's provider methods into per-type injectors.
 * initialize builds the providers once, and DoubleCheck wraps each so Service and EventBus are
 * created at most once per component. The one Service provider is shared by all three injectors,
 * so every screen gets the same Retrofit client.
 */
package com.wz66.app.news;

import com.wz66.app.news.util.EventBus;
import com.wz66.app.news.view.activity.MainActivity;
import com.wz66.app.news.view.activity.MainActivity_MembersInjector;
import com.wz66.app.news.view.activity.NewsDetailActivity;
import com.wz66.app.news.view.activity.NewsDetailActivity_MembersInjector;
import com.wz66.app.news.view.fragment.MainFragment;
import com.wz66.app.news.view.fragment.MainFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApp_AppComponent implements App.AppComponent {
  private Provider<Service> providerRetrofitProvider;

  private MembersInjector<NewsDetailActivity> newsDetailActivityMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private Provider<EventBus> providerEventBusProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerApp_AppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static App.AppComponent create() {
    return builder().build();
  }

  /**
   * Order matters: the Service provider must exist before the injectors that capture it, and the
   * EventBus provider before MainActivity's injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providerRetrofitProvider =
        DoubleCheck.provider(AppModule_ProviderRetrofitFactory.create(builder.appModule));

    this.newsDetailActivityMembersInjector =
        NewsDetailActivity_MembersInjector.create(providerRetrofitProvider);

    this.mainFragmentMembersInjector = MainFragment_MembersInjector.create(providerRetrofitProvider);

    this.providerEventBusProvider =
        DoubleCheck.provider(AppModule_ProviderEventBusFactory.create(builder.appModule));

    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(providerEventBusProvider, providerRetrofitProvider);
  }

  @Override
  public void inject(NewsDetailActivity newsDetailActivity) {
    newsDetailActivityMembersInjector.injectMembers(newsDetailActivity);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentMembersInjector.injectMembers(mainFragment);
  }

  @Override
  public EventBus getEventBus() {
    // Returns the same EventBus instance that MainActivity receives, because both read the one
    // double-checked provider.
    return providerEventBusProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * A missing module is replaced with a fresh AppModule, so create() behaves the same as App's
     * explicit appModule call.
     */
    public App.AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerApp_AppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected at once with a NullPointerException instead of failing later
      // inside initialize.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
