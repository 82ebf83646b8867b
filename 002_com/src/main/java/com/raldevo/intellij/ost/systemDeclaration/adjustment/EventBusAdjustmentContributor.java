/*
 * Marks three EventBus publish-callback types as interfaces and gives TriggerContext two typed
 * properties. All of this goes through static SystemDeclarationAdjustment helpers run from
 * addAdjustments on the single INSTANCE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;

class EventBusAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new EventBusAdjustmentContributor();

    private EventBusAdjustmentContributor() {
        super(ApexSystemNamespace.EVENTBUS);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("EventPublishCallback"), DeclarationType.INTERFACE);
        addTypeAdjustment(createFullNameKey("EventPublishFailureCallback"), DeclarationType.INTERFACE);
        addTypeAdjustment(createFullNameKey("EventPublishSuccessCallback"), DeclarationType.INTERFACE);
        // lastError is typed as a string and retries as an integer, both keyed by the
        // TriggerContext name.
        addPropertyAdjustment(createFullNameKey("TriggerContext"), "lastError", ApexDataType.STRING);
        addPropertyAdjustment(createFullNameKey("TriggerContext"), "retries", ApexDataType.INTEGER);
    }
}
