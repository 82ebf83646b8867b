/*
 * Node for one declaration listed under a parent declaration, which is either the type holding it
 * or another type that lists it as inherited. It fixes a unique name at construction, decides
 * inheritance from the PSI tree, and hands presentation and value to their own classes.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationStructureViewTreeElement<D extends ApexDeclaration> extends
		AbstractApexStructureViewTreeElement<ApexDeclaration>
{
	public static final Sorter VISIBILITY_SORTER = new ApexDeclarationVisibilitySorter();

	private final ApexDeclaration parentDeclaration;

	final D declaration;
	/**
	 * The value wrapper's equals and hashCode compare this case-insensitively.
	 */
	final String uniqueName;

	public ApexDeclarationStructureViewTreeElement(ApexDeclaration parentDeclaration, D declaration)
	{
		super(declaration);

		this.parentDeclaration = parentDeclaration;
		this.declaration = declaration;

		// Declarations shown under a type other than their own are qualified with that type's name
		if (declaration.getContainingTypeDeclaration() == parentDeclaration)
		{
			uniqueName = declaration.getUniqueFullName();
		}
		else
		{
			// Example: member m of Base listed under Child becomes Child's unique full name, "::",
			// then m's, so the two listings stay distinct.
			uniqueName = parentDeclaration.getUniqueFullName() + "::" + declaration.getUniqueFullName();
		}
	}


	public ApexDeclaration getParentDeclaration()
	{
		return parentDeclaration;
	}


	protected D getDeclaration()
	{
		return declaration;
	}


	final ApexNameIdentifier getNameIdentifier()
	{
		return this.getNavigationItem().getNameIdentifier();
	}


	final boolean isInherited()
	{
		// Non-strict check: a declaration outside the parent's subtree counts as inherited.
		return !PsiTreeUtil.isAncestor(this.parentDeclaration, this.declaration, false);
	}


	@NotNull
	@Override
	public ItemPresentation getPresentation()
	{
		return new ApexDeclarationItemPresentation(this);
	}


	@Override
	public Object getValue()
	{
		// A new wrapper per call; equality rests on uniqueName, not identity.
		return new ApexDeclarationValueWrapper(this);
	}
}
