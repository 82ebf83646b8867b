/*
 * Draws each metadata selection tree node as its label in the node's text attributes, followed by
 * optional tail text, and sets the node's icon; other values are left to the base checkbox
 * renderer.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

import org.jetbrains.annotations.Nullable;

public class ModuleContentsCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {


  @Override
  public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (value instanceof MetadataSelectionTreeNode) {
      MetadataSelectionTreeNode selectionNode = (MetadataSelectionTreeNode) value;
      ColoredTreeCellRenderer textRenderer = getTextRenderer();
      // Clearing first stops text from the previously painted row from being appended to.
      textRenderer.clear();
      textRenderer.append(selectionNode.getLabel(), selectionNode.getTextAttributes());
      @Nullable Pair<String, SimpleTextAttributes> tailText = selectionNode.getTailText();
      if (tailText != null) {
        String text = tailText.getFirst();
        SimpleTextAttributes attributes = tailText.getSecond();
        // A tail pair with empty text or missing attributes adds nothing, so the row shows the
        // label alone.
        if (StringUtil.isNotEmpty(text) && attributes != null) {
          textRenderer.append(text, attributes);
        }
      }
      textRenderer.setIcon(selectionNode.getIcon());
    }

  }

}
