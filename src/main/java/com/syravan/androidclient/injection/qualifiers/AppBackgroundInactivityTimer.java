package com.syravan.androidclient.injection.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier annotation for a timer that keeps track of logging app
 * out when app is in the background
 */
@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface AppBackgroundInactivityTimer {
}
