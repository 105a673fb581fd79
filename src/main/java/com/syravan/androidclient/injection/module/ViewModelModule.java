/*
 * Dagger module that turns the multibound map of view model providers into one
 * SyravanViewModelFactory. Bindings annotated with ViewModelKey add entries to that map, keyed by
 * the view model class. Holding Providers lets the factory create instances when asked instead of
 * at injection. The provides method is unscoped, so each injection gets a new factory.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import javax.inject.Provider;

import dagger.MapKey;
import dagger.Module;
import dagger.Provides;

/**
 * Provides the factory that builds every view model bound into the map by its class.
 */
@Module
public class ViewModelModule {

    /**
     * Keys a view model binding by the view model's class.
     */
    @MapKey
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ViewModelKey {
        Class<? extends ViewModel> value();
    }

    @Provides
    SyravanViewModelFactory syravanViewModelFactory(
            Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
        return new SyravanViewModelFactory(providerMap);
    }
}
