/*
 * Marks VariableTypeEnum and VisibilityEnum in the WAVETEMPLATE namespace as enum declarations
 * through SystemDeclarationAdjustment.addTypeAdjustment, keyed by createFullNameKey.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class WaveTemplateAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * Sole instance, created when the class loads; the private constructor binds it to
     * WAVETEMPLATE.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new WaveTemplateAdjustmentContributor();

    private WaveTemplateAdjustmentContributor() {
        super(ApexSystemNamespace.WAVETEMPLATE);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("VariableTypeEnum"), DeclarationType.ENUM);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("VisibilityEnum"), DeclarationType.ENUM);
    }
}
