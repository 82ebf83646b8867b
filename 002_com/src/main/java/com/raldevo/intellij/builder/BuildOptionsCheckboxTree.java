/*
 * Checkbox tree for build options, drawn by the custom cell renderer, whose root node holds the
 * given project. Its speed search matches on the names of build-option nodes.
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

    @Override
    protected void installSpeedSearch() {
        new TreeSpeedSearch(this, new Convertor<TreePath, String>() {
            @Override
            public String convert(TreePath treePath) {
                // Only build-option nodes give text to match. Any other node yields null and
                // cannot be found by typing.
                Object lastPathComponent = treePath.getLastPathComponent();
                if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                    BuildOptionsCheckboxTreeNode treeNode = (BuildOptionsCheckboxTreeNode) lastPathComponent;
                    return treeNode.getName();
                } else {
                    return null;
                }
            }
        }, true);
    }
}
