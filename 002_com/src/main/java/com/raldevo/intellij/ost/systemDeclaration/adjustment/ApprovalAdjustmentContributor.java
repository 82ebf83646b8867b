/*
 * Records that ProcessSubmitRequest and ProcessWorkitemRequest in the APPROVAL namespace are
 * classes that inherit from ProcessRequest.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class ApprovalAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ApprovalAdjustmentContributor();

    private ApprovalAdjustmentContributor() {
        super(ApexSystemNamespace.APPROVAL);
    }

    @Override
    public void addAdjustments() {
        // The subtype is given as a key from createFullNameKey, while the supertype is given as a
        // name from createFullName.
        SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("ProcessSubmitRequest"), createFullName("ProcessRequest"), DeclarationType.CLASS);
        SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("ProcessWorkitemRequest"), createFullName("ProcessRequest"), DeclarationType.CLASS);
    }
}
