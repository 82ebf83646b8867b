/*
 * PSI element used as a structure-view node's value: it answers text, range, tree and edit queries
 * from the declaration's name identifier, while its identity comes from the node's unique name.
 * The name identifier is fetched from the declaration on every call, so each answer reflects the
 * current PSI rather than one taken at construction.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tree node value that delegates to the declaration's name identifier and is identified by the
 * tree element's unique name.
 */
class ApexDeclarationValueWrapper extends PsiElementBase implements NavigationItem
{
	/**
	 * Raw type, so getNavigationItem returns only a NavigationItem here and needs a cast to reach
	 * ApexDeclaration.
	 */
	final ApexDeclarationStructureViewTreeElement treeElement;

	ApexDeclarationValueWrapper(ApexDeclarationStructureViewTreeElement treeElement)
	{
		this.treeElement = treeElement;
	}


	@Nullable
	@Override
	public String getName()
	{
		return this.treeElement.getNameIdentifier().getName();
	}


	@NotNull
	@Override
	public ItemPresentation getPresentation()
	{
		// Returns the declaration's own presentation, not the location-aware one the tree element
		// builds for itself.
		ItemPresentation presentation = ((ApexDeclaration) this.treeElement.getNavigationItem()).getPresentation();
		return presentation;
	}


	@NotNull
	@Override
	public Language getLanguage()
	{
		Language language = this.treeElement.getNameIdentifier().getLanguage();
		return language;
	}


	@NotNull
	@Override
	public PsiElement[] getChildren()
	{
		PsiElement[] children = this.treeElement.getNameIdentifier().getChildren();
		return children;
	}


	@Override
	public PsiElement getParent()
	{
		return this.treeElement.getNameIdentifier().getParent();
	}


	@Override
	public TextRange getTextRange()
	{
		// Range, offsets and text all belong to the name identifier, so text-based queries on this
		// value see only the identifier's span, not the whole declaration.
		return this.treeElement.getNameIdentifier().getTextRange();
	}


	@Override
	public int getStartOffsetInParent()
	{
		return this.treeElement.getNameIdentifier().getStartOffsetInParent();
	}


	@Override
	public int getTextLength()
	{
		return this.treeElement.getNameIdentifier().getTextLength();
	}


	@Nullable
	@Override
	public PsiElement findElementAt(int offset)
	{
		return this.treeElement.getNameIdentifier().findElementAt(offset);
	}


	@Override
	public int getTextOffset()
	{
		return this.treeElement.getNameIdentifier().getTextOffset();
	}


	@Override
	public String getText()
	{
		return this.treeElement.getNameIdentifier().getText();
	}


	@NotNull
	@Override
	public char[] textToCharArray()
	{
		char[] chars = this.treeElement.getNameIdentifier().textToCharArray();
		return chars;
	}


	@Override
	public ASTNode getNode()
	{
		return this.treeElement.getNameIdentifier().getNode();
	}


	private String getUniqueName()
	{
		// Reads the package-private field the tree element fills once in its constructor.
		return this.treeElement.uniqueName;
	}


	@Override
	public boolean equals(Object object)
	{
		if (object == this)
		{
			return true;
		}

		if (object == null)
		{
			return false;
		}

		// Against a declaration, the result is whatever the wrapped declaration's equals says
		// about it, letting a node value match its underlying PSI element.
		if (object instanceof ApexDeclaration)
		{
			return Objects.equals(this.treeElement.getDeclaration(), object);
		}
		else if (!object.getClass().equals(this.getClass()))
		{
			// Classes are compared exactly, so a subclass instance is never equal even if its
			// unique name matches.
			return false;
		}
		else
		{
			ApexDeclarationValueWrapper other = (ApexDeclarationValueWrapper) object;
			// Example: unique names Foo::bar and foo::BAR compare equal, and hashCode gives both
			// the same value.
			return StringUtil.equalsIgnoreCase(this.getUniqueName(), other.getUniqueName());
		}
	}


	@Override
	public int hashCode()
	{
		// Case-insensitive to stay consistent with equals()
		return StringUtil.stringHashCodeInsensitive(this.getUniqueName());
	}


	@Override
	public String toString()
	{
		// Appends the unique name so otherwise identical default strings can be told apart.
		return super.toString() + " = " + this.getUniqueName();
	}


	@Override
	public PsiManager getManager()
	{
		return this.treeElement.getNameIdentifier().getManager();
	}


	@Override
	public PsiElement copy()
	{
		// This and the edit methods below act on the name identifier alone; delete, for example,
		// removes the identifier rather than the whole declaration.
		return this.treeElement.getNameIdentifier().copy();
	}


	@Override
	public PsiElement add(@NotNull PsiElement psiElement)
	{
		return this.treeElement.getNameIdentifier().add(psiElement);
	}


	@Override
	public PsiElement addBefore(@NotNull PsiElement psiElement, @Nullable PsiElement psiElement1)
	{
		return this.treeElement.getNameIdentifier().addBefore(psiElement, psiElement1);
	}


	@Override
	public PsiElement addAfter(@NotNull PsiElement psiElement, @Nullable PsiElement psiElement1)
	{
		return this.treeElement.getNameIdentifier().addAfter(psiElement, psiElement1);
	}


	@Override
	public void checkAdd(@NotNull PsiElement psiElement)
	{
		this.treeElement.getNameIdentifier().checkAdd(psiElement);
	}


	@Override
	public void delete()
	{
		this.treeElement.getNameIdentifier().delete();
	}


	@Override
	public void checkDelete()
	{
		this.treeElement.getNameIdentifier().checkDelete();
	}


	@Override
	public PsiElement replace(@NotNull PsiElement psiElement)
	{
		return this.treeElement.getNameIdentifier().replace(psiElement);
	}
}
