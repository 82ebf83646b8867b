/*
 * Registers two String-typed property adjustments, entityName and pageType, on
 * DesignTimePageContext in the VISUALEDITOR namespace through the static
 * SystemDeclarationAdjustment methods.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

class VisualEditorAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new VisualEditorAdjustmentContributor();

    private VisualEditorAdjustmentContributor() {
        super(ApexSystemNamespace.VISUALEDITOR);
    }

    @Override
    public void addAdjustments() {
        // Both calls pass the same key, built from the VISUALEDITOR namespace and
        // DesignTimePageContext.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DesignTimePageContext"), "entityName", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DesignTimePageContext"), "pageType", ApexDataType.STRING);
    }
}
