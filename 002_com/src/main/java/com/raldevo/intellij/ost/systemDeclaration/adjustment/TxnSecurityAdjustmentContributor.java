/*
 * Registers adjustments for the TXNSECURITY namespace: eight typed properties on Event, and
 * interface declaration types for EventCondition and PolicyCondition, all passed to static methods
 * of SystemDeclarationAdjustment. Each key comes from createFullNameKey, which pairs the
 * TXNSECURITY namespace given to the base constructor with the relative name, so every call here
 * targets that one namespace.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class TxnSecurityAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new TxnSecurityAdjustmentContributor();

    private TxnSecurityAdjustmentContributor() {
        super(ApexSystemNamespace.TXNSECURITY);
    }

    @Override
    public void addAdjustments() {
        // All eight Event entries reuse the same key with one call per property; only data and
        // timeStamp are not STRING.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "action", ApexDataType.STRING);
        // The type for data is a built name for a String-to-String map, made by createMapName
        // rather than taken from a single ApexDataType constant.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "data", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, ApexDataType.STRING));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "entityId", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "entityName", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "organizationId", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "resourceType", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "timeStamp", ApexDataType.DATETIME);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Event"), "userId", ApexDataType.STRING);

        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("EventCondition"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("PolicyCondition"), DeclarationType.INTERFACE);
    }
}
