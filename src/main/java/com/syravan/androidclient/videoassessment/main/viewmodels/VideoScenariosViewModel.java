/*
 * Tracks upload progress for two recorded video scenarios and submits the finished assessment. The
 * constructor registers this view model with UploadManager, and each video UploadData it receives
 * through onProgressChanged is routed to one of two LiveData by its classification; onCleared
 * removes that registration. scenariosCompleted reads the latest value of both LiveData, and
 * submitSubmission calls the repository on the io scheduler, posting the response to a third
 * LiveData or passing any error to handleNetworkError.
 */
package com.syravan.androidclient.videoassessment.main.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.cognoamodels.videoassessment.SubmitVideoResponse;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.core.s3upload.TransferProgressListener;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.models.UploadData;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * In charge of posting upload progress LiveData for both scenarios
 */
public class VideoScenariosViewModel extends BaseViewModel implements TransferProgressListener {
  @NonNull
  private final VideoAssessmentRepository mVideoAssessmentRepository;

  @NonNull private final MutableLiveData<UploadData> mScenario1Progress;
  @NonNull private final MutableLiveData<UploadData> mScenario2Progress;
  @NonNull private final MutableLiveData<SubmitVideoResponse> mSubmissionStatus;

  @Inject
  public VideoScenariosViewModel(CompositeDisposable compositeDisposable,
                                 SyravanRepository syravanRepository,
                                 VideoAssessmentRepository videoAssessmentRepository)
  {
    super(compositeDisposable, syravanRepository);
    mVideoAssessmentRepository = videoAssessmentRepository;

    mScenario1Progress = new MutableLiveData<>();
    mScenario2Progress = new MutableLiveData<>();
    mSubmissionStatus = new MutableLiveData<>();

    // Paired with the removal in onCleared, so progress updates stop reaching this view model once
    // it is cleared.
    UploadManager.addTransferProgressListener(this);
  }

  @Nullable
  public MutableLiveData<UploadData> getUploadProgressLiveData(String classification)
  {
    // Matching ignores case here, so "PLAYTIME1" also returns scenario 1; a null or any other
    // label is logged and yields null, so callers must null-check the result.
    if ("playtime1".equalsIgnoreCase(classification))
    {
      return mScenario1Progress;
    }
    else if ("playtime2".equalsIgnoreCase(classification))
    {
      return mScenario2Progress;
    }
    else {
      Clog.d("No upload status for invalid scenario " + classification);
      return null;
    }
  }

  public MutableLiveData<SubmitVideoResponse> getSubmissionStatusLiveData() {
    return mSubmissionStatus;
  }

  public boolean scenariosCompleted()
  {
    // Before any progress arrives both values are null, so the result is false until each scenario
    // has received at least one update and its latest status is 4.
    UploadData scenario1UploadData = mScenario1Progress.getValue();
    UploadData scenario2UploadData = mScenario2Progress.getValue();

    // status 4 marks a completed upload
    return  (scenario1UploadData != null
            && scenario1UploadData.getStatus() == 4)
        && (scenario2UploadData != null
        && scenario2UploadData.getStatus() == 4);
  }

  public void submitSubmission(String authToken, int submissionId)
  {
    Clog.d("Calling submit API");

    DisposableSingleObserver<SubmitVideoResponse> observer = getSubmitVideoObserver();

    // No observeOn is applied, so onSuccess can run on an io thread, which is why the observer
    // uses postValue instead of setValue.
    mVideoAssessmentRepository.submitVideo(authToken, submissionId)
      .subscribeOn(Schedulers.io())
      .subscribe(observer);

    // Tracked in the shared composite disposable so this request can be disposed together with the
    // others held there.
    mCompositeDisposable.add(observer);
  }

  private DisposableSingleObserver<SubmitVideoResponse> getSubmitVideoObserver()
  {
    return new DisposableSingleObserver<SubmitVideoResponse>() {
      @Override
      public void onSuccess(SubmitVideoResponse submitVideoResponse) {
        mSubmissionStatus.postValue(submitVideoResponse);
      }

      @Override
      public void onError(Throwable e) {
        handleNetworkError(e);
      }
    };
  }

  @Override
  protected void onCleared() {
    UploadManager.removeTransferProgressListener(this);
  }

  @Override
  public void onProgressChanged(UploadData uploadData)
  {
    // Non-video uploads are only logged and never update either scenario.
    if(uploadData.isVideoData())
    {
      Clog.d("onProgressChanged. TransferID: " + uploadData.getObserverId() +
          ", VideoID: "+ uploadData.getVideoId() + ", scenario: " + uploadData.getClassification());

      // The cases match exactly, unlike getUploadProgressLiveData, and setValue requires this
      // callback to run on the main thread; a null classification would throw a
      // NullPointerException in this string switch.
      switch (uploadData.getClassification())
      {
        case "playtime1":
          mScenario1Progress.setValue(uploadData);
          break;
        case "playtime2":
          mScenario2Progress.setValue(uploadData);
          break;
        default:
          Clog.e("Received progress for invalid scenario, " + uploadData.getClassification());
      }
    }
    else
    {
      Clog.e("Received progress for invalid upload data");
    }

  }
}
