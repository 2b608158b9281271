/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the
 * registration call under this package name.
 */
package com.snda.account.sdk.callback;

import com.snda.sdk.login.callback.PhoneCallback;

public interface LoginResultCallback extends PhoneCallback {
}
