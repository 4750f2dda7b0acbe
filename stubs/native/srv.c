/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the hand-over of requests from the
 * session manager to the servers' replacements and the delivery of their answers (see srv.h), the
 * servers' data and state folders, and the code table they share (data/codes.txt: one stock a
 * line, "market|code|name|pinyin initials|last close|last price|price digits|lot", # comments).
 * One thread of its own serves the requests in the order they were sent; every answer is posted
 * to the core's Handler and handed to the Java callback on the main thread.
 */
#define _GNU_SOURCE
#include "common.h"
#include "srv.h"

#include <dlfcn.h>
#include <libgen.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SRV_MSG 0x4E535256 /* Handler message of an answer (below 0x50000000: handled natively) */

enum { ANS_HQ, ANS_LOGIN, ANS_REC, ANS_TAAPI, ANS_CONN, ANS_PUSH };

typedef struct Ans {
    int kind, err, type;
    char *sess, *name, *text, *mark, *send, *jix;
    jobject proto, rec, info;
    struct Ans *next;
} Ans;

typedef struct Job { Req r; const Server *srv; struct Job *next; } Job;

static const Server *servers[] = { &hq_server, &jy_server, &yht_server };
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static Job *jobs, **jobs_end = &jobs;
static Ans *answers, **answers_end = &answers;
static JavaVM *jvm;
static jobject handler;
static jmethodID send_empty;
static int started;

static char *dup0(const char *s) { return strdup(s ? s : ""); }

/* The run log: while syscfg.json's Public.LogLevel is 4 (高级选项's switch), each request handed to
   a server and each answer is added to taapi.log (g_log_path), as the engine logged its traffic. */
static void run_log(const char *what, const char *sess, const char *name, const char *text)
{
    static pthread_mutex_t log_mu = PTHREAD_MUTEX_INITIALIZER;
    char *file = user_file("syscfg.json"), *cfg = read_file(file, NULL), *level = cfg ? json_cfg_get(cfg, "Public", "LogLevel") : NULL;
    if (level && atoi(level) >= 4 && g_log_path[0]) {
        char stamp[32], *dir = strdup(g_log_path);
        time_t t = time(NULL);
        struct tm tm;
        strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", localtime_r(&t, &tm));
        pthread_mutex_lock(&log_mu);
        mkdirs(dirname(dir));
        FILE *f = fopen(g_log_path, "a");
        if (f) { fprintf(f, "%s %s %s %s %s\n", stamp, what, sess ? sess : "", name ? name : "", text ? text : ""); fclose(f); }
        pthread_mutex_unlock(&log_mu);
        free(dir);
    }
    free(file); free(cfg); free(level);
}

/* The servers' state as the session manager knows it (网络状态): the sessions logged in on each
   (a login answered without error, until the session quits), whether it has taken logins at all
   and whether it has answered a request; kept on the stand-in's thread as it serves. */
#define NSERVERS (sizeof servers / sizeof *servers)
typedef struct Live { const Server *srv; char *sess; struct Live *next; } Live;
static Live *live;
static const Server *serving;
static int answered[NSERVERS], logins[NSERVERS];

static int server_no(const Server *s)
{
    for (size_t i = 0; i < NSERVERS; i++)
        if (servers[i] == s) return (int)i;
    return 0;
}

static void keep_session(const Server *s, const char *sess, int in)
{
    pthread_mutex_lock(&mu);
    Live **p = &live;
    while (*p && ((*p)->srv != s || strcmp((*p)->sess, sess))) p = &(*p)->next;
    if (!*p && in) {
        *p = calloc(1, sizeof **p);
        (*p)->srv = s; (*p)->sess = strdup(sess);
        logins[server_no(s)]++;
    } else if (*p && !in) {
        Live *l = *p;
        *p = l->next;
        free(l->sess); free(l);
    }
    pthread_mutex_unlock(&mu);
}

/* ---- delivery ---- */

static void post(Ans *a)
{
    pthread_mutex_lock(&mu);
    *answers_end = a;
    answers_end = &a->next;
    jobject h = handler;
    pthread_mutex_unlock(&mu);
    JNIEnv *env;
    if (h && jvm && (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) == JNI_OK)
        (*env)->CallBooleanMethod(env, h, send_empty, SRV_MSG);
}

