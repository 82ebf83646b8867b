/*
 * Holds, unchanged, the choices gathered for a new directory project: a connection config, module
 * contents, a manifest and five boolean flags. The constructor assigns every field exactly once.
 * The getters return those values as stored, so each read gives back the same references and flags
 * that were passed in.
 */
package com.raldevo.intellij.plugin.project.wizard.lightweight;

import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import org.jetbrains.annotations.NotNull;

public class RaldeVoDirectoryProjectData {
    private final RaldeVoConnectionConfig connectionConfig;
    private final ModuleContents moduleContents;
    private final Manifest manifest;
    private final boolean retrieveMetadata;
    private final boolean mergeRetrievedMetadata;
    private final boolean deployMetadata;
    private final boolean generateOfflineSymbolTable;
    private final boolean createAllTestsRunConfig;

    public RaldeVoDirectoryProjectData(
            @NotNull RaldeVoConnectionConfig connectionConfig,
            @NotNull ModuleContents moduleContents,
            @NotNull Manifest manifest,
            boolean retrieveMetadata,
            boolean mergeRetrievedMetadata,
            boolean deployMetadata,
            boolean generateOfflineSymbolTable,
            boolean createAllTestsRunConfig
    ) {
        this.connectionConfig = connectionConfig;
        this.moduleContents = moduleContents;
        this.manifest = manifest;
        this.retrieveMetadata = retrieveMetadata;
        this.mergeRetrievedMetadata = mergeRetrievedMetadata;
        this.deployMetadata = deployMetadata;
        this.generateOfflineSymbolTable = generateOfflineSymbolTable;
        this.createAllTestsRunConfig = createAllTestsRunConfig;
    }

    /**
     * Returns the same reference that was given to the constructor, not a copy, so any change made
     * through it is seen by every other holder of that object.
     */
    @NotNull
    public RaldeVoConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    @NotNull
    public ModuleContents getModuleContents() {
        return moduleContents;
    }

    @NotNull
    public Manifest getManifest() {
        return manifest;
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

    public boolean isCreateAllTestsRunConfig() {
        return createAllTestsRunConfig;
    }
}
