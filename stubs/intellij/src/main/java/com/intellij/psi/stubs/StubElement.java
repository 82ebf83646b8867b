// Stand-in for the IntelliJ Platform: a node of a stub tree.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

import java.util.List;

public interface StubElement<T extends PsiElement> {
    IStubElementType getStubType();

    StubElement getParentStub();

    List<StubElement> getChildrenStubs();

    T getPsi();

    @SuppressWarnings("unchecked")
    default <E extends PsiElement> E[] getChildrenByType(TokenSet filter, ArrayFactory<? extends E> factory) {
        List<E> result = new java.util.ArrayList<>();
        for (StubElement child : getChildrenStubs()) {
            if (filter.contains(child.getStubType())) result.add((E) child.getPsi());
        }
        return result.toArray(factory.create(result.size()));
    }

    default <E extends PsiElement> E[] getChildrenByType(IElementType type, ArrayFactory<? extends E> factory) {
        return getChildrenByType(TokenSet.create(type), factory);
    }

    @SuppressWarnings("unchecked")
    default <E extends PsiElement> E[] getChildrenByType(IElementType type, E[] array) {
        return getChildrenByType(TokenSet.create(type), n -> (E[]) java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), n));
    }

    default <P extends PsiElement> P getParentStubOfType(Class<P> parentClass) {
        for (StubElement s = getParentStub(); s != null; s = s.getParentStub()) {
            if (parentClass.isInstance(s.getPsi())) return parentClass.cast(s.getPsi());
        }
        return null;
    }
}
