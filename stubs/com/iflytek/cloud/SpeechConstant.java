// Stand-in for the iFlytek MSC speech SDK's SpeechConstant: the parameter names of SpeechSynthesizer.
package com.iflytek.cloud;

public class SpeechConstant {

    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";
    public static final String TYPE_CLOUD = "cloud";
}
