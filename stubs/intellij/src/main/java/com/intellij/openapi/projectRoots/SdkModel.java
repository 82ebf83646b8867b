// Stand-in for the IntelliJ Platform: the SDKs edited in the SDK settings.
package com.intellij.openapi.projectRoots;

public interface SdkModel {
}
