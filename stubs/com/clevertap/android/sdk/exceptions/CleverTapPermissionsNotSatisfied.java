/*
 * Stand-in for the CleverTap SDK: thrown when the app lacks a permission that CleverTap needs.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
