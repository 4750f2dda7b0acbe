/*
 * Stand-in for the native engine (part of libTdxAndroidCore): the trade login's broker data, the
 * broker and branch pickers, and the saved trade accounts. It reads the config data the engine
 * shipped with (files named as for Get/SetLocalFile, UTF-8 or GBK):
 *  - syscfg/chooseqsinfo.xml: the brokers, in order: <Item qsid="115" name="..." qsjc="..."/>
 *    (the file ChooseQSView lists too).
 *  - syscfg/qs<qsid>/tradecfg.ini (the file of AppManager.getTradeIntConfig):
 *      [QsCfg]     Classification, Tag, Jc (default: the item's qsjc), HQSite, PtjySite, XyjySite,
 *                  QhjySite, QqjySite, OtcjySite, MustDTKL, MustTXMM, ZJZHMaxLen. A broker serves a
 *                  trade type when the site of that type is set: host type 0 and 3 (mask 1 and 8)
 *                  PtjySite, 1 (mask 2) XyjySite, 2 (mask 4) QhjySite, 4 (mask 16) QqjySite.
 *      [LoginMode] Mode1, Mode2, ... = type,name,flag (the account types, in order)
 *      [Yyb]       Yyb1, Yyb2, ... = id,name,account prefix (the branches, in order; the prefix
 *                  may be empty)
 * GetJsonInfo messages it answers ({"MSGTYPE": type, "PARAM0": ...}):
 *    JYGETQSCFG [qsid]             {"nQsId", "szQsJc", ... as QsConfig reads them}, or {} when the
 *                                  broker is not listed
 *    JYGETLOGINMODE [qsid, host]   [[type,"name",flag],...]
 *    JYGETQSINFO [host, qsid]      {"nQsId","szQsmc","nYybId","szYybmc","nBranchNum"} with the first
 *                                  branch, or {} when the broker is not listed or serves no such
 *                                  trade type
 *    JYGETQSINFOBYNO [host, n]     the same for the n-th (from 0) broker serving the trade type
 *    JYGETYYBBYZH [account, qsid]  id of the branch whose prefix starts the account, or -1
 *    JYGETFULZJZH [qsid, yyb, maxlen, type, account]  the account led by the branch prefix and
 *                                  zeros up to maxlen, when it is shorter and lacks the prefix;
 *                                  else the account as it is
 *    gettradenum                   number of brokers; gettradenumbyhosttype [mask]: of that type
 *    SetEncrptPwd [session, password]  the session's trade password, kept in memory
 *    GetEncrptPwd [session, type]  that password, or "" (type 0 asks for it enciphered for a
 *                                  server: the stand-in has no cipher and no server, it answers
 *                                  the password as kept)
 *    SCINFO2 [code, setcode, name] from the code table (srv.h; setcode -1: any market):
 *                                  [market, status 0, currency 0 yuan / 1 US dollar (Shanghai B) /
 *                                  2 HK dollar, lot, price digits, price digits, "股"], or "" for
 *                                  a code not in the table (callers then take the quote)
 *    GETBREEDTYPESTR [name, code, setcode]  the breed type of the stock in the code table: "HKGG"
 *                                  for Hong Kong, "ABGG" for Shanghai and Shenzhen; "" when not in it
 *    GETHQBOTTOMTOOL [name, code, setcode]  the stock detail's bottom tools: the menu item ids
 *                                  (comma-separated) of syscfg/qscfg.ini [HQ] HQBOTTOMTOOL, the
 *                                  same for every stock, or "" when it is not set
 *    TPPRICE [name, code, setcode, close, up, digits]  limit up (up 1) or down price: close +/-
 *                                  10% (5% for names with "ST"), rounded to digits, or "" when
 *                                  close is no positive number
 * View messages it answers, by the view's native class:
 *    CUIJyXzqsView  1 [mask]       onNotify(2, [qsid, name]) for each broker of the type
 *                   3 [qsid]       onNotify(4) when the broker has several branches, else
 *                                  onNotify(5, [id, name]) with its branch (0, "" for none)
 *    CUIJyXzyybView 1 [mask, qsid] onNotify(2, [id, name]) for each branch
 *    CV2JyBaseView  16385 [session, login type, account, host mask, safe type, yyb, qsid,
 *                   customer no, level2]  a logged-in account: saved first in user/user.xml
 *                                  (<Nodes recored="n"><Node dllx dlfs qsid aqfs dlyybid
 *                                  uselevel2 dlzh khh/>), replacing the same account
 *    CV2JyBaseView, CUIJyYhyeView  GetViewInfo 0x1003 (0x1002 on CUIJyYhyeView): the transfer
 *                                  forms' password type, 3 (both rows; the bank's flags pick
 *                                  those shown)
 *    CUIJyzhglView  0x1001 [session "account_qsid_yyb_host"]  that saved account removed
 */
