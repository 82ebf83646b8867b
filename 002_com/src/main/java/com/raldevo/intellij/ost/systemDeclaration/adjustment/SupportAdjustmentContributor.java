/*
 * Adjusts the SUPPORT namespace: EmailTemplateSelector and MilestoneTriggerTimeCalculator are
 * marked as interfaces, and WorkCapacityDuration and WorkCapacityInfo gain list-typed properties
 * built with createListName. The singleton's addAdjustments makes every registration through
 * static SystemDeclarationAdjustment methods.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class SupportAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SupportAdjustmentContributor();

    private SupportAdjustmentContributor() {
        super(ApexSystemNamespace.SUPPORT);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("EmailTemplateSelector"), INTERFACE);
        addTypeAdjustment(createFullNameKey("MilestoneTriggerTimeCalculator"), INTERFACE);

        // WorkCapacityDuration gets three lists, whose elements are DATE, DOUBLE and ID in that
        // order.
        addPropertyAdjustment(createFullNameKey("WorkCapacityDuration"), "dates", createListName(ApexDataType.DATE));
        addPropertyAdjustment(createFullNameKey("WorkCapacityDuration"), "durations", createListName(ApexDataType.DOUBLE));
        addPropertyAdjustment(createFullNameKey("WorkCapacityDuration"), "serviceAppointmentIds", createListName(ApexDataType.ID));

        // WorkCapacityInfo shares only the serviceAppointmentIds list, with the same ID element
        // type.
        addPropertyAdjustment(createFullNameKey("WorkCapacityInfo"), "serviceAppointmentIds", createListName(ApexDataType.ID));
    }
}
