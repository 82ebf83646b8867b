// Stand-in for the IntelliJ Platform: the element type of a node that has a stub.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public abstract class IStubElementType<StubT extends StubElement<?>, PsiT extends PsiElement> extends IElementType {
    public IStubElementType(String debugName, Language language) { super(debugName, language); }

    public abstract PsiT createPsi(StubT stub);

    public abstract StubT createStub(PsiT psi, StubElement<? extends PsiElement> parentStub);

    public abstract String getExternalId();

    public abstract void serialize(StubT stub, StubOutputStream dataStream) throws IOException;

    public abstract StubT deserialize(StubInputStream dataStream, StubElement parentStub) throws IOException;

    public abstract void indexStub(StubT stub, IndexSink sink);

    public boolean shouldCreateStub(ASTNode node) { return true; }
}
