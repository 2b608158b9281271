/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the one-key phone login
 * under this package name.
 */
package com.snda.sdk.account.login;

import com.snda.sdk.login.callback.SndaLoginCallback;

public interface LoginCallbackWrapper extends SndaLoginCallback {
}
