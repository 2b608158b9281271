/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: the automatic-login callback
 * under this package name.
 */
package com.snda.sdk.auth.callback;

public interface ActionListener extends com.snda.account.login.listener.ActionListener {
}
