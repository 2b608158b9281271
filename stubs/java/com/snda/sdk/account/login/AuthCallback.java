/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the
 * registration call under this package name.
 */
package com.snda.sdk.account.login;

import com.snda.sdk.login.callback.PhoneCallback;

public interface AuthCallback extends PhoneCallback {
}
