/*
 * Stand-in for the native engine (part of libTdxAndroidCore): unpacking of the archives shipped
 * in the config data (.zip / .tpg, zip format) into a folder, with zlib. It keeps for real:
 * stored and deflated entries, folders, the entry names as paths under the target folder. It
 * does not do: zip64, encryption, other compression methods, names that leave the folder.
 */
#include "common.h"

#include <stdlib.h>
#include <string.h>
#include <zlib.h>

static unsigned rd16(const unsigned char *p) { return p[0] | p[1] << 8; }
static unsigned long rd32(const unsigned char *p) { return rd16(p) | (unsigned long)rd16(p + 2) << 16; }

static int safe_name(const char *n)
{
    if (!*n || n[0] == '/') return 0;
    for (const char *p = n; *p; p = strchr(p, '/') ? strchr(p, '/') + 1 : p + strlen(p))
        if (!strncmp(p, "..", 2) && (p[2] == '/' || !p[2])) return 0;
    return 1;
}

/* Returns the number of files written, or -1 when zip is not a readable zip archive. */
int unzip_to(const char *zip, const char *dir)
{
    size_t len;
    unsigned char *z = (unsigned char *)read_file(zip, &len), *eocd = NULL;
    if (!z) return -1;
    for (size_t i = len >= 22 ? len - 22 : 0; len >= 22 && i + 65557 >= len; i--) {
        if (rd32(z + i) == 0x06054b50) { eocd = z + i; break; }
        if (!i) break;
    }
    int count = eocd ? 0 : -1;
    unsigned long cd = eocd ? rd32(eocd + 16) : 0, entries = eocd ? rd16(eocd + 10) : 0;
    for (unsigned long k = 0; count >= 0 && k < entries; k++) {
        if (cd + 46 > len || rd32(z + cd) != 0x02014b50) { count = -1; break; }
        const unsigned char *c = z + cd;
        unsigned method = rd16(c + 10), nlen = rd16(c + 28);
        unsigned long csize = rd32(c + 20), usize = rd32(c + 24), loc = rd32(c + 42);
        char *name = strndup((const char *)c + 46, nlen);
        cd += 46 + nlen + rd16(c + 30) + rd16(c + 32);
        if (loc + 30 > len || rd32(z + loc) != 0x04034b50) { free(name); count = -1; break; }
        unsigned long data = loc + 30 + rd16(z + loc + 26) + rd16(z + loc + 28);
        char *path = safe_name(name) ? join_path(dir, name) : NULL;
        if (path && name[nlen - 1] == '/') mkdirs(path);
        else if (path && data + csize <= len && (method == 0 || method == 8)) {
            unsigned char *out = malloc(usize + 1);
            int ok = method == 0 && csize == usize;
            if (method == 0 && ok) memcpy(out, z + data, usize);
            if (method == 8) {
                z_stream s = {0};
                s.next_in = z + data; s.avail_in = (uInt)csize;
                s.next_out = out; s.avail_out = (uInt)usize;
                ok = inflateInit2(&s, -MAX_WBITS) == Z_OK && inflate(&s, Z_FINISH) == Z_STREAM_END
                     && s.total_out == usize;
                inflateEnd(&s);
            }
            if (ok && write_file(path, (const char *)out, usize) == 0) count++;
            free(out);
        }
        free(path);
        free(name);
    }
    free(z);
    return count;
}
