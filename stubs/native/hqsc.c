/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the market tabs of 行情, the titles
 * and heights of the market zones, and the ranking's title, which the engine answered from its
 * config. It reads the config data (files named as for Get/SetLocalFile):
 *  - hqcfg/hqscxx.xml: the market tabs, in order: <Tab ID="1" Name="沪深" Zones="hs_zs,hs_zf"/>,
 *    Zones naming zones of hqcfg/hqzoneinfo.xml (<Zone ID name shownum>, its <Node>s the stocks).
 *  - hqscxx.ini [Tabs] Shown: the IDs of the tabs that the zones edit chose, in order (the others
 *    are hidden); until it is saved every tab of hqscxx.xml is shown.
 * View messages it answers, by the view's native class:
 *    CUIHqscScrollView 1 (load)    onNotify(2, [id, name]) for each shown tab
 *    CUIHqScView       3 [tab no, strip]  onNotify(4, [count]) with the zones of that shown tab's
 *                                  page; 0x1000F001 (page shown): the strip (its CUIHqscScrollView)
 *                                  gets onNotify(268488752, [tab no]), which lights that tab
 *    CUIHqscEidtView   1 (load)    onNotify(2, [id, name]) for each shown tab, then onNotify(5,
 *                                  [id, name]) for each hidden one; 7 starts a new choice, 3 [id]
 *                                  adds a shown tab to it, 4 saves it, after which every
 *                                  CUIHqscScrollView gets onNotify(3) (reload)
 *    CUIHqPmView       268488739, 0x1000F001 (shown): onNotify(2, [0, the title its grid last sent, else
 *                                  that of the view's menu item])
 * Control messages, by the control's native class:
 *    CUMobileHqZone    5 [zone JSON, no] and 1 [view, zone no]: the control's callFunction
 *                      SetZoneTitle with the zone's name and SetZoneHeight with its rows (shownum,
 *                      else its stocks) at the row height of skin/skin.ini [Size] SCGrid_Height (80
 *                      when unset), scaled to the screen as the app scales (AppManager.toScaledPixel)
 *                      and, where the zone asks for no ranking (no Domain), its view's
 *                      onNotify(268488756, [zone no, 1]), which folds its More picture
 *    CUMobileHqZone    3 (More): where the zone asks for a ranking (Domain), its view's
 *                      onNotify(268488753, [name, "Domain|HostType|SortColID|SortType|ColType|SubCode"])
 *    UMobileHq in a CUIHqPmView  268488739 (start), 268488741 [domain, name, ...]: the view's
 *                      onNotify(2, [0, the name handed in, else the title of the view's menu item])
 * The zones' rows stay empty: there is no market data.
 */
#include "common.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

enum { K_NONE, K_SCROLL, K_SCVIEW, K_EDIT, K_PM, K_ZONE, K_GRID };
/* zones: a page's zone IDs, a zone control's own ID, or a ranking view's title; strip, no: a page's tab
   strip and tab number. */
typedef struct { jint h, parent; int kind; jobject obj; char *zones; jint strip, no; } Ent;
static Ent *ents;
static int nents, capents;

static void add_ent(Ent e)
{
    pthread_mutex_lock(&mu);
    if (nents == capents) ents = realloc(ents, (size_t)(capents = capents * 2 + 16) * sizeof *ents);
    ents[nents++] = e;
    pthread_mutex_unlock(&mu);
}

/* The entry of handle h (a copy, its object as a new local ref), kind K_NONE when there is none. */
static Ent get_ent(JNIEnv *env, jint h)
{
    Ent e = {0};
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nents; i++)
        if (ents[i].h == h) {
            e = ents[i];
            e.zones = e.zones ? strdup(e.zones) : NULL;
            if (e.obj) e.obj = (*env)->NewLocalRef(env, e.obj);
        }
    pthread_mutex_unlock(&mu);
    return e;
}

void hqsc_view_created(JNIEnv *env, jint h, const char *cls, jobject view)
{
    int kind = !strcmp(cls, "CUIHqscScrollView") ? K_SCROLL : !strcmp(cls, "CUIHqScView") ? K_SCVIEW
             : !strcmp(cls, "CUIHqscEidtView") ? K_EDIT : !strcmp(cls, "CUIHqPmView") ? K_PM : K_NONE;
    if (kind != K_NONE && view) add_ent((Ent){h, 0, kind, (*env)->NewGlobalRef(env, view), NULL});
}

void hqsc_ctrl_created(jint h, const char *cls, jint parent)
{
    int kind = !strcmp(cls, "CUMobileHqZone") ? K_ZONE : !strcmp(cls, "UMobileHq") ? K_GRID : K_NONE;
    if (kind != K_NONE) add_ent((Ent){h, parent, kind, NULL, NULL});
}

/* Sets the zones of handle h's entry (taking zones over), and a page's strip and tab number. */
static void set_zones(jint h, char *zones, jint strip, jint no)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nents; i++)
        if (ents[i].h == h) { free(ents[i].zones); ents[i].zones = zones; zones = NULL; ents[i].strip = strip; ents[i].no = no; }
    pthread_mutex_unlock(&mu);
    free(zones);
}

