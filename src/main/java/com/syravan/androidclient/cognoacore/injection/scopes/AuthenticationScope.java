/*
 * Dagger scope: bindings marked with it are shared within a component annotated
 * AuthenticationScope.
 */
package com.syravan.androidclient.cognoacore.injection.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.SOURCE)
public @interface AuthenticationScope {
}
