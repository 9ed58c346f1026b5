/*
 * Stand-in for the PDF viewer's native renderer library, outside code that is not part of this
 * project. It is built by the build into lib5297.so (the stand-in's value for the hidden library
 * name that RMSDK_JNI loads) and holds only the native methods the viewer reaches when it opens
 * and pages through a PDF: it counts the document's pages in the bytes it is given, hands out a
 * location for each page (handle = page + 1, bookmark = page index), draws nothing onto the page
 * bitmap that the Java side has already cleared, and calls back load finished. See README.md.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int pages;
    int current;
} Book;

#define BOOK(handle) ((Book *) (intptr_t) (handle))
#define FN(cls, name) Java_com_peldevo_rmsdk_pdfviewer_jni_##cls##_##name

/* The pages of a PDF: each "/Type /Page" object (not "/Pages"); -1 where the bytes are no PDF. */
static int count_pages(const unsigned char *data, int length) {
    int pages = 0;
    if (length < 5 || memcmp(data, "%PDF-", 5) != 0) {
        return -1;
    }
    for (int i = 0; i + 5 <= length; i++) {
        if (memcmp(data + i, "/Type", 5) != 0) {
            continue;
        }
        int j = i + 5;
        while (j < length && (data[j] == ' ' || data[j] == '\r' || data[j] == '\n')) {
            j++;
        }
        if (j + 5 <= length && memcmp(data + j, "/Page", 5) == 0
                && (j + 5 == length || data[j + 5] != 's')) {
            pages++;
        }
    }
    return pages;
}

static jlong location(int page) {
    return page + 1;
}

static int page_of(JNIEnv *env, jstring bookmark) {
    const char *text = (*env)->GetStringUTFChars(env, bookmark, NULL);
    int page = atoi(text);
    (*env)->ReleaseStringUTFChars(env, bookmark, text);
    return page;
}

JNIEXPORT void JNICALL FN(RMSDK_1JNI, initRMSDK)(JNIEnv *env, jobject self, jstring appName,
        jstring appVersion, jstring deviceName, jstring appLang) {
}

/* Reads the document through the up-call getPDFByteArray and keeps its page count. */
JNIEXPORT void JNICALL FN(RMBook, createDocumentNative)(JNIEnv *env, jobject self, jstring password,
        jstring mimeType, jfloat dpi) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID bytesMethod = (*env)->GetMethodID(env, cls, "getPDFByteArray", "()[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, self, bytesMethod);
    Book *book = calloc(1, sizeof(Book));
    book->pages = -1;
    if (bytes != NULL) {
        jsize length = (*env)->GetArrayLength(env, bytes);
        jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
        book->pages = count_pages((const unsigned char *) data, length);
        (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    }
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, cls, "mNativeHandle", "J"),
            (jlong) (intptr_t) book);
}

JNIEXPORT void JNICALL FN(RMBook, loadNative)(JNIEnv *env, jobject self, jlong handle) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID finished = (*env)->GetMethodID(env, cls, "loadingFinished", "(ZLjava/util/Vector;)V");
    (*env)->CallVoidMethod(env, self, finished, BOOK(handle)->pages > 0, NULL);
}

JNIEXPORT void JNICALL FN(RMBook, closeNative)(JNIEnv *env, jobject self, jlong handle) {
    free(BOOK(handle));
}

JNIEXPORT jboolean JNICALL FN(RMBook, createRendererNative)(JNIEnv *env, jobject self, jlong handle) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(RMBook, drawNative)(JNIEnv *env, jobject self, jlong handle, jobject surface) {
    return JNI_TRUE;
}

/* An A4 page in points: left, right, top, bottom. */
JNIEXPORT jfloatArray JNICALL FN(RMBook, getNaturalSizeNative)(JNIEnv *env, jobject self, jlong handle) {
    const jfloat size[4] = { 0, 595, 0, 842 };
    jfloatArray result = (*env)->NewFloatArray(env, 4);
    (*env)->SetFloatArrayRegion(env, result, 0, 4, size);
    return result;
}

JNIEXPORT void JNICALL FN(RMBook, setNavigationMatrixNative)(JNIEnv *env, jobject self, jlong handle,
        jfloat a, jfloat b, jfloat c, jfloat d, jfloat tx, jfloat ty) {
}

