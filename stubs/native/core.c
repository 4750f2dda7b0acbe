/*
 * Stand-in for the native engine: libTdxAndroidCore's natives of tdxAndroidCore, RootView,
 * UIViewBase, UIDialogBase, baseContrlView, tdxSimpleGesture, tdxGridView and
 * tdxGridViewZxgEdit (the record table of T2EEJavaBridgeJNI is in jix.c, the session manager in
 * session.c, the trade login's broker data and saved accounts in trade.c, the watchlist in zxg.c).
 * The real engine is not rebuilt. This file keeps for real only what the Java side reads back:
 *  - User path: <originalPath of nativeHandleOnCreate>/user/ (made if missing). nativeGetUserPath
 *    gives null before nativeHandleOnCreate.
 *  - First run: true while the user path lacks the marker file "TdxPad.bj" (it comes with the
 *    config data copied from assets/tdxCfg; tdxMainActivity deletes it when the skin settings
 *    are broken, so that the next start copies again).
 *  - Root view: nativeHandleOnCreate calls back tdxAndroidCore.GetRootView(handle), as the engine
 *    did, so that AppManager holds the root view.
 *  - View, dialog and control handles: distinct non-zero numbers, kept in a table until a view
 *    is destroyed, with the Java view or dialog each view handle belongs to.
 *  - The button control (class "CVxButton"): a single tap on it (tdxSimpleGesture's tap with the
 *    control's handle) is reported to the view it was created in, as the engine reports a
 *    pressed button: that view's onNotify(0x10000003, empty param, control handle). A control
 *    set disabled (nativeSetDisableState) reports no taps.
 *  - Texts handed to the button and the dialog title control (class "CVxDlgTitle"): drawn by the
 *    control's nativeOnDraw, plainly and centred, in the colour handed in with them.
 *  - Local files (Get/SetLocalFile): the file name under the user path (a name starting with '/'
 *    is a full path). A missing file reads as "". Text whose XML declaration names a GB code
 *    page (GB2312, GBK) is written and read as GBK, as the engine did; other text is written as
 *    UTF-8, and with the UTF-8 flag 0 a file that is not valid UTF-8 is read as GBK. The file
 *    type argument is not used.
 *  - Local settings (Get/SetLocalCfg): szPath is the section, szKey the key, in a file under the
 *    user path. A file whose name ends in ".json" (or whose text starts with '{') holds
 *    {"section": {"key": value}}; any other file is ini ([section], key=value). Value types 0
 *    (int) and 1 (float) are written as JSON numbers, 2 as JSON strings. A missing value reads as
 *    "". The index argument is not used (every caller passes -1). Set returns 1, or -1 on error.
 *  - ini values through GetJsonInfo ({"MSGTYPE": type, "PARAM0": section, "PARAM1": key,
 *    "PARAM2": default or value, "PARAM3": file}, the file named as for Get/SetLocalFile):
 *    GetPrivateProfileString answers the value as it stands, or the default when the key is
 *    missing; GetPrivateProfileInt answers the value's leading integer in decimal, or the default
 *    when the key is missing or its value starts with no number; WritePrivateProfileString and
 *    WritePrivateProfileInt set the value and answer "1", or "0" when the file cannot be written.
 *    A file that is not valid UTF-8 is read as GBK; files are written as UTF-8. The trade
 *    login's look-ups are answered in trade.c, the watchlist's in zxg.c. Every other message
 *    answers "{}".
 *  - Skin settings: <user path>skin/skin.ini, reread when it changes:
 *      [Color]         NAME=colour for every skin (names as RootView.GetColorByName/V2 get them,
 *                      e.g. HQ_BACKCOLOR, TOPBAR_TxtColor)
 *      [Color_<dir>]   overrides for the skin whose dir NotifyNdkRoot(16898, dir) chose
 *    With UseZLDH set in syscfg.json [GphoneCfg] (涨绿跌红; reread after NotifyNdkRoot(16899)), a
 *    name ending in "Up" gets the colour of the same name ending in "Down", and the other way.
 *      [Font]          FONT_... / EDGE_... = number (font sizes on the base of 52, edges in px)
 *      [Size]          KEY = size on the 480x800 design (heights, widths, icons, edges and
 *                      spaces in design px; fonts on the base of 52, or 43 for the grid fonts
 *                      that scaleFontSize43 reads)
 *      [Bold]          KEY = 0 or 1
 *    A colour is #RRGGBB, #AARRGGBB, 0xAARRGGBB (0xRRGGBB is opaque) or a decimal ARGB int.
 *    Defaults: colour by the name's last "_" part: back/bkg/bg/bk or ending in "barcolor" ->
 *    0xFFFFFFFF; line/fgx/fkx/divider/border -> 0xFFDDDDDD; anything else (text) 0xFF333333.
 *    Font: EDGE_* 60, others 52. Size by the kind its key (the part after the last "_") names:
 *    ...Font... 44; ...Icon... 40; ...Height... or ending in "H" 80; ...Width or ending in "W"
 *    96; ...Edge... 24; ...Space... 16; any other 0 (unset, which callers test with "< 1").
 *    Bold 0. Font sizes (the [Font] names but EDGE_*, the [Size] keys of the font kind) are
 *    answered times the text size that 文字大小 keeps (SharedPreferences tdxSharedData, key
 *    textsize, read at nativeHandleOnCreate, i.e. after a restart): 小 0.85, 标准 1, 大 1.15, 超大 1.3.
 *  - Refresh and lock times: NotifyNdkRoot(16593 quotes, 16594 rankings, 16595 trade lock, value)
 *    kept in <user path>para.ini [Para]; the root's GetViewStringInfo(same code) reads them back
 *    ("" before one is set, which callers take as their default).
 *  - Version info: the root's GetViewStringInfo 4128 answers the version name of the app's
 *    manifest (PackageManager, read at nativeHandleOnCreate), 4129 the core's build time.
 *  - nativeJT2FT: simplified to traditional characters through ICU's Hans-Hant transliterator.
 *  - nativeUnzipFile: unpacks a zip/.tpg archive (unzip.c); returns the files written or -1.
 *  - The app's version (nativeSetOemVersionInfo) and the run log's path (<SD card path of
 *    nativeHandleOnCreate>/Android/<package>/Log/taapi.log) for the servers' replacements (srv.h).
 *  - The core's Handler (from nativeHandleOnCreate) carries the servers' answers to the main
 *    thread, where nativeHandleOnMessage hands them to the session manager's callbacks (srv.c).
 * It does not do: other drawing, gestures other than the button's tap, grids, network requests, market data, messages to views or
 * handlers, the engine's own view logic (view info is 0, "" or "{}", notifications return 0;
 * trade.c, zxg.c and hqsc.c answer their views' messages).
 */
