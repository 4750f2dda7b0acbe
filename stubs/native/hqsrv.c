/*
 * Replacement of the quote server (see srv.h for the hand-over and ../../README.md): the requests
 * the program sends with SendHqReq (answered through onHqRec) and the taapi services of
 * "hqsession" (answered through onTaapiServiceRec). It answers from the code table
 * (data/codes.txt), the server's settings (data/hqsrv.ini: the latest app version), the files it
 * serves (data/hqfiles/) and what it keeps (uploaded files, under its state folder's uploads/).
 * An error answer has the error flag 1 and the message as its text.
 *   HQREQ_MPFINDSYMBOL {m_szCode, m_nOffset, m_cWantCount, m_bFindSHSZ, m_bFindHK, ...}
 *       ["[market,\"code\",\"name\"]", ...]: the stocks whose code or pinyin initials start with
 *       m_szCode (any case), or whose name holds it (UTF-8 bytes, as the request and codes.txt
 *       both come: 平安 finds 平安银行 and 中国平安), in the markets asked (SHSZ: Shenzhen 0 and Shanghai 1, HK: 31, MG: US
 *       74, ALLOTHER: the others, Taiwan 4), from the offset on, at most the count
 *   HQREQ_FPPHREQ {setDomain, coltype, startxh, wantnum, sorttype}  the same rows: domain 6 the
 *       Shanghai and Shenzhen A shares, any other the whole table, sorted by column 14 (change
 *       in percent, sorttype 1 largest first, 0 smallest first), else by code
 *   HQREQ_MPHQINFONREQ {setcode, code}  [market, code, name, price, close, change, change in
 *       percent, price digits]; "unknown code" when the table lacks it
 *   MPFILEREQ {filename, pos, wantlen, tdx_attach}  {"filename", "filelen", "buf": wantlen bytes
 *       (all when 0) from pos, "tdx_attach"}; "no such file" when not served
 *   MPCHECKVERSION {}  {UpdateFlag: 3 when [Update] Version is newer than the app's version
 *       (handed in with nativeSetOemVersionInfo), else 5; UpdateInfo, UpdateUrl: the file}
 *   DOWNLOADSERVICE {UpdateFlag, UpdateUrl}  UpdateFlag 0 fetches nothing and answers {} at once;
 *       else DOWNLOADPROCESS {ErrorCode 0, Content {FSize, AlreadDownLen, FName}} for each part,
 *       then DOWNLOADSERVICE {UpdateUrl: the folder it was saved in, <user path>download/}, or
 *       DOWNLOADSERVICEERR when the server has no such file
 *   tdx_tfsUpLoadEx {FID, FilePath, SendMark}  the file kept as uploads/<FID> ('\' as '/'),
 *       answers {"FID", "FileLen"}; "upload failed" when the file can't be read
 *   tdxGetServFile {fileName}  the file's text; "no such file" when not served
 */
#include "common.h"
#include "srv.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static const char *requests[] = { "HQREQ_MPFINDSYMBOL", "HQREQ_FPPHREQ", "HQREQ_MPHQINFONREQ", "MPFILEREQ",
                                  "MPCHECKVERSION", "DOWNLOADSERVICE", "tdx_tfsUpLoadEx", "tdxGetServFile" };

static int takes(const Req *r)
{
    if (r->kind != REQ_HQ && r->kind != REQ_TAAPI) return 0;
    for (size_t i = 0; i < sizeof requests / sizeof *requests; i++)
        if (!strcmp(r->name, requests[i])) return 1;
    return 0;
}

static long arg(const char *json, const char *key, long def)
{
    char *v = json_get(json, key);
    long n = v && *v ? atol(v) : def;
    free(v);
    return n;
}

/* A row of the search answers: the JSON text of "[market,\"code\",\"name\"]". */
static char *add_row(char *out, const Stock *s)
{
    char *code = json_quote(s->code), *name = json_quote(s->name), *row = fmt("[%d,%s,%s]", s->market, code, name);
    char *q = json_quote(row);
    out = cat(cat(out, out[1] ? "," : ""), q);
    free(code); free(name); free(row); free(q);
    return out;
}

static int is_b_share(const Stock *s) { return !strncmp(s->code, "900", 3) || !strncmp(s->code, "200", 3); }

