// Stand-in for the IntelliJ Platform: an AST node with children; its PSI comes from the language's ParserDefinition.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.lang.ASTFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
    private TreeElement first;
    private TreeElement last;
    private PsiElement psi;

    public CompositeElement(IElementType type) { super(type); }

    @Override public TreeElement getFirstChildNode() { return first; }
    @Override public TreeElement getLastChildNode() { return last; }

    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (TreeElement c = first; c != null; c = c.next) sb.append(c.getChars());
        return sb.toString();
    }

    private long lengthStamp = -1;
    private int textLength;

    @Override
    public int getTextLength() {
        long stamp = modificationStamp;
        if (lengthStamp != stamp) {
            int len = 0;
            for (TreeElement c = first; c != null; c = c.next) len += c.getTextLength();
            textLength = len;
            lengthStamp = stamp;
        }
        return textLength;
    }

    @Override
    public ASTNode[] getChildren(TokenSet filter) {
        List<ASTNode> result = new ArrayList<>();
        for (TreeElement c = first; c != null; c = c.next) {
            if (filter == null || filter.contains(c.getElementType())) result.add(c);
        }
        return result.toArray(ASTNode.EMPTY_ARRAY);
    }

    @Override public ASTNode findChildByType(IElementType type) { return findChildByType(TokenSet.create(type)); }

    @Override
    public ASTNode findChildByType(IElementType type, ASTNode anchor) {
        for (ASTNode c = anchor; c != null; c = c.getTreeNext()) if (c.getElementType() == type) return c;
        return null;
    }

    @Override
    public ASTNode findChildByType(TokenSet types) {
        for (TreeElement c = first; c != null; c = c.next) if (types.contains(c.getElementType())) return c;
        return null;
    }

    @Override
    public ASTNode findLeafElementAt(int offset) {
        for (TreeElement c = first; c != null; c = c.next) {
            int len = c.getTextLength();
            if (offset < len) return c.findLeafElementAt(offset);
            offset -= len;
        }
        return null;
    }

    @Override public void addChild(ASTNode child) { addChild(child, null); }

    /**
     * Only relinks nodes and bumps the stamp; the platform also checks write access and fires PSI
     * change events.
     */
    @Override
    public void addChild(ASTNode child, ASTNode anchorBefore) {
        TreeElement c = (TreeElement) child;
        modificationStamp++;
        if (c.parent != null) c.parent.removeChild(c);
        TreeElement before = (TreeElement) anchorBefore;
        c.parent = this;
        c.next = before;
        c.prev = before == null ? last : before.prev;
        if (c.prev == null) first = c; else c.prev.next = c;
        if (before == null) last = c; else before.prev = c;
    }

    @Override
    public void removeChild(ASTNode child) {
        TreeElement c = (TreeElement) child;
        modificationStamp++;
        if (c.prev == null) first = c.next; else c.prev.next = c.next;
        if (c.next == null) last = c.prev; else c.next.prev = c.prev;
        c.parent = null;
        c.next = c.prev = null;
    }

    @Override
    public void replaceChild(ASTNode oldChild, ASTNode newChild) {
        ASTNode next = oldChild.getTreeNext();
        removeChild(oldChild);
        addChild(newChild, next);
    }

    @Override
    public ASTNode copyElement() {
        CompositeElement copy = ASTFactory.composite(getElementType());
        for (TreeElement c = first; c != null; c = c.next) copy.addChild(c.copyElement());
        return copy;
    }

    public void setPsi(PsiElement psi) { this.psi = psi; }

    @Override
    public PsiElement getPsi() {
        if (psi == null) {
            ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
            psi = definition == null ? null : definition.createElement(this);
        }
        return psi;
    }
}
