/*
 * Copies the SOQL results table to the system clipboard as both tab-separated text and an HTML
 * table, then posts an information notification. Headers come from the table's column names and
 * each cell from getValueAt, with null written as empty text and entities escaped for the HTML
 * form. The action is enabled only when the table has rows and the first tab of the results pane
 * is selected.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jdesktop.swingx.plaf.basic.core.BasicTransferable;
import org.jetbrains.annotations.NotNull;

class CopyResultsAction extends BgtAction implements DumbAware {

    final SoqlQueryToolWindow toolWindow;

    CopyResultsAction(SoqlQueryToolWindow toolWindow) {
        super("Copy Results", "Copy results", AllIcons.Actions.Copy);
        this.toolWindow = toolWindow;
        // Ctrl+Shift+Alt+C is registered on the tool window's root component, so it works anywhere
        // inside the tool window.
        this.registerCustomShortcutSet(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK, toolWindow.getRootComponent());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
	    final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    if (clipboard != null) {
		    final StringBuilder plain = new StringBuilder();
		    final StringBuilder html = new StringBuilder();
		    // copy headers
		    html.append("<html>\n<body>\n<table>\n");
		    int rowCount = toolWindow.queryResultsTable.getRowCount();
			int colCount = toolWindow.queryResultsTable.getColumnCount();
		    for (int ci = 0; ci < colCount; ci++) {
		    	String t = this.toolWindow.queryResultsTable.getColumnName(ci);
			    if (t == null) {
				    t = "";
			    }
			    plain.append(t).append("\t");
			    html.append("  <td>").append(StringUtil.escapeXmlEntities(t)).append("</td>\n");
		    }
		    // Drops the tab after the last header and ends the header line; for columns A and B
		    // the text becomes "A\tB\n".
		    plain.deleteCharAt(plain.length() - 1).append("\n");
		    // copy rows
		    for (int ri = 0; ri < rowCount; ri++) {
			    html.append("<tr>\n");
			    for (int ci = 0; ci < colCount; ci++) {
				    final Object v = this.toolWindow.queryResultsTable.getValueAt(ri, ci);
						String t = v == null ? "" : v.toString();
				    plain.append(t).append("\t");
				    html.append("  <td>").append(StringUtil.escapeXmlEntities(t)).append("</td>\n");
			    }
				plain.deleteCharAt(plain.length() - 1).append("\n");
				html.append("</tr>\n");
			}
		    // Removes the newline after the last row, so the plain text ends with the last cell of
		    // the final row and has no trailing line break.
		    plain.deleteCharAt(plain.length() - 1);
		    html.append("</table>\n</body>\n</html>");
		    // Both strings go into one transferable, so a paste target can take either the
		    // plain-text or the HTML form; no clipboard owner is registered.
		    clipboard.setContents(new BasicTransferable(plain.toString(), html.toString()), null);
                    IcNotificationUtil.notify(toolWindow.getProject(), "SOQL Query",
                                                  "Query results copied to the system clipboard.",
                                                  NotificationType.INFORMATION,
                                                  IcNotificationUtil.SOQL_QUERY);
	    } else {
		    // Reached when the toolkit returns no clipboard; in that case nothing is copied and no
		    // notification is posted.
		    IcExceptionUtil.handleError("Failed to get the system clipboard.");
	    }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
    	final boolean hasData = this.toolWindow.queryResultsTable.getRowCount() > 0 && this.toolWindow.queryResultsTabbedPane.getSelectedIndex() == 0;
        e.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && hasData);
    }

}
