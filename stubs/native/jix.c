/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the record table behind
 * com.syvitix.tdxJniBridge.JIXCommon (T2EEJavaBridgeJNI). It keeps for real: records held in
 * memory by a non-zero handle (the same number for new_JIXCommon and GetIXCommonPtr), each with
 * its function id, its field list (id and key), its lines of string values and a line cursor.
 * Values are set into the open line; AddEOL ends that line; SetEOR ends the record (and the open
 * line if it holds values). Lines are read back from 1 (MoveToLine(1) == MoveToFirst). A field
 * set by key gets the key's number as its id when the key is a number; a field set by id gets
 * the decimal id as its key. It does not do: the engine's function dictionary (every function id
 * is accepted and no field list is predefined), the engine's wire encoding, the cache object,
 * return codes and cookies (nothing sets them: 0 and ""). A record keeps the next-page id and the
 * message text that a server's answer sets (GetNextPageId, GetErrmsg; "" when none).
 * Raw data of a record (jix_data, read back by jix_from_data; see session.c) is UTF-8 text, one
 * item a line, tab-separated, with \\ \t \n \r escaped: "F<tab>func", then "K<tab>id<tab>key" per
 * field (id empty for a key that is no number), then "L<tab>value..." per ended line and
 * "O<tab>value..." for an open line that holds values, "P<tab>id" for the next-page id and
 * "M<tab>text" for the message.
 */
#include "common.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int id, has_id; char *key; } Field;
typedef struct { int n; char **v; } Line;
typedef struct {
    char func[64], next[64], msg[256];
    int cache, nf, nl, done, cur; /* nl = allocated lines, done = ended lines */
    Field *f;
    Line *l;
} Rec;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static Rec **recs;
static long nrecs, caprecs;

static Rec *get(jlong h)
{
    return (h > 0 && h <= nrecs) ? recs[h - 1] : NULL;
}

static void clear_lines(Rec *r)
{
    for (int i = 0; i < r->nl; i++) {
        for (int j = 0; j < r->l[i].n; j++) free(r->l[i].v[j]);
        free(r->l[i].v);
    }
    free(r->l);
    r->l = NULL;
    r->nl = r->done = r->cur = 0;
}

static void clear_all(Rec *r)
{
    clear_lines(r);
    for (int i = 0; i < r->nf; i++) free(r->f[i].key);
    free(r->f);
    r->f = NULL;
    r->nf = 0;
    r->func[0] = r->next[0] = r->msg[0] = 0;
}

static int is_num(const char *s)
{
    if (!*s) return 0;
    for (const char *p = s; *p; p++)
        if (*p < '0' || *p > '9') return 0;
    return 1;
}

static int find_key(Rec *r, const char *key)
{
    for (int i = 0; i < r->nf; i++)
        if (!strcmp(r->f[i].key, key)) return i;
    return -1;
}

static int find_id(Rec *r, int id)
{
    for (int i = 0; i < r->nf; i++)
        if (r->f[i].has_id && r->f[i].id == id) return i;
    return -1;
}

static int add_field(Rec *r, int id, int has_id, const char *key)
{
    r->f = realloc(r->f, (size_t)(r->nf + 1) * sizeof(Field));
    r->f[r->nf].id = id;
    r->f[r->nf].has_id = has_id;
    r->f[r->nf].key = strdup(key);
    return r->nf++;
}

static void set_value(Rec *r, int col, const char *val)
{
    if (r->nl <= r->done) {
        r->l = realloc(r->l, (size_t)(r->done + 1) * sizeof(Line));
        while (r->nl <= r->done) { r->l[r->nl].n = 0; r->l[r->nl++].v = NULL; }
    }
    Line *ln = &r->l[r->done];
    if (ln->n <= col) {
        ln->v = realloc(ln->v, (size_t)(col + 1) * sizeof(char *));
        while (ln->n <= col) ln->v[ln->n++] = NULL;
    }
    free(ln->v[col]);
    ln->v[col] = strdup(val);
}

static const char *value_at(Rec *r, int col)
{
    if (!r || col < 0 || r->cur < 0 || r->cur >= r->nl || col >= r->l[r->cur].n) return "";
    const char *v = r->l[r->cur].v[col];
    return v ? v : "";
}

