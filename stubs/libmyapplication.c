/*
 * Stand-in for libmyapplication, the native library that RadarNative loads: the real one is a
 * radar renderer and the native UDP receiver, which are not rebuilt here. This stand-in implements
 * only the RadarNative members that the app calls (RadarSurfaceView, RadarOverlayService and
 * FloatingSettingsService), keeps the values it is given and prints one line per call, so a run
 * shows what reached the native side. It draws nothing and opens no socket.
 */
#include <jni.h>
#include <stdio.h>

static int renderer_running, udp_port, udp_running;
static float map_range, yaw_offset, bg_alpha;
static int yaw_flip, show_box, show_line, show_skeleton, show_hp;

#define FN(name) JNICALL Java_com_example_myapplication_RadarNative_##name
#define LOG(...) (fprintf(stderr, "RadarNative." __VA_ARGS__), fprintf(stderr, "\n"))

JNIEXPORT void FN(nativeStartRenderer)(JNIEnv *env, jobject self, jobject surface) {
    renderer_running = 1; LOG("nativeStartRenderer(surface=%p)", (void *) surface);
}
JNIEXPORT void FN(nativeStopRenderer)(JNIEnv *env, jobject self) {
    renderer_running = 0; LOG("nativeStopRenderer()");
}
JNIEXPORT void FN(nativeStart)(JNIEnv *env, jobject self, jint port) {
    udp_port = port; udp_running = 1; LOG("nativeStart(port=%d)", udp_port);
}
JNIEXPORT void FN(nativeStop)(JNIEnv *env, jobject self) {
    udp_running = 0; LOG("nativeStop() port=%d", udp_port);
}
JNIEXPORT void FN(nativeSetMapRange)(JNIEnv *env, jobject self, jfloat range) {
    map_range = range; LOG("nativeSetMapRange(%.1f)", map_range);
}
JNIEXPORT void FN(nativeSetYawOffset)(JNIEnv *env, jobject self, jfloat offset) {
    yaw_offset = offset; LOG("nativeSetYawOffset(%.1f)", yaw_offset);
}
JNIEXPORT void FN(nativeSetYawFlip)(JNIEnv *env, jobject self, jboolean flip) {
    yaw_flip = flip; LOG("nativeSetYawFlip(%d)", yaw_flip);
}
JNIEXPORT void FN(nativeSetBgAlpha)(JNIEnv *env, jobject self, jfloat alpha) {
    bg_alpha = alpha; LOG("nativeSetBgAlpha(%.2f)", bg_alpha);
}
JNIEXPORT void FN(nativeSetShowBox)(JNIEnv *env, jobject self, jboolean v) {
    show_box = v; LOG("nativeSetShowBox(%d)", show_box);
}
JNIEXPORT void FN(nativeSetShowLine)(JNIEnv *env, jobject self, jboolean v) {
    show_line = v; LOG("nativeSetShowLine(%d)", show_line);
}
JNIEXPORT void FN(nativeSetShowSkeleton)(JNIEnv *env, jobject self, jboolean v) {
    show_skeleton = v; LOG("nativeSetShowSkeleton(%d)", show_skeleton);
}
JNIEXPORT void FN(nativeSetShowHp)(JNIEnv *env, jobject self, jboolean v) {
    show_hp = v; LOG("nativeSetShowHp(%d)", show_hp);
}
JNIEXPORT void FN(nativeOnTouch)(JNIEnv *env, jobject self, jint action, jfloat x, jfloat y) {
    LOG("nativeOnTouch(action=%d, x=%.1f, y=%.1f) renderer=%d", action, x, y, renderer_running);
}
