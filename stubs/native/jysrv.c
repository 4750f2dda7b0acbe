/*
 * Replacement of the brokers' trade servers (see srv.h for the hand-over and ../../README.md). It
 * takes the trade logins (LoginJy) and the requests sent on a logged-in trade session
 * (SendX5BridgeData, SendTqlDataByJIXComm), and answers them with JIX records (jix.c's raw
 * format) computed from the accounts data file (data/accounts.ini, described at its top), the
 * account's kept state (<app data>/servers/accounts.ini: a copy of the data file that the requests
 * change) and the shared code table (prices and names). A session's route is "ts_jy<site>.";
 * the function is the request record's function id. A request the account can't cover is refused
 * with an error number and the server's message. Answered functions:
 *   login      {tdx_yhm, tdx_yhmm, tdx_yhlx 8 account / 9 customer no, tdx_qsid}: line 1 the
 *              customer (120, 122, 125, 1229, 149), then its fund accounts (120, 122, 125 = 8)
 *   1122       holder accounts (123, 125 market, 121, 281)
 *   102        quote of 140: 141 name, 100 market, 949 last, 946 close, 187 lot, 125 digits, 226 tick
 *   1124       funds and price: 350/301 available, 302 withdrawable, 141 name, 145 last price, 187 lot,
 *              226 tick (the US and Taiwan forms read them here)
 *   110        201 the most that 301 funds buy at 949 in whole lots
 *   1114/1458  holdings: 140, 141, 200/521 quantity, 201 sellable, 123 holder, 100 market, 949/5844
 *              price, 947/5843 cost, 204 value, 5847 profit
 *   202        order {140, 145 price (a market order, 166 not 0, at the last price), 144 quantity, 130 side
 *              0/67 buy, 1/68 sell}: funds or shares
 *              checked, kept with a new contract number (146)
 *   908/922    banks and fund accounts (1101, 1102, 1103, 132, 121, 246 main, 301/302, 1120, 1121)
 *   900        transfer {1108 0 in / 1 out, 1107 amount, 135 fund and 1104 bank password, 132 2 HKD}
 *   104/1176/1224  withdrawable funds (302, 315); 904 bank balance (1109; 300 HKD withdrawable)
 *   134        move {228 from, 229 to, 1107}; 132 collect every fund account into 229 (135 checked)
 *   106/108    passwords: 106 {136 new trade password}, 108 {135 old, 137 new fund password};
 *              2122 trade password off/on
 *   5010       {1202 AAS.UserJourGet / AAS.UserProfitGet / ...TransferGet, 1227 [{...}]}: the kept
 *              orders, profit of a product, or transfers as the JSON table in 1227
 *   5010 SSO:  {1202 SSO:applysso / SSO:setmmssostatus}: a token in 1227 (see sso below)
 */
#define _GNU_SOURCE
#include "common.h"
#include "srv.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* ---- logged-in sessions ---- */

typedef struct Sess { char *name, *acct; int site; struct Sess *next; } Sess;
static Sess *sessions;

static Sess *find_sess(const char *name)
{
    for (Sess *s = sessions; s; s = s->next)
        if (name && !strcmp(s->name, name)) return s;
    return NULL;
}

static char *sess_acct(const char *name)
{
    pthread_mutex_lock(&mu);
    Sess *s = find_sess(name);
    char *a = s ? strdup(s->acct) : NULL;
    pthread_mutex_unlock(&mu);
    return a;
}

/* ---- kept state: the data file's copy in the servers' folder ---- */

static char *state, *state_path;
static Ini ini;

/* Loads the kept state, anew when the app's data folder changed (a new start of the app). */
static void load_state(void)
{
    char *path = srv_state_file("accounts.ini");
    if (state && state_path && !strcmp(path, state_path)) { free(path); return; }
    free(state);
    free(state_path);
    ini_free(&ini);
    state_path = path;
    state = read_file(path, NULL);
    if (!state) {
        char *data = srv_data_file("accounts.ini");
        state = read_file(data, NULL);
        free(data);
        if (!state) state = strdup("");
        write_file(path, state, strlen(state));
    }
    ini_parse(&ini, state);
}

static const char *get(const char *acct, const char *key)
{
    const char *v = ini_get(&ini, acct, key);
    return v ? v : "";
}

