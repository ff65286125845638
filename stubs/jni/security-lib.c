/*
 * Stand-in for the native library "security-lib" that com.zennolor.security.PSecurity loads
 * (System.loadLibrary("security-lib")), which is not part of the project. It holds no values:
 * each function returns the Java system property of the run named below, or null when unset.
 *
 *   getPanaCID    -> blelight.pana.cid      getOobInfo    -> blelight.oob.info
 *   getAesKey     -> blelight.aes.key       getAesIv      -> blelight.aes.iv
 *   getSoftAp     -> blelight.softap.ssid   getSoftApPass -> blelight.softap.pass
 *   getString     -> blelight.string
 *
 * Build (Linux host JVM):
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o libsecurity-lib.so stubs/jni/security-lib.c
 * and run with -Djava.library.path=<folder of libsecurity-lib.so>.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        return NULL;
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        return NULL;
    }
    jstring key = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getPanaCID(JNIEnv *env, jobject self) {
    return property(env, "blelight.pana.cid");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getOobInfo(JNIEnv *env, jobject self) {
    return property(env, "blelight.oob.info");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getAesKey(JNIEnv *env, jobject self) {
    return property(env, "blelight.aes.key");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getAesIv(JNIEnv *env, jobject self) {
    return property(env, "blelight.aes.iv");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getSoftAp(JNIEnv *env, jobject self) {
    return property(env, "blelight.softap.ssid");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getSoftApPass(JNIEnv *env, jobject self) {
    return property(env, "blelight.softap.pass");
}

JNIEXPORT jstring JNICALL Java_com_zennolor_security_PSecurity_getString(JNIEnv *env, jobject self) {
    return property(env, "blelight.string");
}
