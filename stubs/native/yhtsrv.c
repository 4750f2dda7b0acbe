/*
 * Replacement of the user centre and the message server (see srv.h for the hand-over and
 * ../../README.md). The user centre is a plain sign-in stand-in: the device login at start
 * (LoginType 99) answers a device id; password, SMS-code and token logins answer the account of a
 * registered user. It keeps the registered users (phone, password, nickname, id, token) in
 * yht_users.txt among the servers' kept state, seeded from the U lines of data/yht.txt; an SMS
 * code (PUL.new_yzm) is written to the device log (tag SMS) instead of being sent; a QQ, WeChat or
 * Weibo sign-in finds the user its id is linked to and gets that user's login token. The message
 * server answers from data/yht.txt (columns, messages, notices, the favourites a new user starts
 * with) and keeps per user, in yht_<phone>.txt: subscribed columns, read and deleted messages,
 * favourites, stock subscriptions, price alerts, linked accounts (a trade account with the trade
 * server's SSO token) and the user's picture; feedback is appended to
 * yht_feedback.txt. A price alert whose condition the code table's price already meets is pushed
 * to every live manager as the server's type-2 push. TQL replies: a JSON array whose [0] is
 * [errno, errinfo, count, ...], and a record of keyed lines (jix.c format; a message list's also
 * holds the next page's id, "P" and the position after the messages answered).
 */
#define _GNU_SOURCE
#include "common.h"
#include "srv.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* ---- small text helpers ---- */

/* A field of the request's parameter object (the first object of the JSON array); "" when none. */
static char *arg_of(const char *json, const char *key)
{
    const char *o = json ? strchr(json, '{') : NULL;
    char *v = o ? json_get(o, key) : NULL;
    return v ? v : strdup("");
}
#define ARG(k) arg_of(r->json, k)

/* Field id of the request record's first line (jix.c raw data); "" when none. */
static char *ix_get(const Req *r, int id)
{
    char *text = strdup(r->ix ? r->ix : ""), *save = NULL, *out = NULL;
    int ids[256], n = 0;
    for (char *l = strtok_r(text, "\n", &save); l && !out; l = strtok_r(NULL, "\n", &save)) {
        if (l[0] == 'K' && n < 256) ids[n++] = atoi(l + 2);
        else if (l[0] == 'L' || l[0] == 'O') {
            char *p = l + 1;
            for (int c = 0; p && *p == '\t'; c++) {
                char *e = strchr(++p, '\t');
                if (c < n && ids[c] == id) out = strndup(p, e ? (size_t)(e - p) : strlen(p));
                p = e;
            }
            break;
        }
    }
    free(text);
    return out ? out : strdup("");
}

/* A record (jix.c raw data): "F func", the keys (comma-separated; a number is also the id), lines. */
static char *rec_new(const char *func, const char *keys)
{
    char *j = fmt("F\t%s\n", func), *k = strdup(keys), *save = NULL;
    for (char *t = strtok_r(k, ",", &save); t; t = strtok_r(NULL, ",", &save)) {
        char *line = is_json_number(t) ? fmt("K\t%s\t%s\n", t, t) : fmt("K\t\t%s\n", t);
        j = cat(j, line);
        free(line);
    }
    free(k);
    return j;
}

static char *rec_line(char *j, int n, const char **v)
{
    j = cat(j, "L");
    for (int i = 0; i < n; i++) {
        char *e = malloc(strlen(v[i]) * 2 + 2), *o = e;
        *o++ = '\t';
        for (const char *s = v[i]; *s; s++) {
            const char *x = *s == '\\' ? "\\\\" : *s == '\t' ? "\\t" : *s == '\n' ? "\\n" : *s == '\r' ? "\\r" : NULL;
            if (x) { *o++ = x[0]; *o++ = x[1]; } else *o++ = *s;
        }
        *o = 0;
        j = cat(j, e);
        free(e);
    }
    return cat(j, "\n");
}
#define LINE(j, ...) do { const char *v_[] = {__VA_ARGS__}; j = rec_line(j, sizeof v_ / sizeof *v_, v_); } while (0)

/* The reply head [errno,"info",count] as the first element of the result array. */
static char *head(int err, const char *info, int count, const char *next)
{
    char *q = json_quote(info), *h = fmt("[[%d,%s,%d,0,%s]", err, q, count, next ? next : "0");
    free(q);
    return h;
}

/* A JSON array of the given texts, each quoted. */
static char *jarr(int n, const char **v)
{
    char *a = strdup("[");
    for (int i = 0; i < n; i++) {
        char *q = json_quote(v[i]);
        if (i) a = cat(a, ",");
        a = cat(a, q);
        free(q);
    }
    return cat(a, "]");
}
#define JARR(...) ({ const char *v_[] = {__VA_ARGS__}; jarr(sizeof v_ / sizeof *v_, v_); })

/* Answers a TQL request: on the session it came by, or, through the quote server's TQL proxy,
   as the proxy's JSON with the answer in tqldata. */
static const char *proxy; /* the proxy request's JSON while it is served */

static void answer(const Req *r, int err, const char *result, const char *jix)
{
    if (r->kind != REQ_HQ) { srv_rec(r, err, result, jix); return; }
    char *name = arg_of(proxy, "tqlname"), *cb = arg_of(proxy, "JSCALLBACK"), *web = arg_of(proxy, "WEBID");
    char *qn = json_quote(name), *qd = json_quote(result), *qc = json_quote(cb), *qw = json_quote(web);
    char *j = fmt("{\"tqlname\":%s,\"tqldata\":%s,\"JSCALLBACK\":%s,\"WEBID\":%s}", qn, qd, qc, qw);
    Req q = *r;
    q.name = "HQREQ_WEBTQLPROXY";
    srv_hq(&q, err, j);
    free(name); free(cb); free(web); free(qn); free(qd); free(qc); free(qw); free(j);
}

static void ok(const Req *r, const char *info)
{
    char *h = head(0, info, 0, NULL), *res = cat(h, "]"), *j = rec_new(r->name, "ErrorCode");
    answer(r, 0, res, j);
    free(res); free(j);
}

/* A refusal: in the reply head for the callers that read it, else as a failed request whose
   result is the message (the callers that read only the record show that). */
