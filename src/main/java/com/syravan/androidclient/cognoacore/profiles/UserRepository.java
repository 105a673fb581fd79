/*
 * Declares UserRepository as a class with no fields or methods of its own.
 */
package com.syravan.androidclient.cognoacore.profiles;

public class UserRepository {
}
