/*
 * Stand-in for the app's native library `native-lib` (absent): answers each `external fun` of the app with a value
 * taken, at each call, from the stand-in servers' settings file (stubs/server/settings.properties, whose header lists
 * which key each function returns). The file is named by the JVM system property `standin.settings`, else by the
 * environment variable STANDIN_SETTINGS. This library holds no value of its own; where the app expects Base64 text
 * it Base64-encodes the setting. A missing file or key throws IllegalStateException.
 * Built by build/prepare.sh: gcc -shared -fPIC against the JDK's JNI headers, into <build folder>/native/libnative-lib.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void throw_state(JNIEnv *env, const char *message, const char *detail) {
    char text[512];
    snprintf(text, sizeof text, "native-lib stand-in: %s%s", message, detail ? detail : "");
    jclass type = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (type) (*env)->ThrowNew(env, type, text);
}

/* The settings file's path, from the system property or the environment; 0 (and an exception) when neither. */
static int settings_path(JNIEnv *env, char *path, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = system ? (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (get) {
        jstring name = (*env)->NewStringUTF(env, "standin.settings");
        jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, name);
        if ((*env)->ExceptionCheck(env)) return 0;
        if (value) {
            const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
            snprintf(path, size, "%s", chars);
            (*env)->ReleaseStringUTFChars(env, value, chars);
            return 1;
        }
    }
    const char *from_env = getenv("STANDIN_SETTINGS");
    if (from_env && *from_env) {
        snprintf(path, size, "%s", from_env);
        return 1;
    }
    throw_state(env, "no settings file (set -Dstandin.settings=... or STANDIN_SETTINGS)", NULL);
    return 0;
}

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t') s++;
    char *end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r' || end[-1] == '\n')) *--end = '\0';
    return s;
}

/* Copies the value of key (a `key=value` line; # and ! start comments) into out; 0 (and an exception) if absent. */
static int setting(JNIEnv *env, const char *key, char *out, size_t size) {
    char path[4096];
    if (!settings_path(env, path, sizeof path)) return 0;
    FILE *file = fopen(path, "r");
    if (!file) {
        throw_state(env, "can't read settings file ", path);
        return 0;
    }
    char line[4096];
    int found = 0;
    while (!found && fgets(line, sizeof line, file)) {
        char *text = trim(line);
        if (*text == '#' || *text == '!' || *text == '\0') continue;
        char *eq = strchr(text, '=');
        if (!eq) continue;
        *eq = '\0';
        if (strcmp(trim(text), key) == 0) {
            snprintf(out, size, "%s", trim(eq + 1));
            found = 1;
        }
    }
    fclose(file);
    if (!found) throw_state(env, "settings file has no key ", key);
    return found;
}

static void base64(const char *in, char *out) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t n = strlen(in), o = 0;
    const unsigned char *s = (const unsigned char *) in;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = s[i] << 16 | (i + 1 < n ? s[i + 1] << 8 : 0) | (i + 2 < n ? s[i + 2] : 0);
        out[o++] = alphabet[v >> 18 & 63];
        out[o++] = alphabet[v >> 12 & 63];
        out[o++] = i + 1 < n ? alphabet[v >> 6 & 63] : '=';
        out[o++] = i + 2 < n ? alphabet[v & 63] : '=';
    }
    out[o] = '\0';
}

/* The setting as a Java string, Base64-encoded when encode is set; NULL with a pending exception on failure. */
static jstring answer(JNIEnv *env, const char *key, int encode) {
    char value[2048], encoded[2800];
    if (!setting(env, key, value, sizeof value)) return NULL;
    if (!encode) return (*env)->NewStringUTF(env, value);
    base64(value, encoded);
    return (*env)->NewStringUTF(env, encoded);
}

#define ANSWER(name, key, encode) \
    JNIEXPORT jstring JNICALL name(JNIEnv *env, jobject self) { return answer(env, key, encode); }

ANSWER(Java_it_dorveto_rlgeoapp_presentation_common_AuthenticatedViewModel_getClientID, "oidc.client.id", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_CovidAuthenticationInterceptor_getUser, "covid.user", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_CovidAuthenticationInterceptor_getPassword, "covid.password", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_AuthenticationInterceptor_getUser, "recup.user", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_AuthenticationInterceptor_getPassword, "recup.password", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_SpecialisticAuthenticationInterceptor_getUser, "specialistic.user", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_SpecialisticAuthenticationInterceptor_getPassword, "specialistic.password", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_SoapAuthenticationInterceptor_getUser, "soap.doctors.user", 0)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_interceptor_SoapAuthenticationInterceptor_getPassword, "soap.doctors.password", 0)
ANSWER(Java_it_dorveto_rlgeoapp_data_repositories_DrugStoreRepository_getUser, "pharmacies.user", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_repositories_DrugStoreRepository_getPassword, "pharmacies.password", 1)
ANSWER(Java_it_dorveto_rlgeoapp_data_network_configurations_CovidVaccineCertificateNetworkConfiguration_getPassword, "client.p12.password", 1)

/* Basic credentials of the gateway's token endpoint: Base64 of "client id:client secret". */
JNIEXPORT jstring JNICALL Java_it_dorveto_rlgeoapp_data_repositories_TokenRepository_getBearer(JNIEnv *env, jobject self) {
    char id[1024], secret[1024], pair[2048], encoded[2800];
    if (!setting(env, "gateway.client.id", id, sizeof id) || !setting(env, "gateway.client.secret", secret, sizeof secret)) return NULL;
    snprintf(pair, sizeof pair, "%s:%s", id, secret);
    base64(pair, encoded);
    return (*env)->NewStringUTF(env, encoded);
}
