package com.jaltelio.QDReader.tts;

/**
 * What TtsPlayer tells the reader: a message to show (speakText), and that the next text is
 * wanted (onPlayStart, at the start and after each text is spoken).
 */
public interface TtsListener {

	void speakText(String text);

	void onPlayStart();

	void onTextUpdated();
}
