/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the callback of the password login and of its extra verification steps.
 */
package com.snda.sdk.login.callback;

public interface DynamicCallback extends SndaLoginCallback {
}