/* Drops the view and the controls made in it. */
void hqsc_view_destroyed(JNIEnv *env, jint h)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nents;)
        if (ents[i].h == h || ents[i].parent == h) {
            if (ents[i].obj) (*env)->DeleteGlobalRef(env, ents[i].obj);
            free(ents[i].zones);
            ents[i] = ents[--nents];
        } else i++;
    pthread_mutex_unlock(&mu);
}

/* ---- the config files ---- */

/* The next element <name ...> from p (comments skipped): its start, with *end at its '>'. */
static const char *next_tag(const char *p, const char *name, const char **end)
{
    size_t n = strlen(name);
    while (p && (p = strchr(p, '<'))) {
        if (!strncmp(p, "<!--", 4)) { p = strstr(p, "-->"); continue; }
        if (!strncmp(p + 1, name, n) && strchr(" \t\r\n/>", p[1 + n]) && (*end = strchr(p, '>'))) return p;
        p++;
    }
    return NULL;
}

/* The value of attribute name in the tag [tag, end), or NULL. */
static char *attr(const char *tag, const char *end, const char *name)
{
    size_t n = strlen(name);
    for (const char *p = tag; p && p < end; p++) {
        p = strstr(p, name);
        if (!p || p >= end) break;
        if (strchr(" \t\r\n", p[-1]) && p[n] == '=' && p[n + 1] == '"') {
            const char *v = p + n + 2, *q = strchr(v, '"');
            return q && q < end ? strndup(v, (size_t)(q - v)) : NULL;
        }
    }
    return NULL;
}

typedef struct { char *id, *name, *zones; } Tab;

static void free_tabs(Tab *t, int n)
{
    for (int i = 0; i < n; i++) { free(t[i].id); free(t[i].name); free(t[i].zones); }
    free(t);
}

/* The tabs of hqscxx.xml in the order the zones edit saved, shown ones (*nshown) first. */
static Tab *load_tabs(int *n, int *nshown)
{
    char *file = user_file("hqcfg/hqscxx.xml"), *text = read_file(file, NULL);
    const char *p = text, *end;
    Tab *all = NULL, *out;
    int na = 0, no = 0;
    free(file);
    while ((p = next_tag(p, "Tab", &end))) {
        all = realloc(all, (size_t)(na + 1) * sizeof *all);
        all[na++] = (Tab){attr(p, end, "ID"), attr(p, end, "Name"), attr(p, end, "Zones")};
        if (!all[na - 1].id) all[na - 1].id = strdup("0");
        if (!all[na - 1].name) all[na - 1].name = strdup("");
        p = end;
    }
    free(text);
    out = malloc((size_t)(na + 1) * sizeof *out);
    file = user_file("hqscxx.ini");
    text = read_file(file, NULL);
    Ini ini = {0};
    ini_parse(&ini, text ? text : "");
    const char *shown = ini_get(&ini, "Tabs", "Shown");
    char *list = strdup(shown ? shown : ""), *save = NULL;
    for (char *id = strtok_r(list, ",", &save); id; id = strtok_r(NULL, ",", &save))   /* the shown ones in order */
        for (int i = 0; i < na; i++)
            if (all[i].id && !strcmp(all[i].id, id)) out[no++] = all[i], all[i].id = NULL;
    free(list);
    *nshown = shown ? no : na;
    for (int i = 0; i < na; i++)                    /* then the others, in the file's order */
        if (all[i].id) out[no++] = all[i];
    ini_free(&ini);
    free(text); free(file); free(all);
    *n = no;
    return out;
}