static void refuse(const Req *r, const char *info)
{
    static const char *heads[] = { "PUL.new_yzm", "PUL:check_yzm", "PUL.register_account", "PUL.reset_password",
                                   "PUL.change_password", "CMS.ClientPMContent", "ZXG.", "NOTICE", "SSO:applysso", NULL };
    int in_head = 0;
    for (int i = 0; heads[i]; i++) in_head |= !strncmp(r->name, heads[i], strlen(heads[i]));
    char *h = head(-1, info, 0, NULL), *res = cat(h, "]"), *j = rec_new(r->name, "ErrorCode");
    answer(r, in_head ? 0 : -1, in_head ? res : info, j);
    free(res); free(j);
}

/* ---- data and kept state: lines of fields split by '|' ---- */

static int split(char *line, char **f, int max)
{
    int n = 0;
    for (char *p = line; p && n < max;) {
        f[n++] = p;
        p = strchr(p, '|');
        if (p) *p++ = 0;
    }
    for (int i = n; i < max; i++) f[i] = "";
    return n;
}

/* The lines of a file that start with "tag|" (a new array of new texts, NULL-ended). */
static char **lines_of(const char *path, const char *tag, int *count)
{
    char *text = read_file(path, NULL), *save = NULL, **out = calloc(1, sizeof *out);
    int n = 0;
    size_t tl = strlen(tag);
    for (char *l = text ? strtok_r(text, "\n", &save) : NULL; l; l = strtok_r(NULL, "\n", &save)) {
        if (strncmp(l, tag, tl) || l[tl] != '|') continue;
        out = realloc(out, (size_t)(n + 2) * sizeof *out);
        out[n++] = strdup(l + tl + 1);
        out[n] = NULL;
    }
    free(text);
    if (count) *count = n;
    return out;
}

static void free_lines(char **l)
{
    for (char **p = l; p && *p; p++) free(*p);
    free(l);
}

static char **data_lines(const char *tag, int *n)
{
    char *path = srv_data_file("yht.txt");
    char **l = lines_of(path, tag, n);
    free(path);
    return l;
}

/* Rewrites a file without the "tag|..." lines for which keep() says 0, then appends add (a line). */
static void edit_file(const char *path, const char *tag, int (*drop)(char **f, void *ctx), void *ctx, const char *add)
{
    char *text = read_file(path, NULL), *save = NULL, *out = strdup("");
    size_t tl = strlen(tag);
    for (char *l = text ? strtok_r(text, "\n", &save) : NULL; l; l = strtok_r(NULL, "\n", &save)) {
        if (drop && !strncmp(l, tag, tl) && l[tl] == '|') {
            char *c = strdup(l + tl + 1), *f[16];
            split(c, f, 16);
            int d = drop(f, ctx);
            free(c);
            if (d) continue;
        }
        out = cat(cat(out, l), "\n");
    }
    if (add) out = cat(cat(out, add), "\n");
    write_file(path, out, strlen(out));
    free(text);
    free(out);
}

static int drop_first(char **f, void *ctx) { return !strcmp(f[0], (const char *)ctx); }

/* ---- users ---- */

static void seed_user_state(const char *phone);

typedef struct { char phone[32], pwd[64], nick[128], id[40], token[64]; } User;

static char *users_path(void)
{
    char *p = srv_state_file("yht_users.txt");
    FILE *t = fopen(p, "r");
    if (t) { fclose(t); return p; }
    int n;
    char **u = data_lines("U", &n), *text = strdup("");
    for (int i = 0; i < n; i++) {
        char *f[4];
        split(u[i], f, 4);
        char *l = fmt("U|%s|%s|%s|T%s|\n", f[0], f[1], f[2], f[0]);
        text = cat(text, l);
        free(l);
        seed_user_state(f[0]);
    }
    write_file(p, text, strlen(text));
    free(text);
    free_lines(u);
    return p;
}

/* The user whose field i (0 phone, 4 token) is v; 1 when found. */
static int find_user(int i, const char *v, User *u)
{
    char *p = users_path(), **l = lines_of(p, "U", NULL);
    int found = 0;
    for (char **x = l; *x && !found && *v; x++) {
        char *f[5];
        split(*x, f, 5);
        if (strcmp(f[i], v)) continue;
        found = 1;
        snprintf(u->phone, sizeof u->phone, "%s", f[0]); snprintf(u->pwd, sizeof u->pwd, "%s", f[1]);
        snprintf(u->nick, sizeof u->nick, "%s", f[2]); snprintf(u->id, sizeof u->id, "%s", f[3]);
        snprintf(u->token, sizeof u->token, "%s", f[4]);
    }
    free_lines(l);
    free(p);
    return found;
}

static void save_user(const User *u)
{
    char *p = users_path(), *l = fmt("U|%s|%s|%s|%s|%s", u->phone, u->pwd, u->nick, u->id, u->token);
    edit_file(p, "U", drop_first, (void *)u->phone, l);
    free(p); free(l);
}

/* A user's kept state file. */
static char *state_of(const char *phone)
{
    char *n = fmt("yht_%s.txt", phone), *p = srv_state_file(n);
    free(n);
    return p;
}

/* Logged-in users by manager and session. */
typedef struct Sess { int mgr; char name[64], phone[32]; struct Sess *next; } Sess;
static Sess *sessions;

static void set_session(int mgr, const char *name, const char *phone)
{
    for (Sess **p = &sessions; *p;) {
        Sess *s = *p;
        if (s->mgr == mgr && (!*name || !strcmp(s->name, name))) { *p = s->next; free(s); }
        else p = &s->next;
    }
    if (!phone) return;
    Sess *s = calloc(1, sizeof *s);
    s->mgr = mgr;
    snprintf(s->name, sizeof s->name, "%s", name);
    snprintf(s->phone, sizeof s->phone, "%s", phone);
    s->next = sessions;
    sessions = s;
}

/* The user logged in on the request's session; 0 when none. */
static int session_user(const Req *r, User *u)
{
    for (Sess *s = sessions; s; s = s->next)
        if (s->mgr == r->mgr && r->sess && !strcmp(s->name, r->sess)) return find_user(0, s->phone, u);
    return 0;
}

/* ---- SMS codes ---- */

typedef struct Code { char phone[32], code[8]; struct Code *next; } Code;
static Code *codes;

static Code *code_of(const char *phone)
{
    for (Code *c = codes; c; c = c->next)
        if (!strcmp(c->phone, phone)) return c;
    return NULL;
}

static int code_ok(const char *phone, const char *code)
{
    Code *c = code_of(phone);
    return c && *code && !strcmp(c->code, code);
}

