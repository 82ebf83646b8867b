/*
 * Supplies inherited-member nodes only for type declaration nodes, taking the array that node
 * returns from getChildren(true); any other node gets an empty list.
 */
package com.raldevo.intellij.apex.structureView;

import com.intellij.ide.util.InheritedMembersNodeProvider;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInheritedMembersNodeProvider extends InheritedMembersNodeProvider
{
	@NotNull
	@Override
	public Collection<TreeElement> provideNodes(@NotNull TreeElement node)
	{
		if (node instanceof ApexTypeDeclarationStructureViewTreeElement)
		{
			// Arrays.asList gives a fixed-size view of that array, so callers cannot add to or
			// remove from it.
			List<TreeElement> nodes = Arrays.asList(((ApexTypeDeclarationStructureViewTreeElement) node).getChildren(true));
			return nodes;
		}
		else
		{
			List<TreeElement> emptyNodes = Collections.emptyList();
			return emptyNodes;
		}
	}
}
