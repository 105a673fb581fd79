/*
 * Dagger factory that builds VideoIntroViewModel from three providers. Each call to get pulls a
 * value from every provider and passes them to newInstance, which calls the injected constructor.
 * Whether the disposable and repositories are shared or fresh depends on the providers' scopes.
 * The static create method wraps the constructor so generated components can obtain the factory.
 */
package com.syravan.androidclient.videoassessment.intro;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VideoIntroViewModel_Factory implements Factory<VideoIntroViewModel> {
  /**
   * Queried on every get call rather than once, so scoping is left entirely to the provider.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider;

  public VideoIntroViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.videoAssessmentRepositoryProvider = videoAssessmentRepositoryProvider;
  }

  /**
   * Builds a new view model on every call; the three providers are read in constructor argument
   * order.
   */
  @Override
  public VideoIntroViewModel get() {
    return newInstance(
        compositeDisposableProvider.get(),
        syravanRepositoryProvider.get(),
        videoAssessmentRepositoryProvider.get());
  }

  /**
   * Static entry point with the same arguments as the constructor.
   */
  public static VideoIntroViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider) {
    return new VideoIntroViewModel_Factory(
        compositeDisposableProvider, syravanRepositoryProvider, videoAssessmentRepositoryProvider);
  }

  /**
   * Constructs the view model directly, with no providers involved, from values already resolved.
   */
  public static VideoIntroViewModel newInstance(
      CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository,
      VideoAssessmentRepository videoAssessmentRepository) {
    return new VideoIntroViewModel(compositeDisposable, syravanRepository, videoAssessmentRepository);
  }
}
