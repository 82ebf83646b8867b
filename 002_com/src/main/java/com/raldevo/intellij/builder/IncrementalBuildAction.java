/*
 * Deploy action that runs an incremental build: the base deploy action gathers metadata files per
 * module and hands them to build, which passes them unchanged to the builder's incremental build.
 * Its update narrows the availability the base class sets. It hides the action for SFDX projects,
 * and for selections where any module's connection checks for conflicts under the shared login
 * sharing model.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IncrementalBuildAction extends AbstractDeployAction
{
	@Override
	protected void build(@NotNull ForceComBuilder forceComBuilder, @NotNull MultiMap<Module, VirtualFile> metadataFilesByModule)
	{
		forceComBuilder.incrementalBuild(metadataFilesByModule);
	}

	@Override
	public void update( AnActionEvent event )
	{
		super.update(event);

		Presentation presentation = event.getPresentation();
		// Only availability that the base class left open is narrowed; an action already hidden
		// and disabled needs no further checks.
		if (presentation.isEnabled() || presentation.isVisible())
		{
			List<Module> selectedModules = getSelectedModules(event);
			if (!ContainerUtil.isEmpty(selectedModules))
			{
				for (Module module : selectedModules)
				{
					RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
					if (
							connection != null
									&& connection.config().isCheckForConflicts()
									&& RaldeVoConnectionConfig.LoginSharingModel.SHARED == (connection.config().getLoginSharingModel()))
					{
						presentation.setEnabledAndVisible(false);
						// One such module is enough to hide the action, so the remaining modules
						// are not checked.
						break;
					}
				}
			}

			if (SfdxUtil.isSfdxProject(event.getProject()))
			{
				presentation.setEnabledAndVisible(false);
			}
		}
	}
}
