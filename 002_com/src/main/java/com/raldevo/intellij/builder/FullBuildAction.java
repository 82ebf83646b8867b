/*
 * Menu action that hands the metadata files grouped by module to ForceComBuilder.fullBuild, and
 * hides itself in sfdx projects, where push and pull are used instead.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;

/**
 * Action used to perform a full build.
 *
 */
public class FullBuildAction extends AbstractDeployAction {

    @Override
    protected void build(@NotNull ForceComBuilder forceComBuilder,
                         @NotNull MultiMap<Module, VirtualFile> metadataFilesByModule) {
        // The grouping of files by module comes from the base action; this override only chooses
        // the full build.
        forceComBuilder.fullBuild(metadataFilesByModule);
    }

    @Override
    public void update(AnActionEvent event) {
        // The base class decides enablement first; this method can only switch the action off,
        // never on.
        super.update(event);

        final Presentation presentation = event.getPresentation();


        // Final condition for "enable": sfdx projects should use push/pull instead of the full build.
        if ((presentation.isEnabled() || presentation.isVisible()) && SfdxUtil.isSfdxProject(event.getProject())) {
            presentation.setEnabledAndVisible(false);
        }
    }

}
