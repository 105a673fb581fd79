/*
 * Builds VideoScenariosViewModel instances through Dagger's Factory interface from three
 * Providers. create stores the providers, and get resolves each one at call time and passes the
 * values to newInstance, which calls the injected constructor with the arguments in the same
 * order.
 */
package com.syravan.androidclient.videoassessment.main.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VideoScenariosViewModel_Factory implements Factory<VideoScenariosViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider;

  public VideoScenariosViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.videoAssessmentRepositoryProvider = videoAssessmentRepositoryProvider;
  }

  @Override
  public VideoScenariosViewModel get() {
    // The providers are read on every call, so whether each view model gets new or shared
    // dependencies depends on how those providers are scoped.
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), videoAssessmentRepositoryProvider.get());
  }

  public static VideoScenariosViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider) {
    return new VideoScenariosViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, videoAssessmentRepositoryProvider);
  }

  /**
   * Lets code that already holds resolved dependencies build the view model without going through
   * the providers.
   */
  public static VideoScenariosViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, VideoAssessmentRepository videoAssessmentRepository) {
    return new VideoScenariosViewModel(compositeDisposable, syravanRepository, videoAssessmentRepository);
  }
}
