/*
 * Declaration stub that also holds the number of parameters of an invokable declaration.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInvokableDeclarationStub<T extends ApexInvokableDeclaration> extends ApexDeclarationStub<T> {
    /**
     * Zero when built from a name until the element type's deserialize sets it; taken from
     * getParameters().size() when built from PSI.
     */
    private int numParameters;
    public ApexInvokableDeclarationStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexInvokableDeclarationStub(StubElement parentStub, IStubElementType elementType, T psi) {
        super(parentStub, elementType, psi);
        setNumParameters(psi.getParameters().size());
    }

    public int getNumParameters() {
        return numParameters;
    }

    /**
     * Package-private, so only code in this package, such as the element type's deserialize, can
     * change the count.
     */
    void setNumParameters(int numParameters) {
        this.numParameters = numParameters;
    }
}
