/*
 * Registers a single adjustment for the Dom namespace, declaring XmlNodeType an enum. It runs only
 * when addAdjustments is called on the shared INSTANCE, and the private constructor prevents any
 * other instance.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;

class DomAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new DomAdjustmentContributor();

    private DomAdjustmentContributor() {
        super(ApexSystemNamespace.DOM);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("XmlNodeType"), DeclarationType.ENUM);
    }
}
