// Stand-in for the IntelliJ Platform: the common interface of every PSI element; most members work from getNode().
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;

public interface PsiElement extends UserDataHolder, Iconable {
    PsiElement[] EMPTY_ARRAY = new PsiElement[0];

    ASTNode getNode();

    @Override
    default javax.swing.Icon getIcon(int flags) { return null; }

    default Project getProject() {
        PsiFile file = getContainingFile();
        return file == null ? null : file.getProject();
    }

    default Language getLanguage() { return getNode().getElementType().getLanguage(); }

    default PsiManager getManager() {
        PsiFile file = getContainingFile();
        return file == null ? null : file.getManager();
    }

    default PsiElement[] getChildren() {
        List<PsiElement> result = new ArrayList<>();
        for (ASTNode n = getNode().getFirstChildNode(); n != null; n = n.getTreeNext()) result.add(n.getPsi());
        return result.toArray(EMPTY_ARRAY);
    }

    default PsiElement getParent() {
        ASTNode parent = getNode().getTreeParent();
        return parent == null ? null : parent.getPsi();
    }

    default PsiElement getFirstChild() {
        ASTNode n = getNode().getFirstChildNode();
        return n == null ? null : n.getPsi();
    }

    default PsiElement getLastChild() {
        ASTNode n = getNode().getLastChildNode();
        return n == null ? null : n.getPsi();
    }

    default PsiElement getNextSibling() {
        ASTNode n = getNode().getTreeNext();
        return n == null ? null : n.getPsi();
    }

    default PsiElement getPrevSibling() {
        ASTNode n = getNode().getTreePrev();
        return n == null ? null : n.getPsi();
    }

    default PsiFile getContainingFile() {
        PsiElement e = this;
        while (e != null && !(e instanceof PsiFile)) e = e.getParent();
        return (PsiFile) e;
    }

    default TextRange getTextRange() { return getNode().getTextRange(); }
    default int getStartOffsetInParent() {
        ASTNode parent = getNode().getTreeParent();
        return parent == null ? 0 : getNode().getStartOffset() - parent.getStartOffset();
    }
    default int getTextLength() { return getNode().getTextLength(); }
    default int getTextOffset() { return getNode().getStartOffset(); }
    default String getText() { return getNode().getText(); }
    default char[] textToCharArray() { return getText().toCharArray(); }
    default boolean textMatches(CharSequence text) { return getText().contentEquals(text); }
    default boolean textMatches(PsiElement element) { return getText().equals(element.getText()); }
    default boolean textContains(char c) { return getText().indexOf(c) >= 0; }

    default PsiElement findElementAt(int offset) {
        ASTNode leaf = getNode().findLeafElementAt(offset);
        return leaf == null ? null : leaf.getPsi();
    }

    /**
     * Always gives null in this stub, unlike IntelliJ, whose elements look for a reference at the
     * offset in the leaf found there and in its parents.
     */
    default PsiReference findReferenceAt(int offset) { return null; }
    default PsiReference getReference() { return null; }
    default PsiReference[] getReferences() {
        PsiReference ref = getReference();
        return ref == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{ref};
    }

    default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

    default void acceptChildren(PsiElementVisitor visitor) {
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
    }

    default PsiElement copy() { return getNode().copyElement().getPsi(); }

    /**
     * Inserts the given element's own node and returns that same element, unlike IntelliJ, where
     * the element actually added is often a copy and the return value must be used.
     */
    default PsiElement add(PsiElement element) {
        getNode().addChild(element.getNode());
        return element;
    }

    default PsiElement addBefore(PsiElement element, PsiElement anchor) {
        getNode().addChild(element.getNode(), anchor == null ? null : anchor.getNode());
        return element;
    }

    default PsiElement addAfter(PsiElement element, PsiElement anchor) {
        ASTNode before = anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
        getNode().addChild(element.getNode(), before);
        return element;
    }

    default void checkAdd(PsiElement element) {}

    default PsiElement addRange(PsiElement first, PsiElement last) { return addRangeAfter(first, last, getLastChild()); }

    default PsiElement addRangeBefore(PsiElement first, PsiElement last, PsiElement anchor) {
        PsiElement result = null;
        for (PsiElement e = first; e != null; e = e == last ? null : e.getNextSibling()) {
            PsiElement added = addBefore(e.copy(), anchor);
            if (result == null) result = added;
        }
        return result;
    }

    default PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) {
        PsiElement result = null;
        PsiElement at = anchor;
        for (PsiElement e = first; e != null; e = e == last ? null : e.getNextSibling()) {
            at = addAfter(e.copy(), at);
            if (result == null) result = at;
        }
        return result;
    }

    default void delete() {
        ASTNode parent = getNode().getTreeParent();
        if (parent != null) parent.removeChild(getNode());
    }

    default void deleteChildRange(PsiElement first, PsiElement last) {
        for (PsiElement e = first; e != null; ) {
            PsiElement next = e == last ? null : e.getNextSibling();
            e.delete();
            e = next;
        }
    }

    default PsiElement replace(PsiElement newElement) {
        ASTNode parent = getNode().getTreeParent();
        if (parent != null) parent.replaceChild(getNode(), newElement.getNode());
        return newElement;
    }

    default void checkDelete() {}
    default boolean isValid() { return getContainingFile() != null; }
    default boolean isWritable() { return true; }
    default boolean isPhysical() { return true; }
    default PsiElement getNavigationElement() { return this; }
    default PsiElement getOriginalElement() { return this; }
    default PsiElement getContext() { return getParent(); }

    default boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
        return true;
    }

    default GlobalSearchScope getResolveScope() { return GlobalSearchScope.allScope(getProject()); }
    default SearchScope getUseScope() { return getResolveScope(); }
    default boolean isEquivalentTo(PsiElement another) { return this == another; }

    /**
     * Copyable data shares the store of plain user data in this stub, unlike IntelliJ, which keeps
     * it apart so that getUserData does not see it and copies carry it over.
     */
    default <T> T getCopyableUserData(Key<T> key) { return getUserData(key); }
    default <T> void putCopyableUserData(Key<T> key, T value) { putUserData(key, value); }
}
