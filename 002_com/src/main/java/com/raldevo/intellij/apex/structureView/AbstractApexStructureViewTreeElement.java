/*
 * Base structure-view node that wraps one navigation item and forwards navigation, sort key, value
 * and presentation to it. Subclasses fix the item type and supply children; by default each node
 * is a leaf.
 */
package com.raldevo.intellij.apex.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;

import org.jetbrains.annotations.NotNull;

abstract public class AbstractApexStructureViewTreeElement<N extends NavigationItem> implements StructureViewTreeElement,
																								SortableTreeElement
{
	/**
	 * The wrapped item, set once at construction; every delegating method below reads it.
	 */
	private final N navigationItem;


	protected AbstractApexStructureViewTreeElement(N navigationItem)
	{
		this.navigationItem = navigationItem;
	}


	protected N getNavigationItem()
	{
		return navigationItem;
	}


	@Override
	public void navigate(boolean requestFocus)
	{
		this.navigationItem.navigate(requestFocus);
	}


	@Override
	public boolean canNavigate()
	{
		return this.navigationItem.canNavigate();
	}


	@Override
	public boolean canNavigateToSource()
	{
		return this.navigationItem.canNavigateToSource();
	}


	@NotNull
	@Override
	public String getAlphaSortKey()
	{
		// The alphabetical sorter orders nodes by the wrapped item's own name.
		String name = this.navigationItem.getName();
		return name;
	}


	@Override
	public Object getValue()
	{
		return this.navigationItem;
	}


	@NotNull
	@Override
	public ItemPresentation getPresentation()
	{
		ItemPresentation presentation = this.navigationItem.getPresentation();
		return presentation;
	}


	@NotNull
	@Override
	public TreeElement[] getChildren()
	{
		// An empty array makes the node a leaf unless a subclass overrides this.
		return new TreeElement[0];
	}

}