#include "common.h"
#include "srv.h"

#include <iconv.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>
#include <unicode/utrans.h>

#define CORE(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_tdxAndroidCore_##name
#define ROOT(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_RootView_##name
#define VIEW(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_UIViewBase_##name
#define GEST(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_tdxSimpleGesture_##name
#define CTRL(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_AndroidCore_baseContrlView_##name
#define GRID(ret, name) JNIEXPORT ret JNICALL Java_com_syvitix_javaControl_tdxGridView_##name

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* ---- view and dialog handles ---- */

static jint *handles;
static int nhandles, caphandles;
static jint next_handle = 0x10000;

static jint new_handle(void)
{
    pthread_mutex_lock(&mu);
    if (nhandles == caphandles) handles = realloc(handles, (size_t)(caphandles = caphandles * 2 + 64) * sizeof(jint));
    jint h = handles[nhandles++] = next_handle++;
    pthread_mutex_unlock(&mu);
    return h;
}

static void drop_handle(jint h)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nhandles; i++)
        if (handles[i] == h) { handles[i] = handles[--nhandles]; break; }
    pthread_mutex_unlock(&mu);
}

/* Java objects of the view handles, and the button controls with the view they belong to. */
typedef struct { jint h; jobject obj; } ViewObj;
typedef struct { jint h, parent; int disabled; } Button;
static ViewObj *viewobjs;
static Button *buttons;
static int nviewobjs, capviewobjs, nbuttons, capbuttons;

static void keep_view(JNIEnv *env, jint h, jobject obj)
{
    if (!obj) return;
    jobject g = (*env)->NewGlobalRef(env, obj);
    pthread_mutex_lock(&mu);
    if (nviewobjs == capviewobjs) viewobjs = realloc(viewobjs, (size_t)(capviewobjs = capviewobjs * 2 + 64) * sizeof *viewobjs);
    viewobjs[nviewobjs++] = (ViewObj){h, g};
    pthread_mutex_unlock(&mu);
}

static void drop_view(JNIEnv *env, jint h)
{
    jobject g = NULL;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nviewobjs; i++)
        if (viewobjs[i].h == h) { g = viewobjs[i].obj; viewobjs[i] = viewobjs[--nviewobjs]; break; }
    for (int i = 0; i < nbuttons;)
        if (buttons[i].parent == h) buttons[i] = buttons[--nbuttons];
        else i++;
    pthread_mutex_unlock(&mu);
    if (g) (*env)->DeleteGlobalRef(env, g);
}

/* The view object a button control reports to, as a new local ref, or NULL. */
static jobject button_owner(JNIEnv *env, jint h)
{
    jobject obj = NULL;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nbuttons; i++)
        if (buttons[i].h == h && !buttons[i].disabled)
            for (int j = 0; j < nviewobjs; j++)
                if (viewobjs[j].h == buttons[i].parent) obj = (*env)->NewLocalRef(env, viewobjs[j].obj);
    pthread_mutex_unlock(&mu);
    return obj;
}

/* ---- tdxAndroidCore ---- */

CORE(void, tdxAndroidCoreInitalize)(JNIEnv *env, jobject self) {}
CORE(void, tdxAndroidCoreFinalize)(JNIEnv *env, jobject self) {}
CORE(void, nativeAndroidCoreStart)(JNIEnv *env, jobject self) {}
CORE(void, nativeAndroidCorePause)(JNIEnv *env, jobject self) {}

/* The version name of the app's manifest, answered for the version info (4128). */
static char app_version[64];
static void keep_version(JNIEnv *env, jobject context)
{
    jclass cc = (*env)->GetObjectClass(env, context);
    jobject pm = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, cc, "getPackageManager",
                                                                            "()Landroid/content/pm/PackageManager;"));
    jobject pkg = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, cc, "getPackageName", "()Ljava/lang/String;"));
    jobject info = (*env)->CallObjectMethod(env, pm, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo",
                                            "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"), pkg, 0);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    jstring v = (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "versionName",
                                                                    "Ljava/lang/String;"));
    char *s = jstr_utf8(env, v);
    snprintf(app_version, sizeof app_version, "%s", s);
    free(s);
}

/* The text size kept by 文字大小 (SharedPreferences tdxSharedData, key textsize: 0 小, 1 标准, 2 大,
   3 超大; unset is 标准), read at the start: the font look-ups are answered scaled by it. */
static float text_scale = 1.0f;
static void keep_text_size(JNIEnv *env, jobject context)
{
    static const float scale[] = {0.85f, 1.0f, 1.15f, 1.3f};
    jstring name = cstr_jstr(env, "tdxSharedData"), key = cstr_jstr(env, "textsize");
    jobject prefs = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context),
                                             "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;"), name, 0);
    jint size = prefs ? (*env)->CallIntMethod(env, prefs, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, prefs), "getInt",
                                                                             "(Ljava/lang/String;I)I"), key, -1) : -1;
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); size = -1; }
    text_scale = size >= 0 && size <= 3 ? scale[size] : 1.0f;
}