static Ans *answer(const Req *r, int kind, int err, const char *text, const char *jix)
{
    Ans *a = calloc(1, sizeof *a);
    JNIEnv *env;
    (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6);
    run_log(err ? "error" : "answer", r->sess, r->name, text);
    if (serving && !err) answered[server_no(serving)] = 1;
    a->kind = kind; a->err = err;
    a->sess = dup0(r->sess); a->name = dup0(r->name); a->mark = dup0(r->mark); a->send = dup0(r->json);
    a->text = dup0(text); a->jix = jix ? strdup(jix) : NULL;
    a->proto = r->proto ? (*env)->NewGlobalRef(env, r->proto) : NULL;
    a->rec = r->rec ? (*env)->NewGlobalRef(env, r->rec) : NULL;
    a->info = r->info ? (*env)->NewGlobalRef(env, r->info) : NULL;
    return a;
}

void srv_hq(const Req *r, int err, const char *json) { post(answer(r, ANS_HQ, err, json, NULL)); }
void srv_rec(const Req *r, int err, const char *result, const char *jix) { post(answer(r, ANS_REC, err, result, jix)); }
void srv_taapi(const Req *r, int err, const char *ans) { post(answer(r, ANS_TAAPI, err, ans, NULL)); }
void srv_conn(const Req *r, int flag) { post(answer(r, ANS_CONN, flag, NULL, NULL)); }

void srv_login(const Req *r, int err, const char *info, int type, const char *jix)
{
    Ans *a = answer(r, ANS_LOGIN, err, info, jix);
    a->type = type;
    post(a);
    if (serving) keep_session(serving, r->sess, !err);
}

void srv_push(const char *sess, int type, const char *func, const char *cont, const char *jix)
{
    JNIEnv *env;
    (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6);
    int n = 0;
    jobject *all = session_protocols(env, &n);
    for (int i = 0; i < n; i++) {
        Req r = { .sess = (char *)sess, .name = (char *)func, .proto = all[i] };
        Ans *a = answer(&r, ANS_PUSH, 0, cont, jix);
        a->type = type;
        post(a);
        (*env)->DeleteGlobalRef(env, all[i]);
    }
    free(all);
}

static jobject new_jix(JNIEnv *env, const char *data)
{
    if (!data) return NULL;
    jclass c = (*env)->FindClass(env, "com/syvitix/tdxJniBridge/JIXCommon");
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    int h = jix_from_data(NULL, data, strlen(data));
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(J)V"), (jlong)h);
}

static void call(JNIEnv *env, jobject o, const char *name, const char *sig, ...)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
    if (!m) { (*env)->ExceptionClear(env); return; }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, o, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

static void deliver(JNIEnv *env, Ans *a)
{
    jstring sess = cstr_jstr(env, a->sess), name = cstr_jstr(env, a->name), text = cstr_jstr(env, a->text),
            mark = cstr_jstr(env, a->mark), send = cstr_jstr(env, a->send);
    jobject jix = new_jix(env, a->jix);
    if (a->proto) switch (a->kind) {
    case ANS_HQ:
        call(env, a->proto, "onHqRec", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
             a->err, name, text, mark, a->rec);
        break;
    case ANS_LOGIN:
        call(env, a->proto, "onLoginResult",
             "(ILjava/lang/String;ILjava/lang/String;Lcom/syvitix/tdxJniBridge/JIXCommon;)V", a->err, text, a->type,
             sess, jix);
        break;
    case ANS_REC:
        call(env, a->proto, "onRecResult", "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;"
             "Ljava/lang/Object;Lcom/syvitix/tdxJniBridge/JIXCommon;)V", sess, name, a->err, text, mark, a->rec, jix);
        break;
    case ANS_TAAPI:
        call(env, a->proto, "onTaapiServiceRec", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
             "Ljava/lang/Object;Ljava/lang/Object;)V", a->err, name, send, text, a->rec, a->info);
        break;
    case ANS_CONN:
        call(env, a->proto, "onConn", "(Ljava/lang/String;I)V", sess, a->err);
        break;
    case ANS_PUSH:
        call(env, a->proto, "onPushData", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;"
             "Lcom/syvitix/tdxJniBridge/JIXCommon;)V", sess, a->type, name, text, jix);
        break;
    }
    (*env)->DeleteLocalRef(env, sess); (*env)->DeleteLocalRef(env, name); (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, mark); (*env)->DeleteLocalRef(env, send);
    if (jix) (*env)->DeleteLocalRef(env, jix);
    if (a->proto) (*env)->DeleteGlobalRef(env, a->proto);
    if (a->rec) (*env)->DeleteGlobalRef(env, a->rec);
    if (a->info) (*env)->DeleteGlobalRef(env, a->info);
    free(a->sess); free(a->name); free(a->text); free(a->mark); free(a->send); free(a->jix); free(a);
}