/* The zone's content height on the 480x800 design for this many rows. */
static float zone_height(int rows)
{
    char *file = user_file("skin/skin.ini"), *text = read_file(file, NULL);
    Ini ini = {0};
    ini_parse(&ini, text ? text : "");
    const char *v = ini_get(&ini, "Size", "SCGrid_Height");
    float row = v && atof(v) > 0 ? (float)atof(v) : 80.0f;
    ini_free(&ini);
    free(text); free(file);
    return rows * row;
}

static void zone_answer(JNIEnv *env, jobject ctrl, const char *name, int rows)
{
    jmethodID call = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ctrl), "callFunction",
                                         "(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/String;");
    jclass ic = (*env)->FindClass(env, "java/lang/Integer"), ac = (*env)->FindClass(env, "com/syvitix/AndroidCore/AppManager");
    jobject app = (*env)->CallStaticObjectMethod(env, ac, (*env)->GetStaticMethodID(env, ac, "getInstance",
                                                                                     "()Lcom/syvitix/AndroidCore/AppManager;"));
    jint px = (*env)->CallIntMethod(env, app, (*env)->GetMethodID(env, ac, "toScaledPixel", "(F)I"), zone_height(rows));
    jobject height = (*env)->CallStaticObjectMethod(env, ic, (*env)->GetStaticMethodID(env, ic, "valueOf", "(I)Ljava/lang/Integer;"), px);
    jstring fn = cstr_jstr(env, "SetZoneTitle"), title = cstr_jstr(env, name ? name : "");
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, ctrl, call, fn, title));
    (*env)->DeleteLocalRef(env, fn);
    fn = cstr_jstr(env, "SetZoneHeight");
    (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, ctrl, call, fn, height));
    (*env)->DeleteLocalRef(env, fn);
    (*env)->DeleteLocalRef(env, title);
    (*env)->DeleteLocalRef(env, height);
    (*env)->DeleteLocalRef(env, ic);
    (*env)->DeleteLocalRef(env, app);
    (*env)->DeleteLocalRef(env, ac);
}

/* The zone of this ID in hqzoneinfo.xml: its name (new text, or NULL), rows and, where it asks for a
   ranking (Domain), *rank "Domain|HostType|SortColID|SortType|ColType|SubCode" (new text). */
static char *zone_of(const char *id, int *rows, char **rank)
{
    char *file = user_file("hqcfg/hqzoneinfo.xml"), *text = read_file(file, NULL), *name = NULL;
    const char *p = text, *end;
    *rows = 0;
    while (!name && (p = next_tag(p, "Zone", &end))) {
        char *zid = attr(p, end, "ID");
        if (zid && !strcmp(zid, id)) {
            char *shownum = attr(p, end, "shownum");
            const char *close = end[-1] == '/' ? end : strstr(end, "</Zone>"), *q = end, *qe;
            int stocks = 0;
            name = attr(p, end, "name");
            if (!name) name = strdup("");
            while (close && (q = next_tag(q, "Node", &qe)) && q < close) stocks++, q = qe;
            *rows = shownum && atoi(shownum) > 0 ? atoi(shownum) : stocks;
            free(shownum);
            char *d = attr(p, end, "Domain"), *f[5] = {attr(p, end, "HostType"), attr(p, end, "SortColID"),
                      attr(p, end, "SortType"), attr(p, end, "ColType"), attr(p, end, "SubCode")};
            if (rank && d) *rank = fmt("%s|%s|%s|%s|%s|%s", d, f[0] ? f[0] : "0", f[1] ? f[1] : "0", f[2] ? f[2] : "",
                                       f[3] ? f[3] : "", f[4] ? f[4] : "");
            free(d);
            for (int i = 0; i < 5; i++) free(f[i]);
        }
        free(zid);
        p = end;
    }
    free(text); free(file);
    return name;
}

