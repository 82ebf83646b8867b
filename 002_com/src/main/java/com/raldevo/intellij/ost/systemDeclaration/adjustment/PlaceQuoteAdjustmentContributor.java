/*
 * Gives property types to four PLACEQUOTE declarations. These are the boolean switches of
 * ConfigurationOptionsInput, the graph id of GraphRequest, and the id, method and type of
 * RecordResource. RecordWithReferenceRequest holds a RecordResource and a reference id. Only
 * addPropertyAdjustment is used, through the singleton bound to PLACEQUOTE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexDataType.BOOLEAN;
import static com.raldevo.intellij.apex.lang.ApexDataType.ID;
import static com.raldevo.intellij.apex.lang.ApexDataType.SOBJECTTYPE;
import static com.raldevo.intellij.apex.lang.ApexDataType.STRING;
import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.PLACEQUOTE;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;

class PlaceQuoteAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new PlaceQuoteAdjustmentContributor();

    private PlaceQuoteAdjustmentContributor() {
        super(PLACEQUOTE);
    }

    @Override
    public void addAdjustments() {
        // All four ConfigurationOptionsInput options are Boolean flags.
        addPropertyAdjustment(createFullNameKey("ConfigurationOptionsInput"), "addDefaultConfiguration", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ConfigurationOptionsInput"), "executeConfigurationRules", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ConfigurationOptionsInput"), "validateAmendRenewCancel", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("ConfigurationOptionsInput"), "validateProductCatalog", BOOLEAN);
        addPropertyAdjustment(createFullNameKey("GraphRequest"), "graphId", STRING);

        // id is typed as ID and type as SOBJECTTYPE, so these two fields are not plain strings,
        // while method stays a String.
        addPropertyAdjustment(createFullNameKey("RecordResource"), "id", ID);
        addPropertyAdjustment(createFullNameKey("RecordResource"), "method", STRING);
        addPropertyAdjustment(createFullNameKey("RecordResource"), "type", SOBJECTTYPE);

        // record takes the RecordResource type configured in the three calls above, named through
        // createFullName within this namespace.
        addPropertyAdjustment(createFullNameKey("RecordWithReferenceRequest"), "record", createFullName("RecordResource"));
        addPropertyAdjustment(createFullNameKey("RecordWithReferenceRequest"), "referenceId", STRING);
    }
}
