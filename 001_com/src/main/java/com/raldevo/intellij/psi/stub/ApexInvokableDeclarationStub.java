/*
 * Holds the indexed summary of a callable declaration, adding its return type, signature text and
 * parameter count to what ApexDeclarationStub keeps. The name-only constructor leaves these at
 * null and zero until the package-private setters fill them; the PSI constructor copies them from
 * the declaration at once.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInvokableDeclarationStub<T extends ApexInvokableDeclaration>
        extends ApexDeclarationStub<T> {
    private String returnType;
    private String signature;
    private int numParameters;

    public ApexInvokableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexInvokableDeclarationStub(StubElement parent, IStubElementType elementType, T invokable) {
        super(parent, elementType, invokable);
        setReturnType(invokable.getReturnType());
        setSignature(invokable.getSignature());
        // Only the list size is kept, so a declaration with no parameters stores zero.
        setNumParameters(invokable.getParameters().size());
    }

    public String getReturnType() {
        return returnType;
    }

    void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getSignature() {
        return signature;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    public int getNumParameters() {
        return numParameters;
    }

    void setNumParameters(int numParameters) {
        this.numParameters = numParameters;
    }
}