static double getd(const char *acct, const char *key) { return atof(get(acct, key)); }

static void set(const char *acct, const char *key, const char *val)
{
    char *t = ini_set(state, acct, key, val);
    free(state);
    state = t;
    ini_free(&ini);
    ini_parse(&ini, state);
    write_file(state_path, state, strlen(state));
}

static void setd(const char *acct, const char *key, double v)
{
    char b[64];
    snprintf(b, sizeof b, "%.2f", v);
    set(acct, key, b);
}

static int next_no(const char *acct)
{
    int n = atoi(get(acct, "seq")) + 1;
    char b[16];
    snprintf(b, sizeof b, "%d", n);
    set(acct, "seq", b);
    return n;
}

/* field f ('|'-separated, from 0) of a value, new text */
static char *part(const char *v, int f)
{
    for (; f > 0 && v; f--) v = (v = strchr(v, '|')) ? v + 1 : NULL;
    if (!v) return strdup("");
    const char *e = strchr(v, '|');
    return strndup(v, e ? (size_t)(e - v) : strlen(v));
}

/* ---- request record ---- */

typedef struct { int n; int id[128]; char *v[128]; char func[64]; } Rq;

static char *unesc(const char *p, const char *e)
{
    char *out = malloc((size_t)(e - p) + 1), *o = out;
    for (; p < e; p++) {
        if (*p == '\\' && p + 1 < e) { p++; *o++ = *p == 't' ? '\t' : *p == 'n' ? '\n' : *p == 'r' ? '\r' : *p; }
        else *o++ = *p;
    }
    *o = 0;
    return out;
}

/* The request record's function and the fields of its first line (raw data in jix.c's format). */
static void parse_rq(const char *data, Rq *q)
{
    memset(q, 0, sizeof *q);
    char *raw = strdup(data ? data : ""), *save = NULL;
    int nf = 0, ids[128];
    for (char *l = strtok_r(raw, "\n", &save); l; l = strtok_r(NULL, "\n", &save)) {
        if (l[0] == 'F' && l[1] == '\t') snprintf(q->func, sizeof q->func, "%s", l + 2);
        else if (l[0] == 'K' && l[1] == '\t' && nf < 128) ids[nf++] = atoi(l + 2);
        else if ((l[0] == 'L' || l[0] == 'O') && !q->n) {
            char *p = l + 1;
            for (int i = 0; i < nf && *p == '\t'; i++) {
                char *e = strchr(++p, '\t');
                if (!e) e = p + strlen(p);
                q->id[q->n] = ids[i];
                q->v[q->n++] = unesc(p, e);
                p = e;
            }
        }
    }
    free(raw);
}

static const char *fld(const Rq *q, int id)
{
    for (int i = 0; i < q->n; i++)
        if (q->id[i] == id) return q->v[i];
    return "";
}

static void free_rq(Rq *q)
{
    for (int i = 0; i < q->n; i++) free(q->v[i]);
}

/* ---- reply record (jix.c raw format) ---- */

#define MAXF 64
#define MAXL 256
typedef struct { int nf, nl, ids[MAXF]; char *v[MAXL][MAXF]; } Out;

static void put(Out *o, int id, const char *fmt, ...)
{
    int c = 0;
    while (c < o->nf && o->ids[c] != id) c++;
    if (c == o->nf) {
        if (c == MAXF) return;
        o->ids[o->nf++] = id;
    }
    if (o->nl == MAXL) return;
    va_list ap;
    va_start(ap, fmt);
    free(o->v[o->nl][c]);
    if (vasprintf(&o->v[o->nl][c], fmt, ap) < 0) o->v[o->nl][c] = NULL;
    va_end(ap);
}

static void eol(Out *o) { if (o->nl < MAXL) o->nl++; }

static char *esc_cat(char *out, const char *v)
{
    for (; v && *v; v++) {
        char b[3] = {*v, 0, 0};
        if (*v == '\\' || *v == '\t' || *v == '\n' || *v == '\r') {
            b[0] = '\\';
            b[1] = *v == '\t' ? 't' : *v == '\n' ? 'n' : *v == '\r' ? 'r' : '\\';
        }
        out = cat(out, b);
    }
    return out;
}

