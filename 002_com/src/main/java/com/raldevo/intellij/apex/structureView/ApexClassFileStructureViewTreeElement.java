/*
 * Root node for an Apex class file: its children are one node per type declaration that the file
 * returns from findChildrenByClass, kept in that order.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassFileStructureViewTreeElement extends AbstractApexStructureViewTreeElement<ApexClassFile>
{
	public ApexClassFileStructureViewTreeElement(ApexClassFile classFile)
	{
		super(classFile);
	}


	@NotNull
	@Override
	public TreeElement[] getChildren()
	{
		List<TreeElement> types = new LinkedList<>();

		// The child list is rebuilt on every call, so the tree reflects the file's current PSI.
		for (ApexTypeDeclaration typeDeclaration : this.getNavigationItem().findChildrenByClass(ApexTypeDeclaration.class))
		{
			types.add(new ApexTypeDeclarationStructureViewTreeElement(typeDeclaration));
		}

		return types.toArray(new TreeElement[0]);
	}
}
