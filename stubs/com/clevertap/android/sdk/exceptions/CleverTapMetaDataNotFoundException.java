/*
 * Stand-in for the CleverTap SDK: thrown when the app's CleverTap account is not set up.
 */
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
