/*
 * Plays module files through native xmp calls from the trax-xmp library, on top of a generic
 * playback engine. load starts the native player with the file path and output sample rate, fills
 * moduleInfo from native arrays and reapplies stored mutes. It then returns a consumer that
 * renders PCM into each buffer and publishes speed and tempo. channelMuted keeps mute choices
 * across loads, and getWaveform samples per-channel waves into reusable buffers only while loaded
 * is true.
 */
package lorrevel.trax.core;

import app.audio.PcmConsumer;
import app.blur.ImageCache;
import app.core.Utils;
import app.player.AudioOutput;
import app.engine.PlaybackEngine;

import java.io.File;

public class ModPlayer extends PlaybackEngine {
    static {
        System.loadLibrary("trax-xmp");
    }

    /**
     * Indexed by channel number, so a channel above 63 throws ArrayIndexOutOfBoundsException here
     * and in load's restore loop.
     */
    public boolean[] channelMuted = new boolean[64]; // max channels

    public final class ModuleInfo {
        public String moduleName;
        public int channelCount;
        public int patternCount;
        public int positionCount;
    }

    public ModuleInfo moduleInfo = new ModuleInfo();

    public final class PlaybackInfo {

        public int speed;
    }

    public PlaybackInfo playbackInfo = new PlaybackInfo();


    @Override
    public final int getChannelCount() {
        // Before any successful load, channelCount is still 0.
        if (moduleInfo!=null) return moduleInfo.channelCount;
        return 0;
    }

    /**
     * One 256-int buffer per channel is reused, so each getWaveform call overwrites the array
     * returned by the previous call for that channel.
     */
    public int[][] waveBuffers = new int[64][256];

    public ModPlayer(AudioOutput audioOutput) {
        super(audioOutput);

    }

    @Override
    public final int[] getWaveform(int channel) {
        // Returns null instead of asking native code for a wave before a module is loaded.
        if (!loaded) return null;
        int[] wave = waveBuffers[channel];
        xmpFillWave(wave, channel);
        return wave;
    }

    @Override
    public final void setChannelMuted(int channel, boolean mute) {
        xmpMuteChannel(channel, mute);
        // The stored flag lets load reapply this mute to the next module.
        channelMuted[channel] = mute;
    }

    @Override
    public final void stop() {}

    @Override
    public final void release() { xmpRelease(); }

    @Override
    public final PcmConsumer load(File file) {
        boolean successOnInit = xmpInit(file.getAbsolutePath(), audioOutput.sampleRate);
        ImageCache.log("ModPlayer", "successOnInit "+successOnInit);

        // On failure, moduleInfo keeps the values from any previous module.
        if (!successOnInit) return null;

        moduleInfo.moduleName = xmpGetModuleName();
        String moduleFormat = xmpGetModuleFormat();
        if (Utils.isBlank(moduleInfo.moduleName)) {
            // fall back to the file name without its extension
            String name = file.getName();
            // For "song.xm" the index is 4, giving "song". For ".xm" the index is 0, so the name
            // is kept whole.
            int index = name.lastIndexOf(".");
            moduleInfo.moduleName = index>0? name.substring(0, index):name;
        }
        // Index 0 holds the channel count, 3 the pattern count and 4 the position count.
        int[] data = xmpGetModuleInfo();
        moduleInfo.channelCount = data[0];
        int inst = data[1];
        int sampl = data[2];
        moduleInfo.patternCount = data[3];
        moduleInfo.positionCount = data[4];

        // Carries mutes set before this load over to the new module.
        for(int i=0; i<moduleInfo.channelCount; i++) {
            xmpMuteChannel(i, channelMuted[i]);
        }

        return new PcmConsumer() {
            @Override
            public final void accept(byte[] buffer) {
                int ret = xmpFillBuffer(buffer, 1);
                // A negative return from the native fill marks playback as ended.
                ended = ret<0;
                // Entry 3 is the speed and entry 4 the tempo.
                int[] data = xmpGetPlayingInfo();
                playbackInfo.speed = data[3];
                int bpm = data[4];
                int frame = data[5];
                int numrows = data[6];

                tempo = bpm;
                if (listener!=null) listener.onTimingChanged(speed, tempo);
                speed = playbackInfo.speed;
                if (listener!=null) listener.onTimingChanged(speed, tempo);
            }
        };
    }

    /**
     * load passes xmpInit the module path and output sample rate, and passes 1 as xmpFillBuffer's
     * second argument.
     */
    public native boolean xmpInit(String module,int i);
    public native void    xmpRelease();
    public native int     xmpFillBuffer(byte[] buf,int priority);
    public native void    xmpFillWave(int wave[],int channel);
    public native String  xmpGetModuleName();
    public native String  xmpGetModuleFormat();
    public native int[]   xmpGetModuleInfo();
    public native int[]   xmpGetPlayingInfo();
    public native void    xmpMuteChannel(int channel,boolean mute);


}
