/*
 * Registers one property adjustment for the READINESS namespace, giving the ProductIds property of
 * ProductEvaluationContext a set type built from ID. INSTANCE is the only object of the class
 * because the constructor is private.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexDataType.ID;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.READINESS;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createSetName;

class ReadinessAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * This shared instance is created when the class loads.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ReadinessAdjustmentContributor();

    private ReadinessAdjustmentContributor() {
        super(READINESS);
    }

    @Override
    public void addAdjustments() {
        // createSetName wraps ID, so ProductIds is declared as a set of ids and not as a single ID
        // value.
        addPropertyAdjustment(createFullNameKey("ProductEvaluationContext"), "ProductIds", createSetName(ID));
    }
}
