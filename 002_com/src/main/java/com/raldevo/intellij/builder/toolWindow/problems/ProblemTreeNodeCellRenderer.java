/*
 * Renders each node of the problems tree as coloured text plus an icon, choosing the layout by the
 * node's runtime class: root, problem group, file, or single deploy problem. Group and file rows
 * add a greyed count suffix, computed from child counts each time the row is painted. A value of
 * any other class gets no text or icon from this method.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.DeployProblemType;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class ProblemTreeNodeCellRenderer extends ColoredTreeCellRenderer {

    @Override
    public void customizeCellRenderer(
            @NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof ProblemsRootNode) {
            ProblemsRootNode node = (ProblemsRootNode) value;
            append(node.getName());
            setIcon(AllIcons.Nodes.Folder);
        } else if (value instanceof ProblemGroupNode) {
            ProblemGroupNode node = (ProblemGroupNode) value;

            // The group heading is the type's display name pluralized in bold, for example
            // "Failure" becomes "Failures".
            append(StringUtil.pluralize(node.getProblemType().getDisplayName()), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);

            // Sum the problems of all file nodes in this group
            int fileCount = node.getChildCount();
            int problemCount = 0;
            for (int i = 0; i < fileCount; i++) {
                TreeNode child = node.getChildAt(i);
                ProblemFileNode fileNode = child instanceof ProblemFileNode ? (ProblemFileNode) child : null;
                if (fileNode != null) {
                    problemCount += fileNode.getChildCount();
                }
            }

            String description = " (" + problemCount + " " + StringUtil.pluralize("problem", problemCount)
                    + " in " + fileCount + " " + StringUtil.pluralize("file", fileCount) + ")";
            append(description, SimpleTextAttributes.GRAYED_ATTRIBUTES);
            setIcon(AllIcons.Nodes.Folder);
        } else if (value instanceof ProblemFileNode) {
            ProblemFileNode node = (ProblemFileNode) value;

            Project project = node.getProject();
            VirtualFile file = node.getFile();
            // The label is the file path relative to its source root, as computed by IcFileUtil.
            append(IcFileUtil.getSourceRootRelativePath(project, file));

            int childCount = node.getChildCount();
            // A file node's children are its problems, so one child gives " (1 problem)".
            String description = " (" + childCount + " " + StringUtil.pluralize("problem", childCount) + ")";
            append(description, SimpleTextAttributes.GRAYED_ATTRIBUTES);

            // When no PsiFile can be found for the file, the row falls back to the icon of the
            // unknown file type instead of a type-specific one.
            PsiFile psiFile = IcFileUtil.findFile(project, file);
            Icon icon;
            if (psiFile != null) {
                icon = psiFile.getIcon(0);
            } else {
                icon = UnknownFileType.INSTANCE.getIcon();
            }

            setIcon(icon);
        } else if (value instanceof DeployProblemNode) {
            DeployProblemNode node = (DeployProblemNode) value;

            String message = node.getMessage();
            int lineNumber = node.getLineNumber();
            int columnNumber = node.getColumnNumber();
            DeployProblemType problemType = node.getProblemType();
            // The text is the type's value(), a colon, "(line, column)", a space, then the
            // message. problemType is dereferenced here, so it must not be null.
            String description = problemType.value() + ":" + "(" + lineNumber + ", " + columnNumber + ") " + message;
            append(description);

            // WARNING maps to the warning icon and ERROR to the error icon. Any other type gets
            // the information icon.
            Icon icon =
                    problemType == DeployProblemType.WARNING
                            ? AllIcons.General.Warning
                            : problemType == DeployProblemType.ERROR
                            ? AllIcons.General.Error
                            : AllIcons.General.Information;

            setIcon(icon);
        }
    }
}
