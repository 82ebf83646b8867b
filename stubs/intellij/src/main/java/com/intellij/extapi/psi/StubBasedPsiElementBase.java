// Stand-in for the IntelliJ Platform: a stub-capable PSI element; this stand-in always works from the AST.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

/**
 * An element built from a stub gets a null getNode here, whereas the platform loads its AST on
 * demand; both stub getters return the constructor's stub.
 */
public class StubBasedPsiElementBase<T extends StubElement> extends ASTDelegatePsiElement {
    private final ASTNode node;
    private final T stub;
    private final IElementType elementType;

    public StubBasedPsiElementBase(T stub, IStubElementType nodeType) {
        this.stub = stub;
        this.node = null;
        this.elementType = nodeType;
    }

    public StubBasedPsiElementBase(ASTNode node) {
        this.stub = null;
        this.node = node;
        this.elementType = node.getElementType();
    }

    @Override
    public ASTNode getNode() { return node; }

    public T getStub() { return stub; }

    public T getGreenStub() { return stub; }

    public PsiElement getParentByStub() { return super.getParent(); }

    public IStubElementType getElementType() { return (IStubElementType) elementType; }

    public IElementType getIElementType() { return elementType; }

    @Override
    public String toString() { return getClass().getSimpleName() + "(" + elementType + ")"; }
}
