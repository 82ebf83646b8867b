// Stand-in for the IntelliJ Platform: a PSI element that may be backed by a stub.
package com.intellij.psi;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
    IStubElementType getElementType();

    Stub getStub();
}
