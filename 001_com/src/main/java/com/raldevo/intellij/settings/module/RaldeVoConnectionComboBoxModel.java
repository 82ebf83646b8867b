package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * The combo box model of {@link com.raldevo.intellij.settings.project.RaldeVoConnection}s.
 *
 * If this model is requested to include <code>null</code>, it will always be the first element.
 */
public class RaldeVoConnectionComboBoxModel extends DefaultComboBoxModel
{

    /* Project */
    private final Project project;
    /* boolean */
    private final boolean includeNull;

    /**
     * Creates a new combo box model.
     *
     * @param project     the project in context; required and cannot be <code>null</code>
     * @param includeNull if <code>true</code> then include null as the first item
     */
    public RaldeVoConnectionComboBoxModel(final Project project, final boolean includeNull)
    {
        // The list comes from a static helper because fields cannot be read before super()
        // returns, so includeNull is passed in directly.
        super(new Vector<RaldeVoConnection>(getConnections(project, includeNull)));
        this.project = project;
        this.includeNull = includeNull;
    }

    public RaldeVoConnectionComboBoxModel(final Project project)
    {
        this(project, false);
    }

    /**
     * Gets all configured connections.  Uses {@link RaldeVoModuleFacetEditor#getConnections(com.intellij.openapi.project.Project)}.
     *
     * @param project     the project in context; required and cannot be <code>null</code>
     * @param includeNull if <code>true</code> then include null as the first item
     * @return the list of configured connection.  May be empty.
     */
    private static List<RaldeVoConnection> getConnections(final Project project, final boolean includeNull)
    {
        /* List<RaldeVoConnection> */
        final List<RaldeVoConnection> connections = new LinkedList<RaldeVoConnection>();
        if (includeNull)
        {
            // A leading null gives the user a "no connection" choice, drawn as the renderer's
            // placeholder.
            connections.add(null);
        }
        // Null connections are dropped here, so the only null in the list is the optional leading
        // one.
        ContainerUtil.addAllNotNull(connections, RaldeVoModuleFacetEditor.getConnections(project));
        return connections;
    }

    /**
     * Reloads the model.
     */
    public void reloadConnections()
    {
        // preserve selected item
        /* RaldeVoConnection */
        final RaldeVoConnection existingSelection = (RaldeVoConnection)getSelectedItem();
        // The selection is kept by name because the reloaded list is matched by name.
        final String selectedConnection = existingSelection != null ? existingSelection.getName() : null;

        removeAllElements();
        final List<RaldeVoConnection> conns = getConnections(project, includeNull);
        for (final RaldeVoConnection conn : conns)
        {
            addElement(conn);
        }
        fireContentsChanged(this, -1, -1);

        // With no saved name, or a name no longer present, the first item stays selected, since
        // addElement picked it automatically. When includeNull is set, that first item is the null
        // entry.
        if (StringUtil.isNotEmpty(selectedConnection))
        {
            setSelectedConnection(selectedConnection);
        }
    }

    /**
     * Sets the selected item based on the given name.  If this item doesn't belong to this model, <code>null</code> is returned.  No
     * additional action is taken.
     * So the selection will remain the same.
     *
     * @param connectionName the name of the desired connection
     * @return the {@link RaldeVoConnection} with the given name, or <code>null</code> if it couldn't be found
     */
    public RaldeVoConnection setSelectedConnection(final String connectionName)
    {
        /* List<RaldeVoConnection> */
        final List<RaldeVoConnection> conns = getConnections(project, includeNull);
        RaldeVoConnection connection;
        // Searches a freshly built list rather than the model's current items.
        for (final RaldeVoConnection _conn : conns)
        {
            connection = _conn;
            // A null entry is compared as a null name, so passing null selects the leading null
            // item when includeNull is set.
            if (StringUtil.equals(connectionName, connection != null ? connection.getName() : null))
            {
                setSelectedItem(connection);
                return connection;
            }
        }
        return null;
    }
}