CORE(void, nativeHandleOnCreate)(JNIEnv *env, jobject self, jobject context, jobject obj, jobject handler,
                                 jstring pkg, jstring oemPkg, jstring originalPath, jstring localPath,
                                 jboolean visible, jboolean resDebug)
{
    char *root = jstr_utf8(env, originalPath);
    size_t n = strlen(root);
    if (n && n + 7 < sizeof g_user_path) {
        snprintf(g_user_path, sizeof g_user_path, "%s%suser/", root, root[n - 1] == '/' ? "" : "/");
        mkdirs(g_user_path);
    }
    free(root);
    keep_version(env, context);
    keep_text_size(env, context);
    char *sd = jstr_utf8(env, localPath), *p = jstr_utf8(env, oemPkg);
    snprintf(g_log_path, sizeof g_log_path, "%s%sAndroid/%s/Log/taapi.log", sd, *sd && sd[strlen(sd) - 1] != '/' ? "/" : "", p);
    free(sd); free(p);
    srv_set_handler(env, handler);
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, cls, "GetRootView", "(I)Lcom/syvitix/AndroidCore/RootView;");
    if (!m) { (*env)->ExceptionClear(env); return; }
    jobject view = (*env)->CallObjectMethod(env, self, m, new_handle());
    if (view) (*env)->DeleteLocalRef(env, view);
}

CORE(jboolean, nativeHandleOnDestroy)(JNIEnv *env, jobject self) { return JNI_FALSE; }
CORE(void, nativeHandleOnMessage)(JNIEnv *env, jobject self, jint msg, jint wParam, jint type, jobject lParam)
{
    srv_on_message(env, msg, wParam);
}
CORE(void, nativeSetDevSpInfo)(JNIEnv *env, jobject self, jint h, jint w, jfloat sx, jfloat sy, jint mode,
                               jint level, jint dpi) {}

CORE(jstring, nativeGetUserPath)(JNIEnv *env, jobject self)
{
    return g_user_path[0] ? cstr_jstr(env, g_user_path) : NULL;
}

CORE(jboolean, nativeJniFirstRun)(JNIEnv *env, jobject self)
{
    if (!g_user_path[0]) return JNI_FALSE;
    char *marker = join_path(g_user_path, "TdxPad.bj");
    jboolean first = access(marker, F_OK) != 0;
    free(marker);
    return first;
}

CORE(jint, nativeUnzipFile)(JNIEnv *env, jobject self, jstring file, jstring dir)
{
    char *f = jstr_utf8(env, file), *d = jstr_utf8(env, dir);
    int rc = unzip_to(f, d);
    free(f);
    free(d);
    return rc;
}

int g_oem_version[3];
char g_log_path[4096];
CORE(void, nativeSetOemVersionInfo)(JNIEnv *env, jobject self, jint major, jint minor, jint priv)
{
    g_oem_version[0] = major; g_oem_version[1] = minor; g_oem_version[2] = priv;
}
CORE(jstring, nativeGetCoreInfo)(JNIEnv *env, jobject self) { return cstr_jstr(env, ""); }
CORE(jstring, nativeGetCoreBuildTime)(JNIEnv *env, jobject self) { return cstr_jstr(env, __DATE__ " " __TIME__); }
CORE(jstring, nativeGetInternetIp)(JNIEnv *env, jobject self) { return cstr_jstr(env, ""); }
CORE(jint, nativeJsWebReqWebId)(JNIEnv *env, jobject self, jint webId, jstring url, jstring post, jstring charset,
                                jstring user, jstring callback, jint header) { return -1; }
CORE(jint, nativeJsTpReq)(JNIEnv *env, jobject self, jstring url, jstring callback, jstring c1, jstring c2,
                          jint header) { return -1; }
CORE(void, nativeSetProperty)(JNIEnv *env, jobject self, jint id, jfloat value) {}
CORE(void, naitveSetAppInfo)(JNIEnv *env, jobject self, jint type, jstring value) {}
CORE(jstring, nativeJT2FT)(JNIEnv *env, jobject self, jstring text)
{
    static UTransliterator *hant;
    UErrorCode err = U_ZERO_ERROR;
    if (!text) return text;
    jsize n = (*env)->GetStringLength(env, text);
    int32_t len = n, limit = n, cap = n * 2 + 16;
    UChar *buf = malloc((size_t)cap * sizeof *buf);
    (*env)->GetStringRegion(env, text, 0, n, (jchar *)buf);
    pthread_mutex_lock(&mu);
    if (!hant) hant = utrans_openU(u"Hans-Hant", -1, UTRANS_FORWARD, NULL, 0, NULL, &err);
    if (hant) utrans_transUChars(hant, buf, &len, cap, 0, &limit, &err);
    pthread_mutex_unlock(&mu);
    jstring s = hant && U_SUCCESS(err) ? (*env)->NewString(env, (jchar *)buf, len) : text;
    free(buf);
    return s;
}

/* ---- local files and settings ---- */

/* Whether an XML text's declaration names a GB code page (GB2312, GBK): the engine's local one. */
static int xml_gbk(const char *text)
{
    const char *end = strncmp(text, "<?xml", 5) ? NULL : strstr(text, "?>"), *enc = end ? strstr(text, "encoding") : NULL;
    if (!enc || enc > end) return 0;
    enc += strcspn(enc, "\"'");
    return *enc && !strncasecmp(enc + 1, "GB", 2);
}

