/*
 * Marks ChatterAnswers' AccountCreator as an interface.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class ChatterAnswersAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ChatterAnswersAdjustmentContributor();

    private ChatterAnswersAdjustmentContributor() {
        super(ApexSystemNamespace.CHATTERANSWERS);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("AccountCreator"), DeclarationType.INTERFACE);
    }
}
