/*
 * Stand-in for the native engine: shared helpers of libTdxAndroidCore (see core.c for what the
 * stand-in keeps for real and what it does not do).
 */
#ifndef TDX_STANDIN_COMMON_H
#define TDX_STANDIN_COMMON_H

#include <jni.h>
#include <stddef.h>

/* Java string <-> UTF-8 (real UTF-8, not JNI's modified form); jstr_utf8 never returns NULL. */
char *jstr_utf8(JNIEnv *env, jstring s);
jstring utf8_jstr(JNIEnv *env, const char *s, size_t n);
jstring cstr_jstr(JNIEnv *env, const char *s);

/* Files: read_file returns a NUL-terminated buffer or NULL; write_file creates parent folders. */
char *read_file(const char *path, size_t *len);
int write_file(const char *path, const char *data, size_t len);
int mkdirs(const char *dir);
char *join_path(const char *dir, const char *name);
char *gbk_to_utf8(const char *s, size_t n, size_t *outlen);
int is_utf8(const char *s, size_t n);

/* The user path ("" until nativeHandleOnCreate), always ending in '/'. */
extern char g_user_path[4096];
char *user_file(const char *name);
/* The app's version (major, minor, private) as nativeSetOemVersionInfo hands it in, and the run
   log taapi.log (<SD card path>/Android/<package>/Log/, from nativeHandleOnCreate). */
extern int g_oem_version[3];
extern char g_log_path[4096];

/* ini text: [section] then key=value lines; names match without regard to case. */
typedef struct { char *sec, *key, *val; } IniEnt;
typedef struct { int n, cap; IniEnt *e; } Ini;
void ini_parse(Ini *ini, const char *text);
void ini_free(Ini *ini);
const char *ini_get(const Ini *ini, const char *sec, const char *key);
char *ini_set(const char *text, const char *sec, const char *key, const char *val);

/* JSON settings text: {"section": {"key": value, ...}, ...}. */
char *json_cfg_get(const char *text, const char *sec, const char *key);
char *json_get(const char *text, const char *key);
char *json_cfg_set(const char *text, const char *sec, const char *key, const char *raw);
char *json_quote(const char *s);
const char *json_skip(const char *p);
char *json_span(const char *s, const char *e);
int is_json_number(const char *s);
char *fmt(const char *f, ...) __attribute__((format(printf, 1, 2))); /* new text */
char *num(long v);                        /* the number in decimal, new text */
char *cat(char *out, const char *s);      /* out (malloc'd) grown by s */
char *param_at(JNIEnv *env, jobject param, int i);
/* view.onNotify(msg, params, 0): n texts, the first of type first_type, the others of rest_type. */
void view_notify(JNIEnv *env, jobject view, int msg, int n, const char **v, int first_type, int rest_type);

int unzip_to(const char *zip, const char *dir);

/* Raw data of a JIXCommon record (jix.c), and a new record read from such data. */
char *jix_data(int handle, size_t *len);
int jix_from_data(const char *func, const char *data, size_t len);

/* Trade login data and saved accounts (trade.c): GetJsonInfo answers (NULL for other messages),
   and the messages of the trade views, which trade.c knows by the native class given at creation. */
char *trade_msg(const char *msg);
void trade_view_created(jint h, const char *cls);
void trade_view_destroyed(jint h);
int trade_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr);
int trade_view_info(jint type, jint ptr);

/* The watchlist (zxg.c): GetJsonInfo answers (NULL for other messages), the messages of the
   watchlist views (known by the native class given at creation) and of the root view, the count
   of the group in use, and the edit grid's rows. */
char *zxg_msg(const char *msg);
void zxg_view_created(JNIEnv *env, jint h, const char *cls, jobject view);
void zxg_view_destroyed(JNIEnv *env, jint h);
int zxg_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr);
int zxg_count(void);

/* The market tabs, zones and ranking title (hqsc.c): the views and controls it answers, known by
   the native class given at creation. */
void hqsc_view_created(JNIEnv *env, jint h, const char *cls, jobject view);
void hqsc_view_destroyed(JNIEnv *env, jint h);
int hqsc_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr);
void hqsc_ctrl_created(jint h, const char *cls, jint parent);
int hqsc_ctrl_notify(JNIEnv *env, jobject ctrl, jint msg, jobject param, jint ptr);

#endif
