/*
 * Dagger factory for VideoAssessmentRepository: get() takes a CogNet from the held provider and
 * builds the repository through newInstance, so each get() call constructs a new repository.
 */
package com.syravan.androidclient.cognoacore.videoassessment;

import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoAssessmentRepository_Factory implements Factory<VideoAssessmentRepository> {
  private final Provider<CogNet> cogNetProvider;

  public VideoAssessmentRepository_Factory(Provider<CogNet> cogNetProvider) {
    this.cogNetProvider = cogNetProvider;
  }

  @Override
  public VideoAssessmentRepository get() {
    // The provider is read on each get() call, not when the factory is created.
    return newInstance(cogNetProvider.get());
  }

  public static VideoAssessmentRepository_Factory create(Provider<CogNet> cogNetProvider) {
    return new VideoAssessmentRepository_Factory(cogNetProvider);
  }

  public static VideoAssessmentRepository newInstance(CogNet cogNet) {
    return new VideoAssessmentRepository(cogNet);
  }
}
