/*
 * Decides spacing at a parenthesis by first finding out whether the pair encloses only whitespace,
 * then passing one of two subclass-supplied booleans to ApexSpacingProcessor.getSpacing. The scan
 * looks only at node's siblings: forward from an opening parenthesis, backward from a closing one.
 * It skips whitespace tokens and stops at the first other node or when the siblings run out.
 * Subclasses return includesSpacesForEmptyArguments for empty pairs and includeSpaces for all
 * others.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

abstract class ApexSpacingProcessor$MethodParametersSpacingRule implements ApexSpacingRule
{
    @Override
    public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        // Null means undecided; each loop below runs until it sets a value.
        Boolean emptyParentheses = null;
        // Despite its name, this holds the type of node itself, not of its parent.
        final IElementType parentType = node.getElementType();

        if (parentType == ApexTypes.LPAREN) {
            // Look for this to be an empty call
            ASTNode nextNode = node.getTreeNext();

            while (emptyParentheses == null) {
                // If we walked the tree without finding a token, it's not an empty call
                if (nextNode == null) {
                    emptyParentheses = false;
                    break;
                }

                final IElementType exploreType = nextNode.getElementType();

                if (exploreType == TokenType.WHITE_SPACE) {
                    nextNode = nextNode.getTreeNext();
                    continue;
                }

                // Example: in foo( ) the sibling after ( is whitespace and then ), so the pair is
                // empty; in foo(a) the first non-whitespace sibling is a, so it is not.
                if (exploreType == ApexTypes.RPAREN) {
                    emptyParentheses = true;
                } else {
                    emptyParentheses = false;
                }
            }
        } else if (parentType == ApexTypes.RPAREN) {
            // Look for this to be an empty call
            ASTNode nextNode = node.getTreePrev();

            while (emptyParentheses == null) {
                // If we walked the tree without finding a token, it's not an empty call
                if (nextNode == null) {
                    emptyParentheses = false;
                    break;
                }

                final IElementType exploreType = nextNode.getElementType();

                if (exploreType == TokenType.WHITE_SPACE) {
                    nextNode = nextNode.getTreePrev();
                    continue;
                }

                if (exploreType == ApexTypes.LPAREN) {
                    emptyParentheses = true;
                } else {
                    emptyParentheses = false;
                }
            }
        }

        if (emptyParentheses) {
            return ApexSpacingProcessor.getSpacing(settings, includesSpacesForEmptyArguments(settings));
        } else {
            return ApexSpacingProcessor.getSpacing(settings, includeSpaces(settings));
        }
    }

    protected abstract boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings);

    protected abstract boolean includeSpaces(CommonCodeStyleSettings settings);
}
