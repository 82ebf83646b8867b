// Stand-in for the IntelliJ Platform: an SDK (a named set of library roots).
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.roots.RootProvider;

public interface Sdk {
    String getName();
    SdkTypeId getSdkType();
    String getHomePath();
    String getVersionString();
    RootProvider getRootProvider();
    SdkModificator getSdkModificator();
}
