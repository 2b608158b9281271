/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the phone number and SMS code login
 * under this package name.
 */
package com.snda.sdk.account.login;

import com.snda.sdk.login.callback.SndaLoginCallback;

public interface LoginCallback extends SndaLoginCallback {
}