static void find_symbol(const Req *r)
{
    char *key = json_get(r->json, "m_szCode");
    long skip = arg(r->json, "m_nOffset", 0), want = arg(r->json, "m_cWantCount", 30);
    int shsz = arg(r->json, "m_bFindSHSZ", 0), hk = arg(r->json, "m_bFindHK", 0), mg = arg(r->json, "m_bFindMG", 0),
        other = arg(r->json, "m_bFindALLOTHER", 0);
    size_t n = key ? strlen(key) : 0;
    char *out = strdup("[");
    for (int i = 0; i < codes_count() && want > 0 && n; i++) {
        const Stock *s = codes_at(i);
        if (!(s->market == 31 ? hk : s->market == 74 ? mg : s->market > 1 ? other : shsz)) continue;
        if (strncasecmp(s->code, key, n) && strncasecmp(s->py, key, n) && !strstr(s->name, key)) continue;
        if (skip-- > 0) continue;
        out = add_row(out, s);
        want--;
    }
    srv_hq(r, 0, cat(out, "]"));
    free(out); free(key);
}

static double change(const Stock *s) { return s->close > 0 ? (s->price - s->close) / s->close * 100 : 0; }

static int sort_col, sort_desc;
static int by_column(const void *a, const void *b)
{
    const Stock *x = *(const Stock *const *)a, *y = *(const Stock *const *)b;
    if (sort_col == 14 && change(x) != change(y)) return (change(x) < change(y)) == sort_desc ? 1 : -1;
    return strcmp(x->code, y->code);
}

static void ranking(const Req *r)
{
    int domain = arg(r->json, "setDomain", 6), n = 0;
    long skip = arg(r->json, "startxh", 0), want = arg(r->json, "wantnum", 20);
    const Stock **all = malloc((codes_count() + 1) * sizeof *all);
    for (int i = 0; i < codes_count(); i++) {
        const Stock *s = codes_at(i);
        if (domain != 6 || (s->market <= 1 && !is_b_share(s))) all[n++] = s;
    }
    sort_col = arg(r->json, "coltype", 0);
    sort_desc = arg(r->json, "sorttype", 1) != 0;
    qsort(all, n, sizeof *all, by_column);
    char *out = strdup("[");
    for (int i = skip; i < n && want-- > 0; i++) out = add_row(out, all[i]);
    srv_hq(r, 0, cat(out, "]"));
    free(out); free(all);
}

static void quote(const Req *r)
{
    char *code = json_get(r->json, "code");
    const Stock *s = codes_find(arg(r->json, "setcode", -1), code ? code : "");
    if (!s) srv_hq(r, 1, "unknown code");
    else {
        char *name = json_quote(s->name), *out = fmt("[%d,\"%s\",%s,%.*f,%.*f,%.*f,%.2f,%d]", s->market, s->code, name,
                                                   s->digits, s->price, s->digits, s->close, s->digits,
                                                   s->price - s->close, change(s), s->digits);
        srv_hq(r, 0, out);
        free(name); free(out);
    }
    free(code);
}

/* A file the server serves (data/hqfiles/<name>), NULL when it has none of that name. */
static char *served(const char *name, size_t *len)
{
    if (!name || !*name || strstr(name, "..")) return NULL;
    char *rel = fmt("hqfiles/%s", name), *path = srv_data_file(rel), *text = read_file(path, len);
    free(rel); free(path);
    return text;
}

static void file_req(const Req *r)
{
    char *name = json_get(r->json, "filename"), *attach = json_get(r->json, "tdx_attach");
    size_t len = 0;
    char *text = served(name, &len);
    long pos = arg(r->json, "pos", 0), want = arg(r->json, "wantlen", 0);
    if (!text) srv_hq(r, 1, "no such file");
    else {
        if (pos < 0 || (size_t)pos > len) pos = len;
        if (want <= 0 || (size_t)(pos + want) > len) want = len - pos;
        text[pos + want] = 0;
        char *qn = json_quote(name), *qb = json_quote(text + pos), *qa = json_quote(attach ? attach : "");
        char *out = fmt("{\"filename\":%s,\"filelen\":%zu,\"buf\":%s,\"tdx_attach\":%s}", qn, len, qb, qa);
        srv_hq(r, 0, out);
        free(qn); free(qb); free(qa); free(out);
    }
    free(name); free(attach); free(text);
}