static char *out_text(Out *o, const char *func)
{
    char *t = cat(cat(strdup("F\t"), func), "\n"), b[32];
    for (int i = 0; i < o->nf; i++) {
        snprintf(b, sizeof b, "K\t%d\t%d\n", o->ids[i], o->ids[i]);
        t = cat(t, b);
    }
    for (int l = 0; l < o->nl; l++) {
        t = cat(t, "L");
        for (int i = 0; i < o->nf; i++) {
            t = esc_cat(cat(t, "\t"), o->v[l][i]);
            free(o->v[l][i]);
        }
        t = cat(t, "\n");
    }
    free(o);
    return t;
}

static void answer(const Req *r, const char *func, Out *o)
{
    char *t = out_text(o, func);
    srv_rec(r, 0, "", t);
    free(t);
}

static void refuse(const Req *r, const char *func, int err, const char *msg)
{
    char t[80];
    snprintf(t, sizeof t, "F\t%s\n", func);
    srv_rec(r, err, msg, t);
}

/* ---- helpers ---- */

static const Stock *stock(const char *code) { return *code ? codes_find(-1, code) : NULL; }

static const char *tick(const Stock *s) { return s->digits == 3 ? "0.001" : s->digits == 1 ? "0.1" : "0.01"; }

static int is_buy(int side) { return side == 0 || side == 67; }

static void now(char *date, char *tm)
{
    time_t t = time(NULL);
    struct tm lt;
    localtime_r(&t, &lt);
    strftime(date, 16, "%Y%m%d", &lt);
    strftime(tm, 16, "%H:%M:%S", &lt);
}

static const char *holder(const char *acct, const Stock *s)
{
    return get(acct, s && s->market == 0 ? "sz" : "sh");
}

/* ---- login ---- */

static void login(const Req *r)
{
    char *yhm = json_get(r->json, "tdx_yhm"), *pwd = json_get(r->json, "tdx_yhmm"),
         *type = json_get(r->json, "tdx_yhlx"), *qsid = json_get(r->json, "tdx_qsid");
    const char *acct = NULL;
    for (int i = 0; i < ini.n && !acct; i++) {
        const char *sec = ini.e[i].sec;
        if (!*sec || strcasecmp(ini.e[i].key, "qsid") || strcmp(ini.e[i].val, qsid ? qsid : "")) continue;
        if (!strcmp(sec, yhm ? yhm : "") || (type && atoi(type) == 9 && !strcmp(get(sec, "client"), yhm ? yhm : "")))
            acct = sec;
    }
    if (!acct) srv_login(r, 1, "账号不存在", 0, "F\tlogin\n");
    else if (strcmp(get(acct, "password"), pwd ? pwd : "")) srv_login(r, 2, "交易密码错误", 0, "F\tlogin\n");
    else {
        Sess *s = calloc(1, sizeof *s);
        s->name = strdup(r->sess);
        s->acct = strdup(acct);
        s->site = r->site;
        pthread_mutex_lock(&mu);
        for (Sess **p = &sessions; *p; p = &(*p)->next)
            if (!strcmp((*p)->name, s->name)) { Sess *old = *p; *p = old->next; free(old->name); free(old->acct); free(old); break; }
        s->next = sessions;
        sessions = s;
        pthread_mutex_unlock(&mu);
        Out *o = calloc(1, sizeof *o);
        put(o, 120, "%s", get(acct, "client")); put(o, 122, "%s", get(acct, "name"));
        put(o, 125, "%s", get(acct, "name")); put(o, 1229, "%s", get(acct, "name")); put(o, 149, "");
        eol(o);
        put(o, 120, "%s", acct); put(o, 122, "%s", get(acct, "name")); put(o, 125, "8"); put(o, 281, "0");
        eol(o);
        if (*get(acct, "fund2")) {
            put(o, 120, "%s", get(acct, "fund2")); put(o, 122, "%s", get(acct, "name")); put(o, 125, "8"); put(o, 281, "0");
            eol(o);
        }
        char *t = out_text(o, "login");
        srv_login(r, 0, "", 0, t);
        free(t);
    }
    free(yhm); free(pwd); free(type); free(qsid);
}

/* ---- functions ---- */

