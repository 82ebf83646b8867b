/*
 * Replaces the save action's deploy step: the chosen files become per-module build selections for
 * the builder's project, which are passed to deployAllMetadata with a fixed set of deployment
 * options.
 */
package com.raldevo.intellij.builder.validate.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.deploy.action.RaldeVoForceSaveAction;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class RaldeVoForceValidateAction extends RaldeVoForceSaveAction {

    @Override
    protected void deployFiles(@NotNull ForceComBuilder forceComBuilder, @NotNull Collection<VirtualFile> forceSaveFiles) {
        MultiMap fileNamesByModule = ForceComBuilderUtil.toBuildSelections(
                forceComBuilder.getProject(),
                forceSaveFiles
        );
        // When none of the files map to a selection, nothing is deployed, so an empty or
        // unrecognised selection does nothing.
        if (!fileNamesByModule.isEmpty()) {
            forceComBuilder.deployAllMetadata(
                    fileNamesByModule,
                    DeploymentOptions.create(
                            false,
                            false,
                            true,
                            null,
                            null
                    )
            );
        }
    }
}
