/*
 * Dagger scope: bindings marked with it get one instance for each component carrying this scope.
 */
package com.syravan.androidclient.cognoacore.injection.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityScope {
}
