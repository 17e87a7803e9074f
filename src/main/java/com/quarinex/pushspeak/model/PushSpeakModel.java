package com.quarinex.pushspeak.model;

/**
 * One voice broadcast: the text to speak (or a sound to play), how many times and the seconds
 * between plays.
 */
public class PushSpeakModel {

    private String speakContent;
    private String sound;
    private int playCount = 1;
    private int playSpan;

    public String getSpeakContent() {
        return speakContent;
    }

    public void setSpeakContent(String speakContent) {
        this.speakContent = speakContent;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlaySpan() {
        return playSpan;
    }

    public void setPlaySpan(int playSpan) {
        this.playSpan = playSpan;
    }
}
