/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the phone number and SMS code login.
 */
package com.snda.sdk.login.callback;

public interface SnsCallback extends SndaLoginCallback {
}