static void holders(const char *acct, Out *o)
{
    put(o, 123, "%s", get(acct, "sh")); put(o, 125, "1"); put(o, 121, "%s", acct); put(o, 281, "0"); eol(o);
    put(o, 123, "%s", get(acct, "sz")); put(o, 125, "0"); put(o, 121, "%s", acct); put(o, 281, "0"); eol(o);
}

static void holdings(const char *acct, Out *o)
{
    for (int i = 0; i < ini.n; i++) {
        if (strcmp(ini.e[i].sec, acct) || strncmp(ini.e[i].key, "h.", 2)) continue;
        const Stock *s = stock(ini.e[i].key + 2);
        char *qty = part(ini.e[i].val, 0), *cost = part(ini.e[i].val, 1);
        if (s && atol(qty) > 0) {
            put(o, 140, "%s", s->code); put(o, 141, "%s", s->name); put(o, 200, "%s", qty); put(o, 201, "%s", qty);
            put(o, 123, "%s", holder(acct, s)); put(o, 100, "%d", s->market);
            put(o, 949, "%.*f", s->digits, s->price); put(o, 947, "%.*f", s->digits, atof(cost));
            put(o, 204, "%.2f", s->price * atol(qty));
            put(o, 521, "%s", qty); put(o, 5844, "%.*f", s->digits, s->price); put(o, 5843, "%.*f", s->digits, atof(cost));
            put(o, 5847, "%.2f", (s->price - atof(cost)) * atol(qty));
            eol(o);
        }
        free(qty); free(cost);
    }
}

static long held(const char *acct, const char *code)
{
    char key[32];
    snprintf(key, sizeof key, "h.%s", code);
    return atol(get(acct, key));
}

static void order(const Req *r, const char *acct, const Rq *q, const char *func)
{
    const Stock *s = stock(fld(q, 140));
    double price = atof(fld(q, 145));
    long qty = atol(fld(q, 144));
    int side = atoi(fld(q, 130));
    if (!s) { refuse(r, func, -1, "证券代码不存在"); return; }
    if (price <= 0 && atoi(fld(q, 166)) != 0) price = s->price; /* a market order: at the last price */
    if (price <= 0 || qty <= 0) { refuse(r, func, -2, "委托价格或数量无效"); return; }
    double amount = price * qty, funds = getd(acct, "funds");
    long have = held(acct, s->code);
    if (is_buy(side) && amount > funds + 1e-6) {
        char m[128];
        snprintf(m, sizeof m, "可用资金不足：需要%.2f元，可用%.2f元", amount, funds);
        refuse(r, func, -3, m);
        return;
    }
    if (!is_buy(side) && qty > have) {
        char m[128];
        snprintf(m, sizeof m, "可卖股份不足：可卖%ld股", have);
        refuse(r, func, -4, m);
        return;
    }
    char key[32], val[64], date[16], tm[16];
    snprintf(key, sizeof key, "h.%s", s->code);
    char *cost = part(get(acct, key), 1);
    double c = atof(cost);
    free(cost);
    long left = is_buy(side) ? have + qty : have - qty;
    if (is_buy(side) && left) c = (c * have + amount) / left;
    snprintf(val, sizeof val, "%ld|%.3f", left, c);
    set(acct, key, val);
    setd(acct, "funds", is_buy(side) ? funds - amount : funds + amount);
    int no = next_no(acct);
    now(date, tm);
    char rec[256];
    snprintf(rec, sizeof rec, "%s|%s|%s|%s|%d|%.*f|%ld|%d", date, tm, s->code, s->name, is_buy(side) ? 0 : 1,
             s->digits, price, qty, no);
    snprintf(key, sizeof key, "o.%d", no);
    set(acct, key, rec);
    Out *o = calloc(1, sizeof *o);
    put(o, 146, "%d", no); put(o, 149, ""); eol(o);
    answer(r, func, o);
}

