// Stand-in for the IntelliJ Platform: the base of stub tree nodes.
package com.intellij.psi.stubs;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T extends PsiElement> extends UserDataHolderBase implements StubElement<T> {
    private final StubElement parent;
    private final IStubElementType elementType;
    private final List<StubElement> children = new ArrayList<>();
    private T psi;

    @SuppressWarnings("unchecked")
    protected StubBase(StubElement parent, IStubElementType elementType) {
        this.parent = parent;
        this.elementType = elementType;
        if (parent instanceof StubBase) ((StubBase<?>) parent).children.add(this);
    }

    @Override public IStubElementType getStubType() { return elementType; }
    @Override public StubElement getParentStub() { return parent; }
    @Override public List<StubElement> getChildrenStubs() { return children; }
    /**
     * Gives null until setPsi is called, where the platform creates the PSI through the stub type.
     */
    @Override public T getPsi() { return psi; }
    public void setPsi(T psi) { this.psi = psi; }
}
