/*
 * Collects a feedback message and optional contact text and submits them off the UI thread. Both
 * buttons share one FeedBackClickListener. submitFeedback requires a login and a non-empty
 * message, then shows the loading panel and starts FeedBackSubmitTask on a new thread; the handler
 * is reachable through getHandler.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaltelio.QDReader_C128373.R;

public class FeedBackActivity extends BaseActivity {

    LinearLayout loadingLayout;

    EditText feedbackInput;

    EditText contactInput;

    Button submitButton;

    Button backButton;

    Thread submitThread;
    private Handler handler = new FeedBackHandler(this);

    static Handler getHandler(FeedBackActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.feedback);
        backButton = (Button) findViewById(R.id.btnBack);

        loadingLayout = (LinearLayout) findViewById(R.id.feedback_loading);
        feedbackInput = (EditText) findViewById(R.id.etFeedBack);

        submitButton = (Button) findViewById(R.id.btnSubmitFeedBack);
        contactInput = (EditText) findViewById(R.id.etContact);

        FeedBackClickListener clickListener = new FeedBackClickListener(this);

        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    static void submitFeedback(FeedBackActivity activity) {
        // Without a login, checkLogin is called and nothing is sent.
        if (!isLoggedIn()) {
            activity.checkLogin();
            return;
        }

        // Only empty text is rejected, so a message made only of spaces passes this check.
        if (activity.feedbackInput.getText() == null
                || activity.feedbackInput.getText().length() == 0) {
            activity.toaster.show(activity, "请输入您的意见", 1);
            return;
        }

        activity.loadingLayout.setVisibility(View.VISIBLE);

        // Each submit starts a new thread and replaces the reference held in submitThread.
        activity.submitThread = new Thread(new FeedBackSubmitTask(activity));

        activity.submitThread.start();
    }
}