#include "common.h"
#include "srv.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

typedef struct { char *qsid, *name, *qsjc; } Broker;

static void free_brokers(Broker *b, int n)
{
    for (int i = 0; i < n; i++) { free(b[i].qsid); free(b[i].name); free(b[i].qsjc); }
    free(b);
}

static char *read_text(const char *name)
{
    char *file = user_file(name);
    size_t len = 0;
    char *text = read_file(file, &len);
    free(file);
    if (text && !is_utf8(text, len)) {
        char *u = gbk_to_utf8(text, len, &len);
        free(text);
        text = u;
    }
    return text;
}

/* Value of attribute a in the tag text [s, e), entities &amp; &lt; &gt; &quot; decoded. */
static char *xml_attr(const char *s, const char *e, const char *a)
{
    size_t n = strlen(a);
    for (const char *p = s; p + n + 2 < e; p++) {
        if ((p == s || p[-1] == ' ' || p[-1] == '\t' || p[-1] == '\n' || p[-1] == '\r') && !strncmp(p, a, n)
            && p[n] == '=' && (p[n + 1] == '"' || p[n + 1] == '\'')) {
            const char *v = p + n + 2, *q = memchr(v, p[n + 1], (size_t)(e - v));
            if (!q) return NULL;
            char *out = malloc((size_t)(q - v) + 1), *o = out;
            while (v < q) {
                static const char *ent[][2] = {{"&amp;", "&"}, {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}};
                int k = 0;
                for (; k < 4; k++)
                    if (!strncmp(v, ent[k][0], strlen(ent[k][0]))) { *o++ = ent[k][1][0]; v += strlen(ent[k][0]); break; }
                if (k == 4) *o++ = *v++;
            }
            *o = 0;
            return out;
        }
    }
    return NULL;
}

static Broker *load_brokers(int *n)
{
    char *text = read_text("syscfg/chooseqsinfo.xml");
    Broker *b = NULL;
    int cap = 0;
    *n = 0;
    for (const char *p = text; p && (p = strstr(p, "<Item")); p++) {
        const char *e = strchr(p, '>');
        if (!e) break;
        char *id = xml_attr(p, e, "qsid");
        if (!id || !*id) { free(id); continue; }
        if (*n == cap) b = realloc(b, (size_t)(cap = cap * 2 + 8) * sizeof *b);
        char *name = xml_attr(p, e, "name"), *jc = xml_attr(p, e, "qsjc");
        b[(*n)++] = (Broker){id, name ? name : strdup(""), jc ? jc : strdup("")};
    }
    free(text);
    return b;
}

static void load_cfg(const char *qsid, Ini *ini)
{
    char name[128];
    snprintf(name, sizeof name, "syscfg/qs%s/tradecfg.ini", qsid);
    char *text = read_text(name);
    ini_parse(ini, text ? (strncmp(text, "\xEF\xBB\xBF", 3) ? text : text + 3) : "");
    free(text);
}

static int cfg_int(const Ini *ini, const char *key)
{
    const char *v = ini_get(ini, "QsCfg", key);
    return v ? atoi(v) : 0;
}

static const char *cfg_str(const Ini *ini, const char *key, const char *def)
{
    const char *v = ini_get(ini, "QsCfg", key);
    return v ? v : def;
}

static int host_mask(int host)
{
    return host >= 0 && host <= 4 ? 1 << host : host;
}

