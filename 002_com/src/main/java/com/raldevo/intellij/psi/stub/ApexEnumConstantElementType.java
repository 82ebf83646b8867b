/*
 * Element type for enum constants, which connects their stubs to the PSI implementation. Unlike
 * loop variables, enum constants in source files are added to the declaration index under their
 * upper-cased name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.impl.ApexEnumConstantImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexEnumConstantElementType extends ApexDeclarationStubElementType<ApexEnumConstantStub, ApexEnumConstant> {

    public ApexEnumConstantElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    protected boolean shouldIndexStub(@NotNull ApexEnumConstantStub stub) {
        return true;
    }

    @Override
    public ApexEnumConstant createPsi(@NotNull ApexEnumConstantStub stub) {
        return new ApexEnumConstantImpl(stub, this);
    }

    @Override
    public ApexEnumConstantStub doCreateStub(@NotNull ApexEnumConstant enumConstant, StubElement parentStub) {
        return new ApexEnumConstantStub(parentStub, this, enumConstant);
    }

    @Override
    protected ApexEnumConstantStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexEnumConstantStub(parentStub, elementType, name);
    }

}
