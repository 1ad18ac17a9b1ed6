/* JNI for lorrevel.trax.common.NativeInterface: buildUserHash(s, i) = lowercase hex SHA-256 of UTF-8(s + ":" + i). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

/* Standard UTF-8 of the string's chars, as Java's String.getBytes(UTF_8) gives it: surrogate
 * pairs become four bytes and a lone surrogate becomes '?'. Returns the byte count. */
static size_t utf8(const jchar *chars, jsize n, unsigned char *out) {
    size_t k = 0;
    for (jsize j = 0; j < n; j++) {
        unsigned int c = chars[j];
        if (c >= 0xD800 && c <= 0xDBFF && j + 1 < n && chars[j + 1] >= 0xDC00 && chars[j + 1] <= 0xDFFF) {
            c = 0x10000 + ((c - 0xD800) << 10) + (chars[++j] - 0xDC00);
        } else if (c >= 0xD800 && c <= 0xDFFF) {
            c = '?';
        }
        if (c < 0x80) {
            out[k++] = (unsigned char) c;
        } else if (c < 0x800) {
            out[k++] = (unsigned char) (0xC0 | (c >> 6));
            out[k++] = (unsigned char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            out[k++] = (unsigned char) (0xE0 | (c >> 12));
            out[k++] = (unsigned char) (0x80 | ((c >> 6) & 0x3F));
            out[k++] = (unsigned char) (0x80 | (c & 0x3F));
        } else {
            out[k++] = (unsigned char) (0xF0 | (c >> 18));
            out[k++] = (unsigned char) (0x80 | ((c >> 12) & 0x3F));
            out[k++] = (unsigned char) (0x80 | ((c >> 6) & 0x3F));
            out[k++] = (unsigned char) (0x80 | (c & 0x3F));
        }
    }
    return k;
}

/* s == null counts as "" */
JNIEXPORT jstring JNICALL Java_lorrevel_trax_common_NativeInterface_buildUserHash(JNIEnv *env, jclass clazz,
        jstring s, jint i) {
    static const char hex[] = "0123456789abcdef";
    jsize n = s != NULL ? (*env)->GetStringLength(env, s) : 0;
    unsigned char digest[EVP_MAX_MD_SIZE];
    unsigned int digestLength = 0;
    char text[EVP_MAX_MD_SIZE * 2 + 1];
    unsigned char *bytes = malloc((size_t) n * 3 + 16);
    size_t length = 0;
    int ok;
    if (bytes == NULL) return NULL;
    if (n > 0) {
        const jchar *chars = (*env)->GetStringChars(env, s, NULL);
        if (chars == NULL) {
            free(bytes);
            return NULL;
        }
        length = utf8(chars, n, bytes);
        (*env)->ReleaseStringChars(env, s, chars);
    }
    length += (size_t) sprintf((char *) bytes + length, ":%d", (int) i);
    ok = EVP_Digest(bytes, length, digest, &digestLength, EVP_sha256(), NULL);
    free(bytes);
    if (!ok) return NULL;
    for (unsigned int k = 0; k < digestLength; k++) {
        text[k * 2] = hex[digest[k] >> 4];
        text[k * 2 + 1] = hex[digest[k] & 0x0F];
    }
    text[digestLength * 2] = 0;
    return (*env)->NewStringUTF(env, text);
}