static int serves(const Ini *ini, int mask)
{
    return ((mask & 9) && cfg_int(ini, "PtjySite")) || ((mask & 2) && cfg_int(ini, "XyjySite"))
        || ((mask & 4) && cfg_int(ini, "QhjySite")) || ((mask & 16) && cfg_int(ini, "QqjySite"));
}

/* The i-th (from 1) "a,b,c" entry of a section list (Mode1, Yyb1, ...): its three fields. */
static int list_entry(const Ini *ini, const char *sec, const char *key, int i, char **f)
{
    char k[64];
    snprintf(k, sizeof k, "%s%d", key, i);
    const char *v = ini_get(ini, sec, k);
    if (!v) return 0;
    const char *c1 = strchr(v, ','), *c2 = c1 ? strchr(c1 + 1, ',') : NULL;
    f[0] = strndup(v, c1 ? (size_t)(c1 - v) : strlen(v));
    f[1] = c1 ? strndup(c1 + 1, c2 ? (size_t)(c2 - c1 - 1) : strlen(c1 + 1)) : strdup("");
    f[2] = strdup(c2 ? c2 + 1 : "");
    return 1;
}

static void free3(char **f) { free(f[0]); free(f[1]); free(f[2]); }

static char *qsinfo_json(const Broker *b, const Ini *ini)
{
    char *f[3], *yn = NULL, *out, *qn = json_quote(b->name), *qy;
    int branches = 0;
    long yid = 0;
    while (list_entry(ini, "Yyb", "Yyb", branches + 1, f)) {
        if (!branches) { yid = atol(f[0]); yn = strdup(f[1]); }
        branches++;
        free3(f);
    }
    qy = json_quote(yn ? yn : "");
    size_t n = strlen(b->qsid) + strlen(qn) + strlen(qy) + 128;
    out = malloc(n);
    snprintf(out, n, "{\"nQsId\":%d,\"szQsmc\":%s,\"nYybId\":%ld,\"szYybmc\":%s,\"nBranchNum\":%d}", atoi(b->qsid), qn,
             yid, qy, branches);
    free(qn); free(qy); free(yn);
    return out;
}

/* The n-th broker (from 0) serving mask, or the one with qsid when want_id is set. */
static char *find_qsinfo(int mask, int n, const char *want_id)
{
    int nb;
    Broker *b = load_brokers(&nb);
    char *out = NULL;
    for (int i = 0; i < nb && !out; i++) {
        if (want_id && strcmp(b[i].qsid, want_id)) continue;
        Ini ini = {0};
        load_cfg(b[i].qsid, &ini);
        if (serves(&ini, mask) && (want_id || n-- == 0)) out = qsinfo_json(&b[i], &ini);
        ini_free(&ini);
    }
    free_brokers(b, nb);
    return out ? out : strdup("{}");
}

static char *qscfg_json(const char *qsid)
{
    int nb;
    Broker *b = load_brokers(&nb);
    char *out = NULL;
    for (int i = 0; i < nb && !out; i++) {
        if (strcmp(b[i].qsid, qsid)) continue;
        Ini ini = {0};
        load_cfg(qsid, &ini);
        char *cls = json_quote(cfg_str(&ini, "Classification", "")), *tag = json_quote(cfg_str(&ini, "Tag", ""));
        char *jc = json_quote(cfg_str(&ini, "Jc", b[i].qsjc));
        size_t n = strlen(cls) + strlen(tag) + strlen(jc) + 400;
        out = malloc(n);
        snprintf(out, n, "{\"szClassificationName\":%s,\"szQsTag\":%s,\"nQsId\":%d,\"szQsJc\":%s,"
                 "\"nHQSite\":%d,\"nPtjySite\":%d,\"nXyjySite\":%d,\"nQqjySite\":%d,\"nQhjySite\":%d,"
                 "\"nOtcjySite\":%d,\"nMustDTKL\":%d,\"nMustTXMM\":%d,\"nZJZHMaxLen\":%d}",
                 cls, tag, atoi(qsid), jc, cfg_int(&ini, "HQSite"), cfg_int(&ini, "PtjySite"),
                 cfg_int(&ini, "XyjySite"), cfg_int(&ini, "QqjySite"), cfg_int(&ini, "QhjySite"),
                 cfg_int(&ini, "OtcjySite"), cfg_int(&ini, "MustDTKL"), cfg_int(&ini, "MustTXMM"),
                 cfg_int(&ini, "ZJZHMaxLen"));
        free(cls); free(tag); free(jc);
        ini_free(&ini);
    }
    free_brokers(b, nb);
    return out ? out : strdup("{}");
}

