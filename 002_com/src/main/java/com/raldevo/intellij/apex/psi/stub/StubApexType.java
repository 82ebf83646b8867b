/*
 * Presents an expression type as a non-physical type element under a given parent. Its name and
 * its node text are both the type's toString value, and it is valid only while the parent and the
 * expression type both report valid.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.impl.ApexTypeImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

public class StubApexType extends ApexTypeImpl
{
    private final PsiElement            parentElement;
    private final ApexExpressionType    expressionType;

    public StubApexType(final PsiElement parentElement, final ApexExpressionType expressionType) {
        super(createStubNode(expressionType));
        this.parentElement   = parentElement;
        this.expressionType  = expressionType;
    }

    private static ASTNode createStubNode(ApexExpressionType expressionType) {
        // A plain leaf with no parent link; getParent and getContainingFile are answered from
        // parentElement instead.
        return new LeafPsiElement(ApexTypes.TYPE, expressionType.toString());
    }

    @Override
    public String getName()
    {
        return expressionType.toString();
    }

    @Override
    public PsiElement getParent()
    {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile()
    {
        return IcPsiUtil.getContainingFile(parentElement);
    }

	@Override
	public boolean isValid()
	{
		// Unlike the reference stubs, this check runs without a recursion guard.
		return parentElement != null && parentElement.isValid() && expressionType != null && expressionType.isValid();
	}

	@Override
	public boolean isPhysical()
	{
		return false;
	}

}