static void banks(const char *acct, Out *o, int accounts)
{
    char *code = part(get(acct, "bank"), 0), *name = part(get(acct, "bank"), 1), *card = part(get(acct, "bank"), 2);
    for (int i = 0; i < (accounts ? 2 : 1); i++) {
        const char *zh = i ? get(acct, "fund2") : acct;
        double f = getd(acct, i ? "funds2" : "funds");
        put(o, 1101, "%s", code); put(o, 1102, "%s", name); put(o, 1103, "%s", card); put(o, 132, "0");
        put(o, 121, "%s", zh); put(o, 246, "%d", !i); put(o, 301, "%.2f", f); put(o, 302, "%.2f", f);
        put(o, 1120, "3"); put(o, 1121, "1"); put(o, 1123, "2");
        eol(o);
    }
    free(code); free(name); free(card);
}

static void transfer(const Req *r, const char *acct, const Rq *q, const char *func)
{
    int out = atoi(fld(q, 1108)) == 1, hk = atoi(fld(q, 132)) == 2;
    double amt = atof(fld(q, 1107));
    const char *key = hk ? "hkfunds" : *fld(q, 121) && !strcmp(fld(q, 121), get(acct, "fund2")) ? "funds2" : "funds";
    double funds = getd(acct, key), bank = getd(acct, "bankbalance");
    if (amt <= 0) { refuse(r, func, -1, "转账金额无效"); return; }
    if (!hk && strcmp(fld(q, 135), get(acct, "fundpassword"))) { refuse(r, func, -5, "资金密码错误"); return; }
    if (!hk && !out && strcmp(fld(q, 1104), get(acct, "bankpassword"))) { refuse(r, func, -6, "银行密码错误"); return; }
    if (out && amt > funds + 1e-6) { refuse(r, func, -3, "可取资金不足"); return; }
    if (!out && amt > bank + 1e-6) { refuse(r, func, -7, "银行余额不足"); return; }
    setd(acct, key, out ? funds - amt : funds + amt);
    setd(acct, "bankbalance", out ? bank + amt : bank - amt);
    char date[16], tm[16], rec[160];
    now(date, tm);
    int no = next_no(acct);
    snprintf(rec, sizeof rec, "%s|%s|%d|%.2f|%d|%s", date, tm, out, amt, no, hk ? "2" : "0");
    char k[32];
    snprintf(k, sizeof k, "t.%d", no);
    set(acct, k, rec);
    Out *o = calloc(1, sizeof *o);
    if (hk) put(o, 1106, "%s申请已受理，流水号:%d", out ? "取款" : "存款", no);
    else put(o, 1106, "%d", no);
    put(o, 149, "");
    eol(o);
    answer(r, func, o);
}

static void move(const Req *r, const char *acct, const Rq *q, const char *func, int collect)
{
    const char *to = fld(q, 229), *main2 = get(acct, "fund2");
    if (strcmp(to, acct) && strcmp(to, main2)) { refuse(r, func, -1, "转入账号不存在"); return; }
    if (*fld(q, 135) && strcmp(fld(q, 135), get(acct, "fundpassword"))) { refuse(r, func, -5, "资金密码错误"); return; }
    const char *tk = strcmp(to, acct) ? "funds2" : "funds", *fk = strcmp(to, acct) ? "funds" : "funds2";
    double amt = collect ? getd(acct, fk) : atof(fld(q, 1107));
    if (!collect && (!strcmp(fld(q, 228), to) || (strcmp(fld(q, 228), acct) && strcmp(fld(q, 228), main2)))) {
        refuse(r, func, -1, "转出账号无效");
        return;
    }
    if (!collect && (amt <= 0 || amt > getd(acct, fk) + 1e-6)) { refuse(r, func, -3, "可用资金不足"); return; }
    setd(acct, tk, getd(acct, tk) + amt);
    setd(acct, fk, getd(acct, fk) - amt);
    Out *o = calloc(1, sizeof *o);
    if (collect) put(o, 149, "");
    else put(o, 149, "划转成功，%.2f元已转入%s", amt, to);
    eol(o);
    answer(r, func, o);
}

