/*
 * Stand-in for the native engine: the hand-over between the session manager (session.c) and the
 * replacements of the servers the program talks to (hqsrv.c quote server, jysrv.c brokers' trade
 * servers, yhtsrv.c user centre and message server). A send made on the main thread is copied into
 * a Req and handed to the first server whose takes() accepts it; that server's serve() runs later on
 * the stand-in's own thread and answers with the srv_* calls below. Each answer is posted to the
 * core's Handler (as the engine posted its messages) and delivered on the main thread, through
 * nativeHandleOnMessage, to the Java callback of the manager that sent the request.
 */
#ifndef TDX_STANDIN_SRV_H
#define TDX_STANDIN_SRV_H

#include <jni.h>
#include <stddef.h>

enum { REQ_CONN, REQ_LOGIN_SERVER, REQ_LOGIN_JY, REQ_LOGIN_GGQQ, REQ_LOGIN_CTPQH, REQ_TQL, REQ_TQL_IX,
       REQ_X5, REQ_HQ, REQ_TAAPI, REQ_QUIT };

/* One request as the Java side sent it. name: TQL name, X5 function, hq request or service name;
   route: LoginJy's route; json: the JSON text; ix: raw data of the request record (jix.c format,
   "" when none); no: the number the send returned. */
typedef struct Req {
    int kind, mgr, site, flag, no;
    char *sess, *route, *name, *json, *mark, *ix;
    jobject proto, rec, info; /* global refs, released after serve() */
} Req;

typedef struct Server {
    const char *name;
    int (*takes)(const Req *r);   /* main thread: 0 = not this server's, else what the send returns */
    void (*serve)(const Req *r);  /* the stand-in's thread: answers with srv_* */
    char *(*route)(int mgr, const char *sess); /* a session's route (new text), or NULL */
} Server;

extern const Server hq_server, jy_server, yht_server;
/* The trade servers' single sign-on (jysrv.c), taken by the user centre when an account is linked:
   1 when token is the one last issued to the account of this client number (then used up). */
int jy_sso_take(const char *token, const char *client);

/* Answers to r, delivered later on the main thread. jix: raw record data (jix.c format) or NULL. */
void srv_hq(const Req *r, int err, const char *json);                              /* onHqRec */
void srv_login(const Req *r, int err, const char *info, int type, const char *jix); /* onLoginResult */
void srv_rec(const Req *r, int err, const char *result, const char *jix);          /* onRecResult */
void srv_taapi(const Req *r, int err, const char *ans);                            /* onTaapiServiceRec */
void srv_conn(const Req *r, int flag);                                             /* onConn */
/* A push to every live manager (onPushData). */
void srv_push(const char *sess, int type, const char *func, const char *cont, const char *jix);

/* Files: srv_data_file names a file of the servers' data (stubs/native/data, copied beside the
   libraries); srv_state_file a file of the servers' kept state (<app data>/servers/). New text. */
char *srv_data_file(const char *name);
char *srv_state_file(const char *name);

/* The code table (data/codes.txt), shared by the servers. market: 0 Shenzhen, 1 Shanghai, 31 HK, 74 US, 4 Taiwan. */
typedef struct Stock {
    int market, digits, lot;
    char code[16], name[64], py[16];
    double close, price;
} Stock;
int codes_count(void);
const Stock *codes_at(int i);
const Stock *codes_find(int market, const char *code); /* market -1: any market */

/* Called by session.c: hands r over (0 / -1 when no server takes it; else what the send returns),
   a session's route, and the live managers' protocol objects (new global refs, malloc'd array). */
int srv_send(JNIEnv *env, Req *r);
char *srv_route(int mgr, const char *sess);
jobject *session_protocols(JNIEnv *env, int *n);

/* Called by core.c. */
void srv_set_handler(JNIEnv *env, jobject handler);
int srv_on_message(JNIEnv *env, jint what, jint arg);  /* 1 when the message was an answer */
/* 网络状态's text: per server (quote, trade, user centre) its name and state, its default host. New text. */
char *srv_net_state(void);

#endif
