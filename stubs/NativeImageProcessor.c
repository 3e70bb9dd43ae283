/* Stand-in for the photo filters library's native part (libNativeImageProcessor): the JNI functions
 * of com.zomato.photofilters.imageprocessors.NativeImageProcessor. Each changes the red, green and
 * blue of ARGB pixels in place and keeps alpha; results are rounded and clamped to 0..255. */
#include <jni.h>

enum { BRIGHTNESS, CONTRAST, SATURATION };

static unsigned int channel(float v) {
    return v <= 0 ? 0 : v >= 255 ? 255 : (unsigned int) (v + 0.5f);
}

static void adjust(JNIEnv *env, jintArray pixels, jint count, int kind, float value) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jint i = 0; i < count; i++) {
        unsigned int c = (unsigned int) p[i];
        float rgb[3] = { (c >> 16) & 255, (c >> 8) & 255, c & 255 };
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        unsigned int out = c & 0xff000000u;
        for (int k = 0; k < 3; k++) {
            float v = rgb[k];
            if (kind == BRIGHTNESS)
                v += value;
            else if (kind == CONTRAST)
                v = (v - 128) * value + 128;
            else
                v = grey + (v - grey) * value;
            out |= channel(v) << (16 - 8 * k);
        }
        p[i] = (jint) out;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint brightness) {
    adjust(env, pixels, width * height, BRIGHTNESS, (float) brightness);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat contrast) {
    adjust(env, pixels, width * height, CONTRAST, contrast);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat level) {
    adjust(env, pixels, width * height, SATURATION, level);
}
