/*
 * Corrects declarations in the NLPPREDICTIONS namespace. Two types are marked as enums, and each
 * of four Impl classes is paired with the same name without the Impl suffix through
 * addTypeInheritanceAdjustment. The singleton binds the namespace through the base constructor, so
 * the inherited name helpers work within it.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.NLPPREDICTIONS;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;

class NlpPredictionsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new NlpPredictionsAdjustmentContributor();

    private NlpPredictionsAdjustmentContributor() {
        super(NLPPREDICTIONS);
    }

    @Override
    public void addAdjustments() {
        // Only the declaration kind is set for these two enums; no constants or properties are
        // registered here.
        addTypeAdjustment(createFullNameKey("MlSlotClassDataType"), DeclarationType.ENUM);

        addTypeAdjustment(createFullNameKey("PredictionRequestType"), DeclarationType.ENUM);

        // The subtype is given as a key and the target as a full name. DeclarationType.INTERFACE
        // is passed in all four calls of this group.
        addTypeInheritanceAdjustment(createFullNameKey("MlIntentImpl"), createFullName("MlIntent"), DeclarationType.INTERFACE);
        addTypeInheritanceAdjustment(createFullNameKey("MlSlotClassImpl"), createFullName("MlSlotClass"), DeclarationType.INTERFACE);
        addTypeInheritanceAdjustment(createFullNameKey("PredictionRequestContextImpl"), createFullName("PredictionRequestContext"), DeclarationType.INTERFACE);
        addTypeInheritanceAdjustment(createFullNameKey("PredictionResponseContextImpl"), createFullName("PredictionResponseContext"), DeclarationType.INTERFACE);
    }
}
