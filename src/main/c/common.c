/* JNI for lorrevel.trax.common.NativeInterface: buildUserHash(s, i) = lowercase hex SHA-256 of UTF-8(s + ":" + i). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

/* s == null counts as "" */
JNIEXPORT jstring JNICALL Java_lorrevel_trax_common_NativeInterface_buildUserHash(JNIEnv *env, jclass clazz,
        jstring s, jint i) {
    static const char hex[] = "0123456789abcdef";
    const char *chars = s != NULL ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    size_t length = strlen(chars);
    char *text = malloc(length + 16);
    unsigned char digest[EVP_MAX_MD_SIZE];
    unsigned int digestLength = 0;
    char out[EVP_MAX_MD_SIZE * 2 + 1];
    length = (size_t) sprintf(text, "%s:%d", chars, (int) i);
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
    EVP_Digest(text, length, digest, &digestLength, EVP_sha256(), NULL);
    free(text);
    for (unsigned int k = 0; k < digestLength; k++) {
        out[k * 2] = hex[digest[k] >> 4];
        out[k * 2 + 1] = hex[digest[k] & 0x0F];
    }
    out[digestLength * 2] = 0;
    return (*env)->NewStringUTF(env, out);
}