/* UTF-8 text to GBK; a character GBK lacks becomes '?'. */
static char *utf8_to_gbk(const char *s, size_t *outlen)
{
    size_t n = strlen(s), left = n;
    char *out = malloc(n + 1), *o = out, *in = (char *)s;
    iconv_t cd = iconv_open("GBK", "UTF-8");
    while (n && cd != (iconv_t)-1 && iconv(cd, &in, &n, &o, &left) == (size_t)-1) {
        *o++ = '?'; left--;
        do { in++; n--; } while (n && (*in & 0xC0) == 0x80);
    }
    if (cd != (iconv_t)-1) iconv_close(cd);
    *outlen = (size_t)(o - out);
    return out;
}

ROOT(jstring, nativeGetLocalFile)(JNIEnv *env, jobject self, jstring name, jstring type, jint utf8)
{
    char *n = jstr_utf8(env, name), *path = user_file(n);
    size_t len = 0;
    char *data = read_file(path, &len), *text = data;
    free(n);
    free(path);
    if (!data) return cstr_jstr(env, "");
    if (len >= 3 && !memcmp(text, "\xEF\xBB\xBF", 3)) { text += 3; len -= 3; }
    jstring s;
    if (xml_gbk(text) || (!utf8 && !is_utf8(text, len))) {
        size_t ul;
        char *u = gbk_to_utf8(text, len, &ul);
        s = utf8_jstr(env, u, ul);
        free(u);
    } else s = utf8_jstr(env, text, len);
    free(data);
    return s;
}

ROOT(jint, nativeSetLocalFile)(JNIEnv *env, jobject self, jstring name, jstring type, jstring cont)
{
    char *n = jstr_utf8(env, name), *path = user_file(n), *c = jstr_utf8(env, cont);
    size_t len = strlen(c);
    if (xml_gbk(c)) {
        char *g = utf8_to_gbk(c, &len);
        free(c);
        c = g;
    }
    int rc = *n && write_file(path, c, len) == 0 ? 1 : -1;
    free(n);
    free(path);
    free(c);
    return rc;
}

static int is_json_file(const char *name, const char *text)
{
    size_t n = strlen(name);
    while (*text == ' ' || *text == '\t' || *text == '\r' || *text == '\n') text++;
    return (n >= 5 && !strcasecmp(name + n - 5, ".json")) || *text == '{';
}

ROOT(jstring, nativeGetLocalCfg)(JNIEnv *env, jobject self, jstring name, jstring type, jstring path,
                                 jstring key, jint index)
{
    char *n = jstr_utf8(env, name), *sec = jstr_utf8(env, path), *k = jstr_utf8(env, key);
    char *file = user_file(n), *v = NULL;
    pthread_mutex_lock(&mu);
    char *text = read_file(file, NULL);
    pthread_mutex_unlock(&mu);
    if (text && is_json_file(n, text)) v = json_cfg_get(text, sec, k);
    else if (text) {
        Ini ini = {0};
        ini_parse(&ini, text);
        const char *iv = ini_get(&ini, sec, k);
        v = iv ? strdup(iv) : NULL;
        ini_free(&ini);
    }
    jstring s = cstr_jstr(env, v ? v : "");
    free(v); free(text); free(file); free(n); free(sec); free(k);
    return s;
}

ROOT(jint, nativeSetLocalCfg)(JNIEnv *env, jobject self, jstring name, jstring type, jstring path, jstring key,
                              jstring value, jint vtype, jint index)
{
    char *n = jstr_utf8(env, name), *sec = jstr_utf8(env, path), *k = jstr_utf8(env, key);
    char *val = jstr_utf8(env, value), *file = user_file(n), *out = NULL;
    pthread_mutex_lock(&mu);
    char *text = read_file(file, NULL);
    if (!text) text = strdup("");
    if (is_json_file(n, text)) {
        char *raw = (vtype == 0 || vtype == 1) && is_json_number(val) ? strdup(val) : json_quote(val);
        out = json_cfg_set(text, sec, k, raw);
        free(raw);
    } else out = ini_set(text, sec, k, val);
    int rc = *n && out && write_file(file, out, strlen(out)) == 0 ? 1 : -1;
    pthread_mutex_unlock(&mu);
    free(out); free(text); free(file); free(n); free(sec); free(k); free(val);
    return rc;
}

/* ---- skin settings ---- */

static Ini skin;
static char skin_dir[256];
static struct stat skin_st;
static char skin_file[4200];

/* Copies the value of key in sec (for "Color", the current skin's section first) into out. */
static int skin_get(const char *sec, const char *key, char *out, size_t n)
{
    char *file = join_path(g_user_path, "skin/skin.ini"), csec[300];
    struct stat st;
    pthread_mutex_lock(&mu);
    int have = g_user_path[0] && stat(file, &st) == 0;
    if (!have) { ini_free(&skin); skin_file[0] = 0; }
    else if (strcmp(file, skin_file) || st.st_mtime != skin_st.st_mtime || st.st_size != skin_st.st_size
             || st.st_ino != skin_st.st_ino) {
        char *text = read_file(file, NULL);
        ini_free(&skin);
        ini_parse(&skin, text);
        free(text);
        skin_st = st;
        snprintf(skin_file, sizeof skin_file, "%s", file);
    }
    const char *v = NULL;
    if (!strcmp(sec, "Color") && skin_dir[0]) {
        snprintf(csec, sizeof csec, "Color_%s", skin_dir);
        v = ini_get(&skin, csec, key);
    }
    if (!v) v = ini_get(&skin, sec, key);
    if (v) snprintf(out, n, "%s", v);
    pthread_mutex_unlock(&mu);
    free(file);
    return v != NULL;
}

