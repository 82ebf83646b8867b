/*
 * Draws the labels of a checkbox tree. A node holding a Class shows that class's name in bold,
 * without a leading "Flow" and split into words. A node holding FlowNodeDetails shows its label in
 * plain text.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

public class FlowNodeDetailsCheckboxTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

	@Override
	public void customizeRenderer(final JTree tree,
								  final Object value,
								  final boolean selected,
								  final boolean expanded,
								  final boolean leaf,
								  final int row,
								  final boolean hasFocus) {
		final ColoredTreeCellRenderer textRenderer = this.getTextRenderer();
		// The renderer is reused for every row, so the text of the previous row must be cleared
		// first.
		textRenderer.clear();
		if (value instanceof CheckedTreeNode) {
			final Object userObject = ((CheckedTreeNode) value).getUserObject();
			if (userObject instanceof Class<?>) {
				// For example, a class named FlowDecisionNode becomes "DecisionNode", then the
				// words "Decision" and "Node", shown as "Decision Node".
				final String name = ((Class<?>) userObject).getSimpleName().replaceFirst("^Flow", "");
				final String[] words = (name != null) ? NameUtil.splitNameIntoWords(name) : null;
				final String str = (words != null) ? StringUtil.join(words, " ") : "";
				textRenderer.append(str, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
			} else if (userObject instanceof FlowDiagramSettings.FlowNodeDetails) {
				textRenderer.append(((FlowDiagramSettings.FlowNodeDetails) userObject).label, SimpleTextAttributes.REGULAR_ATTRIBUTES);
			}
		}
	}
}
