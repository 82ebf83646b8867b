/*
 * Base for hierarchy tree nodes over Apex PSI elements, whose update() rebuilds the node's icon
 * and highlighted label each time it runs. The label is the subclass-supplied element name,
 * coloured with myColor when that is set. When the element has a namespace, the label also gets
 * that namespace in parentheses, in package-name style. The new label is compared with the
 * previous one, so a change to the text alone is still reported to the tree.
 */
package com.raldevo.intellij.hierarchy;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.LayeredIcon;

import java.awt.Font;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexHierarchyNodeDescriptor<T extends PsiElement> extends HierarchyNodeDescriptor {
	protected AbstractApexHierarchyNodeDescriptor(@NotNull final T element, @Nullable final HierarchyNodeDescriptor parent, final boolean isBase) {
		super(element.getProject(), parent, element, isBase);
	}

	@Override
	public final boolean update() {
		boolean changes = super.update();
		final T element = (T)getPsiElement();

		if (element != null) {
			if (changes) {
				// The base node gets a layered icon: the element icon with the hierarchy Base
				// marker over it, shifted left by half the marker's width.
				if (myIsBase) {
					final LayeredIcon icon = new LayeredIcon(2);
					icon.setIcon(getIcon(), 0);
					icon.setIcon(AllIcons.Hierarchy.Base, 1, -AllIcons.Hierarchy.Base.getIconWidth() / 2, 0);
					setIcon(icon);
				}
				else {
					final Icon icon = getElementIcon();
					setIcon(icon);
				}
			}

			final CompositeAppearance oldText = myHighlightedText;

			myHighlightedText = new CompositeAppearance();

			TextAttributes classNameAttributes = null;
			if (myColor != null) {
				classNameAttributes = new TextAttributes(myColor, null, null, null, Font.PLAIN);
			}

			final String methodName = getElementName(element);
			myHighlightedText.getEnding().addText(methodName, classNameAttributes);

			// append namespace if available
			final String namespace = ApexLanguage.getNamespace(element);
			if (StringUtil.isNotEmpty(namespace)) {
				myHighlightedText.getEnding().addText(" (" + namespace + ")", HierarchyNodeDescriptor.getPackageNameAttributes());
			}

			// myName mirrors the plain label text, so name "Foo.bar()" with namespace "ns" becomes
			// "Foo.bar() (ns)".
			myName = myHighlightedText.getText();

			if (!Comparing.equal(myHighlightedText, oldText)) {
				changes = true;
			}
		}

		return changes;
	}

	@NotNull
	protected Icon getElementIcon() {
		return getIcon();
	}

	protected abstract String getElementName(@NotNull final T element);
}