void srv_set_handler(JNIEnv *env, jobject h)
{
    if (!jvm) (*env)->GetJavaVM(env, &jvm);
    jobject g = h ? (*env)->NewGlobalRef(env, h) : NULL;
    pthread_mutex_lock(&mu);
    jobject old = handler;
    handler = g;
    if (g) send_empty = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, g), "sendEmptyMessage", "(I)Z");
    pthread_mutex_unlock(&mu);
    if (old) (*env)->DeleteGlobalRef(env, old);
}

int srv_on_message(JNIEnv *env, jint what, jint arg)
{
    if (what != SRV_MSG) return 0;
    pthread_mutex_lock(&mu);
    Ans *a = answers;
    if (a && !(answers = a->next)) answers_end = &answers;
    pthread_mutex_unlock(&mu);
    if (a) deliver(env, a);
    return 1;
}

/* ---- hand-over ---- */

static void *run(void *unused)
{
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL);
    for (;;) {
        pthread_mutex_lock(&mu);
        while (!jobs) pthread_cond_wait(&cv, &mu);
        Job *j = jobs;
        if (!(jobs = j->next)) jobs_end = &jobs;
        pthread_mutex_unlock(&mu);
        serving = j->srv;
        j->srv->serve(&j->r);
        if (j->r.kind == REQ_QUIT) keep_session(j->srv, j->r.sess, 0);
        serving = NULL;
        Req *r = &j->r;
        free(r->sess); free(r->route); free(r->name); free(r->json); free(r->mark); free(r->ix);
        if (r->proto) (*env)->DeleteGlobalRef(env, r->proto);
        if (r->rec) (*env)->DeleteGlobalRef(env, r->rec);
        if (r->info) (*env)->DeleteGlobalRef(env, r->info);
        free(j);
    }
    return NULL;
}

int srv_send(JNIEnv *env, Req *r)
{
    const Server *s = NULL;
    int rc = 0;
    for (size_t i = 0; i < sizeof servers / sizeof *servers && !rc; i++)
        if (servers[i]->takes && (rc = servers[i]->takes(r))) s = servers[i];
    if (!s) return -1;
    run_log("send", r->sess, r->name, r->kind >= REQ_LOGIN_SERVER && r->kind <= REQ_LOGIN_CTPQH ? "(login)" : r->json);
    if (!jvm) (*env)->GetJavaVM(env, &jvm);
    Job *j = calloc(1, sizeof *j);
    j->srv = s;
    j->r = *r;
    j->r.no = rc;
    j->r.sess = dup0(r->sess); j->r.route = dup0(r->route); j->r.name = dup0(r->name);
    j->r.json = dup0(r->json); j->r.mark = dup0(r->mark); j->r.ix = dup0(r->ix);
    j->r.proto = r->proto ? (*env)->NewGlobalRef(env, r->proto) : NULL;
    j->r.rec = r->rec ? (*env)->NewGlobalRef(env, r->rec) : NULL;
    j->r.info = r->info ? (*env)->NewGlobalRef(env, r->info) : NULL;
    pthread_mutex_lock(&mu);
    if (!started) {
        pthread_t t;
        started = !pthread_create(&t, NULL, run, NULL);
        if (started) pthread_detach(t);
    }
    *jobs_end = j;
    jobs_end = &j->next;
    pthread_cond_signal(&cv);
    pthread_mutex_unlock(&mu);
    return rc;
}

char *srv_route(int mgr, const char *sess)
{
    char *r = NULL;
    for (size_t i = 0; i < sizeof servers / sizeof *servers && !r; i++)
        if (servers[i]->route) r = servers[i]->route(mgr, sess);
    return r ? r : strdup("");
}

/* ---- 网络状态 ---- */

/* An attribute's value in the XML tag that starts at tag (new text), or NULL. */
static char *tag_attr(const char *tag, const char *name)
{
    const char *end = strchr(tag, '>'), *p = tag;
    size_t n = strlen(name);
    while ((p = strstr(p + 1, name)) && (!end || p < end))
        if (p[-1] == ' ' && p[n] == '=' && p[n + 1] == '"') return strndup(p + n + 2, strcspn(p + n + 2, "\""));
    return NULL;
}

/* Whether the server is connected: a session of it is logged in, or, for one that takes no logins,
   it has answered. */
static const char *state_of(const Server *s)
{
    int i = server_no(s), on = !logins[i] && answered[i];
    for (Live *l = live; l && !on; l = l->next) on = l->srv == s;
    return on ? "已连接" : "未连接";
}

