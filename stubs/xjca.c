/*
 * Stand-in for the USB key's native driver (dellLoad.CLibrary), with only the functions that
 * sm2key calls. The key holds the PIN 123456, a signing and an exchange certificate as plain
 * text fields; seals and envelopes are computed from their input, with no real cryptography.
 * Built by Maven into target/libxjca.so, which DLLPath in db.properties names.
 */
#include <stdio.h>
#include <string.h>

static const char *SIGN_CERT = "CN=XJCA User,O=XJCA,C=CN";
static const char *EXCH_CERT = "CN=XJCA User Exchange,O=XJCA,C=CN";

/* a returned string stays valid until the next call */
static char buf[4096];

int XJCA_CspInstalled(void) { return 1; }

int XJCA_KeyInserted(void) { return 1; }

int XJCA_VerifyPin(const char *pin) { return strcmp(pin, "123456") == 0; }

const char *XJCA_GetCertificate(void) { return SIGN_CERT; }

const char *XJCA_ExportExChangeUserCert(void) { return EXCH_CERT; }

/* field item (1 is the first) of a certificate's comma-separated fields */
const char *XJCA_GetCertinfo(const char *cert, int item)
{
    const char *p = cert;
    while (p && --item > 0) {
        p = strchr(p, ',');
        if (p) p++;
    }
    if (!p || item < 0) return "";
    snprintf(buf, sizeof buf, "%.*s", (int) strcspn(p, ","), p);
    return buf;
}

const char *XJCA_GenRandom(int len)
{
    FILE *f = fopen("/dev/urandom", "rb");
    int i;
    if (!f) return NULL;
    for (i = 0; i < len && i < (int) sizeof buf - 1; i++)
        buf[i] = '!' + fgetc(f) % 94;
    buf[i] = 0;
    fclose(f);
    return buf;
}

/* FNV-1a over the certificate and the data, each with its terminating zero */
static void seal(const char *cert, const char *data, char *out)
{
    unsigned long long h = 14695981039346656037ULL;
    const char *s[] = { cert, data };
    int i;
    for (i = 0; i < 2; i++) {
        const char *p = s[i];
        do h = (h ^ (unsigned char) *p) * 1099511628211ULL; while (*p++);
    }
    sprintf(out, "%016llx", h);
}

const char *XJCA_SignSeal(const char *data, int detached)
{
    seal(SIGN_CERT, data, buf);
    return buf;
}

int XJCA_VerifySeal(const char *sealed, const char *data, const char *cert)
{
    char s[17];
    seal(cert, data, s);
    return strcmp(s, sealed) == 0;
}

/* the data XOR the certificate's bytes, in hex */
const char *XJCA_EncryptData(const char *cert, const char *data)
{
    size_t n = strlen(cert), i;
    if (n == 0) return NULL;
    for (i = 0; data[i] && 2 * i + 2 < sizeof buf; i++)
        sprintf(buf + 2 * i, "%02x", (unsigned char) (data[i] ^ cert[i % n]));
    buf[2 * i] = 0;
    return buf;
}

/* opens an envelope with the key's own exchange certificate */
const char *XJCA_DecryptData(const char *data)
{
    size_t n = strlen(EXCH_CERT), i;
    unsigned int b;
    for (i = 0; data[2 * i] && data[2 * i + 1] && i + 1 < sizeof buf && sscanf(data + 2 * i, "%2x", &b) == 1; i++)
        buf[i] = (char) (b ^ (unsigned char) EXCH_CERT[i % n]);
    buf[i] = 0;
    return buf;
}
