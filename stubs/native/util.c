/*
 * Stand-in for the native engine (part of libTdxAndroidCore): string, file, ini and JSON helpers
 * behind the local file and settings natives. It keeps for real: text handed between Java and
 * files in the user path, ini files ([section] / key=value) and JSON settings files
 * ({"section": {"key": value}}), read and rewritten in place. It does not do: any other file
 * format, locking between processes.
 */
#include "common.h"

#include <errno.h>
#include <iconv.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

char g_user_path[4096] = "";

/* ---- strings ---- */

static void put_utf8(char **o, unsigned u)
{
    char *q = *o;
    if (u < 0x80) *q++ = (char)u;
    else {
        int n = u < 0x800 ? 1 : u < 0x10000 ? 2 : 3;
        *q++ = (char)(((0xFF00 >> (n + 1)) & 0xFF) | u >> (6 * n));
        while (n--) *q++ = (char)(0x80 | ((u >> (6 * n)) & 63));
    }
    *o = q;
}

char *jstr_utf8(JNIEnv *env, jstring s)
{
    jsize n = s ? (*env)->GetStringLength(env, s) : 0;
    const jchar *c = n ? (*env)->GetStringChars(env, s, NULL) : NULL;
    char *out = malloc((size_t)n * 3 + 1), *o = out;
    for (jsize i = 0; i < n; i++) {
        unsigned u = c[i];
        if (u >= 0xD800 && u < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000)
            u = 0x10000 + ((u - 0xD800) << 10) + (c[++i] - 0xDC00);
        put_utf8(&o, u);
    }
    *o = 0;
    if (c) (*env)->ReleaseStringChars(env, s, c);
    return out;
}

/* Decodes one UTF-8 sequence at s (n bytes left); returns its length, 0 if invalid. */
static int utf8_seq(const unsigned char *s, size_t n, unsigned *cp)
{
    int len = s[0] < 0x80 ? 1 : (s[0] & 0xE0) == 0xC0 ? 2 : (s[0] & 0xF0) == 0xE0 ? 3
            : (s[0] & 0xF8) == 0xF0 ? 4 : 0;
    if (!len || (size_t)len > n) return 0;
    unsigned u = len == 1 ? s[0] : s[0] & (0x7F >> len);
    for (int i = 1; i < len; i++) {
        if ((s[i] & 0xC0) != 0x80) return 0;
        u = u << 6 | (s[i] & 63);
    }
    if ((len == 2 && u < 0x80) || (len == 3 && u < 0x800) || (len == 4 && u < 0x10000)
        || u > 0x10FFFF || (u >= 0xD800 && u < 0xE000)) return 0;
    *cp = u;
    return len;
}

int is_utf8(const char *s, size_t n)
{
    unsigned cp;
    for (size_t i = 0; i < n;) {
        int l = utf8_seq((const unsigned char *)s + i, n - i, &cp);
        if (!l) return 0;
        i += l;
    }
    return 1;
}

jstring utf8_jstr(JNIEnv *env, const char *s, size_t n)
{
    jchar *buf = malloc((n + 1) * sizeof(jchar));
    jsize k = 0;
    for (size_t i = 0; i < n;) {
        unsigned cp = 0xFFFD;
        int l = utf8_seq((const unsigned char *)s + i, n - i, &cp);
        i += l ? l : 1;
        if (cp >= 0x10000) {
            buf[k++] = (jchar)(0xD800 + ((cp - 0x10000) >> 10));
            buf[k++] = (jchar)(0xDC00 + ((cp - 0x10000) & 0x3FF));
        } else buf[k++] = (jchar)cp;
    }
    jstring r = (*env)->NewString(env, buf, k);
    free(buf);
    return r;
}

jstring cstr_jstr(JNIEnv *env, const char *s)
{
    return utf8_jstr(env, s ? s : "", s ? strlen(s) : 0);
}

/* GBK (the engine's local code page) to UTF-8; bytes iconv cannot take become U+FFFD. */
char *gbk_to_utf8(const char *s, size_t n, size_t *outlen)
{
    size_t cap = n * 3 + 4, left = cap;
    char *out = malloc(cap + 1), *o = out, *in = (char *)s;
    iconv_t cd = iconv_open("UTF-8", "GBK");
    while (n) {
        if (cd != (iconv_t)-1 && iconv(cd, &in, &n, &o, &left) != (size_t)-1) break;
        if (left < 3) break;
        memcpy(o, "\xEF\xBF\xBD", 3); o += 3; left -= 3; in++; n--;
    }
    if (cd != (iconv_t)-1) iconv_close(cd);
    *o = 0;
    *outlen = (size_t)(o - out);
    return out;
}

/* ---- files ---- */

