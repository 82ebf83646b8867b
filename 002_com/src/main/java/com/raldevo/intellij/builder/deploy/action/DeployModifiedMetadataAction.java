/*
 * Deploy action whose build step hands each builder's selections and options to
 * deployModifiedMetadata; the dialog, meta xml handling and builder grouping come from
 * AbstractDeployAction.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.module.Module;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeployModifiedMetadataAction extends AbstractDeployAction {
    // not offered for scratch org connections
    @Nullable
    @Override
    protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes() {
        return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    protected void build(@NotNull ForceComBuilder forceComBuilder, @NotNull MultiMap<Module, BuildSelection> selectionsByObject, @Nullable DeploymentOptions deploymentOptions) {
        // Gets the same per-builder selections and options as the deploy-all action; only the
        // builder method called differs.
        forceComBuilder.deployModifiedMetadata(selectionsByObject, deploymentOptions);
    }
}
