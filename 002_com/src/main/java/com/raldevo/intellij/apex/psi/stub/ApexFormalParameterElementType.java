/*
 * Links Apex formal parameters to the stub layer: createPsi turns a stored ApexFormalParameterStub
 * back into an ApexFormalParameterImpl, and the two doCreateStub overloads build a stub either
 * from a parsed parameter or from a parent, element type and name alone.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.impl.ApexFormalParameterImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexFormalParameterElementType extends ApexDeclarationStubElementType<ApexFormalParameterStub, ApexFormalParameter> {
    public ApexFormalParameterElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexFormalParameter createPsi(@NotNull ApexFormalParameterStub stub) {
        return new ApexFormalParameterImpl(stub, this);
    }

    @Override
    public ApexFormalParameterStub doCreateStub(@NotNull ApexFormalParameter formalParameter, StubElement parentStub) {
        return new ApexFormalParameterStub(parentStub, this, formalParameter);
    }

    /**
     * Builds a stub with no PSI element behind it, from the name only; serialization is inherited
     * unchanged from the declaration base type, so nothing beyond that base data is stored.
     */
    @Override
    protected ApexFormalParameterStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexFormalParameterStub(parentStub, elementType, name);
    }
}
