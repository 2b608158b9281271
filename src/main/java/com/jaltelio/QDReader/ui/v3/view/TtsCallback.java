package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.tts.TtsListener;

/**
 * TTS（文本转语音）监听器
 * 显示提示文字，并把当前页文本（去掉换行、合并空白）交给 tts 朗读
 */
final class TtsCallback implements TtsListener {
    TtsCallback(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void speakText(String text) {
        owner.activity.toaster.show(owner.activity, text, 1);
    }

    @Override
    public void onPlayStart() {
        // onNextPageTouch runs on every call, after the last-page state is read, even when speech
        // ends up stopped; it is true when the page turned forward.
        boolean wasLastPage = owner.chapterPage.isLastPage();
        boolean isTouchAtEnd = owner.onNextPageTouch();
        if (!wasLastPage && isTouchAtEnd) {
            String chapterText = owner.chapterPage.getPageText();
            // Line breaks are dropped, not turned into spaces, so words split across lines join.
            // Remaining whitespace runs collapse to one space.
            chapterText = chapterText.replaceAll("\\r", "");
            chapterText = chapterText.replaceAll("\\n", "");
            chapterText = chapterText.replaceAll("\\s+", " ");
            owner.ttsPlayer.speak(chapterText);
        } else {
            owner.ttsPlayer.stopSpeaking();
        }
    }

    @Override
    public void onTextUpdated() {
        // Same cleanup as onPlayStart, but this speaks without any availability check.
        String chapterText = owner.chapterPage.getPageText();
        chapterText = chapterText.replaceAll("\\r", "");
        chapterText = chapterText.replaceAll("\\n", "");
        chapterText = chapterText.replaceAll("\\s+", " ");
        owner.ttsPlayer.speak(chapterText);
    }

    final ReadPageView owner;
}
