/*
 * Holds one block of audio twice, as raw bytes and as 16-bit samples with two bytes per sample,
 * plus a volatile state that the decoder and playback threads use to pass the block between them.
 */
package app.audio;

public final class AudioBuffer {
	public static final int BUFFER_READY = 1;
	public static final int BUFFER_PROCESSED = 3;
	public static final int BUFFER_FULL = 2;

	public short[] samples;
	public byte[] bytes;
	public int byteOrder = 1;
	public volatile int state = BUFFER_READY;

	public AudioBuffer(int bufferSize) {
		this.samples = new short[bufferSize<<2];
		this.bytes = new byte[bufferSize<<3];
		this.byteOrder = 2;
	}
}
