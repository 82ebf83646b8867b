/*
 * Pairs ApexEnumConstantImpl with ApexEnumConstantStub, building the stub either from the parsed
 * constant or from a stored name. Unlike the field and loop-variable element types, it keeps the
 * inherited shouldIndexStub, so constants in source files are indexed under their name.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.impl.ApexEnumConstantImpl;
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
    public ApexEnumConstant createPsi(@NotNull ApexEnumConstantStub stub) {
        return new ApexEnumConstantImpl(stub, this);
    }

    /**
     * Reached through the inherited final createStub, which sets the creation flag around this
     * call.
     */
    @Override
    public ApexEnumConstantStub doCreateStub(@NotNull ApexEnumConstant enumConstant, StubElement parentStub) {
        return new ApexEnumConstantStub(parentStub, this, enumConstant);
    }

    @Override
    protected ApexEnumConstantStub doCreateStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef ref) {
        return new ApexEnumConstantStub(parent, elementType, ref);
    }
}
