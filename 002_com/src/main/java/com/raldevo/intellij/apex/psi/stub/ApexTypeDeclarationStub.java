/*
 * Generic stub for type declarations, typed by the PSI it stands for so that subclasses and the
 * type declaration element type can share it. Both constructors pass straight to the declaration
 * stub, one from a name reference and one from a PSI element.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexTypeDeclarationStub<T extends ApexTypeDeclaration> extends ApexDeclarationStub<T> {

    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType,
                                      T psi) {
        super(parent, elementType, psi);
    }
}