static jint default_color(const char *name)
{
    const char *u = strrchr(name, '_');
    char low[256];
    size_t i = 0;
    for (u = u ? u + 1 : name; *u && i + 1 < sizeof low; u++) low[i++] = (char)(*u >= 'A' && *u <= 'Z' ? *u + 32 : *u);
    low[i] = 0;
    if (strstr(low, "back") || strstr(low, "bkg") || strstr(low, "bg") || strstr(low, "bk")
        || (i >= 8 && !strcmp(low + i - 8, "barcolor"))) return (jint)0xFFFFFFFF;
    if (strstr(low, "line") || strstr(low, "fgx") || strstr(low, "fkx") || strstr(low, "divider")
        || strstr(low, "border")) return (jint)0xFFDDDDDD;
    return (jint)0xFF333333;
}

static int zldh = -1; /* UseZLDH as last read; -1: to be read */

static jint color_by_name(JNIEnv *env, jstring jname)
{
    char *name = jstr_utf8(env, jname), v[128];
    jint c = default_color(name);
    size_t nl = strlen(name);
    if (zldh < 0) {
        char *file = user_file("syscfg.json"), *text = read_file(file, NULL);
        char *z = text ? json_cfg_get(text, "GphoneCfg", "UseZLDH") : NULL;
        zldh = text ? z && atoi(z) > 0 : -1;
        free(z); free(text); free(file);
    }
    if (zldh > 0 && ((nl >= 2 && !strcmp(name + nl - 2, "Up")) || (nl >= 4 && !strcmp(name + nl - 4, "Down")))) {
        char *sw = malloc(nl + 3);
        int up = !strcmp(name + nl - 2, "Up");
        sprintf(sw, "%.*s%s", (int)(nl - (up ? 2 : 4)), name, up ? "Down" : "Up");
        free(name);
        name = sw;
    }
    if (skin_get("Color", name, v, sizeof v)) {
        char *s = v, *end;
        int hex = *s == '#' || (s[0] == '0' && (s[1] == 'x' || s[1] == 'X'));
        if (hex) s += *s == '#' ? 1 : 2;
        unsigned long x = hex ? strtoul(s, &end, 16) : (unsigned long)strtol(s, &end, 10);
        if (end != s && !*end) c = (jint)(hex && end - s <= 6 ? (x | 0xFF000000UL) : x);
    }
    free(name);
    return c;
}

static float number_by_name(JNIEnv *env, const char *sec, jstring jname, float def)
{
    char *name = jstr_utf8(env, jname), v[128], *end;
    float f = def;
    if (skin_get(sec, name, v, sizeof v)) {
        float x = strtof(v, &end);
        if (end != v) f = x;
    }
    free(name);
    return f;
}

ROOT(jint, nativeGetColorByName)(JNIEnv *env, jobject self, jstring name) { return color_by_name(env, name); }
ROOT(jint, nativeGetColorByNameV2)(JNIEnv *env, jobject self, jstring name) { return color_by_name(env, name); }

ROOT(jfloat, nativeGetFontAndEdgeByName)(JNIEnv *env, jobject self, jstring name)
{
    char *n = jstr_utf8(env, name);
    int edge = !strncasecmp(n, "EDGE", 4);
    free(n);
    return number_by_name(env, "Font", name, edge ? 60.0f : 52.0f) * (edge ? 1.0f : text_scale);
}

static float default_size(const char *name)
{
    const char *u = strrchr(name, '_');
    char low[256];
    size_t i = 0;
    for (u = u ? u + 1 : name; *u && i + 1 < sizeof low; u++) low[i++] = (char)(*u >= 'A' && *u <= 'Z' ? *u + 32 : *u);
    low[i] = 0;
    char last = i ? u[-1] : 0;
    if (strstr(low, "font")) return 44.0f;
    if (strstr(low, "icon")) return 40.0f;
    if (strstr(low, "height") || last == 'H') return 80.0f;
    if (strstr(low, "width") || last == 'W') return 96.0f;
    if (strstr(low, "edge")) return 24.0f;
    if (strstr(low, "space")) return 16.0f;
    return 0.0f;
}

ROOT(jfloat, nativeGetSizeSet)(JNIEnv *env, jobject self, jstring key)
{
    char *n = jstr_utf8(env, key), *kind = strrchr(n, '_');
    float def = default_size(n), scale = 1.0f;
    for (char *c = kind ? kind : n; *c; c++) *c = (char)(*c >= 'A' && *c <= 'Z' ? *c + 32 : *c);
    if (strstr(kind ? kind : n, "font")) scale = text_scale; /* a font size, as default_size tells the kind */
    free(n);
    return number_by_name(env, "Size", key, def) * scale;
}
ROOT(jint, nativeGetBoldFlag)(JNIEnv *env, jobject self, jstring key) { return (jint)number_by_name(env, "Bold", key, 0.0f); }

/* The refresh and lock times (16593 quotes, 16594 rankings, 16595 trade lock) that NotifyNdkRoot
   hands in, kept in <user path>para.ini [Para] and read back through the root's GetViewStringInfo. */
#define IS_PARA(c) ((c) >= 16593 && (c) <= 16595)
static char *para_get(jint code)
{
    char key[16], *file = user_file("para.ini"), *text = read_file(file, NULL), *out;
    Ini ini = {0};
    snprintf(key, sizeof key, "%d", (int)code);
    ini_parse(&ini, text ? text : "");
    const char *v = ini_get(&ini, "Para", key);
    out = strdup(v ? v : "");
    ini_free(&ini);
    free(text); free(file);
    return out;
}
ROOT(void, nativeNotifyNdkRoot)(JNIEnv *env, jobject self, jint code, jstring msg, jint ptr)
{
    if (IS_PARA(code)) {
        char key[16], *val = jstr_utf8(env, msg), *file = user_file("para.ini"), *text, *o;
        snprintf(key, sizeof key, "%d", (int)code);
        pthread_mutex_lock(&mu);
        text = read_file(file, NULL);
        o = ini_set(text, "Para", key, val);
        write_file(file, o, strlen(o));
        pthread_mutex_unlock(&mu);
        free(o); free(text); free(file); free(val);
        return;
    }
    if (code == 16899) zldh = -1; /* UseZLDH changed */
    if (code != 16898) return; /* the skin dir chosen */
    char *dir = jstr_utf8(env, msg);
    pthread_mutex_lock(&mu);
    snprintf(skin_dir, sizeof skin_dir, "%s", strcmp(dir, "NULL") ? dir : "");
    pthread_mutex_unlock(&mu);
    free(dir);
}