static char *setting(const char *key)
{
    char *path = srv_data_file("hqsrv.ini"), *text = read_file(path, NULL);
    Ini ini = {0};
    ini_parse(&ini, text ? text : "");
    const char *v = ini_get(&ini, "Update", key);
    char *out = strdup(v ? v : "");
    ini_free(&ini);
    free(text); free(path);
    return out;
}

static void check_version(const Req *r)
{
    char *latest = setting("Version"), *text = setting("Info"), *info = json_quote(text), *file = setting("File");
    int major = 0, minor = 0;
    sscanf(latest, "%d.%d", &major, &minor);
    int newer = major > g_oem_version[0] || (major == g_oem_version[0] && minor > g_oem_version[1]);
    char *qf = json_quote(newer ? file : ""), *out = fmt("{\"UpdateFlag\":%d,\"UpdateInfo\":%s,\"UpdateUrl\":%s}",
                                                       newer ? 3 : 5, info, qf);
    srv_hq(r, 0, out);
    free(latest); free(text); free(info); free(file); free(qf); free(out);
}

static void download(const Req *r)
{
    char *url = json_get(r->json, "UpdateUrl");
    size_t len = 0;
    char *data = arg(r->json, "UpdateFlag", 0) ? served(url, &len) : NULL;
    if (!arg(r->json, "UpdateFlag", 0)) srv_hq(r, 0, "{}");
    else if (!data) {
        Req e = *r;
        e.name = "DOWNLOADSERVICEERR";
        srv_hq(&e, 0, "{\"ErrorCode\":1,\"ErrorInfo\":\"no such file\"}");
    } else {
        Req p = *r;
        p.name = "DOWNLOADPROCESS";
        char *qn = json_quote(url);
        for (size_t got = 0; got < len;) {
            got = got + 1024 < len ? got + 1024 : len;
            char *cont = fmt("{\"FSize\":%zu,\"AlreadDownLen\":%zu,\"FName\":%s}", len, got, qn), *qc = json_quote(cont);
            char *out = fmt("{\"ErrorCode\":0,\"Content\":%s}", qc);
            srv_hq(&p, 0, out);
            free(cont); free(qc); free(out);
        }
        char *dir = user_file("download/"), *path = join_path(dir, url), *qd = json_quote(dir);
        write_file(path, data, len);
        char *out = fmt("{\"UpdateUrl\":%s}", qd);
        srv_hq(r, 0, out);
        free(dir); free(path); free(qd); free(out); free(qn);
    }
    free(url); free(data);
}

static void upload(const Req *r)
{
    char *fid = json_get(r->json, "FID"), *from = json_get(r->json, "FilePath");
    size_t len = 0;
    char *data = from && fid && *fid && !strstr(fid, "..") ? read_file(from, &len) : NULL;
    if (!data) srv_taapi(r, 1, "upload failed");
    else {
        for (char *c = fid; *c; c++) if (*c == '\\') *c = '/';
        char *rel = fmt("uploads/%s", fid), *path = srv_state_file(rel), *qf = json_quote(fid);
        char *out = fmt("{\"FID\":%s,\"FileLen\":%zu}", qf, len);
        if (write_file(path, data, len)) srv_taapi(r, 1, "upload failed");
        else srv_taapi(r, 0, out);
        free(rel); free(path); free(qf); free(out);
    }
    free(fid); free(from); free(data);
}

static void serv_file(const Req *r)
{
    char *name = json_get(r->json, "fileName"), *text = served(name, NULL);
    srv_taapi(r, text ? 0 : 1, text ? text : "no such file");
    free(name); free(text);
}

static void serve(const Req *r)
{
    if (!strcmp(r->name, "HQREQ_MPFINDSYMBOL")) find_symbol(r);
    else if (!strcmp(r->name, "HQREQ_FPPHREQ")) ranking(r);
    else if (!strcmp(r->name, "HQREQ_MPHQINFONREQ")) quote(r);
    else if (!strcmp(r->name, "MPFILEREQ")) file_req(r);
    else if (!strcmp(r->name, "MPCHECKVERSION")) check_version(r);
    else if (!strcmp(r->name, "DOWNLOADSERVICE")) download(r);
    else if (!strcmp(r->name, "tdx_tfsUpLoadEx")) upload(r);
    else if (!strcmp(r->name, "tdxGetServFile")) serv_file(r);
}

const Server hq_server = { "hq", takes, serve, NULL };
