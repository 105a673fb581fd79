package com.syravan.androidclient.cognoacore.injection.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Used for data specific to the authenticated user */
@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface UserSharedPrefs {
}
