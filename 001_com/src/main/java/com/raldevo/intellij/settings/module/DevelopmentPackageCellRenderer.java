/*
 * Renders each development package in a combo box list as its name followed by a managed or
 * unmanaged marker, and shows a selection prompt when the entry is null.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.intellij.ui.ListCellRendererWrapper;

import javax.swing.JList;

/**
 * Cell renderers for DevelopmentPackage ComboBox.
 */
public class DevelopmentPackageCellRenderer extends ListCellRendererWrapper<DevelopmentPackageExt>
{

    @Override
    public void customize(final JList list, final DevelopmentPackageExt value, final int index, final boolean selected,
                          final boolean hasFocus)
    {
        final String prefix = "";
        final String suffix = "";
        /* String */
        String s;
        if (value != null)
        {
            s = prefix + value.getName();
            // A managed package named Core becomes "Core (Managed)"; the empty prefix adds
            // nothing.
            s += " (" + (value.isManaged()
                            ? "Managed"
                            : "Unmanaged") + ")";
            setToolTipText(value.getDescription());
        }
        else
        {
            // A null value means no package is chosen yet, so a placeholder label is shown.
            s = prefix + "<Select>";
            setToolTipText("Select a package into which Apex classes for this module should be deployed.");
        }
        setText(s);
        setToolTipText(suffix);
    }
}
