/*
 * Stand-in for the native engine: libTdxAndroid and libTdxAndroidOemJy, which App's static
 * initialiser loads after libTdxAndroidCore. No Java class declares natives of its own in them
 * (libTdxAndroidCore holds every one), so they only have to load. They keep and do nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