ROOT(jint, nativeIsJyMenuNeedUpdate)(JNIEnv *env, jobject self, jint id) { return 0; }
ROOT(jint, nativeGetXtState)(JNIEnv *env, jobject self, jint ask) { return ask == 8 ? zxg_count() : 0; }

/* ---- views and dialogs ---- */

VIEW(jint, nativeInitView)(JNIEnv *env, jobject self, jint ptr, jobject manager)
{
    if (ptr) return ptr;
    jint h = new_handle();
    keep_view(env, h, self);
    return h;
}
VIEW(void, nativeFirstCreateView)(JNIEnv *env, jobject self) {}
/* The init view ("CInitView"): the engine answers the view's init-finish message (1) with its own
   "init done" notification (268460035), which lets the start go on to the main frame. */
static jint init_view;
VIEW(jint, nativeOnViewNotify)(JNIEnv *env, jobject self, jint msg, jobject param, jint ptr)
{
    if (ptr && ptr == init_view && msg == 1) {
        jclass pc = (*env)->FindClass(env, "com/syvitix/AndroidCore/tdxParam");
        jobject done = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "onNotify",
                                          "(ILcom/syvitix/AndroidCore/tdxParam;I)I");
        return (*env)->CallIntMethod(env, self, m, 268460035, done, 0);
    }
    return zxg_view_notify(env, self, msg, param, ptr) || trade_view_notify(env, self, msg, param, ptr)
        || hqsc_view_notify(env, self, msg, param, ptr);
}
VIEW(jint, nativeInitViewByName)(JNIEnv *env, jobject self, jstring name, jobject view)
{
    jint h = new_handle();
    char *cls = jstr_utf8(env, name);
    if (cls && !strcmp(cls, "CInitView")) init_view = h;
    trade_view_created(h, cls);
    zxg_view_created(env, h, cls, view);
    hqsc_view_created(env, h, cls, view);
    keep_view(env, h, view);
    free(cls);
    return h;
}
VIEW(jint, nativeGetViewInfo)(JNIEnv *env, jobject self, jint type, jint ptr) { return trade_view_info(type, ptr); }
VIEW(jstring, nativeGetViewStringInfo)(JNIEnv *env, jobject self, jint type, jint ptr)
{
    if (type == 4128) return cstr_jstr(env, app_version);            /* SYS_STR_VERSIONID */
    if (type == 4129) return cstr_jstr(env, __DATE__ " " __TIME__);  /* SYS_STR_PUBLISHTIME: the core's build */
    if (!IS_PARA(type)) return cstr_jstr(env, "");
    char *v = para_get(type);
    jstring s = cstr_jstr(env, v);
    free(v);
    return s;
}
/* The ini messages (see the top of this file); NULL for any other message. */
static char *profile_msg(const char *msg)
{
    char *type = json_get(msg, "MSGTYPE"), *sec = json_get(msg, "PARAM0"), *key = json_get(msg, "PARAM1");
    char *val = json_get(msg, "PARAM2"), *name = json_get(msg, "PARAM3"), *out = NULL;
    int get_int = type && !strcmp(type, "GetPrivateProfileInt");
    int get_str = type && !strcmp(type, "GetPrivateProfileString");
    int set = type && (!strcmp(type, "WritePrivateProfileString") || !strcmp(type, "WritePrivateProfileInt"));
    if ((get_int || get_str || set) && sec && key && val && name && *name) {
        char *file = user_file(name), *body;
        size_t len = 0;
        pthread_mutex_lock(&mu);
        char *text = read_file(file, &len);
        if (text && !is_utf8(text, len)) {
            char *u = gbk_to_utf8(text, len, &len);
            free(text);
            text = u;
        }
        body = text ? text : "";
        if (!strncmp(body, "\xEF\xBB\xBF", 3)) body += 3;
        if (set) {
            char *o = ini_set(body, sec, key, val);
            out = strdup(write_file(file, o, strlen(o)) == 0 ? "1" : "0");
            free(o);
        } else {
            Ini ini = {0};
            ini_parse(&ini, body);
            const char *v = ini_get(&ini, sec, key);
            char *end, num[32];
            long x = v ? strtol(v, &end, 10) : 0;
            if (get_str) out = strdup(v ? v : val);
            else if (v && end != v) snprintf(num, sizeof num, "%ld", x), out = strdup(num);
            else out = strdup(val);
            ini_free(&ini);
        }
        pthread_mutex_unlock(&mu);
        free(text);
        free(file);
    }
    free(type); free(sec); free(key); free(val); free(name);
    return out;
}

VIEW(jstring, nativeGetJsonInfo)(JNIEnv *env, jobject self, jstring param, jint ptr)
{
    char *msg = jstr_utf8(env, param), *out = profile_msg(msg);
    if (!out) out = trade_msg(msg);
    if (!out) out = zxg_msg(msg);
    jstring s = cstr_jstr(env, out ? out : "{}");
    free(out);
    free(msg);
    return s;
}
VIEW(void, nativeDestroyView)(JNIEnv *env, jobject self, jint ptr)
{
    drop_handle(ptr);
    drop_view(env, ptr);
    trade_view_destroyed(ptr);
    zxg_view_destroyed(env, ptr);
    hqsc_view_destroyed(env, ptr);
}

