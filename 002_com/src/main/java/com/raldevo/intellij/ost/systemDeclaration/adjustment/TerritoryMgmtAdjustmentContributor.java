/*
 * Registers one adjustment for the TERRITORYMGMT namespace, marking
 * OpportunityTerritory2AssignmentFilter as an interface declaration through the static
 * SystemDeclarationAdjustment methods.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class TerritoryMgmtAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * The private constructor makes INSTANCE the sole object, built eagerly when the class loads.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new TerritoryMgmtAdjustmentContributor();

    private TerritoryMgmtAdjustmentContributor() {
        super(ApexSystemNamespace.TERRITORYMGMT);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("OpportunityTerritory2AssignmentFilter"), DeclarationType.INTERFACE);
    }
}
