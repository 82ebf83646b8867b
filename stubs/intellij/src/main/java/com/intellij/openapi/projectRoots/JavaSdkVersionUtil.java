// Stand-in for the IntelliJ Platform: reads the Java version of an SDK.
package com.intellij.openapi.projectRoots;

public final class JavaSdkVersionUtil {
    private JavaSdkVersionUtil() {
    }

    public static JavaSdkVersion getJavaSdkVersion(Sdk sdk) {
        return null;
    }
}
