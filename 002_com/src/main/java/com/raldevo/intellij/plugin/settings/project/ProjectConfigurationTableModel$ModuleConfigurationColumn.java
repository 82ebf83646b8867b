package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.module.Module;

import java.io.File;

/**
 * Column metadata for the table: the header text, the value class and whether the column is
 * editable by default.
 */
enum ProjectConfigurationTableModel$ModuleConfigurationColumn
{
    MODULE("Module", Module.class, false),
    CONNECTION("Connection", RaldeVoConnectionConfig.class, true),
    ORGANIZATION_NAMESPACE("Organization Namespace", String.class, false),
    OFFICIAL_NAMESPACE("Official Namespace", String.class, true),
    DEVELOPMENT_PACKAGE("Development Package", DevelopmentPackageExt.class, true),
    OFFLINE_SYMBOL_TABLE("Offline Symbol Table", File.class, false);

    private final String columnName;
    private final Class<?> columnClass;
    private final boolean editable;

    private ProjectConfigurationTableModel$ModuleConfigurationColumn(final String columnName, final Class<?> columnClass, final boolean editable) {
        this.columnName = columnName;
        this.columnClass = columnClass;
        this.editable = editable;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public Class<?> getColumnClass() {
        return this.columnClass;
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * This overload maps a column index to a constant. The cases must stay in declaration order
     * and in step with the COLUMN_* constants. An index outside 0 to 5 throws
     * IllegalArgumentException.
     */
    public static ProjectConfigurationTableModel$ModuleConfigurationColumn valueOf(final int ordinal) {
        switch (ordinal) {
            case 0: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.MODULE;
            }
            case 1: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.CONNECTION;
            }
            case 2: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.ORGANIZATION_NAMESPACE;
            }
            case 3: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.OFFICIAL_NAMESPACE;
            }
            case 4: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.DEVELOPMENT_PACKAGE;
            }
            case 5: {
                return ProjectConfigurationTableModel$ModuleConfigurationColumn.OFFLINE_SYMBOL_TABLE;
            }
            default: {
                throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + ProjectConfigurationTableModel$ModuleConfigurationColumn.class.getSimpleName());
            }
        }
    }
}