/* Writes a line to the device log (android.util.Log, through the class loader of the app). */
static void device_log(const Req *r, const char *tag, const char *msg)
{
    JavaVM *vm;
    jsize n = 0;
    JNIEnv *env;
    if (JNI_GetCreatedJavaVMs(&vm, 1, &n) != JNI_OK || !n || (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK
        || !r->proto) return;
    jclass cc = (*env)->FindClass(env, "java/lang/Class");
    jobject loader = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, r->proto),
                                              (*env)->GetMethodID(env, cc, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    jstring cn = (*env)->NewStringUTF(env, "android.util.Log");
    jclass log = loader ? (jclass)(*env)->CallObjectMethod(env, loader, (*env)->GetMethodID(env,
                 (*env)->GetObjectClass(env, loader), "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"), cn) : NULL;
    if (log && !(*env)->ExceptionCheck(env)) {
        jstring t = cstr_jstr(env, tag), m = cstr_jstr(env, msg);
        (*env)->CallStaticIntMethod(env, log, (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"), t, m);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    fprintf(stderr, "%s: %s\n", tag, msg);
}

/* ---- sign-in ---- */

static char *login_reply(const User *u)
{
    char *j = rec_new("login", "TDXID,ZH,ZHMC,Token,OID,HavePWD,RightEx,Remark");
    char *oid = fmt("O%s", u->id), *remark = fmt("{\"accountlist\":[[\"340\",\"%s\"]],\"PhoneL2ZH\":\"\"}", u->phone);
    LINE(j, u->id, u->phone, u->nick, u->token, oid, *u->pwd ? "1" : "0", "", remark);
    free(oid); free(remark);
    return j;
}

static void login(const Req *r)
{
    char *attach_text = ARG("tdx_attach");
    char *type = arg_of(attach_text, "LoginType"), *zh = ARG("InputZH"), *secret = ARG("Token");
    char *empty = rec_new("login", "ErrorCode");
    User u = {0};
    if (!strcmp(type, "99")) {                       /* device login */
        char *dev = arg_of(attach_text, "PTOKEN"), *j = rec_new("login", "1,2,3,9,OID");
        char *id = fmt("N%s", *dev ? dev : "device"), *oid = fmt("O%s", id), *tk = fmt("nm%s", id);
        LINE(j, id, id, "游客", tk, oid);
        srv_login(r, 0, "", 2, j);
        free(dev); free(j); free(id); free(oid); free(tk);
    } else if ((!strcmp(type, "2") || !strcmp(type, "5")) ? !find_user(4, secret, &u) : !find_user(0, zh, &u)) {
        srv_login(r, -1, !strcmp(type, "2") || !strcmp(type, "5") ? "登录已失效，请重新登录" : "该账号未注册", 2, empty);
    } else if (!strcmp(type, "1") && strcmp(u.pwd, secret)) {
        srv_login(r, -1, "密码错误", 2, empty);
    } else if (!strcmp(type, "3") && !code_ok(u.phone, secret)) {
        srv_login(r, -1, "验证码错误", 2, empty);
    } else {
        if (strcmp(type, "2") && strcmp(type, "5")) {  /* a new token at each login by secret */
            snprintf(u.token, sizeof u.token, "tk%s%lx", u.id, (unsigned long)time(NULL) ^ (unsigned long)rand());
            save_user(&u);
        }
        set_session(r->mgr, r->sess, u.phone);
        char *j = login_reply(&u);
        srv_login(r, 0, "", 2, j);
        free(j);
    }
    free(attach_text); free(type); free(zh); free(secret); free(empty);
}

static void new_code(const Req *r)
{
    char *phone = ARG("PHONE"), *func = ARG("FUNCID");
    User u;
    int known = find_user(0, phone, &u);
    if (strlen(phone) != 11) refuse(r, "手机号码不正确");
    else if (known && strstr(func, "register_account")) refuse(r, "该手机号已注册");
    else if (!known && !strstr(func, "register_account")) refuse(r, "该手机号未注册");
    else {
        Code *c = code_of(phone);
        if (!c) { c = calloc(1, sizeof *c); snprintf(c->phone, sizeof c->phone, "%s", phone); c->next = codes; codes = c; }
        snprintf(c->code, sizeof c->code, "%06d", rand() % 1000000);
        char *msg = fmt("【短信】%s 验证码 %s", phone, c->code);
        device_log(r, "SMS", msg);
        free(msg);
        ok(r, "");
    }
    free(phone); free(func);
}

static void seed_user_state(const char *phone)
{
    int n, nl;
    char **fav = data_lines("F", &n), **links = data_lines("L", &nl), *p = state_of(phone), *text = strdup("");
    for (int i = 0; i < n; i++) {
        char *l = fmt("F|%d|%s\n", i + 1, fav[i]);
        text = cat(text, l);
        free(l);
    }
    for (int i = 0; i < nl; i++) {                  /* L|phone|...: the accounts linked to a shipped user */
        size_t k = strlen(phone);
        if (!strncmp(links[i], phone, k) && links[i][k] == '|') text = cat(cat(cat(text, "L"), links[i] + k), "\n");
    }
    write_file(p, text, strlen(text));
    free(text); free(p); free_lines(fav); free_lines(links);
}

static int drop_link(char **f, void *ctx)
{
    char *k = fmt("%s|%s", f[0], f[1]);
    int d = !strcmp(k, (const char *)ctx);
    free(k);
    return d;
}

static int drop_any(char **f, void *ctx) { (void)f; (void)ctx; return 1; }

/* The user's picture (个人资料), kept as the line I|<base64 of the picture> (no line breaks):
   PUL:upload_user_image {image_info} keeps it; PUL:get_user_image answers [3] "[picture, 1]"
   (type 0 and "" when none was uploaded). */
static void user_image(const Req *r, const char *n, const char *phone)
{
    char *p = state_of(phone);
    if (!strcmp(n, "PUL:upload_user_image")) {
        char *img = ARG("image_info"), *o = img;
        for (char *c = img; *c; c++) if (*c != '\n' && *c != '\r') *o++ = *c;
        *o = 0;
        if (!*img) refuse(r, "头像不能为空");
        else {
            char *line = fmt("I|%s", img);
            edit_file(p, "I", drop_any, NULL, line);
            ok(r, "头像上传成功");
            free(line);
        }
        free(img);
    } else {
        char **l = lines_of(p, "I", NULL), *q = json_quote(*l ? *l : ""), *pic = fmt("[%s,%d]", q, *l != NULL);
        char *qp = json_quote(pic), *h = head(0, "", 1, NULL), *res = fmt("%s,\"\",\"\",%s]", h, qp);
        answer(r, 0, res, NULL);
        free_lines(l); free(q); free(pic); free(qp); free(h); free(res);
    }
    free(p);
}

/* PUL.jyzh_bd {TYPE, ACCOUNT (client number), QSID, TOKEN, LOGININFO, OPT 1 link / 0 unlink}: a
   trade account linked with the token the trade server's SSO:applysso issued (jy_sso_take), kept
   as L|TYPE|ACCOUNT||QSID|LOGININFO and listed by PUL.cget_zh_connect. */
static void link_trade_account(const Req *r, const char *phone)
{
    char *opt = ARG("OPT"), *type = ARG("TYPE"), *acct = ARG("ACCOUNT"), *qs = ARG("QSID"), *tk = ARG("TOKEN"),
         *info = ARG("LOGININFO"), *p = state_of(phone), *key = fmt("%s|%s", type, acct);
    char *line = fmt("L|%s|%s||%s|%s", type, acct, qs, info), *text = read_file(p, NULL), *had = fmt("\nL|%s|", key);
    char *all = fmt("\n%s", text ? text : "");
    if (!*acct || strchr(info, '|') || strchr(info, '\n')) refuse(r, "关联信息不全");
    else if (!strcmp(opt, "0") && !strstr(all, had)) refuse(r, "该账号未关联");
    else if (strcmp(opt, "0") && !jy_sso_take(tk, acct)) refuse(r, "交易账号认证失败，请重新登录交易");
    else {
        edit_file(p, "L", drop_link, key, strcmp(opt, "0") ? line : NULL); /* linking again replaces */
        const char *said = strcmp(opt, "0") ? "关联成功" : "解除关联成功"; /* in the head and the record's message */
        char *h = head(0, said, 0, NULL), *res = cat(h, "]"), *j = fmt("F\t%s\nK\t\tErrorCode\nM\t%s\n", r->name, said);
        answer(r, 0, res, j);
        free(res); free(j);
    }
    free(opt); free(type); free(acct); free(qs); free(tk); free(info); free(p); free(key); free(line); free(text);
    free(had); free(all);
}

/* PUL.cget_zh_connect {ATYPE, AID} of a third-party account (QQ 311, WeChat 310, Weibo 320), as its
   sign-in asks before any login: the user-centre account (ATYPE 340, AID the phone) whose kept
   linked accounts hold it, no rows when none; the session may then apply for that account's login
   token once (SSO:applysso, kept as the session "<session>|sso"). 0 for a user-centre account. */
static int linked_user(const Req *r)
{
    char *at = ARG("ATYPE"), *aid = ARG("AID");
    int third = *at && strcmp(at, "340");
    if (third) {
        char *p = users_path(), **users = lines_of(p, "U", NULL), *key = fmt("\nL|%s|%s|", at, aid);
        char *j = rec_new(r->name, "BTYPE,ATYPE,AID,SID,QSID,LOGININFO"), *sso = fmt("%s|sso", r->sess ? r->sess : "");
        for (char **x = users; *x && *aid; x++) {
            char *f[5];
            split(*x, f, 5);
            char *st = state_of(f[0]), *text = read_file(st, NULL), *all = fmt("\n%s", text ? text : "");
            if (strstr(all, key)) { LINE(j, "300", "340", f[0], f[2], "", ""); set_session(r->mgr, sso, f[0]); }
            free(st); free(text); free(all);
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free(p); free_lines(users); free(key); free(j); free(sso);
    }
    free(at); free(aid);
    return third;
}

/* SSO:applysso {TDXID}: a new login token for the account that this session's third-party sign-in
   found, answered in [3] as [token]; the token login (LoginType 5) takes it. */
static void apply_sso(const Req *r)
{
    char *id = ARG("TDXID"), *sso = fmt("%s|sso", r->sess ? r->sess : "");
    User u = {0};
    int found = 0;
    for (Sess *s = sessions; s && !found; s = s->next) found = s->mgr == r->mgr && !strcmp(s->name, sso) && !strcmp(s->phone, id);
    if (!found || !find_user(0, id, &u)) refuse(r, "该账号未关联");
    else {
        set_session(r->mgr, sso, NULL);
        snprintf(u.token, sizeof u.token, "tk%s%lx", u.id, (unsigned long)time(NULL) ^ (unsigned long)rand());
        save_user(&u);
        char *q = json_quote(u.token), *h = head(0, "", 1, NULL), *res = fmt("%s,\"\",\"\",[%s]]", h, q);
        answer(r, 0, res, NULL);
        free(q); free(h); free(res);
    }
    free(id); free(sso);
}

static void pul(const Req *r)
{
    const char *n = r->name;
    User u = {0}, me = {0};
    int in = session_user(r, &me);
    if (!strcmp(n, "PUL.new_yzm")) { new_code(r); return; }
    if (!strcmp(n, "PUL.cget_zh_connect") && linked_user(r)) return;
    if (!strcmp(n, "PUL:check_yzm")) {
        char *aid = ARG("AID"), *yzm = ARG("YZM");
        if (code_ok(aid, yzm)) ok(r, ""); else refuse(r, "验证码错误");
        free(aid); free(yzm);
    } else if (!strcmp(n, "PUL.register_account") || !strcmp(n, "PUL.reset_password") || !strcmp(n, "PUL.change_password")) {
        char *aid = ARG("AID"), *yzm = ARG("YZM"), *pwd = ARG("APASD"), *opwd = ARG("OPWD"), *npwd = ARG("NPWD"),
             *way = ARG("XGFS");
        int known = find_user(0, aid, &u), reg = !strcmp(n, "PUL.register_account"), chg = !strcmp(n, "PUL.change_password");
        int by_code = !chg || !strcmp(way, "1");
        if (reg && known) refuse(r, "该手机号已注册");
        else if (!reg && !known) refuse(r, "该手机号未注册");
        else if (by_code && !code_ok(aid, yzm)) refuse(r, "验证码错误");
        else if (chg && !by_code && strcmp(opwd, u.pwd)) refuse(r, "原密码错误");
        else if (strlen(chg ? npwd : pwd) < 6 && !(reg && !*pwd)) refuse(r, "密码至少6位");
        else {
            if (reg) {
                snprintf(u.phone, sizeof u.phone, "%s", aid);
                snprintf(u.nick, sizeof u.nick, "用户%s", aid + (strlen(aid) > 4 ? strlen(aid) - 4 : 0));
                snprintf(u.id, sizeof u.id, "T%s", aid);
                seed_user_state(aid);
            }
            snprintf(u.pwd, sizeof u.pwd, "%s", chg ? npwd : pwd);
            if (!reg) u.token[0] = 0;                 /* a new password ends the old logins */
            save_user(&u);
            if (by_code) code_of(aid)->code[0] = 0;
            char *h = head(0, reg ? "注册成功" : "修改成功", 0, NULL), *res = fmt("%s,\"\",\"\",\"%s\"]", h, u.id);
            answer(r, 0, res, NULL);
            free(h); free(res);
        }
        free(aid); free(yzm); free(pwd); free(opwd); free(npwd); free(way);
    } else if (!in) {
        refuse(r, "请先登录");
    } else if (!strcmp(n, "PUL.select_message") || !strcmp(n, "PUL:select_message")) {
        char *j = rec_new(n, "NICK,AID,TDXID"), *h = head(0, "", 1, NULL), *q = json_quote(me.nick),
             *res = fmt("%s,\"\",\"\",[%s]]", h, q);
        LINE(j, me.nick, me.phone, me.id);
        answer(r, 0, res, j);
        free(j); free(h); free(q); free(res);
    } else if (!strcmp(n, "PUL.update_individual")) {
        char *nick = ARG("NICK");
        if (!*nick) refuse(r, "昵称不能为空");
        else { snprintf(me.nick, sizeof me.nick, "%s", nick); save_user(&me); ok(r, "昵称修改成功"); }
        free(nick);
    } else if (!strcmp(n, "PUL:get_user_image") || !strcmp(n, "PUL:upload_user_image")) {
        user_image(r, n, me.phone);
    } else if (!strcmp(n, "PUL.device_offline")) {
        me.token[0] = 0;
        save_user(&me);
        set_session(r->mgr, r->sess, NULL);
        ok(r, "");
    } else if (!strcmp(n, "PUL.cget_zh_connect")) {
        char *p = state_of(me.phone), **l = lines_of(p, "L", NULL), *j = rec_new(n, "BTYPE,ATYPE,AID,SID,QSID,LOGININFO");
        for (char **x = l; *x; x++) {
            char *f[5];
            split(*x, f, 5);
            LINE(j, "300", f[0], f[1], f[2], f[3], f[4]);
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free(p); free_lines(l); free(j);
    } else if (!strcmp(n, "PUL.jyzh_bd")) {
        link_trade_account(r, me.phone);
    } else if (!strcmp(n, "PUL.connect_account")) {
        char *opt = ARG("OPT"), *at = ARG("BD_ATYPE"), *aid = ARG("BD_AID"), *sid = ARG("BD_SID"), *qs = ARG("BD_QSID");
        char *p = state_of(me.phone), *key = fmt("%s|%s", at, aid), *line = fmt("L|%s|%s|%s|%s", at, aid, sid, qs);
        int nl, had;
        char **l = lines_of(p, "L", &nl);
        had = 0;
        for (char **x = l; *x; x++) if (!strncmp(*x, key, strlen(key)) && (*x)[strlen(key)] == '|') had = 1;
        if (!*aid) refuse(r, "账号不能为空");
        else if (!strcmp(opt, "0") && !had) refuse(r, "该账号未关联");
        else {
            edit_file(p, "L", drop_link, key, strcmp(opt, "0") ? line : NULL); /* linking again replaces */
            ok(r, "");
        }
        free(opt); free(at); free(aid); free(sid); free(qs); free(p); free(key); free(line); free_lines(l);
    } else refuse(r, "不支持的请求");
}

/* ---- message server ---- */

static int has_line(const char *path, const char *line)
{
    char *text = read_file(path, NULL), *save = NULL;
    int found = 0;
    for (char *l = text ? strtok_r(text, "\n", &save) : NULL; l && !found; l = strtok_r(NULL, "\n", &save))
        found = !strcmp(l, line);
    free(text);
    return found;
}

static void mark(const char *path, const char *tag, const char *id, int on)
{
    char *l = fmt("%s|%s", tag, id);
    if (on != has_line(path, l)) edit_file(path, tag, on ? NULL : drop_first, (void *)id, on ? l : NULL);
    free(l);
}

/* Column data: C|id|col_id|col_name|col_type|col_from|enabled|linkto */
static void columns(const Req *r, const char *st, int sub_only)
{
    int n;
    char **c = data_lines("C", &n);
    char *j = rec_new(r->name, "seq,id,col_id,col_name,col_type,col_from,enabled,linkto,subscribe");
    for (int i = 0; i < n; i++) {
        char *f[8], *seq = num(i + 1), *key = NULL;
        split(c[i], f, 8);
        key = fmt("S|%s", f[1]);
        int sub = has_line(st, key);
        if (!sub_only || sub) LINE(j, seq, f[0], f[1], f[2], f[3], f[4], f[5], f[6], sub ? "1" : "0");
        free(seq); free(key);
    }
    answer(r, 0, "[[0,\"\"]]", j);
    free_lines(c); free(j);
}

/* The messages of a column (all columns for NULL), newest first, without the deleted ones. */
typedef struct { char *f[8]; char *line; } Msg;
static Msg *messages(const char *column, const char *st, int *count)
{
    int n;
    char **m = data_lines("M", &n);
    Msg *out = calloc((size_t)n + 1, sizeof *out);
    int k = 0;
    for (int i = 0; i < n; i++) {
        Msg x = { .line = m[i] };
        split(m[i], x.f, 8);
        char *del = fmt("D|%s", x.f[0]);
        if ((!column || !strcmp(column, x.f[1])) && !has_line(st, del)) out[k++] = x;
        else free(m[i]);
        free(del);
    }
    free(m);
    for (int i = 1; i < k; i++)                     /* newest first (timestamps sort as text) */
        for (int j = i; j > 0 && strcmp(out[j - 1].f[2], out[j].f[2]) < 0; j--) {
            Msg t = out[j]; out[j] = out[j - 1]; out[j - 1] = t;
        }
    *count = k;
    return out;
}

static void free_msgs(Msg *m, int n)
{
    for (int i = 0; i < n; i++) free(m[i].line);
    free(m);
}

/* Each message id in the request: the objects' msg_id, or the whole text when it is a bare id. */
static void each_msg_id(const Req *r, const char *st, const char *tag, int on)
{
    const char *p = r->json ? r->json : "";
    int any = 0;
    for (const char *o = strchr(p, '{'); o; o = strchr(o + 1, '{')) {
        char *id = json_get(o, "msg_id"), *flag = json_get(o, "read_flag");
        if (id && *id) mark(st, tag, id, flag && *flag ? strcmp(flag, "0") != 0 : on);
        any = 1;
        free(id); free(flag);
    }
    if (!any && *p) mark(st, tag, p, on);
}

static void cms(const Req *r)
{
    const char *n = r->name;
    User me = {0};
    int in = session_user(r, &me);
    char *st = state_of(in ? me.phone : "guest");
    if (!strcmp(n, "CMS:GetColumns")) columns(r, st, 0);
    else if (!strcmp(n, "CMS:GetColumns2")) columns(r, st, 0);
    else if (!strcmp(n, "CMS:GetSubColumns2")) columns(r, st, 1);
    else if (!strcmp(n, "CMS:Subscribe2")) {
        for (const char *o = strchr(r->json, '{'); o; o = strchr(o + 1, '{')) {
            char *col = json_get(o, "col_id"), *s = json_get(o, "subscribe");
            if (col && *col) mark(st, "S", col, s && !strcmp(s, "1"));
            free(col); free(s);
        }
        ok(r, "");
    } else if (!strcmp(n, "CMS.1022")) {
        char *col = ARG("column"), *pos = ARG("pos"), *cnt = ARG("count"), *rd = ARG("read");
        int k, from = atoi(pos), want = atoi(cnt) > 0 ? atoi(cnt) : 20;
        Msg *m = messages(col, st, &k);
        char *j = rec_new(n, "msg_id,title,abstract,timestamp,read_flag,source"), *next;
        int shown = 0, i;
        for (i = from; i < k && shown < want; i++) {
            char *key = fmt("R|%s", m[i].f[0]);
            const char *flag = has_line(st, key) ? "1" : "0";
            if (!strcmp(rd, "-1") || !*rd || !strcmp(rd, flag)) { LINE(j, m[i].f[0], m[i].f[3], m[i].f[4], m[i].f[2], flag, m[i].f[5]); shown++; }
            free(key);
        }
        next = fmt("P\tP%d\n", i);             /* the next page's id: the position after those answered */
        j = cat(j, next);
        free(next);
        next = num(from + shown < k ? from + shown : -1);
        char *h = head(0, "", shown, next), *res = cat(h, "]");
        answer(r, 0, res, j);
        free(col); free(pos); free(cnt); free(rd); free_msgs(m, k); free(j); free(next); free(res);
    } else if (!strcmp(n, "CMS.ClientPMContent")) {
        char *id = ARG("msg_id");
        int k, found = -1;
        Msg *m = messages(NULL, st, &k);
        for (int i = 0; i < k && found < 0; i++) if (!strcmp(m[i].f[0], id)) found = i;
        if (found < 0) refuse(r, "消息不存在");
        else {
            Msg *x = &m[found];
            char *row = JARR(x->f[0], x->f[3], x->f[5], x->f[4], x->f[6], "", x->f[5], "", x->f[2]);
            char *h = head(0, "", 1, NULL), *res = fmt("%s,\"\",\"\",%s]", h, row);
            char *j = rec_new(n, "msg_id,title,source,abstract,content,timestamp");
            LINE(j, x->f[0], x->f[3], x->f[5], x->f[4], x->f[6], x->f[2]);
            answer(r, 0, res, j);
            free(row); free(h); free(res); free(j);
        }
        free(id); free_msgs(m, k);
    } else if (!strcmp(n, "CMS.SetReadFlag")) {
        each_msg_id(r, st, "R", 1);
        ok(r, "");
    } else if (!strcmp(n, "CMS:ClientDelMsg") || !strcmp(n, "CMS.1018")) {
        each_msg_id(r, st, "D", 1);
        ok(r, "删除成功");
    } else if (!strcmp(n, "CMS.1019")) {
        char *col = ARG("column");
        int k;
        Msg *m = messages(col, st, &k);
        for (int i = 0; i < k; i++) mark(st, "R", m[i].f[0], 1);
        free(col); free_msgs(m, k);
        ok(r, "设置成功");
    } else if (!strcmp(n, "CMS:QueryMsgCount")) {
        int nc;
        char **c = data_lines("C", &nc), *j = rec_new(n, "column,count");
        for (int i = 0; i < nc; i++) {
            char *f[8];
            split(c[i], f, 8);
            char *needle = fmt("\"%s\"", f[1]);
            if (strstr(r->json, needle)) {
                int k, unread = 0;
                Msg *m = messages(f[1], st, &k);
                for (int x = 0; x < k; x++) { char *key = fmt("R|%s", m[x].f[0]); unread += !has_line(st, key); free(key); }
                char *cnt = num(unread);
                LINE(j, f[1], cnt);
                free(cnt); free_msgs(m, k);
            }
            free(needle);
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free_lines(c); free(j);
    } else if (!strcmp(n, "CMS.1036")) {                /* 订阅资讯: the subscribed columns' messages */
        char *pos = ARG("POS"), *cnt = ARG("COUNT");
        int k, from = atoi(pos), want = atoi(cnt) > 0 ? atoi(cnt) : 20, subs = 0, shown = 0, seen = 0;
        char **s = lines_of(st, "S", &subs);
        Msg *m = messages(NULL, st, &k);
        char *j = rec_new(n, "title,zxtime,abstract,content");
        for (int i = 0; i < k && shown < want; i++) {
            char *key = fmt("S|%s", m[i].f[1]);
            int take = !subs || has_line(st, key);
            free(key);
            if (take && seen++ >= from) { LINE(j, m[i].f[3], m[i].f[2], m[i].f[4], m[i].f[6]); shown++; }
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free(pos); free(cnt); free_lines(s); free_msgs(m, k); free(j);
    } else if (!in) {
        refuse(r, "请先登录");
    } else if (!strcmp(n, "CMS:GetStockSubscribes")) {
        char **l = lines_of(st, "K", NULL), *j = rec_new(n, "id,stock_code,set_code,stock_name,flag");
        for (char **x = l; *x; x++) {
            char *f[5];
            split(*x, f, 5);
            LINE(j, f[0], f[1], f[2], f[3], f[4]);
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free_lines(l); free(j);
    } else if (!strcmp(n, "CMS:StockSubscribe")) {
        char *code = ARG("stock_code"), *set = ARG("set_code"), *name = ARG("stock_name"), *sub = ARG("sub_flag"),
             *unsub = ARG("unsub_flag"), *id = fmt("%s.%s", set, code);
        int flag = 0;
        char **l = lines_of(st, "K", NULL);
        for (char **x = l; *x; x++) { char *f[5]; split(*x, f, 5); if (!strcmp(f[0], id)) flag = atoi(f[4]); }
        flag = (flag | atoi(sub)) & ~atoi(unsub);
        char *line = flag ? fmt("K|%s|%s|%s|%s|%d", id, code, set, name, flag) : NULL;
        edit_file(st, "K", drop_first, id, line);
        answer(r, 0, "{\"ErrorCode\":0,\"ErrorInfo\":\"\",\"Content\":\"\"}", NULL);
        free(code); free(set); free(name); free(sub); free(unsub); free(id); free(line); free_lines(l);
    } else refuse(r, "不支持的请求");
    free(st);
}

/* ---- favourites: F|id|type|collect|title|abstract|releasetime(|time collected) ---- */

/* The id of the user's favourite of this type and content ("" when none), and the highest id. */
static char *find_collect(const char *st, const char *type, const char *collect, int *top)
{
    char **l = lines_of(st, "F", NULL), *id = strdup("");
    *top = 0;
    for (char **x = l; *x; x++) {
        char *f[7];
        split(*x, f, 7);
        if (atoi(f[0]) > *top) *top = atoi(f[0]);
        if (!strcmp(f[1], type) && !strcmp(f[2], collect)) { free(id); id = strdup(f[0]); }
    }
    free_lines(l);
    return id;
}

static void zxg(const Req *r)
{
    User me;
    if (!session_user(r, &me)) { refuse(r, "请先登录"); return; }
    char *st = state_of(me.phone);
    if (!strcmp(r->name, "ZXG.CLOUD_COLLECT_QUERY")) {
        char *pos = ARG("Pos"), *cnt = ARG("Count"), **l = lines_of(st, "F", NULL), *rows = strdup("");
        int from = atoi(pos), want = atoi(cnt) > 0 ? atoi(cnt) : 7, shown = 0, i = 0;
        for (char **x = l; *x; x++, i++) {
            if (i < from || shown >= want) continue;
            char *f[7];
            split(*x, f, 7);
            char *row = JARR(f[0], me.id, f[1], f[2], *f[6] ? f[6] : f[5], f[3], f[4], f[5]);
            rows = cat(cat(rows, ","), row);
            free(row);
            shown++;
        }
        char *h = head(0, "", shown, NULL), *res = fmt("%s,\"\",\"\"%s]", h, rows);
        answer(r, 0, res, NULL);
        free(pos); free(cnt); free_lines(l); free(rows); free(h); free(res);
    } else if (!strcmp(r->name, "ZXG.CLOUD_COLLECT_DELETE")) {
        char *ids = ARG("CollectID"), *save = NULL;
        for (char *id = strtok_r(ids, ",", &save); id; id = strtok_r(NULL, ",", &save))
            edit_file(st, "F", drop_first, id, NULL);
        ok(r, "删除成功");
        free(ids);
    } else {                                          /* ADD, ISEXIST */
        char *type = ARG("CollectType"), *collect = ARG("Collect"), *j = rec_new(r->name, "CollectID,IsCollect");
        int top, add = !strcmp(r->name, "ZXG.CLOUD_COLLECT_ADD");
        char *id = find_collect(st, type, collect, &top);
        if (add && !*id) {
            char *title = ARG("Title"), *abs = ARG("Abstract"), *rel = ARG("ReleaseTime"), *at = ARG("CollectTime");
            free(id);
            id = num(top + 1);
            char *line = fmt("F|%s|%s|%s|%s|%s|%s|%s", id, type, collect, title, abs, rel, at);
            for (char *c = line; *c; c++) if (*c == '\n') *c = ' ';
            edit_file(st, "F", NULL, NULL, line);
            free(title); free(abs); free(rel); free(at); free(line);
        }
        LINE(j, id, *id ? "1" : "0");
        answer(r, 0, "[[0,\"\"]]", j);
        free(type); free(collect); free(j); free(id);
    }
    free(st);
}

/* ---- price alerts: A|id|code|setcode|up|down|rise|fall|name ---- */

static void alert_push(const Req *r, const char *code, int set, double up, double down, double rise, double fall)
{
    const Stock *s = codes_find(set, code);
    if (!s || s->close <= 0) return;
    double rate = (s->price - s->close) / s->close * 100;
    char nowp[32], setp[32] = "", nowr[32] = "", setr[32] = "";
    int flag = -1;
    snprintf(nowp, sizeof nowp, "%.*f", s->digits, s->price);
    if (up > 0 && s->price >= up) { flag = 1; snprintf(setp, sizeof setp, "%.*f", s->digits, up); }
    else if (down > 0 && s->price <= down) { flag = 0; snprintf(setp, sizeof setp, "%.*f", s->digits, down); }
    else if (rise >= 0 && rate >= rise) { flag = 1; snprintf(setr, sizeof setr, "%.2f", rise); snprintf(nowr, sizeof nowr, "%.2f", rate); }
    else if (fall >= 0 && -rate >= fall) { flag = 0; snprintf(setr, sizeof setr, "%.2f", fall); snprintf(nowr, sizeof nowr, "%.2f", rate); }
    if (flag < 0) return;
    if (*setr) nowp[0] = 0;
    char *qn = json_quote(s->name);
    char *c = fmt("{\"NAME\":%s,\"SETCODE\":\"%d\",\"CODE\":\"%s\",\"NOWP\":\"%s\",\"SETP\":\"%s\",\"NOWR\":\"%s\","
                  "\"SETR\":\"%s\",\"FLAG\":\"%d\"}", qn, set, code, nowp, setp, nowr, setr, flag);
    char *abs = fmt("%s%s%s", s->name, flag ? "上涨突破" : "下跌突破", *setp ? setp : setr);
    char *qc = json_quote(c), *qa = json_quote(abs);
    char *push = fmt("{\"title\":\"到价提醒\",\"abstract\":%s,\"type\":\"2\",\"column\":\"alert\",\"content\":%s}", qa, qc);
    srv_push(r->sess, 0, "", push, NULL);
    free(qn); free(c); free(abs); free(qc); free(qa); free(push);
}

static void pdata(const Req *r)
{
    User me;
    if (!session_user(r, &me)) { refuse(r, "请先登录"); return; }
    char *st = state_of(me.phone);
    if (!strcmp(r->name, "PDataSvc.5100")) {
        char *v[7];
        for (int i = 0; i < 7; i++) v[i] = ix_get(r, 1000 + i);
        const Stock *s = codes_find(atoi(v[2]), v[1]);
        if (!s) refuse(r, "证券代码不存在");
        else {
            char *id = fmt("%s.%s", v[2], v[1]), *line = fmt("A|%s|%s|%s|%s|%s|%s|%s|%s", id, v[1], v[2], v[3], v[4], v[5], v[6], s->name);
            edit_file(st, "A", drop_first, id, line);
            char *j = rec_new(r->name, "1010");
            LINE(j, id);
            answer(r, 0, "[[0,\"\"]]", j);
            alert_push(r, v[1], atoi(v[2]), atof(v[3]), atof(v[4]), atof(v[5]), atof(v[6]));
            free(id); free(line); free(j);
        }
        for (int i = 0; i < 7; i++) free(v[i]);
    } else if (!strcmp(r->name, "PDataSvc.5102")) {
        char **l = lines_of(st, "A", NULL), *j = rec_new(r->name, "1001,1002,1003,1004,1005,1006,1010,1011");
        for (char **x = l; *x; x++) {
            char *f[8];
            split(*x, f, 8);
            LINE(j, f[1], f[2], f[3], f[4], f[5], f[6], f[0], f[7]);
        }
        answer(r, 0, "[[0,\"\"]]", j);
        free_lines(l); free(j);
    } else if (!strcmp(r->name, "PDataSvc.5106")) {
        char *id = ix_get(r, 1010), *key = fmt("A|%s|", id), *text = read_file(st, NULL);
        int found = text && *id && (strstr(text, key) == text || (strstr(text, key) && strstr(text, key)[-1] == '\n'));
        if (found) edit_file(st, "A", drop_first, id, NULL);
        char *j = rec_new(r->name, "1009");
        LINE(j, found ? "1" : "0");
        answer(r, 0, "[[0,\"\"]]", j);
        free(id); free(key); free(text); free(j);
    }
    free(st);
}

/* ---- notices and feedback (through the quote server's TQL proxy) ---- */

static void notice(const Req *r)
{
    const char *data = r->json;
    if (!strcmp(r->name, "NOTICE:QueryNotice")) {
        char *pos = arg_of(data, "@POS"), *cnt = arg_of(data, "@COUNT"), *rows = strdup("");
        int k, from = atoi(pos), want = atoi(cnt) > 0 ? atoi(cnt) : 7, shown = 0;
        char **l = data_lines("N", &k);
        for (int i = from; i < k && shown < want; i++, shown++) {
            char *f[7];
            split(l[i], f, 7);
            char *row = JARR(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
            rows = cat(cat(rows, ","), row);
            free(row);
        }
        char *next = num(from + shown < k ? from + shown : -1), *h = head(0, "", shown, next);
        char *res = fmt("%s,\"\",\"\"%s]", h, rows);
        answer(r, 0, res, NULL);
        free(pos); free(cnt); free(rows); free_lines(l); free(next); free(h); free(res);
    } else {                                          /* NOTICE.1201: user feedback */
        char *content = arg_of(data, "CONTENT"), *way = arg_of(data, "COMMWAY");
        if (!*content) answer(r, 0, "{\"ErrorCode\":\"-1\",\"ErrorInfo\":\"反馈内容不能为空\"}", NULL);
        else {
            char *p = srv_state_file("yht_feedback.txt"), *old = read_file(p, NULL);
            char *line = fmt("%s%s|%s\n", old ? old : "", way, content);
            for (char *c = line + (old ? strlen(old) : 0); *c && c[1]; c++) if (*c == '\n') *c = ' ';
            write_file(p, line, strlen(line));
            answer(r, 0, "{\"ErrorCode\":\"0\",\"ErrorInfo\":\"\"}", NULL);
            free(p); free(old); free(line);
        }
        free(content); free(way);
    }
}

/* ---- hand-over ---- */

static int is_yht(const char *sess) { return sess && strstr(sess, "yht_session") != NULL; }

static int known(const char *n)
{
    static const char *names[] = { "PUL.new_yzm", "PUL:check_yzm", "PUL.register_account", "PUL.reset_password",
        "PUL.change_password", "PUL.select_message", "PUL:select_message", "PUL.update_individual",
        "PUL:get_user_image", "PUL.device_offline", "PUL.cget_zh_connect", "PUL.connect_account",
        "PUL:upload_user_image", "PUL.jyzh_bd",
        "CMS:GetColumns", "CMS:GetColumns2", "CMS:GetSubColumns2", "CMS:Subscribe2", "CMS.1022",
        "CMS.ClientPMContent", "CMS.SetReadFlag", "CMS:ClientDelMsg", "CMS.1018", "CMS.1019", "CMS:QueryMsgCount",
        "CMS.1036", "CMS:GetStockSubscribes", "CMS:StockSubscribe", "ZXG.CLOUD_COLLECT_QUERY",
        "ZXG.CLOUD_COLLECT_DELETE", "ZXG.CLOUD_COLLECT_ADD", "ZXG.CLOUD_COLLECT_ISEXIST", "PDataSvc.5100", "PDataSvc.5102", "PDataSvc.5106", "NOTICE:QueryNotice",
        "NOTICE.1201", "SSO:applysso", NULL };
    for (int i = 0; names[i]; i++) if (!strcmp(names[i], n)) return 1;
    return 0;
}

static int takes(const Req *r)
{
    switch (r->kind) {
    case REQ_LOGIN_SERVER: case REQ_QUIT: return is_yht(r->sess);
    case REQ_TQL: case REQ_TQL_IX: return is_yht(r->sess) && known(r->name);
    case REQ_HQ: return !strcmp(r->name, "HQREQ_WEBTQLPROXY");
    }
    return 0;
}

static void dispatch(const Req *r)
{
    if (!known(r->name)) refuse(r, "不支持的请求");
    else if (!strncmp(r->name, "PUL", 3)) pul(r);
    else if (!strncmp(r->name, "CMS", 3)) cms(r);
    else if (!strncmp(r->name, "ZXG", 3)) zxg(r);
    else if (!strncmp(r->name, "PDataSvc", 8)) pdata(r);
    else if (!strncmp(r->name, "SSO", 3)) apply_sso(r);
    else notice(r);
}

static void serve(const Req *r)
{
    static int seeded;
    if (!seeded) { srand((unsigned)time(NULL)); seeded = 1; }
    if (r->kind == REQ_HQ) {                          /* a TQL request through the quote server's proxy */
        Req q = *r;
        q.name = arg_of(r->json, "tqlname");
        q.json = arg_of(r->json, "tqldata");
        proxy = r->json;
        dispatch(&q);
        free(q.name); free(q.json);
    } else if (r->kind == REQ_LOGIN_SERVER) login(r);
    else if (r->kind == REQ_QUIT) set_session(r->mgr, r->sess, NULL);
    else dispatch(r);
}

const Server yht_server = { "yht", takes, serve, NULL };
