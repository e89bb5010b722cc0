/*
 * Stand-in for the iFlytek MSC speech SDK's SpeechSynthesizer. The cloud speech engine is not rebuilt:
 * no sound is made. It keeps its parameters and, for each text, calls the listener's onSpeakBegin and,
 * after about the time the text would take to speak at the set speed, onCompleted, on the main thread,
 * so that the code that waits on them runs. Pausing holds that time back; stopping drops it. As with
 * the SDK, there is one synthesizer, and a new text stops the one being spoken.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    // About 4.5 characters a second at the default speed of 50.
    private static final long MILLIS_PER_CHAR = 220;
    private static final int ERROR_EMPTY_TEXT = 1;

    private static SpeechSynthesizer synthesizer;

    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long resumedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener done;
            synchronized (SpeechSynthesizer.this) {
                done = listener;
                listener = null;
                speaking = false;
                paused = false;
            }
            if (done != null) {
                done.onCompleted(null);
            }
        }
    };

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public synchronized int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.trim().length() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError("empty text"));
                }
            });
            return ERROR_EMPTY_TEXT;
        }
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(params.get(SpeechConstant.SPEED)));
        } catch (NumberFormatException e) {
            // the default speed stays
        }
        this.listener = listener;
        speaking = true;
        remaining = text.length() * MILLIS_PER_CHAR * 50 / speed;
        resumedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.postDelayed(completion, remaining);
        return 0;
    }

    public synchronized void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        handler.removeCallbacks(completion);
        remaining -= SystemClock.uptimeMillis() - resumedAt;
        paused = true;
        final SynthesizerListener current = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onSpeakPaused();
            }
        });
    }

    public synchronized void resumeSpeaking() {
        if (!paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0, remaining));
        final SynthesizerListener current = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onSpeakResumed();
            }
        });
    }

    public synchronized void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        speaking = false;
        paused = false;
    }
}
