/* JNI for lorrevel.trax.core.GMEPlayer's gme* natives, on Debian's libgme (one global emulator). */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <gme/gme.h>

#define DEFAULT_LENGTH 150000

/* Buffers are filled on the decoder thread while the engine thread loads and releases. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Music_Emu *emu;
static int trackLength;

static void releaseLocked(void) {
    if (emu != NULL) gme_delete(emu);
    emu = NULL;
    trackLength = 0;
}

/* libgme 0.6.3 ignores the SAP header's TIME tag ("TIME mm:ss.xxx", one per song), so the
 * first one is read here: milliseconds, or -1 when the file has none. */
static int sapTime(const char *file) {
    char header[4096];
    size_t n;
    int result = -1;
    FILE *f = fopen(file, "rb");
    if (f == NULL) return -1;
    n = fread(header, 1, sizeof header - 1, f);
    fclose(f);
    header[n] = 0;
    if (n < 5 || memcmp(header, "SAP\r\n", 5) != 0) return -1;
    for (size_t i = 5; i + 1 < n && !((unsigned char) header[i] == 0xFF && (unsigned char) header[i + 1] == 0xFF); i++) {
        int minutes, seconds;
        char *p;
        if (header[i - 1] != '\n' || strncmp(header + i, "TIME", 4) != 0) continue;
        p = header + i + 4;
        while (*p == ' ' || *p == '\t') p++;
        if (sscanf(p, "%d:%d", &minutes, &seconds) == 2 && minutes >= 0 && seconds >= 0) {
            int millis = 0, scale = 100;
            p = strchr(p, ':') + 1;
            while (*p >= '0' && *p <= '9') p++;
            if (*p == '.') {
                for (p++; *p >= '0' && *p <= '9'; p++) {
                    millis += (*p - '0') * scale;
                    scale /= 10;
                }
            }
            result = (minutes * 60 + seconds) * 1000 + millis;
        }
        break;
    }
    return result;
}

JNIEXPORT jboolean JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeInit(JNIEnv *env, jobject thiz,
        jstring path, jint sampleRate) {
    const char *file;
    gme_info_t *info = NULL;
    int ok = 0;
    if (path == NULL) return JNI_FALSE;
    file = (*env)->GetStringUTFChars(env, path, NULL);
    if (file == NULL) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    releaseLocked();
    if (gme_open_file(file, &emu, sampleRate) != NULL) {
        emu = NULL;
    } else if (gme_start_track(emu, 0) != NULL) {
        releaseLocked();
    } else {
        /* the track's length, else intro plus two loops (gme's play_length), else the SAP TIME
         * tag, else 150000 ms; the fade starts there so the track really ends */
        int length = -1;
        if (gme_track_info(emu, &info, 0) == NULL && info != NULL) {
            if (info->length > 0) length = info->length;
            else if (info->intro_length >= 0 && info->loop_length > 0) length = info->play_length;
        }
        if (info != NULL) gme_free_info(info);
        if (length <= 0) length = sapTime(file);
        if (length <= 0) length = DEFAULT_LENGTH;
        trackLength = length;
        gme_set_fade(emu, length);
        ok = 1;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeGetLength(JNIEnv *env, jobject thiz) {
    int length;
    pthread_mutex_lock(&lock);
    length = trackLength;
    pthread_mutex_unlock(&lock);
    return length;
}

JNIEXPORT jint JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeFillBuffer(JNIEnv *env, jobject thiz,
        jbyteArray buf) {
    jsize bytes = (*env)->GetArrayLength(env, buf);
    jbyte *data = (*env)->GetByteArrayElements(env, buf, NULL);
    int ret = -1;
    pthread_mutex_lock(&lock);
    memset(data, 0, bytes);
    if (emu != NULL && !gme_track_ended(emu)) {
        /* count is in 16-bit samples, two per stereo frame */
        if (gme_play(emu, (bytes / 4) * 2, (short *) data) == NULL) ret = gme_track_ended(emu) ? -1 : 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, buf, data, 0);
    return ret;
}

JNIEXPORT void JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeMuteVoice(JNIEnv *env, jobject thiz,
        jint voice, jboolean mute) {
    pthread_mutex_lock(&lock);
    if (emu != NULL && voice >= 0 && voice < gme_voice_count(emu)) gme_mute_voice(emu, voice, mute ? 1 : 0);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeGetVoiceCount(JNIEnv *env, jobject thiz) {
    int count;
    pthread_mutex_lock(&lock);
    count = emu != NULL ? gme_voice_count(emu) : 0;
    pthread_mutex_unlock(&lock);
    return count;
}

JNIEXPORT void JNICALL Java_lorrevel_trax_core_GMEPlayer_gmeRelease(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    releaseLocked();
    pthread_mutex_unlock(&lock);
}