/* 5010: the kept orders (jour), the profit of a product, or the transfers, as a JSON table */
static void history(const Req *r, const char *acct, const Rq *q, const char *func)
{
    const char *what = fld(q, 1202);
    const char *cond = strchr(fld(q, 1227), '{'); /* [{...}] */
    char *code = cond ? json_get(cond, "product_code") : NULL;
    char *t = NULL;
    int rows = 0;
    if (strstr(what, "Profit")) {
        double buy = 0, sell = 0, bq = 0, sq = 0;
        for (int i = 0; i < ini.n; i++) {
            if (strcmp(ini.e[i].sec, acct) || strncmp(ini.e[i].key, "o.", 2)) continue;
            char *c = part(ini.e[i].val, 2), *bs = part(ini.e[i].val, 4), *p = part(ini.e[i].val, 5), *n = part(ini.e[i].val, 6);
            if (!code || !*code || !strcmp(c, code)) {
                if (atoi(bs)) { sell += atof(p) * atol(n); sq += atol(n); } else { buy += atof(p) * atol(n); bq += atol(n); }
            }
            free(c); free(bs); free(p); free(n);
        }
        const Stock *s = code ? stock(code) : NULL;
        long open = s ? held(acct, s->code) : 0;
        double value = s ? open * s->price : 0, profit = sell + value - buy;
        asprintf(&t, ",[%d,%ld,%.2f,\"%.2f\",%.2f,%.3f,%.3f]", 0, open, profit,
                 s && s->close > 0 ? (s->price - s->close) * 100 / s->close : 0, buy > 0 ? profit * 100 / buy : 0,
                 bq ? buy / bq : 0, sq ? sell / sq : 0);
        rows = 1;
        char *all;
        asprintf(&all, "[[0,0,1],[\"hold_day\",\"open_qty\",\"profit\",\"rate_close_price\",\"rate_profit\","
                 "\"avg_price_inc\",\"avg_price_dec\"],[]%s]", t);
        free(t);
        t = all;
    } else {
        int transfers = strstr(what, "Transfer") != NULL;
        char *body = strdup("");
        for (int i = 0; i < ini.n; i++) {
            if (strcmp(ini.e[i].sec, acct) || strncmp(ini.e[i].key, transfers ? "t." : "o.", 2)) continue;
            const char *v = ini.e[i].val;
            char *f[8];
            for (int k = 0; k < 8; k++) f[k] = part(v, k);
            if (transfers || !code || !*code || !strcmp(f[2], code)) {
                char *row, *name = json_quote(f[3]);
                if (transfers)
                    asprintf(&row, ",[%s,\"%s\",%s,\"%s\",\"%s\",\"%s\"]", f[0], f[1], f[2], f[3], f[4], f[5]);
                else
                    asprintf(&row, ",[%s,%s,\"%s\",\"%s\",%s,\"%s\",%s,\"%s\"]", f[4], f[0], f[1], f[2], name, f[5], f[6], f[7]);
                body = cat(body, row);
                free(row); free(name);
                rows++;
            }
            for (int k = 0; k < 8; k++) free(f[k]);
        }
        asprintf(&t, transfers ? "[[0,0,%d],[\"occur_date\",\"occur_time\",\"direction\",\"amount\",\"serial\","
                                 "\"currency\"],[]%s]"
                               : "[[0,0,%d],[\"bs_flag\",\"occur_date\",\"occur_time\",\"product_code\","
                                 "\"product_name\",\"price\",\"qty\",\"contract\"],[]%s]", rows, body);
        free(body);
    }
    Out *o = calloc(1, sizeof *o);
    put(o, 1202, "%s", what); put(o, 1227, "%s", t); eol(o);
    answer(r, func, o);
    free(t);
    free(code);
}

/* 5010 SSO:*, the account's single sign-on: SSO:applysso issues a token, kept (key sso, several
   '|'-separated) until the user centre takes it once (jy_sso_take) to link the account; SSO:setmmssostatus {Token, Status 1 scanned / 2
   confirmed} keeps the state of a scanned PC-login code (key pc = token|status). 1227 answers
   [0,"",1,[token]]. */
