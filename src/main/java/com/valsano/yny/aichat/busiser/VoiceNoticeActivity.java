/*
 * Lets the user pick a language from a selector and speaks the chosen option's text with the
 * platform TextToSpeech engine. The engine is created in onCreateView with this activity as its
 * init listener. onInit sets it to Chinese once initialisation reports success, and onDestroy
 * stops it and shuts it down.
 */
package com.valsano.yny.aichat.busiser;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.valsano.yny.aichat.FormDataApi;
import com.valsano.yny.aichat.R;
import com.valsano.yny.comm.base.BaseActivity;
import com.valsano.yny.comm.commbean.BaseSelectBean;
import com.valsano.yny.comm.list.ViewType;
import com.valsano.yny.forms.selector.MySelectView;

import java.util.List;
import java.util.Locale;

import unnamed.SelectOptionData;

public class VoiceNoticeActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    public TextToSpeech tts;
    public MySelectView languageSelView;

    @Override
    public int getLayout() {
        return R.layout.activity_voice_notice;
    }

    @Override
    public void onCreateView() {
        setTitle("语言提醒");
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {

            }

            @Override
            public void onError(String utteranceId) {

            }
        });
        languageSelView = findViewById(R.id.language_sel_view);

        // The option list comes from FormDataApi.languages. Every selection change goes straight
        // to speakSelectedLanguage.
        languageSelView.setupList(new SelectOptionData(this, FormDataApi.languages)
                .setChangeListener((selList, selContentList) -> {
                    speakSelectedLanguage(selList, selContentList);
                }), new ViewType());
    }


    @Override
    public void onDestroy() {
        if (tts != null) {
            // Stopping before shutdown ends any speech in progress, and both run before
            // super.onDestroy while tts is still usable.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int code) {
        // The locale is set only on success; on any other code this method does nothing.
        if (code == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINESE);
        }
    }

    private void speakSelectedLanguage(List selects, List contentList) {
        // Reads only the first selected entry, so an empty selection list would throw
        // IndexOutOfBoundsException. QUEUE_FLUSH drops speech still queued, so a new choice
        // replaces the previous one.
        tts.speak(((BaseSelectBean) selects.get(0)).getText(), TextToSpeech.QUEUE_FLUSH, null, null);
    }

}
