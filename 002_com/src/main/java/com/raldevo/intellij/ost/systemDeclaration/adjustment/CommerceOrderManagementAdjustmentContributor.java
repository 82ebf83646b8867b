/*
 * Types four properties of ChangeItem in the commerce order management namespace: an order item
 * summary id, a quantity, a reason and a shipping reduction flag.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

class CommerceOrderManagementAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new CommerceOrderManagementAdjustmentContributor();

    private CommerceOrderManagementAdjustmentContributor() {
        super(ApexSystemNamespace.COMMERCE_ORDERMANAGEMENT);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ChangeItem"), "orderItemSummaryId", ApexDataType.STRING);
        // quantity is DOUBLE, so fractional amounts are allowed.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ChangeItem"), "quantity", ApexDataType.DOUBLE);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ChangeItem"), "reason", ApexDataType.STRING);
        // shippingReductionFlag is the only Boolean property; the others are String or Double.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ChangeItem"), "shippingReductionFlag", ApexDataType.BOOLEAN);
    }
}
