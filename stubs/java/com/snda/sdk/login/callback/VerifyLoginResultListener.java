/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the phone
 * number and SMS code login under this package name.
 */
package com.snda.sdk.login.callback;

import com.snda.sdk.account.login.LoginCallback;

public interface VerifyLoginResultListener extends LoginCallback {
}
