/*
 * Retrieves metadata from the server into the selected modules after the user picks a retrieval
 * scope in a dialog. Before the dialog opens, each module's connection workspace adds its last
 * custom selection URLs to the options' per-module selections. After the dialog, the choices are
 * saved, the package.xml behaviour and the diff-after-retrieve flag go into the project workspace
 * settings, and the scope may be narrowed to CUSTOM. The selections are then retrieved either
 * through the dialog's chosen connection into the single selected module, or module by module
 * through each module's builder in dependency order.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.builder.ui.BuildOptionsDialog;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class RetrieveAction extends AbstractRaldeVoAction
{
	private static final Logger LOG = Logger.getInstance(RetrieveAction.class);

	@Nullable
	@Override
	protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes()
	{
		// Scratch-org connection types are reported as unsupported, so this action does not apply
		// to them.
		return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
	}

	@Override
	protected void doActionPerformed()
	{
		List<Module> selectedModules = getSelectedModules();
		if( ContainerUtil.isEmpty( selectedModules ))
			return;

		Project project = getProject();
		String title = "Select Retrieval Scope";
		String help = getEventPlace();
		List<VirtualFile> contextSelections = getContextFiles();

		BuildOptions buildOptions = loadConfiguration();

		BuildScope defaultScope = buildOptions.getBuildScope();

		MultiMap<Module, String> customSelections = buildOptions.getCustomSelectionUrlsByModule();

		for( Module selectedModule : selectedModules )
		{
			RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection( selectedModule );

			String lastBuildScope = null;
			if( connection != null )
			{
				lastBuildScope = connection.workspace().getLastBuildScope();
			}
			if( lastBuildScope != null )
			{
				try
				{
					BuildScope buildScope = BuildScope.valueOf( lastBuildScope );

					if( buildScope != null )
					{
						if( defaultScope == null )
							defaultScope = buildScope;
						else if( buildScope.ordinal() > defaultScope.ordinal() )
							defaultScope = buildScope;
					}
				}
				catch( IllegalArgumentException ignore )
				{
				}
			}

			if( connection != null )
			{
				// Adds the connection workspace's last custom selection URLs for this module to
				// the multimap taken from the loaded options.
				Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();

				if( !ContainerUtil.isEmpty( lastCustomSelectionUrls ))
					customSelections.putValues( selectedModule, lastCustomSelectionUrls );
			}
		}

		initializeMetadataDescribes();

		BuildOptionsDialog dlg = new BuildOptionsDialog( project, title, help, selectedModules, contextSelections, buildOptions, BuildOperation.RETRIEVE );
		// Cancel ends the action; NEXT_USER_EXIT_CODE means retrieve and then diff directories,
		// and any other exit code means retrieve and populate.
		int buildRetrieveResult = dlg.showAndGetExitCode();

		if( buildRetrieveResult == DialogWrapper.CANCEL_EXIT_CODE )
			return;

		BuildScope selectedScope = dlg.getBuildScope();
		BuildViewToggles buildViewToggles = dlg.getBuildViewToggles();
		customSelections = dlg.getCustomSelectionUrlsByModule();

		// The dialog choices are saved before any retrieval starts, so they are kept whatever
		// happens to the retrieval.
		saveConfiguration( BuildOperation.RETRIEVE, selectedScope, null, null, buildViewToggles, customSelections );

		VirtualFile defaultRetrieveSourceRoot = dlg.getDefaultRetrieveSourceRoot();
		PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = dlg.getPackageXmlRetrieveBehavior();
		// This flag both picks the post-retrieve action and becomes the workspace's
		// retrieve-and-merge default for the next run.
		boolean diffAfterRetrieve = buildRetrieveResult == DialogWrapper.NEXT_USER_EXIT_CODE;

		RaldeVoWorkspaceSettings raldeVoWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance( project );
		if( raldeVoWorkspaceSettings != null )
		{
			ProjectWorkspaceSettings projectWorkspaceSettings = raldeVoWorkspaceSettings.getProjectWorkspaceSettings();

			if( projectWorkspaceSettings != null )
			{
				projectWorkspaceSettings.setPackageXmlRetrieveBehavior(packageXmlRetrieveBehavior);
				projectWorkspaceSettings.setRetrieveAndMergeDefault(diffAfterRetrieve);
			}
		}

		AbstractForceComMetadataRetriever.PostRetrieveAction postRetrieveAction =
				diffAfterRetrieve ? AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES :
						AbstractForceComMetadataRetriever.PostRetrieveAction.POPULATE;

		// A scope other than CONTEXT or CUSTOM is kept only when all three view toggles are true;
		// any false or null toggle, for example showServerOnly false, turns it into CUSTOM before
		// retrieval.
		if( BuildScope.CONTEXT != selectedScope && BuildScope.CUSTOM != selectedScope )
		{
			Boolean showLocalAndServer = buildViewToggles.getShowLocalAndServer();
			Boolean showServerOnly = buildViewToggles.getShowServerOnly();
			Boolean showSubscribedOnly = buildViewToggles.getShowSubscribedOnly();

			if( showLocalAndServer == null ||
				!showLocalAndServer ||
				showServerOnly == null ||
				!showServerOnly ||
				showSubscribedOnly == null ||
				!showSubscribedOnly )
			{
				LOG.info("Build scope = " + selectedScope + " and build view toggles = " + buildViewToggles + ". Treating as build scope " + BuildScope.CUSTOM + ".");

				selectedScope = BuildScope.CUSTOM;
			}
		}

		MultiMap<Module, BuildSelection> buildSelections = dlg.getBuildSelections();
		if( !buildSelections.isEmpty() )
		{
			RaldeVoConnection connection = dlg.getConnection();

			// A non-null dialog connection means a connection-specific retrieve, which needs
			// exactly one selected module; selectedModules was checked non-empty at the start, so
			// the other branch covers two or more modules.
			if( connection != null )
			{
				// Connection-specific request
				String connectionName = connection.config().getConnectionName();

				if( selectedModules.size() == 1 )
				{
					Module targetModule = ContainerUtil.getFirstItem( selectedModules );
					LOG.info("Retrieving metadata from requested connection " + connectionName + " into module " + targetModule.getName() );
					ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder( project, connection );

					if( forceComBuilder != null )
					{
						LinkedList<BuildSelection> selectedMap = new LinkedList<>();
						// Selections from every module in the map are flattened into one list,
						// with nulls dropped, and all are retrieved into the single target module.
						ContainerUtil.addAllNotNull( selectedMap, buildSelections.values());
						if( LOG.isDebugEnabled() )
							LOG.debug( "Retrieving for connection " + connectionName + ": { " + StringUtil.join( selectedMap, ", " ) + " }." );
						forceComBuilder.retrieve( targetModule, selectedScope, selectedMap, defaultRetrieveSourceRoot, postRetrieveAction, null );
					}
					else
					{
						String errorMessage = "Failed to find a builder for connection " + connectionName + ".";
						LOG.warn( errorMessage );
						IcExceptionUtil.handleError( project, errorMessage );
					}
				}
				else
				{
					// With several modules selected nothing is retrieved; the error is logged and
					// reported instead.
					String errorMessage = "Retrieval for connection " + connectionName + " requested when more than one module is selected: " +
							StringUtil.join( selectedModules, Module::getName, ", " ) + ".";
					LOG.warn( errorMessage );
					IcExceptionUtil.handleError( project, errorMessage );
				}
			}
			else
			{
				LOG.info("Retrieving metadata for requested modules." );
				List<Module> modulesWithSelectedFiles = new ArrayList<>( buildSelections.keySet() );
				// Modules are retrieved in the module manager's dependency order; one without a
				// builder is reported, and the loop goes on to the rest.
				modulesWithSelectedFiles.sort( ModuleManager.getInstance(project).moduleDependencyComparator() );

				for( Module module : modulesWithSelectedFiles )
				{
					ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder( module );

					if( forceComBuilder != null )
					{
						Collection<BuildSelection> selectedMap = buildSelections.get( module );

						// Guards against a null collection before it is joined for logging and
						// passed to retrieve.
						if( selectedMap == null )
							selectedMap = Collections.emptySet();

						if( LOG.isDebugEnabled() )
							LOG.debug( "Retrieving for module " + module.getName() + ": { " + StringUtil.join( selectedMap, ", " ) + " }." );
						forceComBuilder.retrieve( module, selectedScope, selectedMap, defaultRetrieveSourceRoot, postRetrieveAction, null );
					}
					else
					{
						String errorMessage = "Failed to find a builder for module " + module.getName() + ".";
						LOG.warn( errorMessage );
						IcExceptionUtil.handleError( project, errorMessage );
					}
				}
			}
		}
		else
		{
			LOG.info("No files selected for retrieval.");
		}
	}
}
