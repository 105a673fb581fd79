/*
 * Sets UploadManager's two injected fields from their providers. injectMembers asks each provider
 * for a value and assigns it, the composite disposable first and then the repository; each static
 * inject method assigns one field from a value it is given. Because the fields are assigned
 * directly, they must stay reachable from this package.
 */
package com.syravan.androidclient.core.s3upload;

import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;

import dagger.MembersInjector;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class UploadManager_MembersInjector implements MembersInjector<UploadManager> {
  private final Provider<CompositeDisposable> mCompositeDisposableProvider;

  private final Provider<VideoAssessmentRepository> mVideoAssessmentRepositoryProvider;

  /**
   * The providers themselves are kept rather than their values, so each injectMembers call gets
   * the values current at that time.
   */
  public UploadManager_MembersInjector(
      Provider<CompositeDisposable> mCompositeDisposableProvider,
      Provider<VideoAssessmentRepository> mVideoAssessmentRepositoryProvider) {
    this.mCompositeDisposableProvider = mCompositeDisposableProvider;
    this.mVideoAssessmentRepositoryProvider = mVideoAssessmentRepositoryProvider;
  }

  public static MembersInjector<UploadManager> create(
      Provider<CompositeDisposable> mCompositeDisposableProvider,
      Provider<VideoAssessmentRepository> mVideoAssessmentRepositoryProvider) {
    return new UploadManager_MembersInjector(
        mCompositeDisposableProvider, mVideoAssessmentRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadManager instance) {
    injectMCompositeDisposable(instance, mCompositeDisposableProvider.get());
    injectMVideoAssessmentRepository(instance, mVideoAssessmentRepositoryProvider.get());
  }

  /**
   * Sets only this field and leaves the repository as it was.
   */
  public static void injectMCompositeDisposable(
      UploadManager instance, CompositeDisposable mCompositeDisposable) {
    instance.mCompositeDisposable = mCompositeDisposable;
  }

  public static void injectMVideoAssessmentRepository(
      UploadManager instance, VideoAssessmentRepository mVideoAssessmentRepository) {
    instance.mVideoAssessmentRepository = mVideoAssessmentRepository;
  }
}
