/*
 * Marks two SFC namespace types with a Tooling API declaration kind: ContentDownloadContext as an
 * enum and ContentDownloadHandlerFactory as an interface. Both go through addTypeAdjustment in the
 * singleton's addAdjustments.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.sforce.soap.tooling.DeclarationType.ENUM;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class SfcAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SfcAdjustmentContributor();

    private SfcAdjustmentContributor() {
        super(ApexSystemNamespace.SFC);
    }

    @Override
    public void addAdjustments() {
        // Each call pairs a key from createFullNameKey with one DeclarationType constant.
        addTypeAdjustment(createFullNameKey("ContentDownloadContext"), ENUM);
        addTypeAdjustment(createFullNameKey("ContentDownloadHandlerFactory"), INTERFACE);
    }

}