static void sso(const Req *r, const char *acct, const Rq *q, const char *func)
{
    const char *what = fld(q, 1202), *cond = strchr(fld(q, 1227), '{');
    char *tk = cond ? json_get(cond, "Token") : NULL, *st = cond ? json_get(cond, "Status") : NULL;
    char *pc = part(get(acct, "pc"), 0), *was = part(get(acct, "pc"), 1), *tok = NULL, *val;
    if (!strcmp(what, "SSO:applysso")) {
        tok = fmt("sso%s%lx", get(acct, "client"), (unsigned long)time(NULL) ^ (unsigned long)rand());
        char *all = *get(acct, "sso") ? fmt("%s|%s", get(acct, "sso"), tok) : strdup(tok);
        set(acct, "sso", all);
        free(all);
    } else if (!strcmp(what, "SSO:setmmssostatus") && tk && *tk && !tk[strcspn(tk, "|\r\n")] && st) {
        if (atoi(st) != 2 || (!strcmp(pc, tk) && !strcmp(was, "1"))) tok = strdup(tk);
        val = fmt("%s|%d", tk, atoi(st));
        if (tok) set(acct, "pc", val);
        free(val);
    }
    if (!tok) refuse(r, func, -1, strcmp(what, "SSO:setmmssostatus") ? "不支持的单点登录请求" : "二维码已失效，请重新扫描");
    else {
        char *q1 = json_quote(tok), *t = fmt("[0,\"\",1,[%s]]", q1);
        Out *o = calloc(1, sizeof *o);
        put(o, 1202, "%s", what); put(o, 1227, "%s", t); put(o, 149, ""); eol(o);
        answer(r, func, o);
        free(q1); free(t);
    }
    free(tk); free(st); free(pc); free(was); free(tok);
}

/* Called by the user centre (yhtsrv.c): 1 when token is one that SSO:applysso issued to the
   account of this client number and that is not yet taken; the token is then used up. */
int jy_sso_take(const char *token, const char *client)
{
    load_state();
    int took = 0;
    char *want = fmt("|%s|", token);
    for (int i = 0; i < ini.n && !took; i++) {
        const char *acct = ini.e[i].sec;
        if (!*acct || strcmp(ini.e[i].key, "sso") || !*token || strchr(token, '|')) continue;
        char *had = fmt("|%s|", ini.e[i].val), *at = strstr(had, want);
        if (at && !strcmp(get(acct, "client"), client)) {
            memmove(at, at + strlen(want) - 1, strlen(at + strlen(want) - 1) + 1); /* "|token" out */
            size_t n = strlen(had);
            had[n - 1] = 0;                                                      /* the outer '|' off */
            char *a = strdup(acct);
            set(a, "sso", had + (n > 1));
            free(a);
            took = 1;
        }
        free(had);
    }
    free(want);
    return took;
}

