/*
 * Marks UrlRewriter in the SITE namespace as an interface with the Tooling API DeclarationType,
 * through a single addTypeAdjustment call in the singleton contributor's addAdjustments.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class SiteAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * The private constructor makes this field the only instance.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SiteAdjustmentContributor();

    private SiteAdjustmentContributor() {
        super(ApexSystemNamespace.SITE);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("UrlRewriter"), INTERFACE);
    }

}
