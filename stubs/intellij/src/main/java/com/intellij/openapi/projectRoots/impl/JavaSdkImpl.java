// Stand-in for the IntelliJ Platform: the Java SDK type.
package com.intellij.openapi.projectRoots.impl;

import com.intellij.openapi.projectRoots.SdkType;

public abstract class JavaSdkImpl extends SdkType {
    protected JavaSdkImpl(String name) {
        super(name);
    }
}
