/*
 * Root Dagger component, built from SyravanApplicationModule under @Singleton, so each singleton
 * binding is created once per component instance. Its inject methods fill the members of the
 * application, notification service and upload manager. The getter methods are the only bindings
 * that the authentication and activity components, which depend on this one, can use.
 */
package com.syravan.androidclient.injection.component;

import android.content.Context;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.NotificationService;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.buttons.ActionsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.injection.module.SyravanApplicationModule;

import dagger.Component;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Singleton;

/**
 * Component for providing any needed injected dependencies for {@link SyravanApplication} classes.
 */
@Component ( modules = { SyravanApplicationModule.class } )
@Singleton
public interface SyravanApplicationComponent {
    //-- inject methods:-----------------------------------------------------------------------------
    void inject(SyravanApplication syravanApplication);
    void inject(NotificationService notificationService);
    void inject(UploadManager uploadManager);

    //-- provide methods:----------------------------------------------------------------------------
    Context getContext();
    // To share a dependency with the dependent components, add a getter here; a binding that
    // exists only in the module stays internal to this component.
    SyravanManager getSyravanManager();
    CompositeDisposable getCompositeDisposable();
    SyravanRepository getSyravanRepository();
    ActionsRepository getActionRepository();
    CogNet getCogNet();
    LegalDocumentsRepository getLegalDocumentsRepository();
}
