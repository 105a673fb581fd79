/*
 * Wraps the video assessment API for callers that hold a token. Each method asks the injected
 * CogNet for a VideoAssessmentApiService, passing that token, and returns the service's reactive
 * result unchanged. The only state kept is the CogNet reference, so every call must supply its own
 * token. The repository covers reading intro content and creating, finishing, deleting and
 * submitting a video, and it enforces no order among these calls.
 */
package com.syravan.androidclient.cognoacore.videoassessment;

import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.SubmitVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.VideoIntroContentModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.videoassessment.VideoAssessmentApiService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

public class VideoAssessmentRepository {

    /**
     * Set once by the constructor and shared by every method; nothing else is stored between
     * calls.
     */
    private final CogNet mCogNet;

    /**
     * Dagger reaches this through VideoAssessmentRepository_Factory.newInstance, which passes in
     * the CogNet.
     */
    @Inject
    public VideoAssessmentRepository(CogNet cogNet){
        mCogNet = cogNet;
    }

    public Single<VideoIntroContentModel> getVideoIntroduction(String token){
        // The service is requested again on every call rather than kept in a field, so each call
        // uses exactly the token it was given.
        VideoAssessmentApiService service = mCogNet.provideService(
                token, VideoAssessmentApiService.class);
        return service.getVideoIntroductionContent();
    }

    public Single<CreateVideoResponse> createVideo(String token, CreateVideoRequest createVideoRequest){
        VideoAssessmentApiService service = mCogNet.provideService(
                token, VideoAssessmentApiService.class);
        return service.createVideo(createVideoRequest);
    }

    public Single<FinishVideoResponse> finishVideo(String token, FinishVideoRequest finishVideoRequest){
        VideoAssessmentApiService service = mCogNet.provideService(
                token, VideoAssessmentApiService.class);
        return service.finishVideo(finishVideoRequest);
    }

    /**
     * Returns a Completable, so callers watch for completion or error rather than a value.
     */
    public Completable deleteVideo(String token, int videoId){
        VideoAssessmentApiService service = mCogNet.provideService(
                token, VideoAssessmentApiService.class);
        return service.deleteVideo(videoId);
    }

    /**
     * Takes a submission id, while deleteVideo takes a video id; the two numbers are passed to the
     * service unchanged.
     */
    public Single<SubmitVideoResponse> submitVideo(String token, int submissionId){
        VideoAssessmentApiService service = mCogNet.provideService(
                token, VideoAssessmentApiService.class);
        return service.submitVideo(submissionId);
    }
}
