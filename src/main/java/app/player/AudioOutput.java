/*
 * Audio sink holding an AudioTrack plus static sample buffer state; it adds only an empty
 * constructor to its base.
 */
package app.player;

import android.media.AudioTrack;

import app.engine.AudioSinkBase;

public final class AudioOutput extends AudioSinkBase {

    public static short[] audioBuffer = new short[4096];
    public static int recentIndex;
    public AudioTrack audioTrack;
    public static int bufferSize;

    public AudioOutput() {
    }
}
