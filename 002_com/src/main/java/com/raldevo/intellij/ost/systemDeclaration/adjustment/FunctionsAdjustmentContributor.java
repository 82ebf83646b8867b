/*
 * Declares four Functions namespace types as interfaces or enums and links FunctionContextImpl to
 * FunctionContext. It uses static SystemDeclarationAdjustment helpers called from addAdjustments
 * on the single INSTANCE.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeAdjustment;
import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addTypeInheritanceAdjustment;

class FunctionsAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

    static final SystemDeclarationAdjustmentContributor INSTANCE = new FunctionsAdjustmentContributor();

    private FunctionsAdjustmentContributor() {
        super(ApexSystemNamespace.FUNCTIONS);
    }

    @Override
    public void addAdjustments() {
        addTypeAdjustment(createFullNameKey("FunctionCallback"), DeclarationType.INTERFACE);
        addTypeAdjustment(createFullNameKey("FunctionErrorType"), DeclarationType.ENUM);
        addTypeAdjustment(createFullNameKey("FunctionInvocationStatus"), DeclarationType.ENUM);
        addTypeAdjustment(createFullNameKey("FunctionInvokeMock"), DeclarationType.INTERFACE);

        // Unlike the target key, the supertype here is passed as a plain full name from
        // createFullName, together with the interface kind.
        addTypeInheritanceAdjustment(createFullNameKey("FunctionContextImpl"), createFullName("FunctionContext"), DeclarationType.INTERFACE);
    }
}