JNIEXPORT jint JNICALL Java_com_syvitix_AndroidCore_UIDialogBase_nativeInitDialog(JNIEnv *env, jobject self,
    jint type, jint reqView, jint dialogId, jobject dialog)
{
    jint h = new_handle();
    keep_view(env, h, dialog);
    return h;
}

/* 网络状态's control (class "UMobileInfo", type 0x4107): drawn by nativeOnDraw, one line a row, left
   aligned in the skin's MsgBox_TxtColor: the network type (tdxAndroidCore.checkNetworkInfo), then
   the servers the session manager hands to, with their state and default host (srv_net_state). */
static jint net_ctrl;
static void draw_net_state(JNIEnv *env, jobject self, jobject canvas)
{
    jclass am = (*env)->FindClass(env, "com/syvitix/AndroidCore/AppManager");
    jobject app = (*env)->CallStaticObjectMethod(env, am, (*env)->GetStaticMethodID(env, am, "getInstance",
                                                 "()Lcom/syvitix/AndroidCore/AppManager;"));
    jobject core = (*env)->CallObjectMethod(env, app, (*env)->GetMethodID(env, am, "getAndroidCore",
                                            "()Lcom/syvitix/AndroidCore/tdxAndroidCore;"));
    jint net = core ? (*env)->CallIntMethod(env, core, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, core),
                                                                           "checkNetworkInfo", "()I")) : -1;
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); net = 0; }
    char *servers = srv_net_state(), *text = fmt("网络类型  %s\n%s", net == 1 ? "移动网络" : net == 2 ? "WIFI" :
                                                 net == -1 ? "无网络" : "未知", servers);
    jstring cn = cstr_jstr(env, "MsgBox_TxtColor");
    jclass vc = (*env)->GetObjectClass(env, self), pc = (*env)->FindClass(env, "android/graphics/Paint");
    float w = (float)(*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, vc, "getWidth", "()I"));
    jobject paint = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(I)V"), 1 /* ANTI_ALIAS */);
    jmethodID measure = (*env)->GetMethodID(env, pc, "measureText", "(Ljava/lang/String;)F");
    jmethodID draw = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, canvas), "drawText",
                                         "(Ljava/lang/String;FFLandroid/graphics/Paint;)V");
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, pc, "setColor", "(I)V"), color_by_name(env, cn));
    float px = w / 18, widest = 0;
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, pc, "setTextSize", "(F)V"), px);
    for (int pass = 0; pass < 2; pass++) {   /* measured, then drawn (smaller where a line is wider than the control) */
        float y = px * 1.6f, scale = widest > w - 2 * px ? (w - 2 * px) / widest : 1.0f;
        if (pass) (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, pc, "setTextSize", "(F)V"), px * scale);
        for (char *l = text, *e; *l; l = *e ? e + 1 : e, y += px * scale * 1.8f) {
            e = l + strcspn(l, "\n");
            jstring s = utf8_jstr(env, l, (size_t)(e - l));
            if (!pass) { float tw = (*env)->CallFloatMethod(env, paint, measure, s); if (tw > widest) widest = tw; }
            else (*env)->CallVoidMethod(env, canvas, draw, s, px, y, paint);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    free(servers); free(text);
}

CTRL(jint, nativeInitCtrl)(JNIEnv *env, jobject self, jstring cls, jint type, jint id, jint parent, jobject ctrl)
{
    jint h = new_handle();
    char *c = jstr_utf8(env, cls);
    if (!strcmp(c, "UMobileInfo") && type == 0x4107) net_ctrl = h;
    if (!strcmp(c, "CVxButton")) {
        pthread_mutex_lock(&mu);
        if (nbuttons == capbuttons) buttons = realloc(buttons, (size_t)(capbuttons = capbuttons * 2 + 32) * sizeof *buttons);
        buttons[nbuttons++] = (Button){h, parent, 0};
        pthread_mutex_unlock(&mu);
    }
    hqsc_ctrl_created(h, c, parent);
    free(c);
    return h;
}
/* The texts handed to the button (0x10000002, colour 0x10000006) and the dialog title (0x10003002,
   colour 0x10003003), drawn plainly by nativeOnDraw: centred, in the colour handed in (the skin's
   MsgBox_TxtColor until one is), sized to the control's height. */
