// Stand-in for the IntelliJ Platform: the base of file stubs.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
    public PsiFileStubImpl(T file) {
        super(null, null);
        setPsi(file);
    }

    @Override
    public IStubFileElementType getType() { return null; }
}
