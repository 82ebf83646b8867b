/*
 * Adds six String properties to Chatbots' Error type, in pairs: errorCode, errorMessage and
 * errorType, each next to a matching property ending in Value.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

class ChatbotsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ChatbotsAdjustmentContributor();

    private ChatbotsAdjustmentContributor() {
        super(ApexSystemNamespace.CHATBOTS);
    }

    @Override
    public void addAdjustments() {
        // All six are instance properties with no modifiers, unlike the static constants that
        // other contributors add.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorCode", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorCodeValue", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorMessage", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorMessageValue", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorType", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Error"), "errorTypeValue", ApexDataType.STRING);
    }
}
