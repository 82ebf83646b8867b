/*
 * Supplies the "Created By" column of a trace flag table: one shared instance reads each row's
 * creator user and draws it with a creator cell renderer.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.TraceFlag;
import com.sforce.soap.tooling.sobject.User;

import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public final class TraceFlagCreatorColumnInfo extends ColumnInfo<TraceFlag, User> {
    public static final TraceFlagCreatorColumnInfo INSTANCE = new TraceFlagCreatorColumnInfo();

    private TraceFlagCreatorColumnInfo() {
        super("Created By");
    }

    @Override
    public Class<?> getColumnClass() {
        return User.class;
    }

    @Nullable
    @Override
    public User valueOf(TraceFlag traceFlag) {
        // A null row yields null. When the flag carries no loaded creator user, a new User is
        // built whose id and name are both the creator id, so the renderer still has text to show.
        User creatorUser = null;
        if (traceFlag != null) {
            creatorUser = traceFlag.getCreatedBy();
            if (creatorUser == null) {
                creatorUser = new User();
                creatorUser.setId(traceFlag.getCreatedById());
                creatorUser.setName(traceFlag.getCreatedById());
            }
        }
        return creatorUser;
    }

    @Nullable
    @Override
    public TableCellRenderer getRenderer(TraceFlag item) {
        return new TraceFlagCreatorCellRenderer();
    }
}
