// Stand-in for the IntelliJ Platform: Java SDK helpers.
package com.intellij.openapi.projectRoots.ex;

import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.JavaSdkVersionUtil;
import com.intellij.openapi.projectRoots.Sdk;

public final class JavaSdkUtil {
    private JavaSdkUtil() {
    }

    public static boolean isJdkAtLeast(Sdk sdk, JavaSdkVersion version) {
        // Always false: the stub version lookup gives null.
        JavaSdkVersion sdkVersion = JavaSdkVersionUtil.getJavaSdkVersion(sdk);
        return sdkVersion != null && sdkVersion.compareTo(version) >= 0;
    }
}
