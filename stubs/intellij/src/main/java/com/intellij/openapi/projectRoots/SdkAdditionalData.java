// Stand-in for the IntelliJ Platform: extra data an SDK type stores with an SDK.
package com.intellij.openapi.projectRoots;

public interface SdkAdditionalData {
}
