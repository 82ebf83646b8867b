package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model for {@link com.raldevo.intellij.settings.project.DevelopmentPackageExt}s.
 */
public class DevelopmentPackageComboBoxModel extends DefaultComboBoxModel
{
    /* Project */
    private final Project project;

    /* RaldeVoConnection */
    private       RaldeVoConnection connection;

    /**
     * Creates a new {@link com.raldevo.intellij.settings.module.DevelopmentPackageComboBoxModel}.
     *
     * @param project the current project; cannot be <code>null</code>
     */
    public DevelopmentPackageComboBoxModel(final Project project)
    {
        // Starts with no items. Packages are added only when setConnection supplies a connection.
        super(new DevelopmentPackageExt[] {});
        this.project = project;
    }

    /**
     * Sets the {@link com.raldevo.intellij.settings.project.RaldeVoConnection} that contains
     * the {@link DevelopmentPackageExt}s.
     *
     * @param connection the {@link com.raldevo.intellij.settings.project.RaldeVoConnection}
     *            that contains the {@link DevelopmentPackageExt}s
     */
    public void setConnection(final RaldeVoConnection connection)
    {
        /* String */
        String selectedPackage = null;
        /* DevelopmentPackageExt */
        final DevelopmentPackageExt existingSelection = (DevelopmentPackageExt)getSelectedItem();
        // Keeps the old selection only when the connection name is unchanged, and two null names
        // count as equal. Switching connections drops it, because package names are looked up
        // within one connection.
        if (StringUtil.equals(this.connection != null ? this.connection.getName() : null, connection != null ? connection.getName() : null))
        {
            selectedPackage = existingSelection != null ? existingSelection.getName() : null;
        }
        // Assigned before the reload so that setSelectedPackage below searches the new
        // connection's packages.
        this.connection = connection;

        // load the new list
        removeAllElements();
        if (connection != null)
        {
            for (final DevelopmentPackageExt _package : connection.getDevelopmentPackages())
            {
                addElement(_package);
            }
        }
        // Passing -1 for both bounds reports that the whole list changed.
        fireContentsChanged(this, -1, -1);

        if (selectedPackage != null)
        {
            // If the name is not found, nothing changes, and the first package auto-selected by
            // addElement stays selected.
            setSelectedPackage(selectedPackage);
        }
        else
        {
            // addElement auto-selects the first item added to an empty model. This clears that, so
            // the box shows no choice until the user makes one.
            setSelectedItem(null);
        }
    }

    /**
     * Sets the selected item based on the given name.  If this item doesn't belong to this model, <code>null</code> is returned.  No
     * additional action is taken.
     * So the selection will remain the same.
     *
     * @param developmentPackageName the name of the desired development package
     * @return the {@link DevelopmentPackageExt} with the given name, or <code>null</code> if it couldn't be found
     */
    public DevelopmentPackageExt setSelectedPackage(final String developmentPackageName)
    {
        // With no connection the list is empty, so no name matches and null is returned.
        final List<DevelopmentPackageExt> developmentPackages = (connection != null
                                       ? connection.getDevelopmentPackages()
                                       : Collections.<DevelopmentPackageExt>emptyList());
        DevelopmentPackageExt item;
        for (final DevelopmentPackageExt _item : developmentPackages)
        {
            item = _item;
            // The first package with a matching name wins if two share a name.
            if (StringUtil.equals(developmentPackageName, item.getName()))
            {
                setSelectedItem(item);
                return item;
            }
        }
        return null;
    }
}
