/*
 * Maps a trace flag to the Name shown in its Traced Entity column and back. Reading hides an
 * entity whose id does not fit the flag's type and wraps a bare entity id in a Name. Editing is
 * limited to class-tracing or user-debug flags that have no id yet.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public final class TraceFlagTracedEntityColumnInfo extends ColumnInfo<TraceFlag, Name> {

    public static final TraceFlagTracedEntityColumnInfo INSTANCE = new TraceFlagTracedEntityColumnInfo();

    private TraceFlagTracedEntityColumnInfo() {
        super("Traced Entity");
    }

    @Override
    public Class<?> getColumnClass() {
        return Name.class;
    }

    @Nullable
    @Override
    public Name valueOf(TraceFlag traceFlag) {
        // Stays null for a null flag or a hidden entity.
        Name tracedEntity = null;
        if (traceFlag != null) {
            SObject obj = traceFlag.getTracedEntity();
            if (obj instanceof Name) {
                tracedEntity = (Name) obj;

                // check traced entity id to see if we should show it.
                TraceFlagType tfType = traceFlag.getLogType();
                String tracedEntityId = tracedEntity.getId();

                if (StringUtil.isNotEmpty(tracedEntityId)) {
                    // Because && binds tighter than ||, the entity is hidden when a class-tracing
                    // flag's id starts with neither 01p nor 01q, or when a user-debug flag's id
                    // does not start with 005; an empty id skips the check. Example: a user-debug
                    // flag whose entity id is 01pX yields null.
                    if ((tfType == TraceFlagType.CLASS_TRACING
                            && !(StringUtil.startsWithIgnoreCase(tracedEntityId, "01p")
                            || StringUtil.startsWithIgnoreCase(tracedEntityId, "01q")))
                            || tfType == TraceFlagType.USER_DEBUG
                            && !StringUtil.startsWithIgnoreCase(tracedEntityId, "005")) {
                        tracedEntity = null;
                    }
                }
            } else {
                // If the traced entity is missing or not a Name, a Name is built whose id and
                // display name are both the raw traced entity id, which may itself be null.
                tracedEntity = new Name();
                tracedEntity.setId(traceFlag.getTracedEntityId());
                tracedEntity.setName(traceFlag.getTracedEntityId());
            }
        }

        return tracedEntity;
    }

    @Nullable
    @Override
    public TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagTracedEntityCellRenderer();
    }

    @Override
    public boolean isCellEditable(TraceFlag traceFlag) {
        String tfId = traceFlag != null ? traceFlag.getId() : null;
        TraceFlagType tfType = traceFlag != null ? traceFlag.getLogType() : null;

        // Only flags with no id and a type that has a traced entity can pick one.
        if (StringUtil.isEmpty(tfId) &&
                (tfType == TraceFlagType.CLASS_TRACING || tfType == TraceFlagType.USER_DEBUG)) {
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagTracedEntityCellEditor();
    }

    @Override
    public void setValue(TraceFlag traceFlag, Name name) {
        String tracedEntityId = name != null ? name.getId() : null;
        // A null choice, or one with a null id, leaves the flag unchanged; otherwise the id and
        // the Name are set together so that valueOf reads a consistent pair.
        if (tracedEntityId != null) {
            traceFlag.setTracedEntityId(tracedEntityId);
            traceFlag.setTracedEntity(name);
        }
    }
}
