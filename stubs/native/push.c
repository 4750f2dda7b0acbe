/*
 * Stand-in for the native engine: libpushclient, the natives of
 * com.syvitix.pushclient.PushService. It keeps nothing: there is no push server to reach, so
 * Initialize and the forwarded handler messages are accepted and do nothing, and no push message
 * ever arrives.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_syvitix_pushclient_PushService_Initialize(JNIEnv *env, jobject self,
    jstring version, jstring rootPath, jstring cachePath, jint inService, jobject listener, jobject handler) {}

JNIEXPORT void JNICALL Java_com_syvitix_pushclient_PushService_nativeHandleOnMessage(JNIEnv *env, jobject self,
    jint what, jint arg1, jint arg2, jobject obj) {}
