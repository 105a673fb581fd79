/*
 * Builds TimelineViewModel instances from providers of a CompositeDisposable and a
 * SyravanRepository.
 */
package com.syravan.androidclient.timeline;

import com.syravan.androidclient.cognoacore.SyravanRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TimelineViewModel_Factory implements Factory<TimelineViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  public TimelineViewModel_Factory(Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
  }

  /**
   * Asks both providers on every call, so each get returns a new ViewModel built from whatever
   * values they supply at that moment.
   */
  @Override
  public TimelineViewModel get() {
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get());
  }

  public static TimelineViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    return new TimelineViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider);
  }

  /**
   * Static path that creates the ViewModel directly from ready values, with no providers involved.
   */
  public static TimelineViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository) {
    return new TimelineViewModel(compositeDisposable, syravanRepository);
  }
}
