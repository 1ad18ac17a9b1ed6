/* JNI for lorrevel.trax.core.ModPlayer's xmp* natives, on Debian's libxmp (one global player). */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <xmp.h>

#define WAVE_POINTS 256

/* The decoder thread fills buffers while the UI thread reads waves and info, and the engine
 * thread loads and releases: every call takes the lock. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static xmp_context ctx;
static int playing;
static struct xmp_module_info info;

static void releaseLocked(void) {
    if (!playing) return;
    xmp_end_player(ctx);
    xmp_release_module(ctx);
    playing = 0;
    memset(&info, 0, sizeof info);
}

/* Module names are bytes of no fixed charset: each byte becomes one char (ISO-8859-1). */
static jstring latin1String(JNIEnv *env, const char *s, int max) {
    jchar chars[XMP_NAME_SIZE];
    int n = 0;
    if (max > XMP_NAME_SIZE) max = XMP_NAME_SIZE;
    while (s != NULL && n < max && s[n] != 0) {
        chars[n] = (jchar) (unsigned char) s[n];
        n++;
    }
    return (*env)->NewString(env, chars, n);
}

static jintArray intArray(JNIEnv *env, const jint *values, int n) {
    jintArray array = (*env)->NewIntArray(env, n);
    if (array != NULL) (*env)->SetIntArrayRegion(env, array, 0, n, values);
    return array;
}

