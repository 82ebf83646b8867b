/*
 * Marks four PREDICTIVE namespace declarations as enums through the singleton bound to that
 * namespace. No properties, inheritance or nesting are registered.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.PREDICTIVE;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;

class PredictiveAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new PredictiveAdjustmentContributor();

    private PredictiveAdjustmentContributor() {
        super(PREDICTIVE);
    }

    @Override
    public void addAdjustments() {
        // Each call sets only the declaration kind; enum values are not listed.
        addTypeAdjustment(createFullNameKey("FieldTreatmentType"), DeclarationType.ENUM);

        addTypeAdjustment(createFullNameKey("ObjectRefreshState"), DeclarationType.ENUM);

        addTypeAdjustment(createFullNameKey("PredictedFieldType"), DeclarationType.ENUM);

        addTypeAdjustment(createFullNameKey("ReasonType"), DeclarationType.ENUM);

    }
}
