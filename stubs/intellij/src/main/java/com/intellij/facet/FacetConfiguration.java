// Stand-in for the IntelliJ Platform: the settings of a facet.
package com.intellij.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import org.jdom.Element;

public interface FacetConfiguration {
    FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager);

    void readExternal(Element element);

    void writeExternal(Element element);
}
