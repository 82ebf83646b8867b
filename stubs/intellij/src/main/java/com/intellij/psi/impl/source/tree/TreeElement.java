// Stand-in for the IntelliJ Platform: the base of AST nodes (leaf and composite).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
    private final IElementType type;
    CompositeElement parent;
    TreeElement next;
    TreeElement prev;
    /** Bumped on every tree change; cached lengths and offsets are valid only for the stamp they were computed at. */
    static volatile long modificationStamp;
    private long offsetStamp = -1;
    private int offsetInParent;

    protected TreeElement(IElementType type) { this.type = type; }

    @Override public IElementType getElementType() { return type; }
    @Override public CompositeElement getTreeParent() { return parent; }
    @Override public TreeElement getTreeNext() { return next; }
    @Override public TreeElement getTreePrev() { return prev; }
    @Override public ASTNode getFirstChildNode() { return null; }
    @Override public ASTNode getLastChildNode() { return null; }
    @Override public CharSequence getChars() { return getText(); }
    @Override public boolean textContains(char c) { return getText().indexOf(c) >= 0; }
    @Override public TextRange getTextRange() { int s = getStartOffset(); return new TextRange(s, s + getTextLength()); }

    @Override
    public int getStartOffset() {
        int offset = 0;
        for (TreeElement e = this; e.parent != null; e = e.parent) offset += e.getOffsetInParent();
        return offset;
    }

    private int getOffsetInParent() {
        long stamp = modificationStamp;
        if (offsetStamp == stamp) return offsetInParent;
        TreeElement start = this;
        while (start.prev != null && start.prev.offsetStamp != stamp) start = start.prev;
        int offset = start.prev == null ? 0 : start.prev.offsetInParent + start.prev.getTextLength();
        for (TreeElement e = start; ; e = e.next) {
            e.offsetInParent = offset;
            e.offsetStamp = stamp;
            if (e == this) return offset;
            offset += e.getTextLength();
        }
    }

    @Override public ASTNode[] getChildren(TokenSet filter) { return ASTNode.EMPTY_ARRAY; }
    @Override public ASTNode findChildByType(IElementType type) { return null; }
    @Override public ASTNode findChildByType(IElementType type, ASTNode anchor) { return null; }
    @Override public ASTNode findChildByType(TokenSet types) { return null; }
    @Override public void addChild(ASTNode child) { throw new UnsupportedOperationException(); }
    @Override public void addChild(ASTNode child, ASTNode anchorBefore) { throw new UnsupportedOperationException(); }
    @Override public void removeChild(ASTNode child) { throw new UnsupportedOperationException(); }
    @Override public void replaceChild(ASTNode oldChild, ASTNode newChild) { throw new UnsupportedOperationException(); }

    @Override
    public <T extends PsiElement> T getPsi(Class<T> clazz) {
        PsiElement psi = getPsi();
        return clazz.isInstance(psi) ? clazz.cast(psi) : null;
    }

    @Override public String toString() { return getClass().getSimpleName() + "(" + type + ")"; }
}
