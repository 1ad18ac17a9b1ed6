/*
 * Callback that DecoderThread gives each block's byte array, before it decodes those bytes into
 * samples.
 */
package app.audio;

public interface PcmConsumer {
	void accept(byte[] buffer);
}
