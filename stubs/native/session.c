/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the natives of
 * com.syvitix.AndroidCore.tdxSessionMgrProtocol, the session manager. Connect, login and send
 * calls are handed to the servers' replacements (srv.h, srv.c): the send returns what the server
 * that takes it gives (1, or a request number), or -1 when no server takes it (which the callers
 * report as a failed send); the answer comes later through the manager's callbacks. Quitting
 * returns 0; a session's route is the one its server keeps ("" otherwise), its IX cache 0. It
 * keeps for real: distinct non-zero manager handles and each manager's protocol object (for
 * pushes), session options set by name and read back (GetSessionOpt gives "" for an unset
 * option), and the raw data of JIXCommon records: GetCIXCommData gives a record's data and
 * CreateStructToNodeRead builds a new record (a new handle, owned by the JIXCommon that takes
 * it) from such data (format in jix.c).
 */
#include "common.h"
#include "srv.h"

#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define SM(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_tdxSessionMgrProtocol_##name

typedef struct Opt { int mgr; char *sess, *name, *val; struct Opt *next; } Opt;
static Opt *opts;
typedef struct Mgr { int h; jobject proto; struct Mgr *next; } Mgr;
static Mgr *mgrs;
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
    Mgr *m = malloc(sizeof *m);
    *m = (Mgr){h, (*env)->NewGlobalRef(env, protocol), mgrs};
    mgrs = m;
    pthread_mutex_unlock(&mu);
    return h;
}

jobject *session_protocols(JNIEnv *env, int *n)
{
    pthread_mutex_lock(&mu);
    *n = 0;
    for (Mgr *m = mgrs; m; m = m->next) ++*n;
    jobject *all = malloc((*n + 1) * sizeof *all);
    int i = 0;
    for (Mgr *m = mgrs; m; m = m->next) all[i++] = (*env)->NewGlobalRef(env, m->proto);
    pthread_mutex_unlock(&mu);
    return all;
}

SM(void, nativeExit)(JNIEnv *env, jobject self, jint mgr)
{
    pthread_mutex_lock(&mu);
    for (Mgr **p = &mgrs; *p; p = &(*p)->next)
        if ((*p)->h == mgr) {
            Mgr *m = *p;
            *p = m->next;
            (*env)->DeleteGlobalRef(env, m->proto);
            free(m);
            break;
        }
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

/* Hands a send to the servers' replacements (srv.c); -1 when none of them takes it. */
static jint send(JNIEnv *env, jobject self, int kind, jint mgr, jint site, jstring sess, jstring route, jstring name,
                 jstring json, jint ix, jstring mark, jobject rec, jobject info)
{
    Req r = { .kind = kind, .mgr = mgr, .site = site, .proto = self, .rec = rec, .info = info };
    r.sess = jstr_utf8(env, sess); r.route = jstr_utf8(env, route); r.name = jstr_utf8(env, name);
    r.json = jstr_utf8(env, json); r.mark = jstr_utf8(env, mark);
    size_t n = 0;
    r.ix = ix ? jix_data(ix, &n) : strdup("");
    jint rc = mgr ? srv_send(env, &r) : -1;
    free(r.sess); free(r.route); free(r.name); free(r.json); free(r.mark); free(r.ix);
    return rc ? rc : -1;
}

SM(jint, nativeConnSession)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jint flag)
{
    Req r = { .kind = REQ_CONN, .mgr = mgr, .site = site, .flag = flag, .proto = self };
    r.sess = jstr_utf8(env, sess); r.route = strdup(""); r.name = strdup(""); r.json = strdup("");
    r.mark = strdup(""); r.ix = strdup("");
    jint rc = mgr ? srv_send(env, &r) : -1;
    free(r.sess); free(r.route); free(r.name); free(r.json); free(r.mark); free(r.ix);
    return rc ? rc : -1;
}
SM(jint, nativeLoginServer)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring json)
{ return send(env, self, REQ_LOGIN_SERVER, mgr, site, sess, NULL, NULL, json, 0, NULL, NULL, NULL); }
SM(jint, nativeLoginJy)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring route, jstring json)
{ return send(env, self, REQ_LOGIN_JY, mgr, site, sess, route, NULL, json, 0, NULL, NULL, NULL); }
SM(jint, nativeLoginGGQQ)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring route, jstring json)
{ return send(env, self, REQ_LOGIN_GGQQ, mgr, site, sess, route, NULL, json, 0, NULL, NULL, NULL); }
SM(jint, nativeLoginCTPQH)(JNIEnv *env, jobject self, jint mgr, jint site, jstring sess, jstring json)
{ return send(env, self, REQ_LOGIN_CTPQH, mgr, site, sess, NULL, NULL, json, 0, NULL, NULL, NULL); }
SM(jint, nativeQuitSession)(JNIEnv *env, jobject self, jint mgr, jstring sess)
{
    send(env, self, REQ_QUIT, mgr, 0, sess, NULL, NULL, NULL, 0, NULL, NULL, NULL);
    return 0;
}
SM(jstring, nativeGetRouteStr)(JNIEnv *env, jobject self, jint mgr, jstring sess)
{
    char *s = jstr_utf8(env, sess), *r = srv_route(mgr, s);
    jstring j = cstr_jstr(env, r);
    free(s); free(r);
    return j;
}
SM(jint, nativeSendTqlData)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring tql, jstring json,
                            jstring mark, jobject rec)
{ return send(env, self, REQ_TQL, mgr, 0, sess, NULL, tql, json, 0, mark, rec, NULL); }
SM(jint, nativeSendTqlDataByIX)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring tql, jint ix,
                                jstring mark, jobject rec)
{ return send(env, self, REQ_TQL_IX, mgr, 0, sess, NULL, tql, NULL, ix, mark, rec, NULL); }
SM(jint, nativeSendX5BridgeData)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring func, jint ix,
                                 jstring mark, jobject rec)
{ return send(env, self, REQ_X5, mgr, 0, sess, NULL, func, NULL, ix, mark, rec, NULL); }
SM(jint, nativeSendHqReq)(JNIEnv *env, jobject self, jint mgr, jstring req, jstring json, jstring mark, jobject rec)
{ return send(env, self, REQ_HQ, mgr, 0, NULL, NULL, req, json, 0, mark, rec, NULL); }
SM(jint, nativeSendTaapiServiceReq)(JNIEnv *env, jobject self, jint mgr, jstring sess, jstring service,
                                    jstring json, jobject rec, jobject info)
{ return send(env, self, REQ_TAAPI, mgr, 0, sess, NULL, service, json, 0, NULL, rec, info); }
SM(jint, nativeGetIXCacheInst)(JNIEnv *env, jobject self, jint mgr, jstring sess) { return 0; }