char *read_file(const char *path, size_t *len)
{
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    size_t cap = 4096, n = 0, r;
    char *buf = malloc(cap + 1);
    while ((r = fread(buf + n, 1, cap - n, f)) > 0) {
        n += r;
        if (n == cap) buf = realloc(buf, (cap *= 2) + 1);
    }
    fclose(f);
    buf[n] = 0;
    if (len) *len = n;
    return buf;
}

int mkdirs(const char *dir)
{
    char *p = strdup(dir);
    for (char *q = p + 1; *q; q++)
        if (*q == '/') { *q = 0; mkdir(p, 0755); *q = '/'; }
    int rc = mkdir(p, 0755) == 0 || errno == EEXIST ? 0 : -1;
    free(p);
    return rc;
}

int write_file(const char *path, const char *data, size_t len)
{
    char *dir = strdup(path), *slash = strrchr(dir, '/');
    if (slash && slash != dir) { *slash = 0; mkdirs(dir); }
    free(dir);
    FILE *f = fopen(path, "wb");
    if (!f) return -1;
    size_t w = fwrite(data, 1, len, f);
    return (fclose(f) == 0 && w == len) ? 0 : -1;
}

char *join_path(const char *dir, const char *name)
{
    size_t d = strlen(dir);
    char *p = malloc(d + strlen(name) + 2);
    sprintf(p, "%s%s%s", dir, (d && dir[d - 1] != '/') ? "/" : "", name);
    return p;
}

/* A name that starts with '/' is already a full path. */
char *user_file(const char *name)
{
    return name[0] == '/' ? strdup(name) : join_path(g_user_path, name);
}

/* ---- ini ---- */

static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t') s++;
    char *e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n')) *--e = 0;
    return s;
}

void ini_parse(Ini *ini, const char *text)
{
    char *copy = strdup(text ? text : ""), *sec = strdup(""), *line, *save = NULL;
    ini->n = 0;
    for (line = strtok_r(copy, "\n", &save); line; line = strtok_r(NULL, "\n", &save)) {
        char *t = trim(line), *eq;
        if (*t == '[') {
            char *end = strchr(t, ']');
            if (end) { *end = 0; free(sec); sec = strdup(trim(t + 1)); }
        } else if (*t && *t != ';' && *t != '#' && (eq = strchr(t, '='))) {
            *eq = 0;
            if (ini->n == ini->cap) ini->e = realloc(ini->e, (ini->cap = ini->cap * 2 + 16) * sizeof(IniEnt));
            ini->e[ini->n].sec = strdup(sec);
            ini->e[ini->n].key = strdup(trim(t));
            ini->e[ini->n++].val = strdup(trim(eq + 1));
        }
    }
    free(sec);
    free(copy);
}

void ini_free(Ini *ini)
{
    for (int i = 0; i < ini->n; i++) { free(ini->e[i].sec); free(ini->e[i].key); free(ini->e[i].val); }
    free(ini->e);
    ini->e = NULL;
    ini->n = ini->cap = 0;
}

const char *ini_get(const Ini *ini, const char *sec, const char *key)
{
    for (int i = ini->n - 1; i >= 0; i--)
        if (!strcasecmp(ini->e[i].sec, sec) && !strcasecmp(ini->e[i].key, key)) return ini->e[i].val;
    return NULL;
}

/* Returns new text with key=val set in [sec]; other lines stay as they were. */
char *ini_set(const char *text, const char *sec, const char *key, const char *val)
{
    size_t tl = text ? strlen(text) : 0;
    char *out = malloc(tl + strlen(sec) + strlen(key) + strlen(val) + 16), *o = out;
    const char *p = text ? text : "";
    int in = 0, done = 0;
    while (*p) {
        const char *nl = strchr(p, '\n'), *e = nl ? nl + 1 : p + strlen(p);
        char *line = strndup(p, (size_t)(e - p)), *t = trim(line), *eq;
        if (*t == '[') {
            char *end = strchr(t, ']');
            if (in && !done) { o += sprintf(o, "%s=%s\n", key, val); done = 1; }
            if (end) { *end = 0; in = !strcasecmp(trim(t + 1), sec); }
        } else if (in && !done && *t != ';' && *t != '#' && (eq = strchr(t, '='))) {
            *eq = 0;
            if (!strcasecmp(trim(t), key)) {
                o += sprintf(o, "%s=%s\n", key, val);
                done = 1; p = e; free(line);
                continue;
            }
        }
        free(line);
        memcpy(o, p, (size_t)(e - p)); o += e - p;
        if (!nl && e > p) *o++ = '\n';
        p = e;
    }
    if (!done && in) o += sprintf(o, "%s=%s\n", key, val);
    else if (!done) o += sprintf(o, "[%s]\n%s=%s\n", sec, key, val);
    *o = 0;
    return out;
}

/* ---- JSON settings ---- */

static const char *ws(const char *p)
{
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    return p;
}

