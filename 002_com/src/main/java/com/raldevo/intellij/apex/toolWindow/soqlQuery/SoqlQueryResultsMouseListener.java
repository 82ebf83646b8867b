/*
 * Base mouse handling for the query results views: a double-click opens the record under the
 * cursor in Salesforce, and a popup-trigger click shows a menu with a single "Open in Salesforce"
 * item. Subclasses only turn a mouse event into an ID through getSalesforceId, returning null when
 * the point holds none. Both paths act only while the tool window has a selected connection, and
 * opening runs as a background task through the progress manager.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.metadata.util.SalesforceIdUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class SoqlQueryResultsMouseListener extends MouseAdapter {

    final SoqlQueryToolWindow toolWindow;

    SoqlQueryResultsMouseListener(SoqlQueryToolWindow toolWindow) {
        this.toolWindow = toolWindow;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        // Popup triggers are excluded, so a right-button double-click does not also open the
        // record.
        if (!event.isPopupTrigger() && event.getClickCount() == 2 && toolWindow.getSelectedConnectionConfig() != null) {
            final String salesforceId = getSalesforceId(event);
            if (null != salesforceId) {
                openInSalesforce(salesforceId);
            }
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        // The trigger is tested on both press and release because platforms differ in which of the
        // two events reports it.
        if (event.isPopupTrigger() && event.getClickCount() == 1 && toolWindow.getSelectedConnectionConfig() != null) {
            showPopupMenu(event);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger() && event.getClickCount() == 1 && toolWindow.getSelectedConnectionConfig() != null) {
            showPopupMenu(event);
        }
    }

    /**
     * Null gives false, and matches() needs the whole string to fit the 18-character pattern, so a
     * longer value that only contains an ID is rejected.
     */
    protected final boolean isSalesforceId(@Nullable String maybeId) {
        return null != maybeId
                && SalesforceIdUtil.SALESFORCE_18_CHARACTER_ID_PATTERN.matcher(maybeId).matches();
    }

    @Nullable
    protected abstract String getSalesforceId(@NotNull MouseEvent event);

    private void showPopupMenu(@NotNull MouseEvent event) {
        final String salesforceId = getSalesforceId(event);
        if (null != salesforceId) {
            final JPopupMenu popup = new JPopupMenu();
            final JMenuItem openInSalesforceMenu = new JMenuItem("Open in Salesforce");
            openInSalesforceMenu.setIcon(AllIcons.General.Web);
            // The ID is captured when the menu is built, so the item opens that record even if the
            // selection changes before it is chosen.
            openInSalesforceMenu.addActionListener(e -> openInSalesforce(salesforceId));
            popup.add(openInSalesforceMenu);
            popup.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    private void openInSalesforce(@NotNull String salesforceId) {
        final RaldeVoConnectionConfig connectionConfig = toolWindow.getSelectedConnectionConfig();
        // The task title is built from the ID and the connection name, so this needs a selected
        // connection, which the mouse handlers check before calling.
        ProgressManager.getInstance().run(new ShowInBrowserTask(this, toolWindow.getProject(), "Opening '" + salesforceId + "'" + " in " + "'" + connectionConfig.getConnectionName() + "'", false, PerformInBackgroundOption.ALWAYS_BACKGROUND, connectionConfig, salesforceId));
    }
}
