/*
 * Replacement of the brokers' trade servers (see srv.h for the hand-over and ../../README.md): not yet written; it
 * takes no request.
 */
#include "common.h"
#include "srv.h"

static int takes(const Req *r) { return 0; }
static void serve(const Req *r) {}

const Server jy_server = { "jy", takes, serve, NULL };
