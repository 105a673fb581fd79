/*
 * The three states a SyravanResource can report; BaseViewModel posts only ERROR.
 */
package com.syravan.androidclient.cognoacore.utils.common;

/**
 * The state of a {@link SyravanResource}.
 */
public enum SyravanResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
