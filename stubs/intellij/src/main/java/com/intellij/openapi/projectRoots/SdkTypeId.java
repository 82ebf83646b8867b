// Stand-in for the IntelliJ Platform: identifies a kind of SDK.
package com.intellij.openapi.projectRoots;

public interface SdkTypeId {
    String getName();
}
