/*
 * Marks QuickActionDefaultsHandler in the QUICKACTION namespace as an interface, through the
 * singleton that passes that namespace to the base constructor.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.QUICKACTION;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;

class QuickActionAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new QuickActionAdjustmentContributor();

    private QuickActionAdjustmentContributor() {
        super(QUICKACTION);
    }

    @Override
    public void addAdjustments() {

        // Only the declaration kind is registered; no methods or properties are added.
        addTypeAdjustment(createFullNameKey("QuickActionDefaultsHandler"), DeclarationType.INTERFACE);
    }
}
