/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the watchlist. It keeps, per group,
 * the stocks the Java side hands in (set code, code, and the name where the caller gives one; no
 * market data), in order, the newest first, in files under the user path (UTF-8), so that they
 * survive a restart:
 *   user/user_guest/<group>.blk   one stock a line: setcode<TAB>code<TAB>name (an empty or missing
 *                                 file is an empty group; the folder ZdyFxtSettings.createZjllFile
 *                                 makes for the browsing history "hqggzjll")
 *   user/user_guest/zxggroup.txt  the custom groups, in order: id<TAB>name; ids are "zdy1", "zdy2", ...
 * Group ids: "zxg" is the watchlist; "" and ids holding "ZXG_" (the market tabs of the one list)
 * are "zxg" too; an id holding '/', '\' or ".." is refused. Stocks match by set code and code.
 * GetJsonInfo messages it answers ({"MSGTYPE": type, "PARAM0": ...}):
 *    AddZXG [group, code, setcode]      added at the top unless already in; "1", or "0" when refused
 *    AddZxgArr [group, [[setcode, code(, name)], ...] or its text]  those not yet in, added at
 *                                       the top in the given order; the number added
 *    DelZXG [group, code, setcode]      removed; "1", or "0" when it was not in
 *    ExistZXG [group, code, setcode]    "1" when in, else "0"
 *    GetGroupItemNum [group, [setcode, ...]]  the number of stocks (of those set codes; all when
 *                                       the list is empty), in decimal
 *    GetAllZXG [group]                  [[setcode, "code", "name"], ...] (for a name not handed in,
 *                                       the code table's (srv.h), else "")
 *    GetAllGroup                        [{"Name": name, "GroupName": id}, ...] the custom groups
 *    CreateGroup [name]                 a new custom group: "0", or "-1" when the name is empty,
 *                                       taken or holds no printable character
 *    DelGroup [id]                      the custom group and its stocks removed: "1", or "0"
 *    ZXGSTATCHANGE                      "1"; the watchlist views below get the reload message
 *                                       268488776 (which they answer with their load message)
 * The group in use: "zxg" until the watchlist view sets another (message 12), kept in memory.
 * View messages it answers, by the view's native class:
 *    CUIZsHqZxgView      1 (load)           onNotify(2, [0, GetAllZXG of the group in use])
 *                        0x1000F001 (shown) as 1: what a detail's 加自选/删自选 changed is listed
 *                        12 [group]         that group in use, then as 1
 *    CUIZsHqZxgEditView  1 (load)           as above
 *    UMobileZjllV2       1 (load)           onNotify(2, [0, GetAllZXG of "hqggzjll"]) (最近浏览)
 *                        3 [list]           the group in use becomes list ([[setcode, code], ...]
 *                                           in the shown order; names kept from before); the
 *                                           CUIZsHqZxgView views get the reload message 268488776
 *    RootView            8258 [list]        as 3 above (the watchlist panel's record)
 *                        8449 [code, setcode]  removed from "zxg"
 * RootView.ZxgEditOver(rows, n): the group in use becomes its stocks at rows[0..n-1] (rows number
 * the stocks as the edit grid got them; rows left out are deleted). GetXtState(8) is the number of
 * stocks in the group in use; the edit grid (tdxGridViewZxgEdit) gets that many rows
 * (SetGridRow) when it is tied to its native control.
 */
#include "common.h"
#include "srv.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static char cur_group[128] = "zxg";

static void tell_views(int kind);

typedef struct { int set; char *code, *name; } Stk;
typedef struct { int n, cap; Stk *s; } List;

/* The group's id as kept ("zxg" for the market tabs), or NULL when refused. */
static const char *group_id(const char *g)
{
    if (!g || !*g || strstr(g, "ZXG_")) return "zxg";
    if (strchr(g, '/') || strchr(g, '\\') || strstr(g, "..") || strchr(g, '\n') || strlen(g) > 100) return NULL;
    return g;
}

static char *group_file(const char *g)
{
    char name[160];
    snprintf(name, sizeof name, "user/user_guest/%s.blk", g);
    return user_file(name);
}

static void add_at(List *l, int pos, int set, const char *code, const char *name)
{
    if (l->n == l->cap) l->s = realloc(l->s, (size_t)(l->cap = l->cap * 2 + 16) * sizeof *l->s);
    memmove(l->s + pos + 1, l->s + pos, (size_t)(l->n - pos) * sizeof *l->s);
    l->s[pos] = (Stk){set, strdup(code), strdup(name ? name : "")};
    l->n++;
}

static void del_at(List *l, int i)
{
    free(l->s[i].code);
    free(l->s[i].name);
    memmove(l->s + i, l->s + i + 1, (size_t)(l->n - i - 1) * sizeof *l->s);
    l->n--;
}

static void free_list(List *l)
{
    while (l->n) del_at(l, l->n - 1);
    free(l->s);
    *l = (List){0};
}

static int find(const List *l, int set, const char *code)
{
    for (int i = 0; i < l->n; i++)
        if (l->s[i].set == set && !strcmp(l->s[i].code, code)) return i;
    return -1;
}

/* The text's tab-separated lines: each line's fields in f (missing ones ""); returns the count. */
static int split(char *line, char **f, int max)
{
    int n = 0;
    for (char *p = line; n < max; n++) {
        f[n] = p;
        p = strchr(p, '\t');
        if (!p) { n++; break; }
        *p++ = 0;
    }
    for (int i = n; i < max; i++) f[i] = "";
    return n;
}

static void load(const char *g, List *l)
{
    char *file = group_file(g), *text = read_file(file, NULL), *save = NULL;
    *l = (List){0};
    for (char *line = text ? strtok_r(text, "\r\n", &save) : NULL; line; line = strtok_r(NULL, "\r\n", &save)) {
        char *f[3];
        split(line, f, 3);
        if (*f[1] && find(l, atoi(f[0]), f[1]) < 0) add_at(l, l->n, atoi(f[0]), f[1], f[2]);
    }
    free(text);
    free(file);
}

/* Tabs and line breaks would break a line of the files: they are kept as spaces. */
static void clean(char *s)
{
    for (; *s; s++)
        if (*s == '\t' || *s == '\r' || *s == '\n') *s = ' ';
}

static int save(const char *g, const List *l)
{
    size_t n = 1;
    for (int i = 0; i < l->n; i++) n += strlen(l->s[i].code) + strlen(l->s[i].name) + 24;
    char *out = malloc(n), *o = out;
    *o = 0;
    for (int i = 0; i < l->n; i++) {
        clean(l->s[i].code);
        clean(l->s[i].name);
        o += sprintf(o, "%d\t%s\t%s\n", l->s[i].set, l->s[i].code, l->s[i].name);
    }
    char *file = group_file(g);
    int rc = write_file(file, out, strlen(out));
    free(file);
    free(out);
    return rc == 0;
}

static const char *sp(const char *p)
{
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    return p;
}

/* *p at an array's '[' or after one of its elements: the next element's span [*s, *e), or 0 at
   the end (or where the text is broken). */
static int next_item(const char **p, const char **s, const char **e)
{
    const char *q = sp(*p);
    if (*q != '[' && *q != ',') return 0;
    q = sp(q + 1);
    if (*q == ']' || !(*e = json_skip(q))) return 0;
    *s = q;
    *p = *e;
    return 1;
}

/* The stock of an element [setcode, code(, name)]: its fields, or 0 when it has no code. */
static int stock_of(const char *s, char **f)
{
    const char *p = s, *a, *b;
    int n = 0;
    if (*s != '[') return 0;
    while (n < 3 && next_item(&p, &a, &b)) f[n++] = json_span(a, b);
    for (int i = n; i < 3; i++) f[i] = strdup("");
    if (!*f[1]) { for (int i = 0; i < 3; i++) free(f[i]); return 0; }
    return 1;
}

static char *list_json(const List *l)
{
    char *out = strdup("[");
    for (int i = 0; i < l->n; i++) {
        const Stock *known = *l->s[i].name ? NULL : codes_find(l->s[i].set, l->s[i].code);
        char *qc = json_quote(l->s[i].code), *qn = json_quote(known ? known->name : l->s[i].name), head[32];
        snprintf(head, sizeof head, "%s[%d,", i ? "," : "", l->s[i].set);
        out = cat(cat(cat(cat(cat(out, head), qc), ","), qn), "]");
        free(qc);
        free(qn);
    }
    return cat(out, "]");
}

/* The group's stocks become those of the JSON list, in its order; names kept from before. */
static void record(const char *g, const char *json)
{
    List old, l = {0};
    const char *p = sp(json), *s, *e;
    char *f[3];
    if (*p != '[') return;
    load(g, &old);
    while (next_item(&p, &s, &e))
        if (stock_of(s, f)) {
            int set = atoi(f[0]), at = find(&old, set, f[1]);
            if (find(&l, set, f[1]) < 0) add_at(&l, l.n, set, f[1], (*f[2] || at < 0) ? f[2] : old.s[at].name);
            for (int i = 0; i < 3; i++) free(f[i]);
        }
    save(g, &l);
    free_list(&old);
    free_list(&l);
}

/* ---- custom groups ---- */

static char *groups_text(void)
{
    char *file = user_file("user/user_guest/zxggroup.txt"), *text = read_file(file, NULL);
    free(file);
    return text ? text : strdup("");
}

static int write_groups(const char *text)
{
    char *file = user_file("user/user_guest/zxggroup.txt");
    int rc = write_file(file, text, strlen(text));
    free(file);
    return rc == 0;
}

static char *all_groups(void)
{
    char *text = groups_text(), *save = NULL, *out = strdup("[");
    int n = 0;
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        char *f[2];
        split(line, f, 2);
        char *qi = json_quote(f[0]), *qn = json_quote(f[1]);
        out = cat(cat(cat(cat(cat(cat(out, n++ ? "," : ""), "{\"Name\":"), qn), ",\"GroupName\":"), qi), "}");
        free(qi);
        free(qn);
    }
    free(text);
    return cat(out, "]");
}

static char *create_group(char *name)
{
    char *text = groups_text(), *copy = strdup(text), *save = NULL, *out = NULL;
    int top = 0, printable = 0;
    clean(name);
    for (const char *c = name; *c; c++) printable |= *c != ' ';
    for (char *line = strtok_r(copy, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        char *f[2];
        split(line, f, 2);
        if (!strcmp(f[1], name)) out = strdup("-1");
        if (!strncmp(f[0], "zdy", 3) && atoi(f[0] + 3) > top) top = atoi(f[0] + 3);
    }
    if (!out && !printable) out = strdup("-1");
    if (!out) {
        char line[64];
        snprintf(line, sizeof line, "%szdy%d\t", *text && text[strlen(text) - 1] != '\n' ? "\n" : "", top + 1);
        text = cat(cat(cat(text, line), name), "\n");
        out = strdup(write_groups(text) ? "0" : "-1");
    }
    free(copy);
    free(text);
    return out;
}

static char *del_group(const char *id)
{
    char *text = groups_text(), *out = strdup(""), *save = NULL;
    int found = 0;
    for (char *line = strtok_r(text, "\r\n", &save); line; line = strtok_r(NULL, "\r\n", &save)) {
        size_t n = strcspn(line, "\t");
        if (n == strlen(id) && !strncmp(line, id, n)) { found = 1; continue; }
        out = cat(cat(out, line), "\n");
    }
    if (found && write_groups(out) && group_id(id)) {
        char *file = group_file(id);
        unlink(file);
        free(file);
    }
    free(text);
    free(out);
    return strdup(found ? "1" : "0");
}

/* ---- messages ---- */

char *zxg_msg(const char *msg)
{
    char *type = json_get(msg, "MSGTYPE"), *p[3], *out = NULL;
    if (!type) return NULL;
    for (int i = 0; i < 3; i++) {
        char k[16];
        snprintf(k, sizeof k, "PARAM%d", i);
        p[i] = json_get(msg, k);
        if (!p[i]) p[i] = strdup("");
    }
    const char *g = group_id(p[0]);
    int set = atoi(p[2]);
    List l;
    pthread_mutex_lock(&mu);
    if (!strcmp(type, "AddZXG") || !strcmp(type, "DelZXG") || !strcmp(type, "ExistZXG")) {
        int add = type[0] == 'A', del = type[0] == 'D', at = -1;
        if (g && *p[1]) {
            load(g, &l);
            at = find(&l, set, p[1]);
            if (add && at < 0) {
                add_at(&l, 0, set, p[1], "");
                at = save(g, &l) ? 0 : -1;
            } else if (del && at >= 0) {
                del_at(&l, at);
                save(g, &l);
            }
            free_list(&l);
        }
        out = strdup(at >= 0 ? "1" : "0");
    } else if (!strcmp(type, "AddZxgArr")) {
        const char *q = sp(p[1]), *s, *e;
        char *f[3];
        int added = 0;
        if (g && *q == '[') {
            load(g, &l);
            while (next_item(&q, &s, &e))
                if (stock_of(s, f)) {
                    if (find(&l, atoi(f[0]), f[1]) < 0) add_at(&l, added++, atoi(f[0]), f[1], f[2]);
                    for (int i = 0; i < 3; i++) free(f[i]);
                }
            if (added && !save(g, &l)) added = 0;
            free_list(&l);
        }
        out = num(added);
    } else if (!strcmp(type, "GetGroupItemNum") || !strcmp(type, "GetAllZXG")) {
        int count = 0;
        if (g) load(g, &l);
        else l = (List){0};
        if (!strcmp(type, "GetAllZXG")) out = list_json(&l);
        else {
            for (int i = 0; i < l.n; i++) {
                const char *q = sp(p[1]), *s, *e;
                int any = 0, match = 0;
                while (next_item(&q, &s, &e)) {
                    char *v = json_span(s, e);
                    any = 1;
                    match |= atoi(v) == l.s[i].set;
                    free(v);
                }
                count += !any || match;
            }
            out = num(count);
        }
        free_list(&l);
    } else if (!strcmp(type, "GetAllGroup")) out = all_groups();
    else if (!strcmp(type, "CreateGroup")) out = create_group(p[0]);
    else if (!strcmp(type, "DelGroup")) out = del_group(p[0]);
    else if (!strcmp(type, "ZXGSTATCHANGE")) out = strdup("1");
    pthread_mutex_unlock(&mu);
    if (!strcmp(type, "ZXGSTATCHANGE")) tell_views(0);
    for (int i = 0; i < 3; i++) free(p[i]);
    free(type);
    return out;
}

int zxg_count(void)
{
    List l;
    pthread_mutex_lock(&mu);
    load(cur_group, &l);
    int n = l.n;
    free_list(&l);
    pthread_mutex_unlock(&mu);
    return n;
}

/* ---- views ---- */

enum { V_NONE, V_LIST, V_EDIT, V_ZJLL };
typedef struct { jint h; int kind; jobject obj; } ZView;
static ZView *zviews;
static int nzviews, capzviews;
static JavaVM *jvm;

void zxg_view_created(JNIEnv *env, jint h, const char *cls, jobject view)
{
    int kind = !strcmp(cls, "CUIZsHqZxgView") ? V_LIST : !strcmp(cls, "CUIZsHqZxgEditView") ? V_EDIT
             : !strcmp(cls, "UMobileZjllV2") ? V_ZJLL : V_NONE;
    if (kind == V_NONE || !view) return;
    jobject g = (*env)->NewGlobalRef(env, view);
    pthread_mutex_lock(&mu);
    if (!jvm) (*env)->GetJavaVM(env, &jvm);
    if (nzviews == capzviews) zviews = realloc(zviews, (size_t)(capzviews = capzviews * 2 + 16) * sizeof *zviews);
    zviews[nzviews++] = (ZView){h, kind, g};
    pthread_mutex_unlock(&mu);
}

void zxg_view_destroyed(JNIEnv *env, jint h)
{
    jobject g = NULL;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nzviews; i++)
        if (zviews[i].h == h) { g = zviews[i].obj; zviews[i] = zviews[--nzviews]; break; }
    pthread_mutex_unlock(&mu);
    if (g) (*env)->DeleteGlobalRef(env, g);
}

/* The watchlist views (of this kind; 0: all) get the reload message 268488776 (they answer it
   with their load). */
static void tell_views(int kind)
{
    JNIEnv *env = NULL;
    pthread_mutex_lock(&mu);
    int n = 0;
    jobject *objs = malloc((size_t)(nzviews + 1) * sizeof *objs);
    if (jvm && (*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) env = NULL;
    for (int i = 0; env && i < nzviews; i++)
        if (!kind || zviews[i].kind == kind) objs[n++] = (*env)->NewLocalRef(env, zviews[i].obj);
    pthread_mutex_unlock(&mu);
    for (int i = 0; env && i < n && !(*env)->ExceptionCheck(env); i++)
        view_notify(env, objs[i], 268488776, 0, NULL, 0, 0);
    for (int i = 0; env && i < n; i++) (*env)->DeleteLocalRef(env, objs[i]);
    free(objs);
}

/* view.onNotify(2, [0, the group in use as GetAllZXG gives it]) */
static void push_list(JNIEnv *env, jobject view, const char *group)
{
    List l;
    pthread_mutex_lock(&mu);
    load(group ? group : cur_group, &l);
    char *json = list_json(&l);
    free_list(&l);
    pthread_mutex_unlock(&mu);
    view_notify(env, view, 2, 2, (const char *[]){"0", json}, 0, 3);
    free(json);
}

int zxg_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr)
{
    int kind = V_NONE;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nzviews; i++)
        if (zviews[i].h == ptr) kind = zviews[i].kind;
    pthread_mutex_unlock(&mu);
    if (kind == V_NONE && (msg == 8258 || msg == 8449)) {
        jclass root = (*env)->FindClass(env, "com/syvitix/AndroidCore/RootView");
        if (root && (*env)->IsInstanceOf(env, view, root)) kind = -1;
        if (root) (*env)->DeleteLocalRef(env, root);
    }
    if (kind == V_NONE) return 0;
    char *a = param_at(env, param, 0), *b = param_at(env, param, 1);
    int done = 1;
    if (kind == V_LIST && msg == 12) {
        const char *g = group_id(a);
        pthread_mutex_lock(&mu);
        if (g) snprintf(cur_group, sizeof cur_group, "%s", g);
        pthread_mutex_unlock(&mu);
        push_list(env, view, NULL);
    } else if (kind == V_LIST && msg == 0x1000F001) push_list(env, view, NULL);   /* shown again */
    else if (kind == V_ZJLL && msg == 1) push_list(env, view, "hqggzjll");
    else if (kind > 0 && msg == 1) push_list(env, view, NULL);
    else if ((kind == V_EDIT && msg == 3) || (kind < 0 && msg == 8258)) {
        pthread_mutex_lock(&mu);
        record(cur_group, a);
        pthread_mutex_unlock(&mu);
        if (kind == V_EDIT) tell_views(V_LIST);
    } else if (kind < 0 && msg == 8449) {
        List l;
        pthread_mutex_lock(&mu);
        load("zxg", &l);
        int at = find(&l, atoi(b), a);
        if (at >= 0) {
            del_at(&l, at);
            save("zxg", &l);
        }
        free_list(&l);
        pthread_mutex_unlock(&mu);
    } else done = 0;
    free(a);
    free(b);
    return done;
}

