package com.raldevo.intellij.plugin.settings.project;

import java.io.File;

/**
 * Immutable value for the offline symbol table cell. The file is null when the row has no symbol
 * table.
 */
public class ProjectConfigurationTableModel$OfflineSymbolTableStatus
{
    public final File offlineSymbolTableFile;
    public final boolean generating;

    ProjectConfigurationTableModel$OfflineSymbolTableStatus(final File offlineSymbolTableFile, final boolean generating) {
        this.offlineSymbolTableFile = offlineSymbolTableFile;
        this.generating = generating;
    }
}
