/*
 * A checkbox tree for build options, drawn by its own cell renderer, whose root node holds the
 * project. Typing searches nodes by name.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.project.Project;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.containers.Convertor;

import javax.swing.tree.TreePath;

public class BuildOptionsCheckboxTree extends CheckboxTree {

    public BuildOptionsCheckboxTree(Project project) {
        super(new BuildOptionsCheckboxTreeCellRenderer(), new CheckedTreeNode(project));
    }

    /**
     * Only build-option nodes provide text. For any other node the converter returns null, so
     * speed search skips it.
     */
    protected void installSpeedSearch() {
        new TreeSpeedSearch(this, new Convertor<TreePath, String>() {
            public String convert(TreePath path) {
                Object component = path.getLastPathComponent();
                if (component instanceof BuildOptionsCheckboxTreeNode) {
                    BuildOptionsCheckboxTreeNode node = (BuildOptionsCheckboxTreeNode) component;
                    return node.getName();
                } else {
                    return null;
                }

            }
        }, true);
    }
}
