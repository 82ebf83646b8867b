/*
 * Column descriptor for the "Created By" column of a trace flag table. It maps each TraceFlag to
 * its creator User, building one from the creator id when no User record is attached, and draws
 * the value with TraceFlagCreatorCellRenderer.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.TraceFlag;
import com.sforce.soap.tooling.sobject.User;

import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public final class TraceFlagCreatorColumnInfo extends ColumnInfo<TraceFlag, User> {

    /**
     * Shared single instance; the constructor is private.
     */
    public static final TraceFlagCreatorColumnInfo INSTANCE = new TraceFlagCreatorColumnInfo();

    private TraceFlagCreatorColumnInfo() { super("Created By"); }

    @Override
    public final Class<?> getColumnClass() { return User.class; }

    @Nullable
    @Override
    public final User valueOf(TraceFlag traceFlag) {
        // A null trace flag yields a null cell value.
        User user = null;
        if (traceFlag != null) {
            user = traceFlag.getCreatedBy();
            // Without an attached creator, a User is made whose id and name are both the creator
            // id, so the cell shows the id; a null id leads to the renderer's placeholder text.
            if (user == null) {
                user = new User();
                user.setId(traceFlag.getCreatedById());
                user.setName(traceFlag.getCreatedById());
            }
        }
        return user;
    }

    @Nullable
    @Override
    public final TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagCreatorCellRenderer();
    }

}