static char *login_modes(const char *qsid)
{
    Ini ini = {0};
    char *f[3], *out = strdup("[");
    load_cfg(qsid, &ini);
    for (int i = 1; list_entry(&ini, "LoginMode", "Mode", i, f); i++) {
        char *qn = json_quote(f[1]), item[64];
        snprintf(item, sizeof item, "%s[%d,", i > 1 ? "," : "", atoi(f[0]));
        out = cat(cat(out, item), qn);
        snprintf(item, sizeof item, ",%d]", atoi(f[2]));
        out = cat(out, item);
        free(qn);
        free3(f);
    }
    ini_free(&ini);
    return cat(out, "]");
}

static char *yyb_by_account(const char *acct, const char *qsid)
{
    Ini ini = {0};
    char *f[3];
    long id = -1;
    load_cfg(qsid, &ini);
    for (int i = 1; id < 0 && list_entry(&ini, "Yyb", "Yyb", i, f); i++) {
        if (*f[2] && !strncmp(acct, f[2], strlen(f[2]))) id = atol(f[0]);
        free3(f);
    }
    ini_free(&ini);
    return num(id);
}

static char *full_account(const char *qsid, long yyb, int maxlen, const char *acct)
{
    Ini ini = {0};
    char *f[3], *out = NULL;
    size_t al = strlen(acct);
    load_cfg(qsid, &ini);
    for (int i = 1; !out && list_entry(&ini, "Yyb", "Yyb", i, f); i++) {
        size_t pl = strlen(f[2]);
        if (atol(f[0]) == yyb && pl && (int)al < maxlen && strncmp(acct, f[2], pl) && pl + al <= (size_t)maxlen) {
            out = malloc((size_t)maxlen + 1);
            memcpy(out, f[2], pl);
            memset(out + pl, '0', (size_t)maxlen - pl - al);
            memcpy(out + maxlen - al, acct, al + 1);
        }
        free3(f);
    }
    ini_free(&ini);
    return out ? out : strdup(acct);
}

static char *limit_price(const char *name, const char *close, int up, int digits)
{
    char *end;
    double c = close ? strtod(close, &end) : 0;
    if (!close || end == close || c <= 0) return strdup("");
    double rate = name && strstr(name, "ST") ? 0.05 : 0.10, scale = 1;
    if (digits < 0 || digits > 6) digits = 2;
    for (int i = 0; i < digits; i++) scale *= 10;
    /* the price in whole ticks: half a tick rounds up, and a tiny offset keeps binary fractions
       like 10.45 from rounding the wrong way */
    long ticks = (long)(c * (up ? 1 + rate : 1 - rate) * scale + 0.5 + 1e-7);
    char b[64];
    snprintf(b, sizeof b, "%.*f", digits, ticks / scale);
    return strdup(b);
}

typedef struct Pwd { char *key, *pwd; struct Pwd *next; } Pwd;
static Pwd *pwds;

static char *password(const char *key, const char *set)
{
    pthread_mutex_lock(&mu);
    Pwd *p = pwds;
    while (p && strcmp(p->key, key)) p = p->next;
    if (set) {
        if (!p) { p = calloc(1, sizeof *p); p->key = strdup(key); p->next = pwds; pwds = p; }
        free(p->pwd);
        p->pwd = strdup(set);
    }
    char *out = strdup(set ? "" : p ? p->pwd : "");
    pthread_mutex_unlock(&mu);
    return out;
}

