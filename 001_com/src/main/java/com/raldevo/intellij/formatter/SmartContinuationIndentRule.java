/*
 * Gives continuation indents to children of a parent whose node types are in childTypes. The first
 * such child, found through getChildren on the parent's AST node, gets a continuation indent
 * without first indent; any other child, including a null one or one outside childTypes, gets a
 * plain continuation indent. relativeToDirectParent is passed through to both.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;

public class SmartContinuationIndentRule implements ApexIndentRule
{
    private final boolean relativeToDirectParent;
    private final TokenSet childTypes;

    public SmartContinuationIndentRule( TokenSet childTypes, boolean relativeToDirectParent )
    {
        this.childTypes = childTypes;
        this.relativeToDirectParent = relativeToDirectParent;
    }

    public SmartContinuationIndentRule( TokenSet childTypes )
    {
        this( childTypes, false );
    }

    @Override
    public Indent getIndent( PsiElement parent, PsiElement child )
    {
        ASTNode parentNode = parent.getNode();
        ASTNode[] childNodes = parentNode.getChildren( childTypes );

        // The first matching child gets no continuation indent
        if ( null != childNodes && childNodes.length > 0 && null != child && childNodes[0] == child.getNode() )
        {
            return Indent.getContinuationWithoutFirstIndent( relativeToDirectParent );
        }

        return Indent.getContinuationIndent( relativeToDirectParent );
    }
}
