/*
 * Marks PreferenceCenterApexHandler as an interface and TokenType as an enum within the
 * PREF_CENTER namespace, through the singleton bound by the constructor.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.PREF_CENTER;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;

class PrefCenterAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new PrefCenterAdjustmentContributor();

    private PrefCenterAdjustmentContributor() {
        super(PREF_CENTER);
    }

    @Override
    public void addAdjustments() {

        // The handler gets only its declaration kind; no methods or properties are added here.
        addTypeAdjustment(createFullNameKey("PreferenceCenterApexHandler"), DeclarationType.INTERFACE);

        addTypeAdjustment(createFullNameKey("TokenType"), DeclarationType.ENUM);
    }
}
