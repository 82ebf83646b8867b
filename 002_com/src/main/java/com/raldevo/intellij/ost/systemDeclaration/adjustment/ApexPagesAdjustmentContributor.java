/*
 * Registers corrections to the APEXPAGES system declarations through static
 * SystemDeclarationAdjustment calls. It types the properties of Component and ComponentIteration,
 * marks Severity as an enum and amends StandardController's getSubject with SOBJECT. Each call
 * builds its key with createFullNameKey and names referenced types with createFullName, inside the
 * namespace given to the super constructor.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class ApexPagesAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    static final SystemDeclarationAdjustmentContributor INSTANCE = new ApexPagesAdjustmentContributor();

    private ApexPagesAdjustmentContributor() {
        super(ApexSystemNamespace.APEXPAGES);
    }

    @Override
    public void addAdjustments() {
        // The list element type goes through createFullName first, so the list names the
        // namespaced Component type.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "childComponents", SystemDeclarationAdjustment.createListName(createFullName("Component")));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "componentIterations", SystemDeclarationAdjustment.createListName(createFullName("ComponentIteration")));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "expressions", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "facets", ApexDataType.STRING);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "id", ApexDataType.STRING);
        // parent is typed as Component, pairing with childComponents so a component can be
        // navigated both up and down.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "parent", createFullName("Component"));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Component"), "rendered", ApexDataType.BOOLEAN);

        // An iteration's children and parent are Components, never ComponentIterations.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComponentIteration"), "childComponents", SystemDeclarationAdjustment.createListName(createFullName("Component")));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ComponentIteration"), "parent", createFullName("Component"));

        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Severity"), DeclarationType.ENUM);

        SystemDeclarationAdjustment.addMethodAmendment(createFullNameKey("StandardController"), "getSubject", ApexDataType.SOBJECT);
    }
}
