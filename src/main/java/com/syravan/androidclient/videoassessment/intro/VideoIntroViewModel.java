/*
 * Holds the LiveData that the intro screen observes and runs the fetch that fills it. A request
 * first posts a loading resource, then subscribes to the repository's Single on the io scheduler
 * and posts a success resource with the content. Failures go to handleNetworkError instead. Each
 * request's observer is added to the shared CompositeDisposable, so clearing it cancels pending
 * fetches.
 */
package com.syravan.androidclient.videoassessment.intro;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.cognoamodels.videoassessment.VideoIntroContentModel;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class VideoIntroViewModel extends BaseViewModel {

    private final MutableLiveData<SyravanResource<VideoIntroContentModel>> mVideoIntroductionContentLiveData;
    private final VideoAssessmentRepository mVideoAssessmentRepository;

    @Inject
    public VideoIntroViewModel(CompositeDisposable compositeDisposable,
                               SyravanRepository syravanRepository,
                               VideoAssessmentRepository videoAssessmentRepository) {
        super(compositeDisposable, syravanRepository);

        // Starts without a value, so observers see nothing until getVideoIntroductionContent is
        // called.
        this.mVideoIntroductionContentLiveData = new MutableLiveData<>();

        this.mVideoAssessmentRepository = videoAssessmentRepository;
    }

    /**
     * Gets the Video Introduction Screen's live data for observation by views.
     */
    public LiveData<SyravanResource<VideoIntroContentModel>> getVideoIntroductionContentLiveData() {
        return this.mVideoIntroductionContentLiveData;
    }

    /**
     * Executes the flow of fetching the Video Introduction content from the Remote API to be displayed on the video intro screen.
     */
    public void getVideoIntroductionContent(String idToken) {
        // Loading is posted before the request so the observing activity shows progress first.
        this.mVideoIntroductionContentLiveData.postValue(
                SyravanResource.loading(null));

        DisposableSingleObserver<VideoIntroContentModel> observer = this.videoIntroContentObserver();
        // Only subscribeOn is applied, so the observer's callbacks run on an io thread; that is
        // why results are delivered with postValue.
        this.mVideoAssessmentRepository.getVideoIntroduction(idToken)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

        // Tracked so that disposing the composite cancels this subscription if it has not
        // completed.
        this.mCompositeDisposable.add(observer);
    }

    private DisposableSingleObserver<VideoIntroContentModel> videoIntroContentObserver() {
        return new DisposableSingleObserver<VideoIntroContentModel>() {
            @Override
            public void onSuccess(VideoIntroContentModel videoIntroContentModel) {
                VideoIntroViewModel.this.mVideoIntroductionContentLiveData.postValue(
                        SyravanResource.<VideoIntroContentModel>success(videoIntroContentModel));
            }

            @Override
            public void onError(Throwable e) {
                // Nothing is posted to the content LiveData on failure, so its last value remains
                // the loading resource.
                VideoIntroViewModel.this.handleNetworkError(e);
            }
        };
    }

}
