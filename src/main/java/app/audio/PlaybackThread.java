/*
 * Plays the blocks a DecoderThread produces through an Android AudioTrack. run opens a stereo
 * 16-bit streaming track, then loops. Under the source's monitor it takes the slot at readIndex if
 * that slot is FULL and advances readIndex. It writes the slot's samples to the track, copies them
 * into AudioOutput's static 4096-entry history ring, and sets the slot back to READY for the
 * decoder. With nothing ready it sleeps 10 ms. Clearing running ends the loop, and the track is
 * then stopped and released. source must be set before start, because the loop synchronizes on it.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import app.blur.ImageCache;
import app.core.Utils;
import app.engine.AudioSinkBase;
import app.player.AudioOutput;

public final class PlaybackThread extends Thread {
	public static final String TAG = PlaybackThread.class.getSimpleName();
	public AudioSinkBase output;
	public boolean paused;
	public DecoderThread source;
	public volatile boolean running;

	public PlaybackThread(AudioOutput output) {
		this.output = output;
	}

	@Override
	public final void run() {
		ImageCache.log(TAG, "play start");
		paused = false;
		running = true;
		AudioOutput audioOutput = (AudioOutput)this.output;
		int minBufferSize = AudioTrack.getMinBufferSize(audioOutput.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		int bufferSize = audioOutput.bufferSize;
		Log.d(TAG, "buffersize: " + bufferSize + ", minbuffersize" + minBufferSize);
		// The larger of the two sizes is used. For example, a minimum of 7056 and a bufferSize of
		// 4096 give 7056.
		int trackBufferSize = minBufferSize > bufferSize ? minBufferSize : bufferSize;
		audioOutput.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioOutput.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, trackBufferSize, AudioTrack.MODE_STREAM);
		audioOutput.audioTrack.play();
		while (true) {
			AudioBuffer audioBuffer = null;
			synchronized (this.source) {
				if (this.source != null && !this.paused) {
					AudioBuffer[] audioBufferArr = this.source.buffers;
					if (audioBufferArr[this.source.readIndex].state == AudioBuffer.BUFFER_FULL) {
						audioBuffer = audioBufferArr[this.source.readIndex];
						DecoderThread decoderThread = this.source;
						int readIndex = decoderThread.readIndex + 1;
						decoderThread.readIndex = readIndex;
						// The index wraps around the ring, so with four slots readIndex 3 becomes
						// 4 and then 0.
						this.source.readIndex = readIndex % audioBufferArr.length;
					}
				}
			}
			if (audioBuffer != null) {
				// PROCESSED keeps the slot away from the decoder, which waits for READY, while the
				// samples are still being written.
				audioBuffer.state = AudioBuffer.BUFFER_PROCESSED;
				short[] samples = audioBuffer.samples;
				int length = samples.length;
				((AudioOutput)this.output).audioTrack.write(samples, 0, length);
				// Copy the played samples into the shared ring buffer
				for (int i = 0; i < length; i++) {
					AudioOutput.audioBuffer[AudioOutput.recentIndex++] = samples[i];
					// The static index wraps at 4096, the size of the history ring.
					if (AudioOutput.recentIndex == 4096) {
						AudioOutput.recentIndex = 0;
					}
				}

				audioBuffer.state = AudioBuffer.BUFFER_READY;
			} else {
				Utils.sleepQuietly(10L);
			}
			// running is checked only after a pass, so a block that was already taken is still
			// played.
			if (!this.running)
				break;
		}
		AudioOutput stoppedOutput = (AudioOutput)this.output;
		stoppedOutput.audioTrack.stop();
		stoppedOutput.audioTrack.release();
		ImageCache.log(TAG, "play stop");
	}
}
