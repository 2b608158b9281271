package com.jaltelio.QDReader.tts;

/**
 * What TtsPlayer tells the reader: a message to show (speakText), that the current text is
 * wanted (onTextUpdated, when reading starts) and that the next one is wanted (onPlayStart, after
 * each text is spoken).
 */
public interface TtsListener {

	void speakText(String text);

	void onPlayStart();

	void onTextUpdated();
}
