/*
 * Dagger factory for AccessCodeMapper. create returns one shared factory held in InstanceHolder,
 * while get and newInstance build a new mapper on every call, since the mapper holds no state.
 */
package com.syravan.androidclient.cognoacore.authentication.mapper;

import dagger.internal.Factory;

public final class AccessCodeMapper_Factory implements Factory<AccessCodeMapper> {
  @Override
  public AccessCodeMapper get() {
    return newInstance();
  }

  public static AccessCodeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AccessCodeMapper newInstance() {
    return new AccessCodeMapper();
  }

  private static final class InstanceHolder {
    private static final AccessCodeMapper_Factory INSTANCE = new AccessCodeMapper_Factory();
  }
}
