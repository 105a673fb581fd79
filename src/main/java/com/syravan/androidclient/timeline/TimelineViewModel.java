/*
 * Fetches a timeline from the repository and publishes it through LiveData for TimelineActivity to
 * observe. getTimeline subscribes to the repository's Single on the IO scheduler and registers the
 * observer with the shared CompositeDisposable. A success is posted wrapped as a SUCCESS resource.
 * Failures go to handleNetworkError and leave the timeline LiveData unchanged.
 */
package com.syravan.androidclient.timeline;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoamodels.timeline.TimelineModel;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class TimelineViewModel extends BaseViewModel {
    private final MutableLiveData<SyravanResource<TimelineModel>> mTimelineLiveData =
            new MutableLiveData<>();

    @Inject
    public TimelineViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
        super(compositeDisposable, syravanRepository);
    }

    public LiveData<SyravanResource<TimelineModel>> getTimelineLiveData() {
        return mTimelineLiveData;
    }

    public void getTimeline(String authToken, String milestoneSlug, String contentSlug) {
        DisposableSingleObserver<TimelineModel> observer = getTimelineObserver();
        mSyravanRepository.getTimeline(authToken, milestoneSlug, contentSlug)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
        // Adding the observer lets the CompositeDisposable cancel a request still in flight. Each
        // call adds another observer, so overlapping requests post their results in whatever order
        // they finish.
        mCompositeDisposable.add(observer);
    }

    private DisposableSingleObserver<TimelineModel> getTimelineObserver() {
        return new DisposableSingleObserver<TimelineModel>() {
            @Override
            public void onSuccess(TimelineModel timelineModel) {
                // Uses postValue because, with subscribeOn(Schedulers.io()), this callback may run
                // off the main thread.
                mTimelineLiveData.postValue(SyravanResource.success(timelineModel));
            }

            @Override
            public void onError(Throwable e) {
                handleNetworkError(e);
            }
        };
    }
}
