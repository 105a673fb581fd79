package com.syravan.androidclient.injection.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier annotation for context of an activity
 */
@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityContext {
}
