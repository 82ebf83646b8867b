/*
 * Gives continuation indent to a parent's children, except that the first child whose type is in
 * the configured set gets continuation without first indent. The flag goes to both Indent
 * factories; the one-argument constructor sets it to false.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

public class SmartContinuationIndentRule implements ApexIndentRule {
    private final TokenSet childTypes;
    private final boolean relativeToDirectParent;

    public SmartContinuationIndentRule(TokenSet childTypes, boolean relativeToDirectParent) {
        this.childTypes = childTypes;
        this.relativeToDirectParent = relativeToDirectParent;
    }

    public SmartContinuationIndentRule(TokenSet childTypes) {
        this(childTypes, false);
    }

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {
        ASTNode[] children = parent.getNode().getChildren(childTypes);
        // A child that is null, or not the first match, or any child when nothing matches, falls
        // through to the plain continuation indent.
        return children != null && children.length > 0 && child != null && children[0] == child.getNode() ? Indent.getContinuationWithoutFirstIndent(relativeToDirectParent) : Indent.getContinuationIndent(relativeToDirectParent);
    }
}
