/*
 * Records one inheritance link in the SOCIAL namespace, tying InboundSocialPostHandlerImpl to
 * InboundSocialPostHandler.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class SocialAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SocialAdjustmentContributor();

    private SocialAdjustmentContributor() {
        super(ApexSystemNamespace.SOCIAL);
    }

    @Override
    public void addAdjustments() {
        // The parent name goes through createFullName while the child uses createFullNameKey, and
        // INTERFACE supplies the declaration kind passed with this inheritance entry.
        addTypeInheritanceAdjustment(createFullNameKey("InboundSocialPostHandlerImpl"), createFullName("InboundSocialPostHandler"), INTERFACE);
    }
}