typedef struct { jint h, color; char *text; } CtrlText;
static CtrlText *texts;
static int ntexts, captexts;
static CtrlText *ctrl_text(jint h, int add)
{
    for (int i = 0; i < ntexts; i++)
        if (texts[i].h == h) return &texts[i];
    if (!add) return NULL;
    if (ntexts == captexts) texts = realloc(texts, (size_t)(captexts = captexts * 2 + 32) * sizeof *texts);
    texts[ntexts] = (CtrlText){h, 0, NULL};
    return &texts[ntexts++];
}
CTRL(jint, nativeOnCtrlNotify)(JNIEnv *env, jobject self, jint msg, jobject param, jint ptr)
{
    if (hqsc_ctrl_notify(env, self, msg, param, ptr)) return 1;
    if (msg != 0x10000002 && msg != 0x10003002 && msg != 0x10000006 && msg != 0x10003003) return 0;
    char *v = param_at(env, param, 0);
    pthread_mutex_lock(&mu);
    CtrlText *t = ctrl_text(ptr, 1);
    if (msg == 0x10000002 || msg == 0x10003002) { free(t->text); t->text = v; v = NULL; }
    else t->color = (jint)strtol(v, NULL, 10);
    pthread_mutex_unlock(&mu);
    free(v);
    return 1;
}
CTRL(void, nativeOnDraw)(JNIEnv *env, jobject self, jobject canvas, jint ptr)
{
    if (ptr && ptr == net_ctrl && canvas) { draw_net_state(env, self, canvas); return; }
    pthread_mutex_lock(&mu);
    CtrlText *t = ctrl_text(ptr, 0);
    char *text = t && t->text && *t->text ? strdup(t->text) : NULL;
    jint color = t ? t->color : 0;
    pthread_mutex_unlock(&mu);
    if (!text || !canvas) { free(text); return; }
    if (!color) {
        jstring n = cstr_jstr(env, "MsgBox_TxtColor");
        color = color_by_name(env, n);
        (*env)->DeleteLocalRef(env, n);
    }
    jclass vc = (*env)->GetObjectClass(env, self), pc = (*env)->FindClass(env, "android/graphics/Paint");
    float w = (float)(*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, vc, "getWidth", "()I"));
    float h = (float)(*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, vc, "getHeight", "()I"));
    jobject paint = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(I)V"), 1 /* ANTI_ALIAS */);
    jstring s = cstr_jstr(env, text);
    jmethodID size = (*env)->GetMethodID(env, pc, "setTextSize", "(F)V");
    jmethodID measure = (*env)->GetMethodID(env, pc, "measureText", "(Ljava/lang/String;)F");
    (*env)->CallVoidMethod(env, paint, (*env)->GetMethodID(env, pc, "setColor", "(I)V"), color);
    float px = h * 0.45f;
    (*env)->CallVoidMethod(env, paint, size, px);
    float tw = (*env)->CallFloatMethod(env, paint, measure, s);
    if (tw > w - 8 && tw > 0) {
        px *= (w - 8) / tw;
        (*env)->CallVoidMethod(env, paint, size, px);
        tw = (*env)->CallFloatMethod(env, paint, measure, s);
    }
    float asc = (*env)->CallFloatMethod(env, paint, (*env)->GetMethodID(env, pc, "ascent", "()F"));
    float desc = (*env)->CallFloatMethod(env, paint, (*env)->GetMethodID(env, pc, "descent", "()F"));
    jclass cc = (*env)->GetObjectClass(env, canvas);
    (*env)->CallVoidMethod(env, canvas, (*env)->GetMethodID(env, cc, "drawText", "(Ljava/lang/String;FFLandroid/graphics/Paint;)V"),
                           s, (w - tw) / 2, (h - asc - desc) / 2, paint);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, paint);
    free(text);
}
CTRL(void, nativeSetStkInfo)(JNIEnv *env, jobject self, jstring code, jstring name, jint setcode, jint ptr) {}
CTRL(void, nativeRefreshCtrl)(JNIEnv *env, jobject self, jint ptr) {}
CTRL(void, nativeResetRefreshTimer)(JNIEnv *env, jobject self, jint ptr) {}
CTRL(void, nativeSetDrawAllPosFlag)(JNIEnv *env, jobject self, jboolean flag, jint ptr) {}
CTRL(void, nativeSetDisableState)(JNIEnv *env, jobject self, jboolean disable, jint ptr)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nbuttons; i++)
        if (buttons[i].h == ptr) buttons[i].disabled = disable;
    pthread_mutex_unlock(&mu);
}

/* ---- gestures and grids: nothing is drawn, so nothing but a button's tap is handled ---- */

GEST(jboolean, nativeOnDoubleTouch)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint p) { return JNI_FALSE; }
GEST(jboolean, nativeOnDown)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint p) { return JNI_FALSE; }
GEST(jboolean, nativeOnFling)(JNIEnv *env, jobject self, jfloat x0, jfloat y0, jfloat x1, jfloat y1, jfloat vx,
                              jfloat vy, jint p) { return JNI_FALSE; }
GEST(jboolean, nativeOnLongPress)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint p) { return JNI_FALSE; }
GEST(jboolean, nativeOnScroll)(JNIEnv *env, jobject self, jfloat x0, jfloat y0, jfloat x1, jfloat y1, jfloat dx,
                               jfloat dy, jint p) { return JNI_FALSE; }
GEST(jboolean, nativeOnSingleTapConfirmed)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint p)
{
    jobject owner = button_owner(env, p);
    if (!owner) return JNI_FALSE;
    jclass pc = (*env)->FindClass(env, "com/syvitix/AndroidCore/tdxParam");
    jobject param = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, owner), "onNotify",
                                      "(ILcom/syvitix/AndroidCore/tdxParam;I)I");
    (*env)->CallIntMethod(env, owner, m, 0x10000003, param, p);
    (*env)->DeleteLocalRef(env, param);
    (*env)->DeleteLocalRef(env, owner);
    return JNI_TRUE;
}
GEST(jboolean, nativeOnTouchUp)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint p) { return JNI_FALSE; }

GRID(void, nativeRelateNativeCtrl)(JNIEnv *env, jobject self, jint inst, jobject ctrl) {}
GRID(void, nativeOnclickItem)(JNIEnv *env, jobject self, jint row, jint inst) {}
GRID(void, nativeOnClickHeader)(JNIEnv *env, jobject self, jint col, jint inst) {}
GRID(void, nativeReqPreData)(JNIEnv *env, jobject self, jint inst) {}
GRID(void, nativeReqMoreData)(JNIEnv *env, jobject self, jint inst) {}
GRID(void, nativeOnClickFixItem)(JNIEnv *env, jobject self, jint row, jint inst) {}
/* a grid cell's content is drawn by the engine's grid: the stand-in has none to draw */
JNIEXPORT void JNICALL Java_com_syvitix_javaControl_tdxGridCell_nativeOnDrawCell(JNIEnv *env, jobject self,
    jobject canvas, jint row, jint col, jint inst) {}