JNIEXPORT void JNICALL FN(RMBook, setRendererViewportNative)(JNIEnv *env, jobject self, jlong handle,
        jdouble width, jdouble height) {
}

JNIEXPORT void JNICALL FN(RMBook, setPagingModeNative)(JNIEnv *env, jobject self, jlong handle, jint mode) {
}

JNIEXPORT jdouble JNICALL FN(RMBook, getPageCountNative)(JNIEnv *env, jobject self, jlong handle) {
    return BOOK(handle)->pages;
}

JNIEXPORT jdouble JNICALL FN(RMBook, getCurrentPageNumberNative)(JNIEnv *env, jobject self, jlong handle) {
    return BOOK(handle)->current;
}

JNIEXPORT jlong JNICALL FN(RMBook, getBeginningLocationNative)(JNIEnv *env, jobject self, jlong handle) {
    return location(0);
}

JNIEXPORT jlong JNICALL FN(RMBook, getEndLocationNative)(JNIEnv *env, jobject self, jlong handle) {
    return location(BOOK(handle)->pages - 1);
}

JNIEXPORT jlong JNICALL FN(RMBook, getCurrentLocationNative)(JNIEnv *env, jobject self, jlong handle) {
    return location(BOOK(handle)->current);
}

JNIEXPORT jlong JNICALL FN(RMBook, getStartOfCurrentScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    return location(BOOK(handle)->current);
}

JNIEXPORT jlong JNICALL FN(RMBook, getEndOfCurrentScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    return location(BOOK(handle)->current);
}

JNIEXPORT jint JNICALL FN(RMBook, compareLocationsNative)(JNIEnv *env, jobject self, jlong handle,
        jstring first, jstring second) {
    int difference = page_of(env, first) - page_of(env, second);
    return difference < 0 ? -1 : difference > 0;
}

JNIEXPORT jboolean JNICALL FN(RMBook, isFirstScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    return BOOK(handle)->current == 0;
}

JNIEXPORT jboolean JNICALL FN(RMBook, isLastScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    return BOOK(handle)->current >= BOOK(handle)->pages - 1;
}

JNIEXPORT jboolean JNICALL FN(RMBook, nextScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    Book *book = BOOK(handle);
    if (book->current >= book->pages - 1) {
        return JNI_FALSE;
    }
    book->current++;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(RMBook, prevScreenNative)(JNIEnv *env, jobject self, jlong handle) {
    Book *book = BOOK(handle);
    if (book->current == 0) {
        return JNI_FALSE;
    }
    book->current--;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(RMBook, jumpToPageNative)(JNIEnv *env, jobject self, jlong handle, jdouble page) {
    Book *book = BOOK(handle);
    int target = (int) page;
    book->current = target < 0 ? 0 : target >= book->pages ? book->pages - 1 : target;
}

JNIEXPORT void JNICALL FN(RMBook, jumpToLocationNative)(JNIEnv *env, jobject self, jlong handle, jstring bookmark) {
    FN(RMBook, jumpToPageNative)(env, self, handle, page_of(env, bookmark));
}

/* The pages have no links and no words. */
JNIEXPORT jobject JNICALL FN(RMBook, getInternalLinkNative)(JNIEnv *env, jobject self, jlong handle, jint index) {
    return NULL;
}

JNIEXPORT jobject JNICALL FN(RMBook, getExternalLinkNative)(JNIEnv *env, jobject self, jlong handle, jint index) {
    return NULL;
}

JNIEXPORT jboolean JNICALL FN(RMBook, getWordBoundaryNative)(JNIEnv *env, jobject self, jlong handle,
        jdouble x, jdouble y, jint page, jlongArray locations, jdoubleArray xs, jdoubleArray ys,
        jint count, jboolean selected) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(RMLocation, getBookmarkNative)(JNIEnv *env, jobject self, jlong handle) {
    char bookmark[24];
    snprintf(bookmark, sizeof bookmark, "%ld", (long) (handle - 1));
    return (*env)->NewStringUTF(env, bookmark);
}

JNIEXPORT void JNICALL FN(RMLocation, releaseNative)(JNIEnv *env, jobject self, jlong handle) {
}