static void serve_rq(const Req *r, const char *acct, const Rq *q)
{
    if (atoi(q->func) == 5010 && !strncmp(fld(q, 1202), "SSO:", 4)) { sso(r, acct, q, q->func); return; }
    const char *func = q->func;
    int id = atoi(func);
    Out *o = calloc(1, sizeof *o);
    switch (id) {
    case 1122:
        holders(acct, o);
        break;
    case 102: {
        const Stock *s = stock(fld(q, 140));
        if (!s && *fld(q, 140)) { free(o); refuse(r, func, -1, "证券代码不存在"); return; }
        if (!s) break; /* no code yet: nothing to quote */
        put(o, 140, "%s", s->code); put(o, 141, "%s", s->name); put(o, 100, "%d", s->market);
        put(o, 949, "%.*f", s->digits, s->price); put(o, 946, "%.*f", s->digits, s->close); put(o, 187, "%d", s->lot);
        put(o, 125, "%d", s->digits); put(o, 226, "%s", tick(s)); put(o, 958, "-1");
        put(o, 132, "1");
        eol(o);
        break;
    }
    case 1124: {
        const Stock *s = stock(fld(q, 140));
        put(o, 350, "%.2f", getd(acct, "funds")); put(o, 301, "%.2f", getd(acct, "funds"));
        put(o, 302, "%.2f", getd(acct, "funds"));
        if (s) { put(o, 141, "%s", s->name); put(o, 145, "%.*f", s->digits, s->price); put(o, 187, "%d", s->lot); put(o, 226, "%s", tick(s)); }
        eol(o);
        break;
    }
    case 110: {
        const Stock *s = stock(fld(q, 140));
        double p = atof(fld(q, 949)), f = getd(acct, "funds");
        int lot = s && s->lot > 0 ? s->lot : 100;
        put(o, 201, "%ld", p > 0 ? (long)(f / p / lot) * lot : 0L);
        eol(o);
        break;
    }
    case 1114: case 1458:
        holdings(acct, o);
        break;
    case 202:
        free(o);
        order(r, acct, q, func);
        return;
    case 908:
        banks(acct, o, 0);
        break;
    case 922:
        banks(acct, o, 1);
        break;
    case 900:
        free(o);
        transfer(r, acct, q, func);
        return;
    case 104: case 1176: case 1224: {
        const char *zh = fld(q, 121);
        double f = getd(acct, *zh && !strcmp(zh, get(acct, "fund2")) ? "funds2" : "funds");
        char *code = part(get(acct, "bank"), 0);
        put(o, 121, "%s", *zh ? zh : acct); put(o, 132, "0"); put(o, 1101, "%s", code);
        put(o, 301, "%.2f", f); put(o, 302, "%.2f", f); put(o, 315, "%.2f", f);
        eol(o);
        free(code);
        break;
    }
    case 904:
        if (atoi(fld(q, 132)) == 2) put(o, 300, "%.2f", getd(acct, "hkfunds"));
        else if (*fld(q, 1104) && strcmp(fld(q, 1104), get(acct, "bankpassword"))) {
            free(o);
            refuse(r, func, -6, "银行密码错误");
            return;
        } else { put(o, 113, "0"); put(o, 1109, "%.2f", getd(acct, "bankbalance")); }
        eol(o);
        break;
    case 134: case 132:
        free(o);
        move(r, acct, q, func, id == 132);
        return;
    case 106:
        if (strcmp(fld(q, 134), get(acct, "password"))) { free(o); refuse(r, func, -5, "原交易密码错误"); return; }
        if (strlen(fld(q, 136)) < 6) { free(o); refuse(r, func, -1, "新密码无效"); return; }
        set(acct, "password", fld(q, 136));
        put(o, 149, ""); eol(o);
        break;
    case 108:
        if (strcmp(fld(q, 135), get(acct, "fundpassword"))) { free(o); refuse(r, func, -5, "原资金密码错误"); return; }
        if (strlen(fld(q, 137)) < 6) { free(o); refuse(r, func, -1, "新密码无效"); return; }
        set(acct, "fundpassword", fld(q, 137));
        put(o, 149, ""); eol(o);
        break;
    case 2122:
        set(acct, "passwordoff", fld(q, 1227));
        put(o, 149, ""); eol(o);
        break;
    case 5010:
        free(o);
        history(r, acct, q, func);
        return;
    default: /* a query this replacement keeps nothing for: no rows */
        break;
    }
    answer(r, func, o);
}

/* ---- hand-over ---- */

static int takes(const Req *r)
{
    if (r->kind == REQ_LOGIN_JY) return 1;
    if (r->kind != REQ_X5 && r->kind != REQ_TQL_IX && r->kind != REQ_QUIT) return 0;
    pthread_mutex_lock(&mu);
    int mine = find_sess(r->sess) != NULL;
    pthread_mutex_unlock(&mu);
    return mine;
}

static void serve(const Req *r)
{
    load_state();
    if (r->kind == REQ_LOGIN_JY) { login(r); return; }
    if (r->kind == REQ_QUIT) {
        pthread_mutex_lock(&mu);
        for (Sess **p = &sessions; *p; p = &(*p)->next)
            if (!strcmp((*p)->name, r->sess)) {
                Sess *s = *p;
                *p = s->next;
                free(s->name); free(s->acct); free(s);
                break;
            }
        pthread_mutex_unlock(&mu);
        return;
    }
    char *acct = sess_acct(r->sess);
    Rq q;
    parse_rq(r->ix, &q);
    if (!*q.func) {
        const char *d = r->name + strlen(r->name);
        while (d > r->name && d[-1] >= '0' && d[-1] <= '9') d--;
        snprintf(q.func, sizeof q.func, "%s", d);
    }
    if (acct) serve_rq(r, acct, &q);
    else refuse(r, q.func, -1, "会话未登录");
    free_rq(&q);
    free(acct);
}

static char *route(int mgr, const char *sess)
{
    (void)mgr;
    pthread_mutex_lock(&mu);
    Sess *s = find_sess(sess);
    char *out = NULL;
    if (s && asprintf(&out, "ts_jy%d.", s->site) < 0) out = NULL;
    pthread_mutex_unlock(&mu);
    return out;
}

const Server jy_server = { "jy", takes, serve, route };