/* ---- messages ---- */

static char *pending;   /* the zones edit's new choice: the shown tabs' IDs, comma-separated */

static void save_choice(JNIEnv *env)
{
    if (!pending) return;
    char *file = user_file("hqscxx.ini"), *text = read_file(file, NULL);
    char *o = ini_set(text ? text : "", "Tabs", "Shown", pending);
    write_file(file, o, strlen(o));
    free(o); free(text); free(file);
    free(pending);
    pending = NULL;
    int n = 0;
    pthread_mutex_lock(&mu);
    jobject *views = malloc((size_t)(nents + 1) * sizeof *views);
    for (int i = 0; i < nents; i++)
        if (ents[i].kind == K_SCROLL) views[n++] = (*env)->NewLocalRef(env, ents[i].obj);
    pthread_mutex_unlock(&mu);
    for (int i = 0; i < n; i++) {
        view_notify(env, views[i], 3, 0, NULL, 0, 3);
        (*env)->DeleteLocalRef(env, views[i]);
    }
    free(views);
}

/* The item title of a ranking view's menu item (new text). */
static char *item_title(JNIEnv *env, jobject view)
{
    jclass vc = (*env)->FindClass(env, "com/syvitix/AndroidCore/UIViewBase");
    jobject item = (*env)->GetObjectField(env, view, (*env)->GetFieldID(env, vc, "mTdxBaseItemInfo", "Lcom/syvitix/menu/MenuItem;"));
    jstring t = item ? (*env)->GetObjectField(env, item, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, item), "title",
                                                                             "Ljava/lang/String;")) : NULL;
    char *s = t ? jstr_utf8(env, t) : strdup("");
    (*env)->DeleteLocalRef(env, vc);
    return s;
}

int hqsc_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr)
{
    Ent e = get_ent(env, ptr);
    int done = 1, n, nshown;
    if (e.kind == K_SCROLL && msg == 1) {
        Tab *t = load_tabs(&n, &nshown);
        for (int i = 0; i < nshown; i++) view_notify(env, view, 2, 2, (const char *[]){t[i].id, t[i].name}, 0, 3);
        free_tabs(t, n);
    } else if (e.kind == K_EDIT && msg == 1) {
        Tab *t = load_tabs(&n, &nshown);
        for (int i = 0; i < n; i++) view_notify(env, view, i < nshown ? 2 : 5, 2, (const char *[]){t[i].id, t[i].name}, 0, 3);
        free_tabs(t, n);
    } else if (e.kind == K_EDIT && msg == 7) {
        free(pending);
        pending = strdup("");
    } else if (e.kind == K_EDIT && msg == 3 && pending) {
        char *id = param_at(env, param, 0), *o = fmt("%s%s%s", pending, *pending ? "," : "", id);
        free(pending);
        pending = o;
        free(id);
    } else if (e.kind == K_EDIT && msg == 4) save_choice(env);
    else if (e.kind == K_SCVIEW && msg == 3) {
        char *no = param_at(env, param, 0), *zones = NULL, count[16] = "0";
        Tab *t = load_tabs(&n, &nshown);
        int k = atoi(no);
        if (k >= 0 && k < nshown && t[k].zones) {
            zones = strdup(t[k].zones);
            int cnt = *zones ? 1 : 0;
            for (const char *c = zones; (c = strchr(c, ',')); c++) cnt++;
            snprintf(count, sizeof count, "%d", cnt);
        }
        char *strip = param_at(env, param, 1);
        set_zones(ptr, zones, (jint)atol(strip), k);
        view_notify(env, view, 4, 1, (const char *[]){count}, 0, 3);
        free(strip); free(no);
        free_tabs(t, n);
    } else if (e.kind == K_SCVIEW && msg == 0x1000F001 && e.strip) {   /* a tab's page shown: its strip lights the tab */
        Ent s = get_ent(env, e.strip);
        char no[16];
        snprintf(no, sizeof no, "%d", e.no);
        if (s.kind == K_SCROLL) view_notify(env, s.obj, 268488752, 1, (const char *[]){no}, 0, 0);
        if (s.obj) (*env)->DeleteLocalRef(env, s.obj);
        free(s.zones);
    } else if (e.kind == K_PM && (msg == 268488739 || msg == 0x1000F001)) {   /* start, or shown again */
        char *title = e.zones ? strdup(e.zones) : item_title(env, view);
        view_notify(env, view, 2, 2, (const char *[]){"0", title}, 0, 3);
        free(title);
    } else done = 0;
    if (e.obj) (*env)->DeleteLocalRef(env, e.obj);
    free(e.zones);
    return done;
}

