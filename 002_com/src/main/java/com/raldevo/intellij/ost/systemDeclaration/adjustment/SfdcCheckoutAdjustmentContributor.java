/*
 * Adjusts the SFDC_CHECKOUT namespace: AsyncCartProcessor becomes an interface, Status becomes an
 * enum nested in IntegrationStatus, and IntegrationInfo and IntegrationStatus gain typed
 * properties. Every registration goes through static SystemDeclarationAdjustment methods called
 * from the singleton's addAdjustments.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addInnerTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.sforce.soap.tooling.DeclarationType.ENUM;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class SfdcCheckoutAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SfdcCheckoutAdjustmentContributor();

    private SfdcCheckoutAdjustmentContributor() {
        super(ApexSystemNamespace.SFDC_CHECKOUT);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("AsyncCartProcessor"), INTERFACE);
        // Three keys are passed: the bare Status name, its dotted IntegrationStatus.Status name,
        // and the enclosing IntegrationStatus, followed by the ENUM kind.
        addInnerTypeAdjustment(createFullNameKey("Status"), createFullNameKey("IntegrationStatus.Status"), createFullNameKey("IntegrationStatus"), ENUM);
        addPropertyAdjustment(createFullNameKey("IntegrationInfo"), "integrationId", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("IntegrationInfo"), "jobId", ApexDataType.STRING);
        // The property type uses the dotted IntegrationStatus.Status name, which matches the
        // nested enum registered above.
        addPropertyAdjustment(createFullNameKey("IntegrationStatus"), "status", createFullName("IntegrationStatus.Status"));
    }
}