static const char *skip_str(const char *p)
{
    for (p++; *p && *p != '"'; p++)
        if (*p == '\\' && p[1]) p++;
    return *p == '"' ? p + 1 : NULL;
}

static const char *skip_val(const char *p)
{
    p = ws(p);
    if (*p == '"') return skip_str(p);
    if (*p == '{' || *p == '[') {
        int depth = 0;
        for (; *p; p++) {
            if (*p == '"') { if (!(p = skip_str(p))) return NULL; p--; }
            else if (*p == '{' || *p == '[') depth++;
            else if ((*p == '}' || *p == ']') && --depth == 0) return p + 1;
        }
        return NULL;
    }
    const char *s = p;
    while (*p && !strchr(",}] \t\r\n", *p)) p++;
    return p > s ? p : NULL;
}

/* obj points at '{'. Finds member name; *vs and *ve span its value. *close is the '}'; *empty says
 * whether the object has no members. Returns 1 if found, 0 if not, -1 if the text is broken. */
static int find_member(const char *obj, const char *name, const char **vs, const char **ve,
                       const char **close, int *empty)
{
    const char *p = ws(obj + 1);
    size_t nl = strlen(name);
    int found = 0;
    *empty = 1;
    while (*p != '}') {
        if (*p != '"') return -1;
        const char *ke = skip_str(p);
        if (!ke) return -1;
        int match = (size_t)(ke - p - 2) == nl && !strncmp(p + 1, name, nl);
        p = ws(ke);
        if (*p++ != ':') return -1;
        const char *s = ws(p), *e = skip_val(s);
        if (!e) return -1;
        *empty = 0;
        if (match && !found) { *vs = s; *ve = e; found = 1; }
        p = ws(e);
        if (*p == ',') p = ws(p + 1);
        else if (*p != '}') return -1;
    }
    *close = p;
    return found;
}

static char *json_unquote(const char *s, const char *e)
{
    char *out = malloc((size_t)(e - s) + 1), *o = out;
    for (s++, e--; s < e; s++) {
        if (*s != '\\') { *o++ = *s; continue; }
        switch (*++s) {
        case 'n': *o++ = '\n'; break;
        case 't': *o++ = '\t'; break;
        case 'r': *o++ = '\r'; break;
        case 'b': *o++ = '\b'; break;
        case 'f': *o++ = '\f'; break;
        case 'u': {
            unsigned u = (unsigned)strtoul((char[5]){s[1], s[2], s[3], s[4], 0}, NULL, 16);
            s += 4;
            if (u >= 0xD800 && u < 0xDC00 && s[1] == '\\' && s[2] == 'u') {
                unsigned l = (unsigned)strtoul((char[5]){s[3], s[4], s[5], s[6], 0}, NULL, 16);
                if (l >= 0xDC00 && l < 0xE000) { u = 0x10000 + ((u - 0xD800) << 10) + (l - 0xDC00); s += 6; }
            }
            put_utf8(&o, u);
            break;
        }
        default: *o++ = *s;
        }
    }
    *o = 0;
    return out;
}

char *json_quote(const char *s)
{
    char *out = malloc(strlen(s) * 6 + 3), *o = out;
    *o++ = '"';
    for (; *s; s++) {
        unsigned char c = (unsigned char)*s;
        if (c == '"' || c == '\\') { *o++ = '\\'; *o++ = (char)c; }
        else if (c == '\n') { *o++ = '\\'; *o++ = 'n'; }
        else if (c == '\r') { *o++ = '\\'; *o++ = 'r'; }
        else if (c == '\t') { *o++ = '\\'; *o++ = 't'; }
        else if (c < 0x20) o += sprintf(o, "\\u%04x", c);
        else *o++ = (char)c;
    }
    *o++ = '"';
    *o = 0;
    return out;
}

int is_json_number(const char *s)
{
    if (*s == '-') s++;
    if (*s < '0' || *s > '9') return 0;
    while (*s >= '0' && *s <= '9') s++;
    if (*s == '.') { s++; if (*s < '0' || *s > '9') return 0; while (*s >= '0' && *s <= '9') s++; }
    if (*s == 'e' || *s == 'E') {
        s++;
        if (*s == '+' || *s == '-') s++;
        if (*s < '0' || *s > '9') return 0;
        while (*s >= '0' && *s <= '9') s++;
    }
    return *s == 0;
}

/* Strings come back without quotes, null as "", numbers and other values as written. */
char *json_cfg_get(const char *text, const char *sec, const char *key)
{
    const char *vs, *ve, *close, *ks, *ke;
    int empty;
    const char *top = ws(text);
    if (*top != '{' || find_member(top, sec, &vs, &ve, &close, &empty) != 1 || *vs != '{'
        || find_member(vs, key, &ks, &ke, &close, &empty) != 1) return NULL;
    if (*ks == '"') return json_unquote(ks, ke);
    if (ke - ks == 4 && !strncmp(ks, "null", 4)) return strdup("");
    return strndup(ks, (size_t)(ke - ks));
}

