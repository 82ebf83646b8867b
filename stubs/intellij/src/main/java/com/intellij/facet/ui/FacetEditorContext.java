// Stand-in for the IntelliJ Platform: what a facet editor tab works on.
package com.intellij.facet.ui;

import com.intellij.openapi.module.Module;

public interface FacetEditorContext {
    Module getModule();
}
