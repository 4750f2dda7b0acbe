/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the natives of
 * com.syvitix.AndroidCore.tdxSessionMgrProtocol, the session manager. It reaches no server: no
 * session ever connects, so connect, login and send calls return -1 (not handed over, which the
 * callers report as a failed send) and no listener is ever called; quitting returns 0; a
 * session's route and its IX cache are "" and 0. It keeps for real: distinct non-zero manager
 * handles, session options set by name and read back (GetSessionOpt gives "" for an unset
 * option), and the raw data of JIXCommon records: GetCIXCommData gives a record's data and
 * CreateStructToNodeRead builds a new record (a new handle, owned by the JIXCommon that takes
 * it) from such data (format in jix.c).
 */
#include "common.h"

#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define SM(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_tdxSessionMgrProtocol_##name

typedef struct Opt { int mgr; char *sess, *name, *val; struct Opt *next; } Opt;
static Opt *opts;
static int next_mgr;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static Opt *find_opt(int mgr, const char *sess, const char *name)
{
    for (Opt *o = opts; o; o = o->next)
        if (o->mgr == mgr && !strcmp(o->sess, sess) && !strcmp(o->name, name)) return o;
    return NULL;
}

SM(jint, nativeCreate)(JNIEnv *env, jobject self, jboolean inService, jobject protocol)
{
    pthread_mutex_lock(&mu);
    jint h = ++next_mgr;
    pthread_mutex_unlock(&mu);
    return h;
}

SM(void, nativeExit)(JNIEnv *env, jobject self, jint mgr)
{
    pthread_mutex_lock(&mu);
    for (Opt **p = &opts; *p;) {
        Opt *o = *p;
        if (o->mgr != mgr) { p = &o->next; continue; }
        *p = o->next;
        free(o->sess); free(o->name); free(o->val); free(o);
    }
    pthread_mutex_unlock(&mu);
}

SM(jint, nativeSetSessionOpt)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring name, jstring value)
{
    char *s = jstr_utf8(env, sess), *n = jstr_utf8(env, name), *v = jstr_utf8(env, value);
    pthread_mutex_lock(&mu);
    Opt *o = mgr ? find_opt(mgr, s, n) : NULL;
    if (o) { free(o->val); o->val = v; free(s); free(n); }
    else if (mgr) {
        o = malloc(sizeof *o);
        *o = (Opt){mgr, s, n, v, opts};
        opts = o;
    } else { free(s); free(n); free(v); }
    pthread_mutex_unlock(&mu);
    return mgr ? 1 : -1;
}

SM(jstring, nativeGetSessionOpt)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring name)
{
    char *s = jstr_utf8(env, sess), *n = jstr_utf8(env, name);
    pthread_mutex_lock(&mu);
    Opt *o = find_opt(mgr, s, n);
    char *v = strdup(o ? o->val : "");
    pthread_mutex_unlock(&mu);
    jstring r = cstr_jstr(env, v);
    free(s); free(n); free(v);
    return r;
}

SM(jint, nativeCreateStructToNodeRead)(JNIEnv *env, jobject self, jint mgr, jstring id, jbyteArray data)
{
    char *func = jstr_utf8(env, id);
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *b = n ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    int h = jix_from_data(func, (const char *)b, (size_t)n);
    if (b) (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    free(func);
    return h;
}

SM(jbyteArray, nativeGetCIXCommData)(JNIEnv *env, jobject self, jint mgr, jint ix)
{
    size_t len;
    char *d = jix_data(ix, &len);
    jbyteArray a = (*env)->NewByteArray(env, (jsize)len);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize)len, (const jbyte *)d);
    free(d);
    return a;
}

SM(jint, nativeConnSession)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jint flag) { return -1; }
SM(jint, nativeLoginServer)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring json) { return -1; }
SM(jint, nativeLoginJy)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring route,
                        jstring json) { return -1; }
SM(jint, nativeLoginGGQQ)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring route,
                          jstring json) { return -1; }
SM(jint, nativeLoginCTPQH)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring json) { return -1; }
SM(jint, nativeQuitSession)(JNIEnv *env, jobject self, jint mgr, jstring sess) { return 0; }
SM(jstring, nativeGetRouteStr)(JNIEnv *env, jobject self, jint mgr, jstring sess) { return cstr_jstr(env, ""); }
SM(jint, nativeSendTqlData)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring tql, jstring json,
                            jstring mark, jobject rec) { return -1; }
SM(jint, nativeSendTqlDataByIX)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring tql, jint ix,
                                jstring mark, jobject rec) { return -1; }
SM(jint, nativeSendX5BridgeData)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring func, jint ix,
                                 jstring mark, jobject rec) { return -1; }
SM(jint, nativeSendHqReq)(JNIEnv *env, jobject self, jint mgr, jstring req, jstring json, jstring mark, jobject rec) { return -1; }
SM(jint, nativeSendTaapiServiceReq)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring service,
                                    jstring json, jobject rec, jobject info) { return -1; }
SM(jint, nativeGetIXCacheInst)(JNIEnv *env, jobject self, jint mgr, jstring sess) { return 0; }