/* A member of the top-level object, given back as json_cfg_get gives values; NULL if missing. */
char *json_get(const char *text, const char *key)
{
    const char *vs, *ve, *close;
    int empty;
    const char *top = ws(text);
    if (*top != '{' || find_member(top, key, &vs, &ve, &close, &empty) != 1) return NULL;
    if (*vs == '"') return json_unquote(vs, ve);
    if (ve - vs == 4 && !strncmp(vs, "null", 4)) return strdup("");
    return strndup(vs, (size_t)(ve - vs));
}

/* End of the JSON value at p (white space before it skipped), or NULL when it is broken. */
const char *json_skip(const char *p)
{
    return skip_val(p);
}

/* The JSON value spanning [s, e), given back as json_get gives values. */
char *json_span(const char *s, const char *e)
{
    if (*s == '"') return json_unquote(s, e);
    if (e - s == 4 && !strncmp(s, "null", 4)) return strdup("");
    return strndup(s, (size_t)(e - s));
}

char *fmt(const char *f, ...)
{
    va_list ap, aq;
    va_start(ap, f);
    va_copy(aq, ap);
    int n = vsnprintf(NULL, 0, f, ap);
    char *out = malloc((size_t)n + 1);
    vsnprintf(out, (size_t)n + 1, f, aq);
    va_end(aq);
    va_end(ap);
    return out;
}

/* raw is the JSON text of the new value. Returns NULL when text is not a JSON object. */
char *json_cfg_set(const char *text, const char *sec, const char *key, const char *raw)
{
    const char *vs, *ve, *close, *ks, *ke;
    int empty, rc;
    char *qs = json_quote(sec), *qk = json_quote(key), *out = NULL;
    const char *top = ws(text);
    if (!*top) out = fmt("{\n  %s: {\n    %s: %s\n  }\n}\n", qs, qk, raw);
    else if (*top == '{' && (rc = find_member(top, sec, &vs, &ve, &close, &empty)) >= 0) {
        const char *at = close;
        while (at[-1] == ' ' || at[-1] == '\t' || at[-1] == '\r' || at[-1] == '\n') at--;
        if (rc == 0)
            out = fmt("%.*s%s%s: {\n    %s: %s\n  }%s", (int)(at - text), text, empty ? "\n  " : ",\n  ",
                      qs, qk, raw, at);
        else if (*vs == '{' && (rc = find_member(vs, key, &ks, &ke, &close, &empty)) >= 0) {
            for (at = close; at[-1] == ' ' || at[-1] == '\t' || at[-1] == '\r' || at[-1] == '\n'; at--) {}
            if (rc == 1) out = fmt("%.*s%s%s", (int)(ks - text), text, raw, ke);
            else out = fmt("%.*s%s%s: %s%s", (int)(at - text), text, empty ? "\n    " : ",\n    ", qk, raw, at);
        }
    }
    free(qs);
    free(qk);
    return out;
}

/* ---- small text helpers for trade.c and zxg.c ---- */

char *num(long v)
{
    char b[32];
    snprintf(b, sizeof b, "%ld", v);
    return strdup(b);
}

char *cat(char *out, const char *s)
{
    size_t a = strlen(out), b = strlen(s);
    out = realloc(out, a + b + 1);
    memcpy(out + a, s, b + 1);
    return out;
}

/* The i-th value of a tdxParam, or "" when there is none. */
char *param_at(JNIEnv *env, jobject param, int i)
{
    if (!param) return strdup("");
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, param), "getParamByNo", "(I)Ljava/lang/String;");
    jstring s = (jstring)(*env)->CallObjectMethod(env, param, m, i);
    char *v = s ? jstr_utf8(env, s) : strdup("");
    if (s) (*env)->DeleteLocalRef(env, s);
    return v;
}

void view_notify(JNIEnv *env, jobject view, int msg, int n, const char **v, int first_type, int rest_type)
{
    jclass pc = (*env)->FindClass(env, "com/syvitix/AndroidCore/tdxParam");
    jobject p = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    jmethodID set = (*env)->GetMethodID(env, pc, "setTdxParam", "(IILjava/lang/String;)V");
    for (int i = 0; i < n; i++) {
        jstring s = cstr_jstr(env, v[i]);
        (*env)->CallVoidMethod(env, p, set, i, i ? rest_type : first_type, s);
        (*env)->DeleteLocalRef(env, s);
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, view), "onNotify",
                                      "(ILcom/syvitix/AndroidCore/tdxParam;I)I");
    (*env)->CallIntMethod(env, view, m, msg, p, 0);
    (*env)->DeleteLocalRef(env, p);
    (*env)->DeleteLocalRef(env, pc);
}
