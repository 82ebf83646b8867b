/*
 * Sets a declaration kind for eleven names in the REPORTS namespace: ten are marked ENUM and
 * NotificationAction is marked INTERFACE. addAdjustments makes one addTypeAdjustment call per
 * name, and each call uses a key from createFullNameKey. The class registers no property
 * adjustments. INSTANCE is the only object of the class because the constructor is private.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import static com.raldevo.intellij.apex.lang.ApexSystemNamespace.REPORTS;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.sforce.soap.tooling.DeclarationType.ENUM;
import static com.sforce.soap.tooling.DeclarationType.INTERFACE;

class ReportsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new ReportsAdjustmentContributor();

    private ReportsAdjustmentContributor() {
        super(REPORTS);
    }

    @Override
    public void addAdjustments() {
        // The calls are sorted alphabetically by type name, which makes a missing or duplicated
        // entry easy to spot.
        addTypeAdjustment(createFullNameKey("BucketType"), ENUM);
        addTypeAdjustment(createFullNameKey("ColumnDataType"), ENUM);
        addTypeAdjustment(createFullNameKey("ColumnSortOrder"), ENUM);
        addTypeAdjustment(createFullNameKey("CsfGroupType"), ENUM);
        addTypeAdjustment(createFullNameKey("DateGranularity"), ENUM);
        addTypeAdjustment(createFullNameKey("EvaluatedConditionOperator"), ENUM);
        addTypeAdjustment(createFullNameKey("FormulaType"), ENUM);
        // NotificationAction is the only entry given INTERFACE instead of ENUM, so keep this when
        // editing the list in bulk.
        addTypeAdjustment(createFullNameKey("NotificationAction"), INTERFACE);
        addTypeAdjustment(createFullNameKey("ReportFilterType"), ENUM);
        addTypeAdjustment(createFullNameKey("ReportFormat"), ENUM);
        addTypeAdjustment(createFullNameKey("StandardFilterType"), ENUM);
    }
}
