package com.raldevo.intellij.sfdx;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.CommandLineUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxUtil {

    private static final Logger LOG = Logger.getInstance(SfdxUtil.class);

    private static final Gson GSON = new Gson();

    /**
     * Bounds for the value passed as -d to force:org:create. runSfdxForceOrgCreate does not clamp
     * it, so callers must keep it in range.
     */
    public static final int ORG_DURATION_MIN_VALUE = 1;
    public static final int ORG_DURATION_MAX_VALUE = 30;
    public static final int ORG_DURATION_DEFAULT_VALUE = 30;

    private static final String SFDX_CONFIG_DIR_NAME = ".sfdx";
    private static final String SFDX_PROJECT_CONFIG_DIR_NAME = "config";
    private static final String SFDX_PROJECT_JSON_FILE_NAME = "sfdx-project.json";
    private static final String SFDX_USAGE_JSON_FILE_NAME = "sfdx-usage.json";
    private static final String STASH_JSON_FILE_NAME = "stash.json";
    private static final String JSON_FORMAT_ARG = "--json";
    /**
     * Passed to every CLI run, so each call from this class asks the CLI not to auto-update.
     */
    private static final Map<String, String> SFDX_ENVIRONMENT = new HashMap<String, String>() {{
        put("SFDX_AUTOUPDATE_DISABLE", "true");
    }};

    private SfdxUtil() {
        // util class
    }

    /**
     * Only checks that a path is set. Whether the file exists and can execute is checked when a
     * command runs.
     */
    public static boolean hasSfdxConfig() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        String sfdxExecutablePath = applicationSettings != null ? applicationSettings.getSfdxExecutablePath() : null;
        if (StringUtil.isEmpty(sfdxExecutablePath))
            return false;

        return true;
    }

    /**
     * Throws IllegalStateException when no executable is configured or the file is missing or not
     * executable. Returns null when the run is cancelled or fails with another exception; other
     * failures are passed to handleError first.
     */
    @Nullable
    private static CommandLineUtil.CommandLineResponse runSfdx(@Nullable Project project, @NotNull String... arguments) {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        String sfdxExecutablePath = applicationSettings != null ? applicationSettings.getSfdxExecutablePath() : null;
        if (StringUtil.isEmpty(sfdxExecutablePath))
            throw new IllegalStateException("The Salesforce DX executable must be configured.");

        File sfdxExecutableFile = new File(sfdxExecutablePath);
        if (sfdxExecutableFile.exists() && sfdxExecutableFile.canExecute()) {
            try {
                String[] commandLine = ArrayUtil.mergeArrays(new String[]{sfdxExecutablePath}, arguments);
                File workingDirectory = null;
                // With no project given, the first open project that contains an SFDX project file
                // is used. It sets the working directory, and handleError also receives it.
                if (project == null) {
                    Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                    for (Project openProject : openProjects) {
                        if (isSfdxProject(openProject)) {
                            project = openProject;
                            break;
                        }
                    }
                }
                if (project != null) {
                    VirtualFile projectBaseDir = project.getBaseDir();
                    if (projectBaseDir != null) {
                        workingDirectory = VfsUtil.virtualToIoFile(projectBaseDir);
                    }
                }
                if (workingDirectory == null) {
                    // if no project or project base dir is not defined, run sfdx from its installation directory
                    workingDirectory = sfdxExecutableFile.getParentFile();
                }
                CommandLineUtil.CommandLineResponse commandLineResponse = CommandLineUtil.runCommandLine(commandLine, workingDirectory, SFDX_ENVIRONMENT);
                return commandLineResponse;
            } catch (ProcessCanceledException e) {
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
            return null;
        } else {
            throw new IllegalStateException("The configured Salesforce DX executable does not exist or is not executable.");
        }
    }

    @Nullable
    private static <T> T runSfdx(@Nullable Project project, @NotNull Class<T> responseType, @NotNull String... arguments) {
        // The same class stands for both outcomes. The success value wins, and a parsed failure
        // body is returned in its place when there is none.
        Pair<T, T> successAndFailure = runSfdx(project, responseType, responseType, arguments);
        // NOTE: In this context, successAndFailure.getFirst() is successResponse and successAndFailure.getSecond() is failureResponse.
        return successAndFailure != null ? (successAndFailure.getFirst() != null ? successAndFailure.getFirst() : successAndFailure.getSecond()) : null;
    }

    /**
     * On a non-zero exit, stderr is parsed as the failure type first, and stdout only when stderr
     * is empty. When parsing fails or both are empty, an error notification is shown and null is
     * returned. The first element of the pair is set only on exit code 0.
     */
    @Nullable
    private static <S, F> Pair<S, F> runSfdx(@Nullable Project project, @NotNull Class<S> successResponseType, @NotNull Class<F> failureResponseType, @NotNull String... arguments) {
        CommandLineUtil.CommandLineResponse commandLineResponse = runSfdx(project, arguments);
        if (commandLineResponse != null) {
            if (commandLineResponse.exitCode == 0) {
                // Output from a zero exit is parsed without a catch. Empty output gives Gson's
                // null, so the pair holds two nulls.
                S successResponse = GSON.fromJson(commandLineResponse.output, successResponseType);
                return Pair.create(successResponse, null);
            } else {
                String message = "<unknown>";
                String errorResponse = commandLineResponse.error;
                if (StringUtil.isNotEmpty(errorResponse)) {
                    // Strip any non-JSON text ahead of the actual sfdx CLI output JSON in stderr to avoid an exception
                    // trying to parse invalid JSON.
                    if (!StringUtil.startsWith(errorResponse, "{") && !StringUtil.startsWith(errorResponse, "[")) {
                        // Both regexes stop at the first '{' or '['. For "Update
                        // available\n{"status":1}", this capture is "Update available\n" and line
                        // 140 leaves {"status":1}. A '{' or '[' inside the leading text cuts it
                        // short there.
                        String leadingMessage = errorResponse.replaceFirst("^([^{\\[]+).*", "$1");
                        LOG.warn("The SFDX CLI's stderr output does not look like valid JSON. Removing the following from the beginning of the stderr output: " + leadingMessage);
                        errorResponse = errorResponse.replaceFirst("^[^{\\[]+(.*)", "$1");
                    }
                    try {
                        F failureResponse = GSON.fromJson(errorResponse, failureResponseType);
                        return Pair.create(null, failureResponse);
                    } catch (Exception e) {
                        message = getErrorMessage(errorResponse);
                    }
                } else if (StringUtil.isNotEmpty(commandLineResponse.output)) {
                    try {
                        F failureResponse = GSON.fromJson(commandLineResponse.output, failureResponseType);
                        return Pair.create(null, failureResponse);
                    } catch (Exception e) {
                        message = getErrorMessage(commandLineResponse.output);
                    }
                }
                RaldeVoNotificationUtil.notify(project, "Error running Salesforce DX", message, NotificationType.ERROR, RaldeVoNotificationUtil.EVENT_LOG);
            }
        }
        return null;
    }

    /**
     * Builds "status - name: message" from the parsed fields and skips empty ones. For example,
     * "1", "NoOrgFound", "No org" gives "1 - NoOrgFound: No org". Returns "" when none are set,
     * and the raw text when it is not valid JSON.
     */
    @NotNull
    private static String getErrorMessage(@NotNull String output) {
        String errorMessage = "";
        try {
            SfdxErrorResponse errorResponse = GSON.fromJson(output, SfdxErrorResponse.class);
            if (StringUtil.isNotEmpty(errorResponse.status)) {
                errorMessage += errorResponse.status + " - ";
            }
            if (StringUtil.isNotEmpty(errorResponse.name)) {
                errorMessage += errorResponse.name + ": ";
            }
            if (StringUtil.isNotEmpty(errorResponse.message)) {
                errorMessage += errorResponse.message;
            }
        } catch (JsonSyntaxException e) {
            errorMessage = output;
        }
        return errorMessage;
    }

    // Commands

    @Nullable
    public static SfdxForceProjectCreateResponse runSfdxForceProjectCreate(@Nullable Project project, @NotNull String projectDirPath, @NotNull String projectName, @Nullable String packageDirName, @Nullable String namespace) {
        List<String> arguments = new LinkedList<>();
        arguments.add("force:project:create");
        arguments.add("-d"); // directory
        arguments.add(projectDirPath);
        arguments.add("-n"); // project name
        arguments.add(projectName);
        if (StringUtil.isNotEmpty(packageDirName)) {
            arguments.add("-p"); // package directory name
            arguments.add(packageDirName);
        }
        if (StringUtil.isNotEmpty(namespace)) {
            arguments.add("-s"); // namespace
            arguments.add(namespace);
        }
        arguments.add(JSON_FORMAT_ARG);
        return runSfdx(project, SfdxForceProjectCreateResponse.class, arguments.toArray(new String[arguments.size()]));
    }

    @Nullable
    public static SfdxForceOrgListResponse runSfdxForceOrgList(@Nullable Project project) {
        return runSfdx(project, SfdxForceOrgListResponse.class, "force:org:list", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgDisplayResponse runSfdxForceOrgDisplay(@Nullable Project project, @NotNull String username) {
        return runSfdx(project, SfdxForceOrgDisplayResponse.class, "force:org:display", "-u", username, JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgOpenResponse runSfdxForceOrgOpen(@Nullable Project project, @NotNull String username) {
        return runSfdx(project, SfdxForceOrgOpenResponse.class, "force:org:open", "-u", username, "-r", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgCreateResponse runSfdxForceOrgCreate(@Nullable Project project, @NotNull String devHubId, @NotNull String alias, int orgDuration, @NotNull VirtualFile scratchOrgDefinitionFile) {
        // Relative to the project base dir because runSfdx runs the CLI from that directory when a
        // project is known.
        String scratchOrgDefinitionPath = project != null ? VfsUtil.getRelativePath(scratchOrgDefinitionFile, project.getBaseDir(), '/') : scratchOrgDefinitionFile.getPath();
        return runSfdx(project, SfdxForceOrgCreateResponse.class, "force:org:create", "-v", devHubId, "-a", alias, "-d", String.valueOf(orgDuration), "-f", scratchOrgDefinitionPath, JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgDeleteResponse runSfdxForceOrgDelete(@Nullable Project project, @NotNull String username, @NotNull String devHubId) {
        // "-p" skips the CLI's confirmation prompt, since nothing can answer it during the run.
        return runSfdx(project, SfdxForceOrgDeleteResponse.class, "force:org:delete", "-u", username, "-v", devHubId, "-p", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceAliasSetResponse runSfdxForceAliasSet(@Nullable Project project, @NotNull String username, @NotNull String alias) {
        // The CLI takes the pair as one alias=username argument.
        return runSfdx(project, SfdxForceAliasSetResponse.class, "force:alias:set", alias + "=" + username, JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceSourcePushResponse runSfdxForceSourcePush(@Nullable Project project, @NotNull String username, boolean force) {
        // "-f" is added only when force is true. Both outcomes are kept so callers can read
        // per-file results from a failure.
        String[] arguments = force ? new String[] { "force:source:push", "-u", username, "-f", JSON_FORMAT_ARG } : new String[] { "force:source:push", "-u", username, JSON_FORMAT_ARG };
        Pair<SfdxForceSourcePushSuccessResponse, SfdxForceSourcePushFailureResponse> successAndFailureResponses = runSfdx(project, SfdxForceSourcePushSuccessResponse.class, SfdxForceSourcePushFailureResponse.class, arguments);
        if (arguments != null) {
            return successAndFailureResponses != null ? new SfdxForceSourcePushResponse(successAndFailureResponses.getFirst(), successAndFailureResponses.getSecond()) : null;
        }
        return null;
    }

    @Nullable
    public static SfdxForceSourcePullResponse runSfdxForceSourcePull(@Nullable Project project, @NotNull String username, boolean force) {
        String[] arguments = force ? new String[] { "force:source:pull", "-u", username, "-f", JSON_FORMAT_ARG } : new String[] { "force:source:pull", "-u", username, JSON_FORMAT_ARG };
        Pair<SfdxForceSourcePullSuccessResponse, SfdxForceSourcePullFailureResponse> successAndFailure = runSfdx(project, SfdxForceSourcePullSuccessResponse.class, SfdxForceSourcePullFailureResponse.class, arguments);
        return successAndFailure != null ? new SfdxForceSourcePullResponse(successAndFailure.getFirst(), successAndFailure.getSecond()) : null;
    }

    // sfdx-project.json

    @Nullable
    private static VirtualFile getSfdxProjectFile(@Nullable VirtualFile rootDir) {
        // Returns null whenever no CLI path is configured, so all SFDX project detection depends
        // on that setting.
        return hasSfdxConfig() && rootDir != null ? rootDir.findChild(SFDX_PROJECT_JSON_FILE_NAME) : null;
    }

    @Nullable
    private static VirtualFile getSfdxProjectFile(@Nullable Module module) {
        if (hasSfdxConfig() && module != null) {
            Project project = module.getProject();
            if (project != null) {
                // Cached per module and invalidated when the found file changes. The search starts
                // at the common ancestor of the content roots and walks upward, stopping before
                // the parent of the project base dir. For roots /ws/p/a and /ws/p/b, it checks
                // /ws/p only. With no base dir, it walks up to the file system root.
                return CachedValuesManager.getManager(project).getCachedValue(module, () -> {
                    VirtualFile projectBaseDir = project != null ? project.getBaseDir() : null;
                    VirtualFile projectParentDir = projectBaseDir != null ? projectBaseDir.getParent() : null;
                    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    VirtualFile[] contentRoots = moduleRootManager != null ? moduleRootManager.getContentRoots() : null;
                    VirtualFile commonAncestorDir = contentRoots != null ? VfsUtil.getCommonAncestor(Arrays.asList(contentRoots)) : null;
                    if (commonAncestorDir != null) {
                        for (VirtualFile projectRootDirCandidate = commonAncestorDir; projectRootDirCandidate != null && !Comparing.equal(projectParentDir, projectRootDirCandidate); projectRootDirCandidate = projectRootDirCandidate.getParent()) {
                            VirtualFile sfdxProjectFile = getSfdxProjectFile(projectRootDirCandidate);
                            if (sfdxProjectFile != null) {
                                if (LOG.isDebugEnabled())
                                    LOG.debug("Using SFDX project file " + sfdxProjectFile.getPath() + " for module " + module.getName() + ".");
                                return CachedValueProvider.Result.create(sfdxProjectFile, sfdxProjectFile);
                            }
                        }
                    }
                    if (LOG.isDebugEnabled())
                        LOG.debug("No SFDX project file found for module " + module.getName() + ".");
                    return null;
                });
            }
        }
        return null;
    }

    @Nullable
    public static SfdxProject getSfdxProject(@Nullable VirtualFile rootDir) {
        return loadSfdxProject(getSfdxProjectFile(rootDir));
    }

    @Nullable
    public static SfdxProject getSfdxProject(@Nullable Module module) {
        return loadSfdxProject(getSfdxProjectFile(module));
    }

    @Nullable
    private static SfdxProject loadSfdxProject(@Nullable VirtualFile sfdxProjectFile) {
        if (sfdxProjectFile != null) {
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(sfdxProjectFile);
            // The cache is used only when exactly one project owns the file. With zero or several
            // owners, the file is read again on every call.
            if (projects.size() == 1) {
                Project project = ContainerUtil.getFirstItem(projects);
                return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
                    SfdxProject sfdxProject = doLoadSfdxProject(sfdxProjectFile);
                    if (sfdxProject != null) {
                        if (LOG.isDebugEnabled())
                            LOG.debug("Loaded SFDX project from file " + sfdxProjectFile.getPath() + ".");
                        // The cached project is tied to sfdx-project.json and reloads after that
                        // file changes.
                        return CachedValueProvider.Result.create(sfdxProject, sfdxProjectFile);
                    }
                    if (LOG.isDebugEnabled())
                        LOG.debug("Failed to load SFDX project from file " + sfdxProjectFile.getPath() + ".");
                    return null;
                });
            }
            if (LOG.isDebugEnabled())
                LOG.debug("Unable to use cache to load SFDX project file " + sfdxProjectFile.getPath() + ". Loading explicitly.");
            return doLoadSfdxProject(sfdxProjectFile);
        }
        return null;
    }

    /**
     * Returns null for an empty file, for JSON that parses to null, or after logging any read or
     * parse exception.
     */
    @Nullable
    private static SfdxProject doLoadSfdxProject(@NotNull VirtualFile sfdxProjectFile) {
        try {
            String sfdxProjectJson = VfsUtil.loadText(sfdxProjectFile);
            if (StringUtil.isNotEmpty(sfdxProjectJson)) {
                SfdxProject sfdxProject = GSON.fromJson(sfdxProjectJson, SfdxProject.class);
                if (sfdxProject != null)
                    sfdxProject.sfdxProjectFile = sfdxProjectFile;
                return sfdxProject;
            }
        } catch (Exception e) {
            LOG.warn("Failed to load SFDX project file.", e);
        }
        return null;
    }

    public static boolean isSfdxProject(@Nullable VirtualFile projectRootDir) {
        return getSfdxProjectFile(projectRootDir) != null;
    }

    public static boolean isSfdxProject(@Nullable Project project) {
        if (project != null) {
            // Only modules that carry the plugin's facet are checked. A matching sfdx-project.json
            // in other modules does not count.
            Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
            for (Module module : facetStatesByModule.keySet()) {
                VirtualFile sfdxProjectFile = getSfdxProjectFile(module);
                if (sfdxProjectFile != null)
                    return true;
            }
        }
        return false;
    }

    // .sfdx folder

    @Nullable
    private static VirtualFile getSfdxConfigDir() {
        VirtualFile userHomeDir = VfsUtil.getUserHomeDir();
        return userHomeDir != null ? userHomeDir.findChild(SFDX_CONFIG_DIR_NAME) : null;
    }

    /**
     * Returns the latest modification time among the top-level .json files in ~/.sfdx, leaving out
     * sfdx-usage.json and stash.json. Times 1000 and 2500 give 2500. Returns 0 when the directory
     * is missing or holds no such file, so a rise in the value signals changed CLI configuration.
     */
    public static long getSfdxConfigLastModified() {
        long sfdxConfigLastModified = 0;
        VirtualFile sfdxConfigDir = getSfdxConfigDir();
        if (sfdxConfigDir != null) {
            VirtualFile[] sfdxConfigFiles = sfdxConfigDir.getChildren();
            if (sfdxConfigFiles != null) {
                for (VirtualFile sfdxConfigFile : sfdxConfigFiles) {
                    // Names and the extension are compared ignoring case, so "STASH.JSON" is
                    // skipped as well.
                    if (!sfdxConfigFile.isDirectory() && StringUtil.equalsIgnoreCase("json", sfdxConfigFile.getExtension()) && !StringUtil.equalsIgnoreCase(SFDX_USAGE_JSON_FILE_NAME, sfdxConfigFile.getName()) && !StringUtil.equalsIgnoreCase(STASH_JSON_FILE_NAME, sfdxConfigFile.getName())) {
                        File sfdxConfigIoFile = VfsUtil.virtualToIoFile(sfdxConfigFile);
                        if (sfdxConfigIoFile != null) {
                            sfdxConfigLastModified = Math.max(sfdxConfigLastModified, sfdxConfigIoFile.lastModified());
                        }
                    }
                }
            }
        }
        return sfdxConfigLastModified;
    }

    // project files

    @NotNull
    public static VirtualFile getProjectConfigDir(@NotNull Project project) {
        VirtualFile configDir = null;
        try {
            VirtualFile projectBaseDir = project.getBaseDir();
            configDir = projectBaseDir.findChild(SFDX_PROJECT_CONFIG_DIR_NAME);
            if (configDir == null) {
                // The project is passed as the requestor of the VFS change.
                configDir = projectBaseDir.createChildDirectory(project, SFDX_PROJECT_CONFIG_DIR_NAME);
            }
            if (configDir != null) {
                if (!configDir.isDirectory())
                    throw new IllegalStateException("Expected directory but found file at '" + configDir.getPath() + "'.");
            }
        } catch (IOException e) {
            throw new IllegalStateException("Exception caught while trying to create the config directory for project " + project.getName() + ".", e);
        }
        return configDir;
    }

}
