package com.syravan.androidclient.injection.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier annotation for the application context
 */
@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface ApplicationContext {
}
