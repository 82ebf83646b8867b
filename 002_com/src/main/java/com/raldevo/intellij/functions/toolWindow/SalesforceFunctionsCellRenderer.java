/*
 * Paints the Salesforce Functions tree: the root shows the project name in bold, language group
 * nodes show the language name with a folder icon, and function nodes show the function name. For
 * function nodes, the tool window given to the constructor is asked on each repaint whether the
 * function is starting, debugging or running locally, and the matching gray suffix is added.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * Salesforce Functions tree cell renderer.
 */
public class SalesforceFunctionsCellRenderer extends ColoredTreeCellRenderer {
    /**
     * Salesforce Functions tool window.
     */
    private final SalesforceFunctionsToolWindow toolWindow;

    /**
     * Constructor.
     *
     * @param toolWindow Salesforce Functions tool window wrapper
     */
    public SalesforceFunctionsCellRenderer(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        // The tool window is kept so that each function's live state can be read while rendering.
        this.toolWindow = toolWindow;
    }

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row,
        boolean hasFocus) {
        // Values of any other type get no text and no icon.
        if (value instanceof SalesforceFunctionsRootNode) {
            SalesforceFunctionsRootNode rootNode =
                (SalesforceFunctionsRootNode) value;
            append(rootNode.getProject().getName(), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
            setIcon(Nodes.Project);
        }
        else if (value instanceof SalesforceFunctionsNode) {
            SalesforceFunctionsNode templateTypeNode =
                (SalesforceFunctionsNode) value;
            append(templateTypeNode.getLanguage().getName());
            setIcon(Nodes.Folder);
        }
        else if (value instanceof SalesforceFunctionNode) {
            SalesforceFunctionNode functionNode = (SalesforceFunctionNode) value;
            SalesforceFunction function = functionNode.getFunction();
            // The status checks are exclusive and ordered: starting takes precedence over
            // debugging, and debugging over running, so at most one suffix appears.
            append(function.getName());

            // If the function is starting locally,
            if (toolWindow.isStartingLocally(function)) {
                // Add a status indicator.
                String status = "locally";
                LocalExecutionDetails localExecutionDetails =
                    toolWindow.getLocalExecutionDetails(function);

                if ((localExecutionDetails != null) && localExecutionDetails.isUseContainer()) {
                    status += " in container";
                }

                append(" (starting " + status + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }
            else if (toolWindow.isDebuggingLocally(function)) {
                // Add a status indicator.
                String status = "locally";
                LocalExecutionDetails localExecutionDetails =
                    toolWindow.getLocalExecutionDetails(function);

                if ((localExecutionDetails != null) && localExecutionDetails.isUseContainer()) {
                    status += " in container";
                }

                // Example: a function "orders" that is debugging in a container renders as "orders
                // (debugging locally in container)" with the suffix in gray. Without execution
                // details it reads "orders (debugging locally)".
                append(" (debugging " + status + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }
            else if (toolWindow.isExecutingLocally(function)) {
                // Add a status indicator.
                String status = "locally";
                LocalExecutionDetails localExecutionDetails =
                    toolWindow.getLocalExecutionDetails(function);

                if ((localExecutionDetails != null) && localExecutionDetails.isUseContainer()) {
                    status += " in container";
                }

                append(" (running " + status + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }

            // The function icon is set whatever the status, including when no suffix was added.
            setIcon(Nodes.Function);
        }
    }
}
