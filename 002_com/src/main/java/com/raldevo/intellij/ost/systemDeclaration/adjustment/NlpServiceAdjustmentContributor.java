/*
 * Adds property types to three NLPSERVICE declarations. It covers a list of result ids, the three
 * fields of ServiceDetail, and a list of ServiceDetail held by ServiceDetailsList. The singleton
 * passes NLPSERVICE to the base constructor for the inherited name helpers.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.NLPSERVICE;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createMapName;

class NlpServiceAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new NlpServiceAdjustmentContributor();

    private NlpServiceAdjustmentContributor() {
        super(NLPSERVICE);
    }

    @Override
    public void addAdjustments() {

        // The result ids are typed as a list of String, not a list of Id.
        addPropertyAdjustment(createFullNameKey("AINaturalLangProcRsltIdsList"), "aiNaturalLangProcessResultIds", createListName(STRING));

        // additionalParameters is a map with String keys, whose value type is given as the literal
        // "String" rather than the constant.
        addPropertyAdjustment(createFullNameKey("ServiceDetail"), "additionalParameters", createMapName(STRING, "String"));
        addPropertyAdjustment(createFullNameKey("ServiceDetail"), "configurationApiName", STRING);
        addPropertyAdjustment(createFullNameKey("ServiceDetail"), "serviceName", STRING);
        // The element type is built with createFullName("ServiceDetail"), the declaration whose
        // three properties are registered just above, so the list refers to it within this
        // namespace.
        addPropertyAdjustment(createFullNameKey("ServiceDetailsList"), "serviceDetails", createListName(createFullName("ServiceDetail")));
    }
}