/* A server's lines: its cluster's name in taapi.xml (or name) with its state, then its default
   host's name and address. */
static char *server_lines(char *out, const char *xml, const char *cluster, const char *name, const Server *s)
{
    char *want = fmt("<Cluster ID=\"%s\"", cluster), *label = NULL, *def = NULL, *line;
    const char *c = xml ? strstr(xml, want) : NULL, *h = c;
    if (c) { label = tag_attr(c, "Name"); def = tag_attr(c, "DefHost"); }
    pthread_mutex_lock(&mu);
    line = fmt("%s  %s\n", label ? label : name, state_of(s));
    pthread_mutex_unlock(&mu);
    out = cat(out, line);
    free(line);
    while (def && h && (h = strstr(h + 1, "<Host")) && h < strstr(c + 1, "</Cluster>")) {
        char *id = tag_attr(h, "ID");
        if (id && !strcmp(id, def)) {
            char *hn = tag_attr(h, "Name"), *addr = tag_attr(h, "Addr"), *port = tag_attr(h, "Port");
            line = fmt("    %s %s:%s\n", hn ? hn : "", addr ? addr : "", port ? port : "");
            out = cat(out, line);
            free(line); free(hn); free(addr); free(port);
            h = NULL;
        }
        free(id);
    }
    free(want); free(label); free(def);
    return out;
}

char *srv_net_state(void)
{
    char *file = user_file("taapi.xml"), *xml = read_file(file, NULL), *qs = user_file("syscfg/qscfg.ini"),
         *qtext = read_file(qs, NULL), *trade;
    Ini ini = {0};
    ini_parse(&ini, qtext ? qtext : "");
    const char *qsid = ini_get(&ini, "Frame", "QSID");
    trade = fmt("%s1", qsid ? qsid : "");   /* the broker's trade cluster: <QSID>1 */
    char *out = server_lines(strdup(""), xml, "100", "行情主站", &hq_server);
    out = server_lines(out, xml, trade, "交易主站", &jy_server);
    out = server_lines(out, xml, "", "用户中心", &yht_server);
    ini_free(&ini);
    free(file); free(xml); free(qs); free(qtext); free(trade);
    return out;
}

/* ---- files ---- */

char *srv_data_file(const char *name)
{
    Dl_info info;
    char dir[4096] = ".";
    if (dladdr((void *)srv_data_file, &info) && info.dli_fname) {
        char *d = strdup(info.dli_fname);
        snprintf(dir, sizeof dir, "%s", dirname(d));
        free(d);
    }
    char *d = join_path(dir, "data"), *f = join_path(d, name);
    free(d);
    return f;
}

char *srv_state_file(const char *name)
{
    char dir[4096];
    size_t n = strlen(g_user_path);
    snprintf(dir, sizeof dir, "%.*sservers", (int)(n >= 5 ? n - 5 : 0), g_user_path); /* drop "user/" */
    mkdirs(dir);
    return join_path(dir, name);
}

/* ---- code table ---- */

static Stock *stocks;
static int nstocks = -1;
static pthread_mutex_t codes_mu = PTHREAD_MUTEX_INITIALIZER;

static void load_codes(void)
{
    pthread_mutex_lock(&codes_mu);
    if (nstocks < 0) {
        char *path = srv_data_file("codes.txt"), *text = read_file(path, NULL), *save = NULL;
        nstocks = 0;
        for (char *l = text ? strtok_r(text, "\n", &save) : NULL; l; l = strtok_r(NULL, "\n", &save)) {
            Stock s = {0};
            if (*l == '#' || sscanf(l, "%d|%15[^|]|%63[^|]|%15[^|]|%lf|%lf|%d|%d", &s.market, s.code, s.name, s.py,
                                    &s.close, &s.price, &s.digits, &s.lot) != 8) continue;
            stocks = realloc(stocks, (nstocks + 1) * sizeof *stocks);
            stocks[nstocks++] = s;
        }
        free(text);
        free(path);
    }
    pthread_mutex_unlock(&codes_mu);
}

int codes_count(void) { load_codes(); return nstocks; }
const Stock *codes_at(int i) { load_codes(); return i >= 0 && i < nstocks ? &stocks[i] : NULL; }

const Stock *codes_find(int market, const char *code)
{
    load_codes();
    for (int i = 0; i < nstocks; i++)
        if ((market < 0 || stocks[i].market == market) && !strcmp(stocks[i].code, code)) return &stocks[i];
    return NULL;
}