char *trade_msg(const char *msg)
{
    char *type = json_get(msg, "MSGTYPE"), *p[5], *out = NULL;
    if (!type) return NULL;
    for (int i = 0; i < 5; i++) {
        char k[16];
        snprintf(k, sizeof k, "PARAM%d", i);
        p[i] = json_get(msg, k);
        if (!p[i]) p[i] = strdup("");
    }
    if (!strcmp(type, "JYGETQSCFG")) out = qscfg_json(p[0]);
    else if (!strcmp(type, "JYGETLOGINMODE")) out = login_modes(p[0]);
    else if (!strcmp(type, "JYGETQSINFO")) out = find_qsinfo(host_mask(atoi(p[0])), 0, p[1]);
    else if (!strcmp(type, "JYGETQSINFOBYNO")) out = find_qsinfo(host_mask(atoi(p[0])), atoi(p[1]), NULL);
    else if (!strcmp(type, "JYGETYYBBYZH")) out = yyb_by_account(p[0], p[1]);
    else if (!strcmp(type, "JYGETFULZJZH")) out = full_account(p[0], atol(p[1]), atoi(p[2]), p[4]);
    else if (!strcmp(type, "SetEncrptPwd") && *p[0]) out = password(p[0], p[1]);
    else if (!strcmp(type, "GetEncrptPwd")) out = password(p[0], NULL);
    else if (!strcmp(type, "SCINFO2") || !strcmp(type, "GETBREEDTYPESTR")) {
        int scinfo = !strcmp(type, "SCINFO2");
        const Stock *s = codes_find(atoi(scinfo ? p[1] : p[2]), scinfo ? p[0] : p[1]);
        char row[128] = "";
        if (s && scinfo)
            snprintf(row, sizeof row, "[%d,0,%d,%d,%d,%d,\"股\"]", s->market,
                     s->market == 31 || !strncmp(s->code, "200", 3) ? 2 : !strncmp(s->code, "900", 3), s->lot,
                     s->digits, s->digits);
        else if (s) snprintf(row, sizeof row, "%s", s->market == 31 ? "HKGG" : "ABGG");
        out = strdup(row);
    }
    else if (!strcmp(type, "GETHQBOTTOMTOOL")) {
        Ini ini = {0};
        char *text = read_text("syscfg/qscfg.ini");
        ini_parse(&ini, text ? (strncmp(text, "\xEF\xBB\xBF", 3) ? text : text + 3) : "");
        const char *v = ini_get(&ini, "HQ", "HQBOTTOMTOOL");
        out = strdup(v ? v : "");
        ini_free(&ini);
        free(text);
    }
    else if (!strcmp(type, "TPPRICE")) {
        char *digits = json_get(msg, "PARAM5");
        out = limit_price(p[0], p[3], atoi(p[4]), digits ? atoi(digits) : 2);
        free(digits);
    } else if (!strcmp(type, "gettradenum") || !strcmp(type, "gettradenumbyhosttype")) {
        int nb, count = 0, mask = *p[0] ? atoi(p[0]) : -1;
        Broker *b = load_brokers(&nb);
        for (int i = 0; i < nb; i++) {
            Ini ini = {0};
            load_cfg(b[i].qsid, &ini);
            count += mask < 0 || serves(&ini, mask);
            ini_free(&ini);
        }
        free_brokers(b, nb);
        out = num(count);
    }
    for (int i = 0; i < 5; i++) free(p[i]);
    free(type);
    return out;
}

/* ---- saved accounts: user/user.xml ---- */

#define NODE_ATTRS 8
static const char *node_attr[NODE_ATTRS] = {"dllx", "dlfs", "qsid", "aqfs", "dlyybid", "uselevel2", "dlzh", "khh"};

typedef struct { char *v[NODE_ATTRS]; } Node;

static Node *load_nodes(int *n)
{
    char *text = read_text("user/user.xml");
    Node *nodes = NULL;
    int cap = 0;
    *n = 0;
    for (const char *p = text; p && (p = strstr(p, "<Node")); p++) {
        if (p[5] != ' ' && p[5] != '/' && p[5] != '>' && p[5] != '\t' && p[5] != '\n') continue;
        const char *e = strchr(p, '>');
        if (!e) break;
        if (*n == cap) nodes = realloc(nodes, (size_t)(cap = cap * 2 + 8) * sizeof *nodes);
        for (int k = 0; k < NODE_ATTRS; k++) {
            char *v = xml_attr(p, e, node_attr[k]);
            nodes[*n].v[k] = v ? v : strdup("");
        }
        (*n)++;
    }
    free(text);
    return nodes;
}

