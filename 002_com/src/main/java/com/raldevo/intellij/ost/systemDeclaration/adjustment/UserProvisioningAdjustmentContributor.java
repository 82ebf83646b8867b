/*
 * Registers three String-typed property adjustments on CollectingBatchable in the USERPROVISIONING
 * namespace, each keyed by createFullNameKey, which pairs that namespace with the relative class
 * name.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

class UserProvisioningAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * Eagerly built sole instance; the private constructor fixes its namespace to
     * USERPROVISIONING.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new UserProvisioningAdjustmentContributor();

    private UserProvisioningAdjustmentContributor() {
        super(ApexSystemNamespace.USERPROVISIONING);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CollectingBatchable"), "nextReconOffset", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CollectingBatchable"), "reconOffset", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("CollectingBatchable"), "status", ApexDataType.STRING);
    }
}
