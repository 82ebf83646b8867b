// Stand-in for the IntelliJ Platform: an AST leaf holding token text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ASTFactory;
import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
    private final CharSequence text;

    protected LeafElement(IElementType type, CharSequence text) {
        super(type);
        this.text = text;
    }

    @Override public String getText() { return text.toString(); }
    @Override public CharSequence getChars() { return text; }
    @Override public int getTextLength() { return text.length(); }

    /**
     * Outside offsets give null here; the platform leaf returns itself for any offset.
     */
    @Override
    public ASTNode findLeafElementAt(int offset) { return offset >= 0 && offset < getTextLength() ? this : null; }

    @Override
    public ASTNode copyElement() { return ASTFactory.leaf(getElementType(), text); }
}
