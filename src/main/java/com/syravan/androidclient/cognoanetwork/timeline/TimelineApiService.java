package com.syravan.androidclient.cognoanetwork.timeline;

import com.syravan.androidclient.cognoamodels.timeline.TimelineModel;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for fetching timelines; both calls parse into the same TimelineModel, whether
 * looked up by milestone or by content.
 */
public interface TimelineApiService {


    /**
     * Requests a timeline from our backend given a milestone slug
     *
     * @param milestoneSlug the milestone slug which uniquely represents the milestone a user has
     *                      selected
     * @return an observable which will emit the timeline data we received from our backend
     */
    @GET("api/v3/timelines")
    Single<TimelineModel> getTimeline(@Query("milestone_slug") String milestoneSlug);

    /**
     * Requests a timeline from our backend given a content slug
     *
     * @param contentSlug the content slug which uniquely represents the content whose timeline
     *                    is requested
     * @return an observable which will emit the timeline data we received from our backend
     */
    @GET("api/v3/contents/{content_slug}?as=json")
    Single<TimelineModel> getTimelineFromContent(@Path("content_slug") String contentSlug);





}
