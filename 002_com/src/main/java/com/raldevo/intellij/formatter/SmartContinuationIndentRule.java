/*
 * Gives a child element a continuation indent, except that the parent's first child among the
 * given token types gets a continuation indent without the first indent. relativeToDirectParent is
 * passed to both platform indents, and the one-argument constructor sets it to false.
 */
package com.raldevo.intellij.formatter;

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
    public Indent getIndent(PsiElement parentElement, PsiElement childElement) {
        ASTNode parentNode = parentElement.getNode();
        ASTNode[] children = parentNode.getChildren(childTypes);

        // Matches by node identity, so only the very first matching child gets the other indent; a
        // null child or no matching children gives the plain continuation indent.
        if ( children != null && children.length > 0 && childElement != null && children[0] == childElement.getNode() ) {

            return Indent.getContinuationWithoutFirstIndent(relativeToDirectParent);

        }

        return Indent.getContinuationIndent(relativeToDirectParent);
    }
}
