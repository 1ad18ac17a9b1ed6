package app.wave;

/**
 * How the wave bars are drawn: waveType 1 as a line, 2 solid; waveSync lines the wave up on a
 * rising zero crossing.
 */
public final class WaveSettings {
    /**
     * Static, so every wave view shares the same settings.
     */
    public static int waveType = 1;
    public static boolean waveSync = true;
}