static char *xml_escape(const char *s)
{
    char *out = malloc(strlen(s) * 6 + 1), *o = out;
    for (; *s; s++) {
        const char *r = *s == '&' ? "&amp;" : *s == '<' ? "&lt;" : *s == '>' ? "&gt;" : *s == '"' ? "&quot;" : NULL;
        if (r) o += sprintf(o, "%s", r);
        else *o++ = *s;
    }
    *o = 0;
    return out;
}

static void save_nodes(Node *nodes, int n)
{
    char head[96];
    snprintf(head, sizeof head, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Nodes recored=\"%d\">\n", n);
    char *out = strdup(head);
    for (int i = 0; i < n; i++) {
        out = cat(out, "  <Node");
        for (int k = 0; k < NODE_ATTRS; k++) {
            char *e = xml_escape(nodes[i].v[k]);
            out = cat(cat(cat(cat(cat(out, " "), node_attr[k]), "=\""), e), "\"");
            free(e);
        }
        out = cat(out, "/>\n");
    }
    out = cat(out, "</Nodes>\n");
    char *file = user_file("user/user.xml");
    write_file(file, out, strlen(out));
    free(file);
    free(out);
}

static void free_nodes(Node *nodes, int n)
{
    for (int i = 0; i < n; i++)
        for (int k = 0; k < NODE_ATTRS; k++) free(nodes[i].v[k]);
    free(nodes);
}

/* Drops the nodes of this account (dlzh, qsid, dlyybid, dlfs); returns the new count. */
static int drop_node(Node *nodes, int n, const char *acct, const char *qsid, const char *yyb, const char *host)
{
    int j = 0;
    for (int i = 0; i < n; i++) {
        Node *d = &nodes[i];
        if (!strcmp(d->v[6], acct) && atol(d->v[2]) == atol(qsid) && atol(d->v[4]) == atol(yyb)
            && atol(d->v[1]) == atol(host)) {
            for (int k = 0; k < NODE_ATTRS; k++) free(d->v[k]);
        } else nodes[j++] = *d;
    }
    return j;
}

static int mask_host(int mask)
{
    for (int t = 0; t <= 4; t++)
        if (mask == 1 << t) return t;
    return mask;
}

static void save_account(char **f)
{
    pthread_mutex_lock(&mu);
    int n;
    Node *nodes = load_nodes(&n);
    char *host = num(mask_host(atoi(f[3])));
    n = drop_node(nodes, n, f[2], f[6], f[5], host);
    nodes = realloc(nodes, (size_t)(n + 1) * sizeof *nodes);
    memmove(nodes + 1, nodes, (size_t)n * sizeof *nodes);
    const char *src[NODE_ATTRS] = {f[1], host, f[6], f[4], f[5], f[8], f[2], f[7]};
    for (int k = 0; k < NODE_ATTRS; k++) nodes[0].v[k] = strdup(src[k]);
    save_nodes(nodes, n + 1);
    free_nodes(nodes, n + 1);
    free(host);
    pthread_mutex_unlock(&mu);
}

static void delete_account(const char *session)
{
    /* account_qsid_yyb_host: the account itself may hold '_', so the numbers are taken from the end */
    char *s = strdup(session), *parts[3];
    for (int i = 2; i >= 0; i--) {
        char *u = strrchr(s, '_');
        if (!u) { free(s); return; }
        *u = 0;
        parts[i] = u + 1;
    }
    pthread_mutex_lock(&mu);
    int n;
    Node *nodes = load_nodes(&n);
    int m = drop_node(nodes, n, s, parts[0], parts[1], parts[2]);
    if (m != n) save_nodes(nodes, m);
    free_nodes(nodes, m);
    pthread_mutex_unlock(&mu);
    free(s);
}

/* ---- views ---- */

enum { V_NONE, V_XZQS, V_XZYYB, V_JYBASE, V_ZHGL, V_YHYE };
typedef struct { jint h; int kind; } TView;
static TView *tviews;
static int ntviews, captviews;

