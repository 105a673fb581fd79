/*
 * Dagger factory for CreateAccountRequestMapper, which has no dependencies. create hands out a
 * single shared factory, and each get call delegates to newInstance for a fresh mapper.
 */
package com.syravan.androidclient.cognoacore.authentication.mapper;

import dagger.internal.Factory;

public final class CreateAccountRequestMapper_Factory implements Factory<CreateAccountRequestMapper> {
  @Override
  public CreateAccountRequestMapper get() {
    return newInstance();
  }

  public static CreateAccountRequestMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateAccountRequestMapper newInstance() {
    return new CreateAccountRequestMapper();
  }

  /**
   * The nested holder's static field is initialized only once, the first time create reads it.
   */
  private static final class InstanceHolder {
    private static final CreateAccountRequestMapper_Factory INSTANCE = new CreateAccountRequestMapper_Factory();
  }
}
