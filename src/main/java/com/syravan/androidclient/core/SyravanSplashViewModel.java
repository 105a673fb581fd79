/*
 * Gives the splash screen a view model with BaseViewModel's network error and logout handling and
 * no state of its own; it only passes its dependencies up.
 */
package com.syravan.androidclient.core;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * The splash screen's view model; it only carries the shared error handling of its base.
 */
public class SyravanSplashViewModel extends BaseViewModel {

    public SyravanSplashViewModel(CompositeDisposable compositeDisposable,
                                  SyravanRepository syravanRepository) {
        super(compositeDisposable, syravanRepository);
    }
}
