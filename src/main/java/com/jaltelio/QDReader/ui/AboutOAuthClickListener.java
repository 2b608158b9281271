/*
 * Handles a tap in AboutActivity. When AboutActivity.isLoggedIn() is true, it opens
 * OAuthV2AuthorizeWebView with the user's oauthUrl as the "oauth" extra and waits for a result
 * under request code 2. Otherwise it shows a toast saying the user is not logged in.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;

final class AboutOAuthClickListener
  implements View.OnClickListener
{
  final AboutActivity aboutActivity;

  AboutOAuthClickListener(AboutActivity paramAboutActivity)
  {
    this.aboutActivity = paramAboutActivity;
  }

  public final void onClick(View paramView)
  {
    if (AboutActivity.isLoggedIn())
    {
      Intent localIntent = new Intent(this.aboutActivity, OAuthV2AuthorizeWebView.class);
      localIntent.putExtra("oauth", this.aboutActivity.userInfo.oauthUrl);
      this.aboutActivity.startActivityForResult(localIntent, 2);
      return;
    }
    Toast.makeText(this.aboutActivity, "你尚未登录起点账户", 3000).show();
  }
}
