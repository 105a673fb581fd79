/*
 * Holds what every screen's view model shares: the repository, a CompositeDisposable of running
 * subscriptions, and two LiveData streams that screens observe. Subclasses pass network failures
 * to handleNetworkError, which posts each one to exactly one stream. logoutUser tracks its
 * subscription, and onCleared disposes everything tracked.
 */
package com.syravan.androidclient.core.base.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.utils.common.ErrorMessageHolder;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.cognoacore.utils.common.ValidationErrorHolder;
import com.syravan.androidclient.cognoamodels.CogNetErrorResponse;
import com.syravan.androidclient.logger.Clog;

import java.util.Map;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Base of every screen's view model. Network failures end up either as validation errors for the
 * fields they name, or as a message for the screen's alert dialog.
 */
public abstract class BaseViewModel extends ViewModel {

    /**
     * Only a status of exactly 401 marks the session as rejected; any other status, 403 included,
     * shows the message without logging out.
     */
    private static final int STATUS_CODE_UNAUTHORIZED = 401;

    protected final CompositeDisposable mCompositeDisposable;
    protected final SyravanRepository mSyravanRepository;

    /**
     * Both streams are written with postValue, so they can be fed from background threads;
     * delivery happens on the main thread, and when several posts come before delivery only the
     * last is seen.
     */
    private final MutableLiveData<SyravanResource<ErrorMessageHolder>> mMessageAlertDialogLiveData =
            new MutableLiveData<>();
    private final MutableLiveData<SyravanResource<ValidationErrorHolder>> mValidationErrorLiveData =
            new MutableLiveData<>();

    public BaseViewModel(CompositeDisposable compositeDisposable,
                         SyravanRepository syravanRepository) {
        mCompositeDisposable = compositeDisposable;
        mSyravanRepository = syravanRepository;
    }

    public MutableLiveData<SyravanResource<ErrorMessageHolder>> getMessageAlertDialogLiveData() {
        return mMessageAlertDialogLiveData;
    }

    public MutableLiveData<SyravanResource<ValidationErrorHolder>> getValidationErrorLiveData() {
        return mValidationErrorLiveData;
    }

    /**
     * Errors that name fields go to the validation LiveData; any other error is shown to the user,
     * who is logged out when the server no longer accepts the session.
     */
    protected void handleNetworkError(Throwable throwable) {
        // The repository turns the throwable into a CogNetErrorResponse, whose status and messages
        // drive the choice below.
        CogNetErrorResponse error = mSyravanRepository.castToNetworkError(throwable);
        Clog.e(throwable, "Network error " + error.getStatusCode() + ": " + error.getErrorMessage());

        Map<String, String> validationErrors = error.getValidationErrors();
        // A map with at least one entry wins whatever the status: a 401 that also names a field
        // goes to the validation stream and logs nobody out. A null or empty map goes to the
        // dialog.
        if (validationErrors != null && !validationErrors.isEmpty()) {
            mValidationErrorLiveData.postValue(
                    SyravanResource.error(new ValidationErrorHolder(validationErrors)));
        } else {
            boolean doLogout = error.getStatusCode() == STATUS_CODE_UNAUTHORIZED;
            // Quit is always false here, so this path never closes the screen.
            mMessageAlertDialogLiveData.postValue(SyravanResource.error(
                    new ErrorMessageHolder(error.getUserMessage(), doLogout, false)));
        }
    }

    /**
     * Ends the session on the server. The local logout does not wait for it.
     */
    public void logoutUser(String authToken) {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Clog.d("Signed out");
            }

            @Override
            public void onError(Throwable e) {
                Clog.e(e, "Sign out failed");
            }
        };
        // It subscribes on the io scheduler with no observeOn, so onComplete and onError run on a
        // background thread.
        mSyravanRepository.logoutUser(authToken)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
        // Tracking the observer lets onCleared cancel a logout still in flight; once the composite
        // is disposed, any observer added later is disposed at once.
        mCompositeDisposable.add(observer);
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.dispose();
        super.onCleared();
    }
}
