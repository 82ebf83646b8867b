/*
 * Renders each connection config in a Swing list as a colored name, an optional status suffix, an
 * icon and an HTML tooltip. customizeCellRenderer first checks whether the config is valid, then
 * branches on its connection type. Each branch only fills local variables for the text, status,
 * attributes, tooltip and icon. All of them are applied to the cell together at the end, so every
 * path ends in the same append, setToolTipText and setIcon calls. Invalid configs get an
 * error-styled name and a message asking the user to create or select a connection.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionCellRenderer extends ColoredListCellRenderer<RaldeVoConnectionConfig> {
    /**
     * Called once per rendered row. When connection is null this method appends nothing and sets
     * no tooltip or icon.
     */
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends RaldeVoConnectionConfig> list, RaldeVoConnectionConfig connection, int index,
                                         boolean selected,
                                         boolean hasFocus) {
        if (connection != null) {
            String name = connection.getConnectionName();
            // An empty statusMsg means no suffix is appended. The defaults give a plain name and a
            // gray suffix, and branches override them only for warnings or errors.
            String statusMsg = "";
            String tooltip = "";
            SimpleTextAttributes nameAttrs = SimpleTextAttributes.REGULAR_ATTRIBUTES;
            SimpleTextAttributes statusAttrs = SimpleTextAttributes.GRAY_ATTRIBUTES;
            Icon icon = connection.getIcon();
            // A valid config whose type is none of the three handled below keeps these defaults: a
            // plain name, no suffix, an empty tooltip and the config's own icon.
            if (connection.isValid()) {
                RaldeVoConnectionConfig.ConnectionType type = connection.getConnectionType();
                if (type == RaldeVoConnectionConfig.ConnectionType.MDAPI) {
                    String orgId = connection.getOrgId();
                    // The tooltip for this type is only built when an org ID exists. Otherwise it
                    // stays empty.
                    if (orgId != null) {
                        tooltip = "<html><body><table>"
                                + (orgId != null ? "<tr><td><b>Org ID:</b></td><td>" + orgId + "</td></tr>" : "")
                                + "</table></body></html>";
                    }
                } else if (type == RaldeVoConnectionConfig.ConnectionType.OAUTH) {
                    String connectedStatus = connection.getConnectedStatus();
                    if (StringUtil.isNotEmpty(connectedStatus)) {
                        // The comparison is exact and case-sensitive. Any other non-empty status,
                        // for example "Unable to refresh", becomes the gray suffix "(Unable to
                        // refresh)" and turns the name red.
                        if (!StringUtil.equals("Connected", connectedStatus)) {
                            statusMsg = "(" + connectedStatus + ")";
                            nameAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                        }
                        // The cached-status note is only possible when a status is present. A
                        // missing or empty status gets the Force Refresh hint instead.
                        if (connection.isConnectedStatusCached()) {
                            tooltip = "The connection status is from the last force:org:list without the --skipconnectionstatus argument.<br/>Use Force Refresh to retrieve the most recent connection status.";
                        }
                    } else {
                        tooltip = "No connection status is available. Use Force Refresh to retrieve the most recent connection status.";
                    }
                    String orgId = connection.getOrgId();
                    Date lastUsedDate = connection.getLastUsedDate();
                    String instanceUrl = connection.getInstanceUrl();
                    // Any message set above becomes a paragraph over the table. The connection
                    // status row is always present, and a null status shows the escaped text
                    // "<unknown>" so it displays literally instead of being parsed as a tag. An
                    // empty status yields an empty cell, since only null is replaced.
                    tooltip = "<html><body>"
                            + (StringUtil.isNotEmpty(tooltip) ? "<p>" + tooltip + "</p><br/>" : "")
                            + "<table>"
                            + (orgId != null ? "<tr><td nowrap><b>Org ID:</b></td><td>&nbsp;</td><td nowrap>" + orgId + "</td></tr>" : "")
                            + "<tr><td nowrap><b>Connection status:</b></td><td>&nbsp;</td><td nowrap>" + (connectedStatus != null
                            ? connectedStatus
                            : StringUtil.escapeXmlEntities("<unknown>")) + "</td></tr>"
                            + (lastUsedDate != null ? "<tr><td nowrap><b>Last used:</b></td><td>&nbsp;</td><td nowrap>" + SimpleDateFormat.getDateTimeInstance().format(lastUsedDate) + "</td></tr>" : "")
                            + (instanceUrl != null ? "<tr><td nowrap><b>Instance URL:</b></td><td>&nbsp;</td><td nowrap>" + instanceUrl + "</td></tr>" : "")
                            + "</table></body></html>";
                } else if (type == RaldeVoConnectionConfig.ConnectionType.SFDX) {
                    // The expired flag starts from the config's own flag. It is forced to true
                    // below when the expiration date has passed, so the Expired row in the tooltip
                    // can say true even if isExpired did not.
                    boolean expired = connection.isExpired();
                    Date expirationDate = connection.getExpirationDate();
                    if (expirationDate != null) {
                        // The date is formatted with a date-only, default-locale format, so the
                        // suffix never shows a time.
                        String expirationDateString = SimpleDateFormat.getDateInstance().format(expirationDate);
                        if (connection.hasExpired()) {
                            statusMsg = "(expired " + expirationDateString + ")";
                            tooltip = "The scratch org has expired. Use Refresh or Force Refresh to retrieve the most recent connection information.";
                            nameAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                            statusAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                            expired = true;
                        } else {
                            statusMsg = "(expires " + expirationDateString + ")";
                            // A soon-expiring org only turns the suffix red. The name stays
                            // regular, unlike the expired case where both turn red.
                            if (connection.expiresSoon()) {
                                statusAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                            }
                        }
                    } else {
                        // A missing expiration date still gets a gray suffix, so the row is never
                        // shown without some expiration information.
                        statusMsg = "(no expiration date reported)";
                        tooltip = "No expiration date is available. Use Refresh or Force Refresh to retrieve the most recent connection information.";
                    }

                    String orgId = connection.getOrgId();
                    String edition = connection.getEdition();
                    String status = connection.getStatus();
                    Date createdDate = connection.getCreatedDate();
                    String createdBy = connection.getCreatedBy();
                    Date lastUsedDate = connection.getLastUsedDate();
                    String devHubOrgId = connection.getDevHubOrgId();
                    String devHubUsername = connection.getDevHubUsername();
                    String createdOrgInstance = connection.getCreatedOrgInstance();
                    String instanceUrl = connection.getInstanceUrl();
                    // Rows appear only for non-null values, except the Expired row, which always
                    // shows true or false. Dates use date-time formats, except Expires, which
                    // matches the date-only suffix.
                    tooltip = "<html><body>"
                            + (StringUtil.isNotEmpty(tooltip) ? "<p>" + tooltip + "</p><br/>" : "")
                            + "<table>"
                            + (orgId != null ? "<tr><td nowrap><b>Org ID:</b></td><td>&nbsp;</td><td nowrap>" + orgId + "</td></tr>" : "")
                            + (edition != null ? "<tr><td nowrap><b>Edition:</b></td><td>&nbsp;</td><td nowrap>" + edition + "</td></tr>" : "")
                            + (status != null ? "<tr><td nowrap><b>Status:</b></td><td>&nbsp;</td><td nowrap>" + status + "</td></tr>" : "")
                            + (createdDate != null ? "<tr><td nowrap><b>Created:</b></td><td>&nbsp;</td><td nowrap>" + SimpleDateFormat.getDateTimeInstance().format(createdDate) + "</td></tr>" : "")
                            + (createdBy != null ? "<tr><td nowrap><b>Created by:</b></td><td>&nbsp;</td><td nowrap>" + createdBy + "</td></tr>" : "")
                            + (expirationDate != null ? "<tr><td nowrap><b>Expires:</b></td><td>&nbsp;</td><td nowrap>" + SimpleDateFormat.getDateInstance().format(expirationDate) + "</td></tr>" : "")
                            + "<tr><td nowrap><b>Expired:</b></td><td>&nbsp;</td><td nowrap>" + expired + "</td></tr>"
                            + (lastUsedDate != null ? "<tr><td nowrap><b>Last used:</b></td><td>&nbsp;</td><td nowrap>" + SimpleDateFormat.getDateTimeInstance().format(lastUsedDate) + "</td></tr>" : "")
                            + (devHubOrgId != null ? "<tr><td nowrap><b>Dev hub org ID:</b></td><td>&nbsp;</td><td nowrap>" + devHubOrgId + "</td></tr>" : "")
                            + (devHubUsername != null
                            ? "<tr><td nowrap><b>Dev hub username:</b></td><td>&nbsp;</td><td nowrap>" + devHubUsername + "</td></tr>"
                            : "")
                            + (createdOrgInstance != null
                            ? "<tr><td nowrap><b>Created org instance:</b></td><td>&nbsp;</td><td nowrap>" + createdOrgInstance + "</td></tr>"
                            : "")
                            + (instanceUrl != null ? "<tr><td nowrap><b>Instance URL:</b></td><td>&nbsp;</td><td nowrap>" + instanceUrl + "</td></tr>" : "")
                            + "</table></body></html>";
                }
            } else {
                // An invalid config with a name keeps that name in red and borrows the MDAPI
                // type's icon, so the row still lines up with valid entries.
                if (StringUtil.isNotEmpty(name)) {
                    tooltip = "No connection found with name '" + name + "'. Please create a connection with that name or select another connection.";
                    nameAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                    icon = RaldeVoConnectionConfig.ConnectionType.MDAPI.getIcon();
                } else {
                    // With no name, the literal placeholder "<invalid>" is shown and the icon is
                    // cleared.
                    name = "<invalid>";
                    tooltip = "No connection found. Please create or select a connection.";
                    nameAttrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                    icon = null;
                }
            }
            // The name is appended as the main text. The status follows as secondary text with a
            // leading space, for example "dev (expires …)".
            append(name, nameAttrs, true);
            if (StringUtil.isNotEmpty(statusMsg)) {
                append(" " + statusMsg, statusAttrs, false);
            }
            // The tooltip and icon are applied last, after every branch has settled its local
            // values.
            setToolTipText(tooltip);
            setIcon(icon);
        }
    }
}
