package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.tts.TtsListener;

/**
 * TTS（文本转语音）监听器
 * 显示提示文字，并把当前章节文本（去掉换行、合并空白）交给 tts 朗读
 */
final class TtsCallback implements TtsListener {
    TtsCallback(ReadPageView pageView) {
        owner = pageView;
    }

    @Override
    public void speakText(String text) {
        owner.activity.toaster.showToast(owner.activity, text, 1);
    }

    @Override
    public void onPlayStart() {
        // onTouchPageEnd runs on every call, before the availability check, even when speech ends
        // up stopped.
        boolean isTouchAtEnd = owner.onTouchPageEnd();
        if (!owner.downloader.isChapterAvailable() && isTouchAtEnd) {
            String chapterText = owner.downloader.getChapterText();
            // Line breaks are dropped, not turned into spaces, so words split across lines join.
            // Remaining whitespace runs collapse to one space.
            chapterText = chapterText.replaceAll("\\r", "");
            chapterText = chapterText.replaceAll("\\n", "");
            chapterText = chapterText.replaceAll("\\s+", " ");
            owner.tts.speak(chapterText);
        } else {
            owner.tts.stopSpeaking();
        }
    }

    @Override
    public void onTextUpdated() {
        // Same cleanup as onPlayStart, but this speaks without any availability check.
        String chapterText = owner.downloader.getChapterText();
        chapterText = chapterText.replaceAll("\\r", "");
        chapterText = chapterText.replaceAll("\\n", "");
        chapterText = chapterText.replaceAll("\\s+", " ");
        owner.tts.speak(chapterText);
    }

    final ReadPageView owner;
}
