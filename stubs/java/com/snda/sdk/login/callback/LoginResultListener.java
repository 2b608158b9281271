/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the one-key
 * phone login under this package name.
 */
package com.snda.sdk.login.callback;

import com.snda.sdk.account.login.LoginCallbackWrapper;

public interface LoginResultListener extends LoginCallbackWrapper {
}
