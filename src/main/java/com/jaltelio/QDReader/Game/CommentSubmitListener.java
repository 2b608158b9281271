/*
 * Click handler for a comment box's submit button: it reads the EditText and either shows a toast
 * when the text is empty or passes the text to GameDetailActivity.sendComment.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CommentSubmitListener
        implements View.OnClickListener
{
    CommentSubmitListener(GameDetailActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }

    public final void onClick(View view)
    {
        // Only the exact empty string is rejected; text made only of spaces still goes to
        // sendComment.
        if(editText.getText().toString().equals(""))
            Toast.makeText(GameDetailActivity.getContext(activity), "\u8BC4\u8BBA\u4E0D\u80FD\u4E3A\u7A7A", 5000).show();
        else
            GameDetailActivity.sendComment(activity, editText.getText().toString());
    }

    final GameDetailActivity activity;
    private final EditText editText;
}
