/*
 * Supplies property types for three EmbeddedService result classes through static
 * SystemDeclarationAdjustment helpers, called when addAdjustments runs on the single INSTANCE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addPropertyAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.createListName;

class EmbeddedServiceAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new EmbeddedServiceAdjustmentContributor();

    private EmbeddedServiceAdjustmentContributor() {
        super(ApexSystemNamespace.EMBEDDEDSERVICE);
    }

    @Override
    public void addAdjustments() {
        addPropertyAdjustment(createFullNameKey("ESWFieldServiceTimeslotRequestResult"), "error", ApexDataType.STRING);
        // slots is a list of ESWTimeslot, each timeslot holds one ESWTimeslotInterval, and that
        // interval holds start and finish datetimes. The value types are built with createFullName
        // from the same short names that serve as keys below.
        addPropertyAdjustment(createFullNameKey("ESWFieldServiceTimeslotRequestResult"), "slots", createListName(createFullName("ESWTimeslot")));
        addPropertyAdjustment(createFullNameKey("ESWFieldServiceTimeslotRequestResult"), "success", ApexDataType.BOOLEAN);

        // ESWTimeslot and ESWTimeslotInterval get their own property sets here, completing the
        // type chain reached from slots.
        addPropertyAdjustment(createFullNameKey("ESWTimeslot"), "grade", ApexDataType.DECIMAL);
        addPropertyAdjustment(createFullNameKey("ESWTimeslot"), "interval", createFullName("ESWTimeslotInterval"));
        addPropertyAdjustment(createFullNameKey("ESWTimeslotInterval"), "finish", ApexDataType.DATETIME);
        addPropertyAdjustment(createFullNameKey("ESWTimeslotInterval"), "start", ApexDataType.DATETIME);
    }
}
