/*
 * Runs a thread that fills a ring of four AudioBuffers in turn. For each slot it waits until the
 * slot is READY, then, under the lock, lets the listener write PCM bytes into it, or zeroes it
 * when there is no listener or the thread is paused. It then unpacks each byte pair into a
 * little-endian sample, marks the slot FULL and advances writeIndex. PlaybackThread takes FULL
 * slots through readIndex and sets them back to READY, so the state field is the hand-off between
 * the two threads. The left and right arrays keep the first frames of the latest block.
 */
package app.audio;

import java.util.Arrays;

import app.core.Utils;

public final class DecoderThread extends Thread {
	public String lock = "";
	public AudioBuffer[] buffers;
	public int[] left;
	public int[] right;
	public PcmConsumer listener;
	public int periodMs;
	public volatile boolean running;
	public boolean paused;
	public int readIndex;
	public int writeIndex;

	public DecoderThread(int sampleRate) {
		this.readIndex = 0;
		this.writeIndex = 0;
		this.left = new int[240];
		this.right = new int[240];
		this.periodMs = 100;
		int pow2Size = 2;
		// Smallest power of two not below sampleRate / periodMs, with a floor of 2, e.g. 44100 /
		// 100 gives 512.
		while (pow2Size < sampleRate / this.periodMs) {
			pow2Size <<= 1;
		}
		this.buffers = new AudioBuffer[4];
		for (int i = 0; i < 4; i++) {
			this.buffers[i] = new AudioBuffer(pow2Size);
		}
	}

	@Override
	public final void run() {
		this.running = true;

		while (this.running) {
			long currentTime = System.currentTimeMillis();
			// System.currentTimeMillis is far above periodMs, so delta is negative and each pass
			// of the loop fills the next slot.
			long delta = this.periodMs - currentTime;

			if (delta <= 0) {
				AudioBuffer playBuffer = this.buffers[this.writeIndex];
				// The loop polls every 1 ms until playback returns the slot. Clearing running ends
				// the wait.
				while(playBuffer.state != AudioBuffer.BUFFER_READY && this.running) {
					Utils.sleepQuietly(1L);
				}

				synchronized (this.lock) {
					if (this.listener == null || this.paused) {
						// Silence is written here, and the 50 ms sleep slows the loop while
						// nothing is playing.
						Arrays.fill(playBuffer.bytes, (byte)(0));
						Utils.sleepQuietly(50L);
					} else {
						this.listener.accept(playBuffer.bytes);
					}
				}

				if (playBuffer.byteOrder == AudioBuffer.BUFFER_READY) {
					int i = 0;
					while (i < playBuffer.samples.length) {
						playBuffer.samples[i] = (short) ((short) (playBuffer.bytes[i * 2]) + ((short) (playBuffer.bytes[(i * 2) + 1]) << 8));
						i++;
					}
				} else {
					for (int i = 0; i < playBuffer.samples.length; i++) {
						short low = (short)(playBuffer.bytes[i * 2]);
						short high = (short)(playBuffer.bytes[(i * 2) + 1]);
						// Adding 256 to a negative byte gives its unsigned value. For example, low
						// -1 becomes 255, and with high 0x12 the sample is 0x12FF.
						if(low < 0){
							low = (short)(low + 256);
						}
						if(high < 0){
							high = (short)(high + 256);
						}
						playBuffer.samples[i] = (short)(low + (high << 8));
					}
				}

				// Because state is volatile, the samples written above are visible to
				// PlaybackThread once it sees FULL.
				playBuffer.state = AudioBuffer.BUFFER_FULL;

				this.writeIndex++;
				this.writeIndex %= this.buffers.length;

				// Keeps up to the first 240 stereo frames, interleaved as left then right, for other
				// readers; the buffers hold at least 8 samples.
				for (int i = 0; i < Math.min(this.left.length, playBuffer.samples.length / 2); i++) {
					this.left[i] = (int)(playBuffer.samples[i * 2]);
					this.right[i] = (int)(playBuffer.samples[(i * 2) + 1]);
				}
			} else if(delta > this.periodMs / 2) {
				Utils.sleepQuietly(this.periodMs / 2);
			}
		}
	}
}