JNIEXPORT jint JNICALL Java_com_syvitix_AndroidCore_RootView_nativeZxgEditOver(JNIEnv *env, jobject self,
    jintArray rows, jint num)
{
    jsize n = rows ? (*env)->GetArrayLength(env, rows) : 0;
    jint *r = n ? (*env)->GetIntArrayElements(env, rows, NULL) : NULL;
    List old, l = {0};
    pthread_mutex_lock(&mu);
    load(cur_group, &old);
    for (int i = 0; i < num && i < n; i++)
        if (r[i] >= 0 && r[i] < old.n && find(&l, old.s[r[i]].set, old.s[r[i]].code) < 0)
            add_at(&l, l.n, old.s[r[i]].set, old.s[r[i]].code, old.s[r[i]].name);
    save(cur_group, &l);
    int count = l.n;
    free_list(&old);
    free_list(&l);
    pthread_mutex_unlock(&mu);
    if (r) (*env)->ReleaseIntArrayElements(env, rows, r, JNI_ABORT);
    return count;
}

JNIEXPORT void JNICALL Java_com_syvitix_javaControl_tdxGridViewZxgEdit_nativeRelateNativeCtrl(JNIEnv *env,
    jobject self, jint ptr, jobject obj)
{
    if (!obj) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), "SetGridRow", "(I)V");
    if (!m) { (*env)->ExceptionClear(env); return; }
    (*env)->CallVoidMethod(env, obj, m, zxg_count());
}
