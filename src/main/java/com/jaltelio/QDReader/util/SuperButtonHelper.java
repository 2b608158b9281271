package com.jaltelio.QDReader.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;

import org.json.JSONObject;

/**
 * The profile's "super buttons" (SuperButtonList cells): each shows its Text, and a tap runs the
 * cell's action the way an ad does (Action GoTo / OpenUrl / HttpRequest with ClassName, Extra).
 */
public class SuperButtonHelper {
    private final AdView actionHandler;

    public SuperButtonHelper(BaseActivity activity) {
        actionHandler = new AdView(activity, "");
    }

    public void bindTextView(TextView textView, JSONObject cell) {
        textView.setText(cell.optString("Text"));
        textView.setOnClickListener(new ActionClickListener(cell));
    }

    public void bindButton(Button button, JSONObject cell, View.OnClickListener listener) {
        button.setText(cell.optString("Text"));
        button.setOnClickListener(listener != null ? listener : new ActionClickListener(cell));
    }

    private final class ActionClickListener implements View.OnClickListener {
        private final JSONObject cell;

        ActionClickListener(JSONObject cell) {
            this.cell = cell;
        }

        public void onClick(View v) {
            actionHandler.handleAction(cell);
        }
    }
}
