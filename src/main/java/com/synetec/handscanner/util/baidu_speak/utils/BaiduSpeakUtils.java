/*
 * Speech goes through one shared TextToSpeech engine, created lazily from AppContext. Setup
 * finishes in onInit, which marks the engine ready and speaks the text held back in the meantime.
 * onDestroy shuts the engine down and clears all state, so a later speak builds a new one.
 */
package com.synetec.handscanner.util.baidu_speak.utils;

import android.speech.tts.TextToSpeech;

import com.synetec.handscanner.AppContext;

import java.util.Locale;

/**
 * Stand-in for Baidu's speech synthesis SDK (an outside service, not served by any registry): it
 * speaks through Android's own TextToSpeech engine, in Chinese. Text asked for before the engine
 * is ready is spoken once it is.
 */
public class BaiduSpeakUtils {

    private static BaiduSpeakUtils instance;

    private TextToSpeech tts;
    private boolean ready;
    private String pending;

    public static synchronized BaiduSpeakUtils getInstence() {
        if (instance == null) {
            instance = new BaiduSpeakUtils();
        }
        return instance;
    }

    public void initTTs() {
        // Builds the engine at most once, and not at all before AppContext exists.
        if (tts != null || AppContext.getInstance() == null) {
            return;
        }
        tts = new TextToSpeech(AppContext.getInstance(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only a successful start marks the engine ready; otherwise nothing is spoken and
                // the held text stays.
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts.setLanguage(Locale.CHINA);
                    ready = true;
                    if (pending != null) {
                        speak(pending);
                        pending = null;
                    }
                }
            }
        });
    }

    public void speak(String text) {
        if (text == null) {
            return;
        }
        if (!ready) {
            // Only the latest text is held: a second call before the engine is ready replaces the
            // first.
            pending = text;
            initTTs();
            return;
        }
        // QUEUE_FLUSH cuts off whatever is being spoken, so each call is heard at once.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "baidu_speak");
    }

    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tts = null;
        ready = false;
        pending = null;
    }
}
