package com.jaltelio.QDReader.tts;

import android.content.Context;

import com.snda.tts.service.TtsEngine;

/**
 * Reads the book aloud through the outside read-aloud app: first the current text
 * (onTextUpdated), then, while isPlaying, the next one after each text is spoken (onPlayStart).
 */
public class TtsPlayer implements TtsEngine.Listener {

	public boolean isPlaying;
	public boolean isSpeaking;
	private final Context context;
	private final TtsListener listener;
	private TtsEngine engine;

	public TtsPlayer(Context context, TtsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public boolean isTtsInstalled() {
		return TtsEngine.isInstalled(context);
	}

	public void startReading() {
		if (!isTtsInstalled()) {
			listener.speakText("请先安装语音朗读引擎");
			return;
		}
		if (engine == null) {
			engine = new TtsEngine();
		}
		isPlaying = true;
		listener.onTextUpdated();
	}

	public void speak(String text) {
		if (engine != null) {
			isSpeaking = true;
			engine.speak(text, this);
		}
	}

	public void stopSpeaking() {
		if (engine != null) {
			engine.stop();
		}
		isSpeaking = false;
	}

	public void stopReading() {
		isPlaying = false;
		stopSpeaking();
	}

	public void release() {
		stopReading();
		engine = null;
	}

	@Override
	public void onSpeakDone() {
		isSpeaking = false;
		if (isPlaying) {
			listener.onPlayStart();
		}
	}
}
