/*
 * Keeps one shared TextToSpeech engine that reads text aloud in Simplified Chinese. initTTs must
 * run with a Context first, because speakText silently does nothing while the engine is null.
 * onDestroy releases the engine and the shared instance only when the current user's rentid is one
 * of two listed values.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.synetec.handscanner.AppContext;

import java.util.Locale;

public class SpeechUtils {
    private static final String TAG = "SpeechUtils";
    private static SpeechUtils singleton;
    private TextToSpeech textToSpeech;
    private Context context;

    /**
     * Double-checked locking creates the instance once; the engine itself is created later, by
     * initTTs.
     */
    public static SpeechUtils getInstance() {
        if (singleton == null) {
            synchronized (SpeechUtils.class) {
                if (singleton == null) {
                    singleton = new SpeechUtils();
                }
            }
        }
        return singleton;
    }


    public void initTTs(Context context) {
        try {
            this.context = context;
            // Engine start-up is asynchronous: language, pitch 1.0 and rate 1.3 are applied only
            // when onInit reports success. Missing or unsupported Chinese data is only logged, so
            // speech may still use another voice.
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == textToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                        textToSpeech.setPitch(1.0f);
                        textToSpeech.setSpeechRate(1.3f);
                        if (result == textToSpeech.LANG_MISSING_DATA || result == textToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("tiwolf", "onInit: 数据丢失或者不支持");
                        }
                    }
                }
            });
            // Set right after construction, before onInit runs; all of its callbacks are empty.
            textToSpeech.setOnUtteranceProgressListener(new TtsProgress());
        } catch (Exception e) {
            ToastUtil.showmToast(context, e.toString());
        }
    }

    /*
     * 播放内容
     * */
    public void speakText(String text) {
        try {
            if (textToSpeech != null) {
                Bundle bundle = new Bundle();
                //音量大小
                bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                // QUEUE_ADD queues new text behind any speech in progress instead of cutting it
                // off, and every utterance shares the empty id.
                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, bundle, "");
            }
        } catch (Exception e) {
            if (context != null) {
                ToastUtil.showmToast(context, e.toString());
            }
        }
    }

    private class TtsProgress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {

        }
        @Override
        public void onDone(String utteranceId) {

        }
        @Override
        public void onError(String utteranceId) {

        }
    }

    /**
     * For any other rentid, or with no user, the engine and instance stay alive. After a release,
     * getInstance returns a new instance with no engine until initTTs is called again.
     */
    public void onDestroy() {
        if (AppContext.getInstance().getUserBean() != null && (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757"))) {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (singleton != null) {
                singleton = null;
            }
        }
    }
}
