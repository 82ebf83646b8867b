/*
 * Registers two kinds of adjustments for the WAVE namespace. Declaration-type adjustments mark
 * NodeType and ProjectionType as enums and TrendedDatasetProcessor as an interface. Property
 * adjustments then give types to fields of DagsSearchOptions, LensesSearchOptions and
 * TemplatesSearchOptions. Every key comes from createFullNameKey, pairing WAVE, set once in the
 * private constructor, with the relative class name, and every call goes to a static method of
 * SystemDeclarationAdjustment.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class WaveAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new WaveAdjustmentContributor();

    private WaveAdjustmentContributor() {
        super(ApexSystemNamespace.WAVE);
    }

    @Override
    public void addAdjustments() {
        // Type adjustments take a DeclarationType rather than a data type: two ENUM entries here
        // and one INTERFACE.
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("NodeType"), DeclarationType.ENUM);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ProjectionType"), DeclarationType.ENUM);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("TrendedDatasetProcessor"), DeclarationType.INTERFACE);

        // Nine DagsSearchOptions properties follow; all are STRING except pageSize (INTEGER) and
        // status (a list).
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "filterGroup", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "lastModifiedAfter", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "lastModifiedBefore", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "orderBy", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "page", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "pageSize", ApexDataType.INTEGER);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "q", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "sortParam", ApexDataType.STRING);
        // status takes the built name of a list of String from createListName, not a plain
        // ApexDataType constant.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("DagsSearchOptions"), "status", SystemDeclarationAdjustment.createListName(ApexDataType.STRING));

        // Seven LensesSearchOptions properties follow, all STRING except pageSize, which is
        // INTEGER like its DagsSearchOptions counterpart.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "filterGroup", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "folderId", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "page", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "pageSize", ApexDataType.INTEGER);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "q", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "scope", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("LensesSearchOptions"), "sortParam", ApexDataType.STRING);

        // TemplatesSearchOptions gets three properties, each typed STRING.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TemplatesSearchOptions"), "filterGroup", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TemplatesSearchOptions"), "options", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("TemplatesSearchOptions"), "type", ApexDataType.STRING);
    }
}
