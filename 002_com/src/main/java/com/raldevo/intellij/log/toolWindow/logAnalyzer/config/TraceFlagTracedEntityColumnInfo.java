/*
 * Defines the "Traced Entity" column of the trace flag table and maps each TraceFlag to a Name
 * value. Reading uses the flag's embedded entity when it is a Name; otherwise it builds a Name
 * from the bare entity id. Writing stores both the id and the Name on the flag. Editing is allowed
 * only for flags with no id whose log type is class tracing or user debug, and it uses
 * TraceFlagTracedEntityCellEditor.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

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

    public Class<?> getColumnClass() {
        return Name.class;
    }

    @Nullable
    public Name valueOf(TraceFlag traceFlag) {
        Name tracedEntity = null;
        if (traceFlag != null) {
            SObject sObject = traceFlag.getTracedEntity();
            if (sObject instanceof Name) {
                tracedEntity = (Name)sObject;
                TraceFlagType traceFlagType = traceFlag.getLogType();
                String id = tracedEntity.getId();
                // Drop an entity whose id prefix doesn't fit the log type (class/trigger or user)
                if (StringUtil.isNotEmpty(id)
                            && ((traceFlagType == TraceFlagType.CLASS_TRACING && !StringUtil.startsWithIgnoreCase(id, "01p") && !StringUtil.startsWithIgnoreCase(id, "01q"))
                                        || (traceFlagType == TraceFlagType.USER_DEBUG && !StringUtil.startsWithIgnoreCase(id, "005")))) {
                    // For example, a CLASS_TRACING flag whose entity id starts with "005" yields
                    // null here, as does a USER_DEBUG flag with an "01p" id. An empty id is always
                    // kept.
                    tracedEntity = null;
                }
            } else {
                // With no Name entity, a placeholder Name carries the raw id as both its id and
                // its name, so the cell still has something to show.
                tracedEntity = new Name();
                tracedEntity.setId(traceFlag.getTracedEntityId());
                tracedEntity.setName(traceFlag.getTracedEntityId());
            }
        }

        return tracedEntity;
    }

    @Nullable
    public TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagTracedEntityCellRenderer();
    }

    public boolean isCellEditable(TraceFlag traceFlag) {
        String id = traceFlag != null ? traceFlag.getId() : null;
        TraceFlagType flagType = traceFlag != null ? traceFlag.getLogType() : null;

        return StringUtil.isEmpty(id) && (flagType == TraceFlagType.CLASS_TRACING || flagType == TraceFlagType.USER_DEBUG);
    }

    @Nullable
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagTracedEntityCellEditor();
    }

    /**
     * A null entity, or one with a null id, leaves the flag unchanged.
     */
    public void setValue(TraceFlag traceFlag, Name tracedEntity) {
        String id = tracedEntity != null ? tracedEntity.getId() : null;
        if (id != null) {
            traceFlag.setTracedEntityId(id);
            traceFlag.setTracedEntity(tracedEntity);
        }

    }

}
