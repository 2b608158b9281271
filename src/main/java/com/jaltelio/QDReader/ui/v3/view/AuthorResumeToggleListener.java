/*
 * Toggles the author résumé in the big search header between expanded and collapsed when the
 * description-extend control is tapped. It reads the AuthorResume entry from the header's
 * authorInfo, turns each <br> into a line break, and shows it as a grey HTML span after a label.
 * It also swaps the button text, the arrow icon and the container visibility together. The
 * button's current text is the only record of which state is showing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class AuthorResumeToggleListener implements View.OnClickListener {

    final BigSearchHeaderView header;

    AuthorResumeToggleListener(BigSearchHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.bigSearch_description_extend && header.authorInfo != null) {
                if (header.authorInfo.has("AuthorResume")) {
                    // The label 展开 means collapsed, so this branch shows the full résumé, switches
                    // the label to 收起 with an up arrow and reveals the container; any other label
                    // collapses it.
                    if (header.toggleButton.getText().toString().equalsIgnoreCase("展开")) {
                        String temp = header.authorInfo.getString("AuthorResume").replaceAll("<br>", "\r\n");
                        header.resumeText.setText(Html.fromHtml((new StringBuilder("个人简介:<font color='#666666'>")).append(temp).append("</font>").toString()));
                        header.toggleButton.setText("收起");
                        header.toggleButton.setCompoundDrawablesWithIntrinsicBounds(header.getResources().getDrawable(R.drawable.v3_showbook_arrow_up), null, null, null);
                        header.resumeContainer.setVisibility(View.VISIBLE);
                    } else {
                        String temp = header.authorInfo.getString("AuthorResume").replaceAll("<br>", "\r\n");
                        // When collapsing, the text is still refreshed, but passed through
                        // formatResume before the container is hidden.
                        header.resumeText.setText(Html.fromHtml((new StringBuilder("个人简介:<font color='#666666'>")).append(BigSearchHeaderView.formatResume(temp)).append("</font>").toString()));
                        header.toggleButton.setText("展开");
                        header.toggleButton.setCompoundDrawablesWithIntrinsicBounds(header.getResources().getDrawable(R.drawable.v3_showbook_arrow_down), null, null, null);
                        header.resumeContainer.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
