// Stand-in for the IntelliJ Platform: a Java SDK version.
package com.intellij.openapi.projectRoots;

public enum JavaSdkVersion {
    JDK_11
}
