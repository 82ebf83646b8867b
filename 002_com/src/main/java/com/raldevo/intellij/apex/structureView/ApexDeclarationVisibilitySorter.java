/*
 * Structure-view sorter that orders declaration nodes by the ordinal of their visibility, larger
 * ordinals first. Its toolbar action reuses the platform's sort-by-visibility label and icon.
 */
package com.raldevo.intellij.apex.structureView;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewBundle;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.Sorter;

import java.util.Comparator;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class ApexDeclarationVisibilitySorter implements Sorter
{
	/**
	 * A null at any step (element, declaration or visibility) makes the pair compare equal, so
	 * those nodes keep their relative order.
	 */
	private static final Comparator<ApexDeclarationStructureViewTreeElement<ApexDeclaration>> COMPARATOR = (one, two) ->
	{
		ApexDeclarationStructureViewTreeElement oneTreeElement =
				one instanceof ApexDeclarationStructureViewTreeElement ? one : null;
		ApexDeclarationStructureViewTreeElement twoTreeElement =
				two instanceof ApexDeclarationStructureViewTreeElement ? two : null;
		if (oneTreeElement == null)
		{
			return 0;
		}

		if (twoTreeElement == null)
		{
			return 0;
		}

		ApexDeclaration oneDeclaration = oneTreeElement.getDeclaration();
		ApexDeclaration twoDeclaration = twoTreeElement.getDeclaration();
		if (oneDeclaration == null)
		{
			return 0;
		}

		if (twoDeclaration == null)
		{
			return 0;
		}

		ApexDeclaration.Visibility oneVisibility = oneDeclaration.getVisibility();
		ApexDeclaration.Visibility twoVisibility = twoDeclaration.getVisibility();
		if (oneVisibility == null)
		{
			return 0;
		}

		if(twoVisibility == null)
		{
			return 0;
		}

		// Descending by ordinal: ordinals 0 for one and 2 for two give 2 - 0 = 2, so two sorts
		// before one.
		return twoVisibility.ordinal() - oneVisibility.ordinal();
	};

	private static final ActionPresentation PRESENTATION = new ActionPresentation()
	{
		@NotNull
		@Override
		public String getText()
		{
			return StructureViewBundle.message("action.structureview.sort.by.visibility");
		}

		@Override
		public String getDescription()
		{
			// No description; the label and icon alone identify the action.
			return null;
		}

		@Override
		public Icon getIcon()
		{
			return AllIcons.ObjectBrowser.VisibilitySort;
		}
	};


	@NotNull
	@Override
	public String getName()
	{
		// The simple class name serves as the sorter's name, so renaming the class changes it.
		return ApexDeclarationVisibilitySorter.class.getSimpleName();
	}


	@Override
	public boolean isVisible()
	{
		// Always offered, so the sort toggle is shown whenever this sorter is registered.
		return true;
	}


	@NotNull
	@Override
	public ActionPresentation getPresentation()
	{
		return PRESENTATION;
	}


	@Override
	public Comparator<ApexDeclarationStructureViewTreeElement<ApexDeclaration>> getComparator()
	{
		return COMPARATOR;
	}
}
