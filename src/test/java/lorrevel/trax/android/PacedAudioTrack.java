package lorrevel.trax.android;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output: a write takes as long as its samples play, as on a device, where
 * Robolectric would return at once.
 */
@Implements(AudioTrack.class)
public class PacedAudioTrack extends ShadowAudioTrack {
    @RealObject
    AudioTrack track;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        // Samples are interleaved, so 4410 shorts in stereo are 2205 frames, which sleep 50 ms at
        // 44100 Hz.
        long frames = sizeInShorts / track.getChannelCount();
        try {
            Thread.sleep(frames * 1000 / track.getSampleRate());
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set so the writing thread can still see it and stop.
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
