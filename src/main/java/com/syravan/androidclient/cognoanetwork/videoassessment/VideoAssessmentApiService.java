package com.syravan.androidclient.cognoanetwork.videoassessment;

import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.SubmitVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.VideoIntroContentModel;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface for the video assessment flow: create, finish, submit and delete videos, and
 * fetch the intro content.
 */
public interface VideoAssessmentApiService {
    @POST("api/v2/videos/create")
    Single<CreateVideoResponse> createVideo(@Body CreateVideoRequest request);


    @POST("api/v2/videos/finish")
    Single<FinishVideoResponse> finishVideo(@Body FinishVideoRequest request);


    /**
     * The "as=json" query asks the content endpoint for JSON.
     */
    @GET("api/v3/contents/video-introduction?as=json")
    Single<VideoIntroContentModel> getVideoIntroductionContent();


    /**
     * Submits the given submission to the backend
     *
     * @param submissionId the ID of the submission to be submitted
     * @return a single which will either emit the backend response, or result in an error
     */
    @POST("api/v2/submissions/{submissionId}/submit")
    Single<SubmitVideoResponse> submitVideo(@Path(value = "submissionId", encoded = true) int submissionId);

    /**
     * Completes when the delete returned 2xx; there is no payload (RxJava 3 cannot emit a Void).
     */
    @DELETE("api/v2/videos/{videoId}")
    Completable deleteVideo(@Path(value = "videoId", encoded = true) int videoId);


}
