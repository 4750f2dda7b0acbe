/*
 * Replacement of the quote server (see srv.h for the hand-over and ../../README.md): not yet written; it
 * takes no request.
 */
#include "common.h"
#include "srv.h"

static int takes(const Req *r) { return 0; }
static void serve(const Req *r) {}

const Server hq_server = { "hq", takes, serve, NULL };
