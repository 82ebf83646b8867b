// Stand-in for the IntelliJ Platform: a PSI element that delegates to its AST node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds children either through the AST node's children by element type or by walking PSI siblings
 * from getFirstChild by class; the not-null variants throw IllegalStateException carrying the
 * element text and parent when nothing matches.
 */
public abstract class ASTDelegatePsiElement extends PsiElementBase {
    protected PsiElement findChildByType(IElementType type) {
        ASTNode node = getNode().findChildByType(type);
        return node == null ? null : node.getPsi();
    }

    protected PsiElement findChildByType(TokenSet types) {
        ASTNode node = getNode().findChildByType(types);
        return node == null ? null : node.getPsi();
    }

    protected PsiElement findNotNullChildByType(IElementType type) { return notNullChild(findChildByType(type)); }

    protected <T> T notNullChild(T child) {
        if (child == null) throw new IllegalStateException(getText() + " parent=" + getParent());
        return child;
    }

    protected <T> T findChildByClass(Class<T> aClass) {
        for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
        return null;
    }

    protected <T> T findNotNullChildByClass(Class<T> aClass) { return notNullChild(findChildByClass(aClass)); }

    @SuppressWarnings("unchecked")
    protected <T> T[] findChildrenByClass(Class<T> aClass) {
        List<T> result = new ArrayList<>();
        for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
        return result.toArray((T[]) Array.newInstance(aClass, result.size()));
    }

    protected PsiElement[] findChildrenByType(IElementType type) {
        List<PsiElement> result = new ArrayList<>();
        for (ASTNode n : getNode().getChildren(TokenSet.create(type))) result.add(n.getPsi());
        return result.toArray(PsiElement.EMPTY_ARRAY);
    }
}
