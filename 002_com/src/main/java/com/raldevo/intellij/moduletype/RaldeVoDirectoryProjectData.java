/*
 * Holds the connection config, the module contents and four flags that decide what
 * RaldeVoDirectoryProjectGenerator does once the module exists. The flags are only stored here,
 * and their effects come from how the generator combines them. For example, mergeRetrievedMetadata
 * is read only when retrieveMetadata is true.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.ModuleContents;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable choices made for a new project. RaldeVoDirectoryProjectGenerator reads them
 * after the project is created.
 */
public class RaldeVoDirectoryProjectData {

    private final RaldeVoConnectionConfig connectionConfig;
    private final ModuleContents moduleContents;

    /**
     * When true, metadata is retrieved after creation, and offline symbol table generation waits
     * for the retrieve to finish.
     */
    private final boolean retrieveMetadata;
    /**
     * When true, the retrieve uses DIFF_DIRECTORIES instead of POPULATE. It has no effect unless
     * retrieveMetadata is set.
     */
    private final boolean mergeRetrievedMetadata;
    /**
     * When true, a full build is run over this module's metadata files after creation.
     */
    private final boolean deployMetadata;
    /**
     * When true, a symbol table is generated either after the retrieve or directly if no retrieve
     * was requested, so it runs at most once.
     */
    private final boolean generateOfflineSymbolTable;

    /**
     * Stores the references as given, with no validation or copying.
     */
    public RaldeVoDirectoryProjectData(@NotNull RaldeVoConnectionConfig connectionConfig,
                                                @NotNull ModuleContents moduleContents,
                                                boolean retrieveMetadata,
                                                boolean mergeRetrievedMetadata,
                                                boolean deployMetadata,
                                                boolean generateOfflineSymbolTable) {
        this.connectionConfig = connectionConfig;
        this.moduleContents = moduleContents;
        this.retrieveMetadata = retrieveMetadata;
        this.mergeRetrievedMetadata = mergeRetrievedMetadata;
        this.deployMetadata = deployMetadata;
        this.generateOfflineSymbolTable = generateOfflineSymbolTable;
    }

    @NotNull
    public RaldeVoConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    @NotNull
    public ModuleContents getModuleContents() {
        return moduleContents;
    }

    public boolean isRetrieveMetadata() {
        return retrieveMetadata;
    }

    public boolean isMergeRetrievedMetadata() {
        return mergeRetrievedMetadata;
    }

    public boolean isDeployMetadata() {
        return deployMetadata;
    }

    public boolean isGenerateOfflineSymbolTable() {
        return generateOfflineSymbolTable;
    }

}