static int col_by_key(Rec *r, const char *key)
{
    int c = r ? find_key(r, key) : -1;
    if (c < 0 && r && is_num(key)) c = find_id(r, atoi(key));
    return c;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_tdxJniBridge_T2EEJavaBridgeJNI_##name
#define ARGS JNIEnv *env, jclass cls, jlong h, jobject self
#define LOCK pthread_mutex_lock(&mu); Rec *r = get(h); (void)env; (void)cls; (void)self
#define UNLOCK pthread_mutex_unlock(&mu)

static jlong rec_new(void)
{
    if (nrecs == caprecs) recs = realloc(recs, (size_t)(caprecs = caprecs * 2 + 64) * sizeof(Rec *));
    recs[nrecs++] = calloc(1, sizeof(Rec));
    return nrecs;
}

FN(jlong, new_1JIXCommon)(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    pthread_mutex_lock(&mu);
    jlong h = rec_new();
    UNLOCK;
    return h;
}

FN(void, delete_1JIXCommon)(JNIEnv *env, jclass cls, jlong h)
{
    jobject self = NULL;
    LOCK;
    if (r) { clear_all(r); free(r); recs[h - 1] = NULL; }
    UNLOCK;
}

FN(void, JIXCommon_1SetCache)(ARGS, jint cache)
{
    LOCK;
    if (r) r->cache = cache;
    UNLOCK;
}

static jboolean create_struct(Rec *r, const char *func)
{
    if (!r || !*func) return JNI_FALSE;
    clear_all(r);
    snprintf(r->func, sizeof r->func, "%s", func);
    return JNI_TRUE;
}

FN(jboolean, JIXCommon_1CreateStructToNodeWrite_1_1SWIG_12)(ARGS, jstring id)
{
    char *s = jstr_utf8(env, id);
    LOCK;
    jboolean ok = create_struct(r, s);
    UNLOCK;
    free(s);
    return ok;
}

FN(jboolean, JIXCommon_1CreateStructToNodeWrite_1_1SWIG_13)(ARGS, jint id)
{
    char s[16];
    snprintf(s, sizeof s, "%d", (int)id);
    LOCK;
    jboolean ok = create_struct(r, s);
    UNLOCK;
    return ok;
}

FN(jstring, JIXCommon_1GetFuncIDStr)(ARGS)
{
    char s[64] = "";
    LOCK;
    if (r) memcpy(s, r->func, sizeof s);
    UNLOCK;
    return cstr_jstr(env, s);
}

FN(jint, JIXCommon_1GetFieldNum)(ARGS)
{
    LOCK;
    jint n = r ? r->nf : 0;
    UNLOCK;
    return n;
}

static jboolean set_by_key(JNIEnv *env, jlong h, jstring jkey, jstring jval)
{
    char *key = jstr_utf8(env, jkey), *val = jstr_utf8(env, jval);
    pthread_mutex_lock(&mu);
    Rec *r = get(h);
    if (r && *key) {
        int c = find_key(r, key);
        if (c < 0) c = add_field(r, is_num(key) ? atoi(key) : 0, is_num(key), key);
        set_value(r, c, val);
    }
    UNLOCK;
    jboolean ok = r && *key;
    free(key);
    free(val);
    return ok;
}

FN(jboolean, JIXCommon_1SetItemValue_1_1SWIG_10)(ARGS, jstring key, jstring val, jboolean secure)
{
    (void)cls; (void)self; (void)secure;
    return set_by_key(env, h, key, val);
}

FN(jboolean, JIXCommon_1SetItemValue_1_1SWIG_11)(ARGS, jstring key, jstring val)
{
    (void)cls; (void)self;
    return set_by_key(env, h, key, val);
}

FN(jboolean, JIXCommon_1SetItemValue_1_1SWIG_13)(ARGS, jint id, jstring jval)
{
    char *val = jstr_utf8(env, jval), key[16];
    snprintf(key, sizeof key, "%d", (int)id);
    LOCK;
    if (r) {
        int c = find_id(r, id);
        if (c < 0) c = add_field(r, id, 1, key);
        set_value(r, c, val);
    }
    UNLOCK;
    free(val);
    return r != NULL;
}

FN(jboolean, JIXCommon_1SetEOR)(ARGS)
{
    LOCK;
    if (r && r->done < r->nl && r->l[r->done].n > 0) r->done++;
    UNLOCK;
    return r != NULL;
}

static void end_line(Rec *r)
{
    if (r->nl <= r->done) {
        r->l = realloc(r->l, (size_t)(r->done + 1) * sizeof(Line));
        r->l[r->nl].n = 0; r->l[r->nl++].v = NULL;
    }
    r->done++;
}

FN(jboolean, JIXCommon_1AddEOL)(ARGS)
{
    LOCK;
    if (r) end_line(r);
    UNLOCK;
    return r != NULL;
}

FN(jboolean, JIXCommon_1InitBuffer)(ARGS)
{
    LOCK;
    if (r) clear_lines(r);
    UNLOCK;
    return r != NULL;
}

FN(jboolean, JIXCommon_1MoveToLine)(ARGS, jint line)
{
    LOCK;
    jboolean ok = r && line >= 1 && line <= r->done;
    if (r) r->cur = line >= 1 ? line - 1 : 0;
    UNLOCK;
    return ok;
}

FN(jboolean, JIXCommon_1MoveToFirst)(ARGS)
{
    LOCK;
    if (r) r->cur = 0;
    jboolean ok = r && r->done > 0;
    UNLOCK;
    return ok;
}

FN(jboolean, JIXCommon_1MoveNext)(ARGS)
{
    LOCK;
    if (r) r->cur++;
    jboolean ok = r && r->cur < r->done;
    UNLOCK;
    return ok;
}

static jstring str_by_key(JNIEnv *env, jlong h, jstring jkey)
{
    char *key = jstr_utf8(env, jkey);
    pthread_mutex_lock(&mu);
    Rec *r = get(h);
    char *v = strdup(value_at(r, col_by_key(r, key)));
    UNLOCK;
    jstring s = cstr_jstr(env, v);
    free(key);
    free(v);
    return s;
}

static char *str_by_id(jlong h, int id)
{
    pthread_mutex_lock(&mu);
    Rec *r = get(h);
    char *v = strdup(value_at(r, r ? find_id(r, id) : -1));
    UNLOCK;
    return v;
}

static jint int_of(char *v)
{
    jint n = (jint)strtol(v, NULL, 10);
    free(v);
    return n;
}

FN(jint, JIXCommon_1GetItemFlagValueFromKey)(ARGS, jstring key)
{
    (void)cls; (void)self;
    char *k = jstr_utf8(env, key);
    pthread_mutex_lock(&mu);
    Rec *r = get(h);
    char *v = strdup(value_at(r, col_by_key(r, k)));
    UNLOCK;
    free(k);
    return int_of(v);
}

FN(jint, JIXCommon_1GetItemFlagValueFromID)(ARGS, jint id)
{
    (void)env; (void)cls; (void)self;
    return int_of(str_by_id(h, id));
}

FN(jint, JIXCommon_1GetItemLongValueFromKey)(ARGS, jstring key)
{
    return Java_com_syvitix_tdxJniBridge_T2EEJavaBridgeJNI_JIXCommon_1GetItemFlagValueFromKey(env, cls, h, self, key);
}

FN(jint, JIXCommon_1GetItemLongValueFromID)(ARGS, jint id)
{
    (void)env; (void)cls; (void)self;
    return int_of(str_by_id(h, id));
}

FN(jstring, JIXCommon_1GetItemValue_1_1SWIG_11)(ARGS, jint col)
{
    LOCK;
    char *v = strdup(value_at(r, col));
    UNLOCK;
    jstring s = cstr_jstr(env, v);
    free(v);
    return s;
}

FN(jstring, JIXCommon_1GetItemValue_1_1SWIG_13)(ARGS, jstring key)
{
    (void)cls; (void)self;
    return str_by_key(env, h, key);
}

FN(jstring, JIXCommon_1GetItemValueFromKey_1_1SWIG_11)(ARGS, jstring key)
{
    (void)cls; (void)self;
    return str_by_key(env, h, key);
}

FN(jstring, JIXCommon_1GetItemValueFromID_1_1SWIG_11)(ARGS, jint id)
{
    (void)cls; (void)self;
    char *v = str_by_id(h, id);
    jstring s = cstr_jstr(env, v);
    free(v);
    return s;
}

FN(jstring, JIXCommon_1GetFieldKeyAt)(ARGS, jint i)
{
    LOCK;
    char *v = strdup(r && i >= 0 && i < r->nf ? r->f[i].key : "");
    UNLOCK;
    jstring s = cstr_jstr(env, v);
    free(v);
    return s;
}

FN(jint, JIXCommon_1GetFieldIDAt)(ARGS, jint i)
{
    LOCK;
    jint id = r && i >= 0 && i < r->nf ? r->f[i].id : 0;
    UNLOCK;
    return id;
}

/* [id, data type, align, width, label, visible, sortable], as DataFormatUtil reads it. */
FN(jstring, JIXCommon_1GetFieldInfoAt)(ARGS, jint i)
{
    LOCK;
    int ok = r && i >= 0 && i < r->nf;
    int id = ok ? r->f[i].id : 0;
    char *label = json_quote(ok ? r->f[i].key : "");
    UNLOCK;
    char *buf = malloc(strlen(label) + 64);
    sprintf(buf, "[%d,0,0,0,%s,1,0]", id, label);
    jstring s = cstr_jstr(env, buf);
    free(label);
    free(buf);
    return s;
}

FN(jint, JIXCommon_1GetReturnNo)(ARGS)
{
    (void)env; (void)cls; (void)h; (void)self;
    return 0;
}

FN(jstring, JIXCommon_1GetErrmsg)(ARGS)
{
    char s[256] = "";
    LOCK;
    if (r) memcpy(s, r->msg, sizeof s);
    UNLOCK;
    return cstr_jstr(env, s);
}

FN(jint, JIXCommon_1GetTotalReturn)(ARGS)
{
    LOCK;
    jint n = r ? r->done : 0;
    UNLOCK;
    return n;
}

FN(jstring, JIXCommon_1GetCookies)(ARGS)
{
    (void)cls; (void)h; (void)self;
    return cstr_jstr(env, "");
}

FN(jstring, JIXCommon_1GetNextPageId)(ARGS)
{
    char s[64] = "";
    LOCK;
    if (r) memcpy(s, r->next, sizeof s);
    UNLOCK;
    return cstr_jstr(env, s);
}

FN(jint, JIXCommon_1GetIXCommonPtr)(ARGS)
{
    LOCK;
    jint p = r ? (jint)h : 0;
    UNLOCK;
    return p;
}

/* ---- raw data of a record ---- */

static void put_esc(char **o, const char *v)
{
    for (; v && *v; v++) {
        const char *e = *v == '\\' ? "\\\\" : *v == '\t' ? "\\t" : *v == '\n' ? "\\n" : *v == '\r' ? "\\r" : NULL;
        if (e) { memcpy(*o, e, 2); *o += 2; } else *(*o)++ = *v;
    }
}

char *jix_data(int h, size_t *len)
{
    pthread_mutex_lock(&mu);
    Rec *r = get(h);
    size_t cap = 64;
    if (r) {
        for (int i = 0; i < r->nf; i++) cap += strlen(r->f[i].key) * 2 + 24;
        for (int i = 0; i < r->nl; i++) {
            cap += 4;
            for (int j = 0; j < r->l[i].n; j++) cap += (r->l[i].v[j] ? strlen(r->l[i].v[j]) * 2 : 0) + 1;
        }
    }
    char *out = malloc(cap + (sizeof r->func + sizeof r->next + sizeof r->msg) * 2 + 8), *o = out;
    if (r) {
        memcpy(o, "F\t", 2); o += 2; put_esc(&o, r->func); *o++ = '\n';
        for (int i = 0; i < r->nf; i++) {
            o += r->f[i].has_id ? sprintf(o, "K\t%d\t", r->f[i].id) : sprintf(o, "K\t\t");
            put_esc(&o, r->f[i].key); *o++ = '\n';
        }
        for (int i = 0; i < r->nl; i++) {
            if (i >= r->done && !r->l[i].n) continue;
            *o++ = i < r->done ? 'L' : 'O';
            for (int j = 0; j < r->l[i].n; j++) { *o++ = '\t'; put_esc(&o, r->l[i].v[j]); }
            *o++ = '\n';
        }
        if (*r->next) { memcpy(o, "P\t", 2); o += 2; put_esc(&o, r->next); *o++ = '\n'; }
        if (*r->msg) { memcpy(o, "M\t", 2); o += 2; put_esc(&o, r->msg); *o++ = '\n'; }
    }
    UNLOCK;
    *len = (size_t)(o - out);
    *o = 0; /* also a C string */
    return out;
}

/* Splits one line of raw data at tabs, unescaping in place; returns the number of items. */
static int split(char *line, char **item, int max)
{
    int n = 0;
    char *o = line;
    item[n++] = o;
    for (char *p = line; *p; p++) {
        if (*p == '\t') { *o++ = 0; if (n == max) break; item[n++] = o; }
        else if (*p == '\\' && p[1]) { p++; *o++ = *p == 't' ? '\t' : *p == 'n' ? '\n' : *p == 'r' ? '\r' : *p; }
        else *o++ = *p;
    }
    *o = 0;
    return n;
}

int jix_from_data(const char *func, const char *data, size_t len)
{
    char *text = strndup(data ? data : "", data ? len : 0), *save = NULL, *item[1024];
    pthread_mutex_lock(&mu);
    Rec *r = get(rec_new());
    int h = (int)nrecs;
    for (char *line = strtok_r(text, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        int n = split(line, item, 1024);
        if (!strcmp(item[0], "F") && n > 1) snprintf(r->func, sizeof r->func, "%s", item[1]);
        else if (!strcmp(item[0], "K") && n > 2) add_field(r, atoi(item[1]), *item[1] != 0, item[2]);
        else if (!strcmp(item[0], "P") && n > 1) snprintf(r->next, sizeof r->next, "%s", item[1]);
        else if (!strcmp(item[0], "M") && n > 1) snprintf(r->msg, sizeof r->msg, "%s", item[1]);
        else if (!strcmp(item[0], "L") || !strcmp(item[0], "O")) {
            for (int j = 1; j < n; j++) set_value(r, j - 1, item[j]);
            if (*item[0] == 'L') end_line(r);
        }
    }
    if (func && *func) snprintf(r->func, sizeof r->func, "%s", func);
    UNLOCK;
    free(text);
    return h;
}