/* A zone (number no of view's zones) whose entry asks for no ranking: the view folds its More picture. */
static void fold_more(JNIEnv *env, jint view, const char *id, const char *no)
{
    Ent v = get_ent(env, view);
    int rows;
    char *rank = NULL, *name = id ? zone_of(id, &rows, &rank) : NULL;
    if (v.kind == K_SCVIEW && name && !rank) view_notify(env, v.obj, 268488756, 2, (const char *[]){no, "1"}, 0, 0);
    if (v.obj) (*env)->DeleteLocalRef(env, v.obj);
    free(v.zones); free(name); free(rank);
}

int hqsc_ctrl_notify(JNIEnv *env, jobject ctrl, jint msg, jobject param, jint ptr)
{
    Ent c = get_ent(env, ptr);
    int done = 0;
    if (c.kind == K_ZONE && msg == 5) {
        char *json = param_at(env, param, 0), *name = json_get(json, "szName"), *shownum = json_get(json, "nShowNum");
        char *id = json_get(json, "szID"), *no = param_at(env, param, 1);
        int rows = shownum ? atoi(shownum) : 0, stocks = 0;
        for (const char *s = json; (s = strstr(s, "\"szCode\"")); s++) stocks++;
        zone_answer(env, ctrl, name, rows > 0 ? rows : stocks);
        fold_more(env, c.parent, id, no);
        set_zones(ptr, id, 0, 0);
        free(json); free(name); free(shownum); free(no);
        done = 1;
    } else if (c.kind == K_ZONE && msg == 1) {
        char *view = param_at(env, param, 0), *no = param_at(env, param, 1);
        Ent v = get_ent(env, (jint)atol(view));
        int k = atoi(no), rows = 0;
        char *zones = v.zones ? strdup(v.zones) : strdup(""), *save = NULL, *id = strtok_r(zones, ",", &save);
        while (id && k-- > 0) id = strtok_r(NULL, ",", &save);
        char *name = id ? zone_of(id, &rows, NULL) : NULL;
        if (name) {
            zone_answer(env, ctrl, name, rows);
            fold_more(env, c.parent, id, no);
            set_zones(ptr, strdup(id), 0, 0);
        }
        if (v.obj) (*env)->DeleteLocalRef(env, v.obj);
        free(v.zones); free(zones); free(name); free(view); free(no);
        done = 1;
    } else if (c.kind == K_ZONE && msg == 3 && c.zones) {   /* More: the zone's ranking */
        Ent v = get_ent(env, c.parent);
        int rows;
        char *rank = NULL, *name = zone_of(c.zones, &rows, &rank);
        if (v.obj && rank) view_notify(env, v.obj, 268488753, 2, (const char *[]){name, rank}, 3, 3);
        if (v.obj) (*env)->DeleteLocalRef(env, v.obj);
        free(v.zones); free(name); free(rank);
        done = 1;
    } else if (c.kind == K_GRID && (msg == 268488739 || msg == 268488741)) {
        Ent v = get_ent(env, c.parent);
        if (v.kind == K_PM) {
            char *title = msg == 268488741 ? param_at(env, param, 1) : strdup("");
            if (!*title) free(title), title = item_title(env, v.obj);
            view_notify(env, v.obj, 2, 2, (const char *[]){"0", title}, 0, 3);
            set_zones(c.parent, title, 0, 0);
        }
        if (v.obj) (*env)->DeleteLocalRef(env, v.obj);
        free(v.zones);
    }
    free(c.zones);
    return done;
}