JNIEXPORT jboolean JNICALL Java_lorrevel_trax_core_ModPlayer_xmpInit(JNIEnv *env, jobject thiz,
        jstring path, jint sampleRate) {
    const char *file;
    int ok = 0;
    if (path == NULL) return JNI_FALSE;
    file = (*env)->GetStringUTFChars(env, path, NULL);
    if (file == NULL) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    releaseLocked();
    if (ctx == NULL) ctx = xmp_create_context();
    if (ctx != NULL && xmp_load_module(ctx, file) == 0) {
        /* flags 0: stereo, signed 16-bit samples in the machine's (little-endian) order */
        if (xmp_start_player(ctx, sampleRate, 0) == 0) {
            /* libxmp keeps mutes across modules; ModPlayer pushes its own after loading */
            for (int ch = 0; ch < XMP_MAX_CHANNELS; ch++) xmp_channel_mute(ctx, ch, 0);
            xmp_get_module_info(ctx, &info);
            playing = info.mod != NULL;
            ok = playing;
            if (!ok) xmp_end_player(ctx);
        }
        if (!ok) xmp_release_module(ctx);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_lorrevel_trax_core_ModPlayer_xmpRelease(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    releaseLocked();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_lorrevel_trax_core_ModPlayer_xmpFillBuffer(JNIEnv *env, jobject thiz,
        jbyteArray buf, jint priority) {
    jsize bytes = (*env)->GetArrayLength(env, buf);
    jbyte *data = (*env)->GetByteArrayElements(env, buf, NULL);
    int ret = -1;
    pthread_mutex_lock(&lock);
    if (playing) {
        /* loop 1: stop at the end of the first pass; libxmp pads the rest with silence */
        ret = xmp_play_buffer(ctx, data, bytes, 1) < 0 ? -1 : 0;
    } else {
        memset(data, 0, bytes);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, buf, data, 0);
    return ret;
}

JNIEXPORT void JNICALL Java_lorrevel_trax_core_ModPlayer_xmpFillWave(JNIEnv *env, jobject thiz,
        jintArray wave, jint channel) {
    jint points[WAVE_POINTS];
    jsize n;
    memset(points, 0, sizeof points);
    if (wave == NULL) return;
    n = (*env)->GetArrayLength(env, wave);
    if (n > WAVE_POINTS) n = WAVE_POINTS;
    pthread_mutex_lock(&lock);
    if (playing && channel >= 0 && channel < info.mod->chn && channel < XMP_MAX_CHANNELS
            && xmp_channel_mute(ctx, channel, -1) == 0) {
        /* libxmp mixes the channels together, so the wave is the channel's current sample data
         * from its play position on, scaled by the channel volume. */
        static struct xmp_frame_info frame;
        struct xmp_channel_info *ci;
        xmp_get_frame_info(ctx, &frame);
        ci = &frame.channel_info[channel];
        if (ci->volume > 0 && ci->period > 0 && ci->sample < info.mod->smp) {
            struct xmp_sample *xs = &info.mod->xxs[ci->sample];
            int bits16 = xs->flg & XMP_SAMPLE_16BIT;
            int looped = (xs->flg & XMP_SAMPLE_LOOP) && xs->lpe > xs->lps && xs->lpe <= xs->len;
            int volBase = info.vol_base > 0 ? info.vol_base : 64;
            int volume = ci->volume > volBase ? volBase : ci->volume;
            long pos = ci->position;
            if (xs->data != NULL && xs->len > 0) {
                for (int i = 0; i < n; i++) {
                    int value;
                    if (looped && pos >= xs->lpe) pos = xs->lps + (pos - xs->lps) % (xs->lpe - xs->lps);
                    if (pos < 0 || pos >= xs->len) break;
                    value = bits16 ? ((const short *) xs->data)[pos] : ((const signed char *) xs->data)[pos] * 256;
                    points[i] = value * volume / volBase;
                    pos++;
                }
            }
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->SetIntArrayRegion(env, wave, 0, n, points);
}

JNIEXPORT jstring JNICALL Java_lorrevel_trax_core_ModPlayer_xmpGetModuleName(JNIEnv *env, jobject thiz) {
    char name[XMP_NAME_SIZE] = "";
    pthread_mutex_lock(&lock);
    if (playing) memcpy(name, info.mod->name, XMP_NAME_SIZE);
    pthread_mutex_unlock(&lock);
    return latin1String(env, name, XMP_NAME_SIZE);
}

JNIEXPORT jstring JNICALL Java_lorrevel_trax_core_ModPlayer_xmpGetModuleFormat(JNIEnv *env, jobject thiz) {
    char type[XMP_NAME_SIZE] = "";
    pthread_mutex_lock(&lock);
    if (playing) memcpy(type, info.mod->type, XMP_NAME_SIZE);
    pthread_mutex_unlock(&lock);
    return latin1String(env, type, XMP_NAME_SIZE);
}

/* {channels, instruments, samples, patterns, positions}, zeros with no module */
JNIEXPORT jintArray JNICALL Java_lorrevel_trax_core_ModPlayer_xmpGetModuleInfo(JNIEnv *env, jobject thiz) {
    jint values[5] = {0, 0, 0, 0, 0};
    pthread_mutex_lock(&lock);
    if (playing) {
        values[0] = info.mod->chn;
        values[1] = info.mod->ins;
        values[2] = info.mod->smp;
        values[3] = info.mod->pat;
        values[4] = info.mod->len;
    }
    pthread_mutex_unlock(&lock);
    return intArray(env, values, 5);
}

/* {position, pattern, row, speed, bpm, frame, rows in pattern}, zeros with no module */
JNIEXPORT jintArray JNICALL Java_lorrevel_trax_core_ModPlayer_xmpGetPlayingInfo(JNIEnv *env, jobject thiz) {
    jint values[7] = {0, 0, 0, 0, 0, 0, 0};
    pthread_mutex_lock(&lock);
    if (playing) {
        static struct xmp_frame_info frame;
        xmp_get_frame_info(ctx, &frame);
        values[0] = frame.pos;
        values[1] = frame.pattern;
        values[2] = frame.row;
        values[3] = frame.speed;
        values[4] = frame.bpm;
        values[5] = frame.frame;
        values[6] = frame.num_rows;
    }
    pthread_mutex_unlock(&lock);
    return intArray(env, values, 7);
}

JNIEXPORT void JNICALL Java_lorrevel_trax_core_ModPlayer_xmpMuteChannel(JNIEnv *env, jobject thiz,
        jint channel, jboolean mute) {
    pthread_mutex_lock(&lock);
    if (playing && channel >= 0 && channel < XMP_MAX_CHANNELS) xmp_channel_mute(ctx, channel, mute ? 1 : 0);
    pthread_mutex_unlock(&lock);
}
