/*
 * A qualifier annotation, kept only in source, that tells apart same-typed bindings at injection
 * points.
 */
package com.syravan.androidclient.cognoanetwork.injection.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface AndroidOSVersionString {
}
