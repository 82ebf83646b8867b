/*
 * Adjusts declarations in the SCHEMA system namespace. It types two AsyncOperationEvent properties
 * and one AsyncOperationStatus property, attaches ID-list properties to EmailMessage, and marks
 * four describe-related types as enums. The singleton passes SCHEMA to the base contributor, and
 * addAdjustments registers everything through static SystemDeclarationAdjustment methods keyed by
 * createFullNameKey.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAmendment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;
import static com.sforce.soap.tooling.DeclarationType.ENUM;

class SchemaAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SchemaAdjustmentContributor();

    private SchemaAdjustmentContributor() {
        super(ApexSystemNamespace.SCHEMA);
    }

    @Override
    public void addAdjustments() {
        // OperationDetails is a list of AsyncOperationStatus, whose Fields property is typed two
        // lines down as a list of strings.
        addPropertyAdjustment(createFullNameKey("AsyncOperationEvent"), "OperationDetails", createListName("AsyncOperationStatus"));
        addPropertyAdjustment(createFullNameKey("AsyncOperationEvent"), "SourceEvent", "SObject");
        addPropertyAdjustment(createFullNameKey("AsyncOperationStatus"), "Fields", createListName(ApexDataType.STRING));

        // The EmailMessage recipient and document ID lists go through addPropertyAmendment rather
        // than addPropertyAdjustment, and each is typed as a list of ID.
        addPropertyAmendment(createFullNameKey("EmailMessage"), "BccIds", createListName(ApexDataType.ID));
        addPropertyAmendment(createFullNameKey("EmailMessage"), "CcIds", createListName(ApexDataType.ID));
        addPropertyAmendment(createFullNameKey("EmailMessage"), "ContentDocumentIds", createListName(ApexDataType.ID));
        addPropertyAmendment(createFullNameKey("EmailMessage"), "ToIds", createListName(ApexDataType.ID));

        // ENUM comes from the Tooling API DeclarationType and sets the declaration kind of each of
        // these four types.
        addTypeAdjustment(createFullNameKey("DisplayType"), ENUM);
        addTypeAdjustment(createFullNameKey("FieldDescribeOptions"), ENUM);
        addTypeAdjustment(createFullNameKey("SoapType"), ENUM);
        addTypeAdjustment(createFullNameKey("SObjectDescribeOptions"), ENUM);
    }
}