void trade_view_created(jint h, const char *cls)
{
    int kind = !strcmp(cls, "CUIJyXzqsView") ? V_XZQS : !strcmp(cls, "CUIJyXzyybView") ? V_XZYYB
             : !strcmp(cls, "CV2JyBaseView") ? V_JYBASE : !strcmp(cls, "CUIJyzhglView") ? V_ZHGL
             : !strcmp(cls, "CUIJyYhyeView") ? V_YHYE : V_NONE;
    if (kind == V_NONE) return;
    pthread_mutex_lock(&mu);
    if (ntviews == captviews) tviews = realloc(tviews, (size_t)(captviews = captviews * 2 + 16) * sizeof *tviews);
    tviews[ntviews++] = (TView){h, kind};
    pthread_mutex_unlock(&mu);
}

void trade_view_destroyed(jint h)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < ntviews; i++)
        if (tviews[i].h == h) { tviews[i] = tviews[--ntviews]; break; }
    pthread_mutex_unlock(&mu);
}

/* Calls view.onNotify(msg, [a, b], 0); a NULL a sends an empty param. */
static void notify(JNIEnv *env, jobject view, int msg, const char *a, const char *b)
{
    const char *v[2] = {a, b};
    view_notify(env, view, msg, a ? 2 : 0, v, 0, 0);
}

static int kind_of(jint ptr)
{
    int kind = V_NONE;
    pthread_mutex_lock(&mu);
    for (int i = 0; i < ntviews; i++)
        if (tviews[i].h == ptr) kind = tviews[i].kind;
    pthread_mutex_unlock(&mu);
    return kind;
}

/* The transfer forms' password type (0x1003; 0x1002 on 银行余额): 3, both rows laid out; the bank's
   own flags from the bank query (1120 in, 1121 out, 1123 balance) then show the ones it asks for. */
int trade_view_info(jint type, jint ptr)
{
    int kind = kind_of(ptr);
    return (kind == V_JYBASE && type == 0x1003) || (kind == V_YHYE && type == 0x1002) ? 3 : 0;
}

int trade_view_notify(JNIEnv *env, jobject view, jint msg, jobject param, jint ptr)
{
    int kind = kind_of(ptr);
    if (kind == V_NONE) return 0;
    if ((kind == V_XZQS || kind == V_XZYYB) && (msg == 1 || msg == 3)) {
        char *a = param_at(env, param, 0), *b = param_at(env, param, 1), *f[3];
        int nb;
        Broker *br = load_brokers(&nb);
        for (int i = 0; i < nb; i++) {
            Ini ini = {0};
            if (kind == V_XZQS && msg == 1) {
                load_cfg(br[i].qsid, &ini);
                if (serves(&ini, atoi(a))) notify(env, view, 2, br[i].qsid, br[i].name);
            } else if (kind == V_XZQS && msg == 3 && !strcmp(br[i].qsid, a)) {
                int count = 0;
                load_cfg(br[i].qsid, &ini);
                while (list_entry(&ini, "Yyb", "Yyb", count + 1, f)) { count++; free3(f); }
                if (count > 1) notify(env, view, 4, NULL, NULL);
                else if (count == 1 && list_entry(&ini, "Yyb", "Yyb", 1, f)) {
                    notify(env, view, 5, f[0], f[1]);
                    free3(f);
                } else notify(env, view, 5, "0", "");
            } else if (kind == V_XZYYB && msg == 1 && !strcmp(br[i].qsid, b)) {
                load_cfg(br[i].qsid, &ini);
                for (int j = 1; list_entry(&ini, "Yyb", "Yyb", j, f); j++) {
                    notify(env, view, 2, f[0], f[1]);
                    free3(f);
                }
            }
            ini_free(&ini);
        }
        free_brokers(br, nb);
        free(a);
        free(b);
        return 1;
    }
    if ((kind == V_JYBASE && msg == 16385) || (kind == V_ZHGL && msg == 0x1001)) {
        char *f[9];
        for (int i = 0; i < 9; i++) f[i] = param_at(env, param, i);
        if (msg == 16385 && *f[2]) save_account(f);
        else if (msg == 0x1001) delete_account(f[0]);
        for (int i = 0; i < 9; i++) free(f[i]);
        return 1;
    }
    return 0;
}
