/*
 * Shows each connection in a list by its name, passing the name to the default renderer so
 * standard text and selection styling apply; any value that is not a connection fails the cast.
 */
package com.raldevo.intellij.settings.project;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class RaldeVoConnectionCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String connectionName = ((RaldeVoConnection)value).getName();
        return super.getListCellRendererComponent(list, connectionName, index, isSelected, cellHasFocus);
    }
}
