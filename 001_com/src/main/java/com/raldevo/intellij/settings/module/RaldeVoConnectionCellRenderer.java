package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.ui.ListCellRendererWrapper;

import javax.swing.JList;

/**
 * A list cell renderer that is intended for use with {@link RaldeVoConnection}s.
 * This cell renderer simply uses the {@link RaldeVoConnection#getName()} method to display the item.
 */
public class RaldeVoConnectionCellRenderer extends ListCellRendererWrapper<RaldeVoConnection>
{

    /* String */
    private final String nullLabel;
    /* String */
    private final String nullToolTip;

    /**
     * Creates a new renderer.
     *
     * @param nullLabel the label in case the value is <code>null</code>
     * @param nullToolTip the tool tip in case the value is <code>null</code>
     */
    public RaldeVoConnectionCellRenderer(final String nullLabel, final String nullToolTip)
    {
        super();
        this.nullLabel = nullLabel;
        this.nullToolTip = nullToolTip;
    }

    /**
     * Creates a new renderer.
     */
    public RaldeVoConnectionCellRenderer()
    {
        // The default placeholder reads "<Select>", the same text the package renderer uses for a
        // null value.
        this("<Select>", "Select a connection for this module.");
    }

    /**
     * Shows the connection name. A null entry, which the connection model can put first, shows
     * nullLabel instead.
     */
    @Override
    public void customize(final JList list, final RaldeVoConnection value, final int index, final boolean selected, final boolean hasFocus)
    {
        final String prefix = "";
        final String suffix = "";
        final String s;
        if (value != null)
        {
            s = value.getName();
        }
        else
        {
            s = prefix + nullLabel;
            setToolTipText(nullToolTip);
        }
        setText(s);
        setToolTipText(suffix);
    }
}
