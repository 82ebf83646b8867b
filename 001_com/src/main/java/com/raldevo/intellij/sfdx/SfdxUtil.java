/*
 * Wraps the Salesforce DX command-line tool and locates and reads SFDX project descriptors for the
 * IDE. Each public runSfdxForce* method builds an argument list ending in the JSON flag and passes
 * it through the typed runSfdx overloads. Those overloads call the base runSfdx, which resolves
 * the executable and working directory and runs the process, then map stdout or stderr JSON onto
 * response classes with one shared Gson instance. A second group finds the project JSON file for a
 * directory or module and parses it into an SfdxProject, caching results through the platform's
 * cached-value manager. Nearly every lookup first checks hasSfdxConfig, so without a configured
 * executable no project is ever detected.
 */
package com.raldevo.intellij.sfdx;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.CommandLineUtil;
import com.raldevo.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.util.ContainerUtil;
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

@SuppressWarnings("WeakerAccess")
public class SfdxUtil {

    /**
     * Shared logger for CLI output problems and the debug trace of project-file discovery and
     * loading.
     */
    final static Logger LOG = Logger.getInstance(SfdxUtil.class);

    private SfdxUtil() {}

    /**
     * One Gson instance serves every CLI response and project file parse in this class.
     */
    private static final Gson GSON = new Gson();

    /**
     * Bounds and default, in days, for a scratch org's lifetime; runSfdxForceOrgCreate passes its
     * durationDays argument to the CLI as given, without checking it against these.
     */
    public static final int ORG_DURATION_MIN_VALUE = 1;
    public static final int ORG_DURATION_MAX_VALUE = 30;
    public static final int ORG_DURATION_DEFAULT_VALUE = 30;

    private static final String SFDX_CONFIG_DIR_NAME = ".sfdx";
    private static final String SFDX_PROJECT_CONFIG_DIR_NAME = "config";
    private static final String SFDX_PROJECT_JSON_FILE_NAME = "sfdx-project.json";
    private static final String SFDX_USAGE_JSON_FILE_NAME = "sfdx-usage.json";
    private static final String STASH_JSON_FILE_NAME = "stash.json";

    /**
     * Appended as the last argument of every command so that the CLI answers in JSON, which the
     * typed runSfdx overloads then parse.
     */
    private static final String JSON_FORMAT_ARG = "--json";
    /**
     * Extra environment variables passed to every CLI process started by runSfdx.
     */
    private static final Map<String, String> SFDX_ENVIRONMENT = new HashMap<String, String>() {{
        // Disables the CLI's automatic update
        put("SFDX_AUTOUPDATE_DISABLE", "true");
    }};

    @SuppressWarnings("SameParameterValue")
    public static boolean hasSfdxConfig() {

        final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        final String executablePath = settings != null ? settings.getSfdxExecutablePath() : null;

        return StringUtil.isNotEmpty(executablePath);
    }

    @SuppressWarnings("SameParameterValue")
    @Nullable
    private static CommandLineResponse runSfdx(@Nullable Project project, @NotNull String... arguments) {

        assert arguments != null;

        final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        final String executablePath = settings != null ? settings.getSfdxExecutablePath() : null;

        if (StringUtil.isEmpty(executablePath)) {
            throw new IllegalStateException("The Salesforce DX executable must be configured.");
        }

        final File executableFile = new File(executablePath);
        if (!executableFile.exists() || !executableFile.canExecute()) {
            throw new IllegalStateException("The configured Salesforce DX executable does not exist or is not executable.");
        }

        try {

            // The executable becomes the first element, followed by the arguments in order, for
            // example {path, "force:org:list", "--json"}.
            final String[] commandLine = ArrayUtil.mergeArrays(new String[]{executablePath}, arguments);

            File workingDirectoryFile = null;

            // Without a given project, use the first open SFDX project as the working directory
            if (project == null) {
                final Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                for (Project p : openProjects) {
                    // Only the project parameter is replaced, so the chosen project also becomes
                    // the one used in the error handler below.
                    if (SfdxUtil.isSfdxProject(p)) {
                        project = p;
                        break;
                    }
                }
            }

            if (project != null) {
                final VirtualFile baseDir = project.getBaseDir();
                if (baseDir != null) {
                    workingDirectoryFile = VfsUtil.virtualToIoFile(baseDir);
                }
            }

            // Reached when no project was given and no open project is an SFDX project, or the
            // project has no base directory.
            if (workingDirectoryFile == null) {
                // All else fails...
                workingDirectoryFile = executableFile.getParentFile();
            }

            // Output, error text and exit code come back in the response; non-zero exit codes are
            // interpreted by the overload that parses JSON.
            return CommandLineUtil.runCommandLine(commandLine, workingDirectoryFile, SFDX_ENVIRONMENT);
        }
        catch (ProcessCanceledException ignore) {}
        catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }

        return null;
    }

    @SuppressWarnings("SameParameterValue")
    @Nullable
    private static <T> T runSfdx(@Nullable Project project,
                                 @NotNull Class<T> responseType,
                                 @NotNull String... arguments) {

        assert responseType != null;
        assert arguments != null;

        final Pair<T,T> result = runSfdx(project, responseType, responseType, arguments);
        // Example: a failed run gives Pair(null, errorObject), so first is null and second is
        // returned; a null pair gives null.
        return result != null ? result.first != null ? result.first : result.second : null;
    }

    @SuppressWarnings("SameParameterValue")
    @Nullable
    private static <S, F> Pair<S,F> runSfdx(@Nullable Project project,
                                            @NotNull Class<S> successResponseType,
                                            @NotNull Class<F> failureResponseType,
                                            @NotNull String... arguments) {

        assert successResponseType != null;
        assert failureResponseType != null;
        assert arguments != null;

        final CommandLineResponse response = runSfdx(project, arguments);
        if (response != null) {
            if (response.exitCode == 0) {

                // The response type is the correct type, so return an instance for that type.
                return Pair.create(GSON.fromJson(response.output, successResponseType), null);
            }
            else {

                // SFDX writes a JSON representation of an error to stderr when the exit code is anything other than zero.
                String errorMessage = "<unknown>";

                if (StringUtil.isNotEmpty(response.error)) {
                    String jsonError = response.error;

                    // Strip any non-JSON text at the beginning of the error string
                    if (!(StringUtil.startsWith(jsonError, "{") || StringUtil.startsWith(jsonError, "["))) {

                        // Captures everything before the first '{' or '['; for "Warning: x
                        // {\"a\":1}" the logged text is "Warning: x ".
                        final String contaminate = jsonError.replaceFirst("^([^{\\[]+).*", "$1");
                        LOG.warn("The SFDX CLI's stderr output does not look like valid JSON. Removing the following from the beginning of the stderr output: " + contaminate);

                        // Keeps the text from the first '{' or '[' onward, so the same example
                        // becomes "{\"a\":1}".
                        jsonError = jsonError.replaceFirst("^[^{\\[]+(.*)", "$1");
                    }

                    try {
                        // A successful parse returns at once, so no notification is shown;
                        // handling the error is left to the caller.
                        return Pair.create(null, GSON.fromJson(jsonError, failureResponseType));
                    }
                    catch (Exception ignore) {
                        // Falls back to a readable message built from the stripped text rather
                        // than the raw stderr.
                        errorMessage = getErrorMessage(jsonError);
                    }
                }
                else if (StringUtil.isNotEmpty(response.output)){
                    // The error may come back in the output rather than in stderr.

                    try {
                        return Pair.create(null, GSON.fromJson(response.output, failureResponseType));
                    }
                    catch (Exception ignore) {
                        errorMessage = getErrorMessage(response.output);
                    }
                }

                // Reached only when the error could not be parsed into the failure type; the
                // caller then receives null.
                RaldeVoNotificationUtil.notify(project, "Error running Salesforce DX", errorMessage, NotificationType.ERROR, true);
            }
        }

        return null;
    }

    @NotNull
    private static String getErrorMessage(@NotNull String output) {

        assert output != null;

        String errorMessage = "";

        try {
            final SfdxErrorResponse errorResponse = GSON.fromJson(output, SfdxErrorResponse.class);
            if (StringUtil.isNotEmpty(errorResponse.status)) {
                errorMessage += errorResponse.status + " - ";
            }
            if (StringUtil.isNotEmpty(errorResponse.name)) {
                errorMessage += errorResponse.name + ": ";
            }
            if (StringUtil.isNotEmpty(errorResponse.message)) {
                errorMessage += errorResponse.message;
            }
        }
        catch (JsonSyntaxException e) {
            errorMessage = output;
        }

        assert errorMessage != null;
        return errorMessage;
    }

    @Nullable
    public static SfdxForceProjectCreateResponse runSfdxForceProjectCreate(@Nullable Project project,
                                                                           @NotNull String projectDirPath,
                                                                           @NotNull String projectName,
                                                                           @Nullable String template,
                                                                           @Nullable String sourceDir) {

        assert projectDirPath != null;
        assert projectName != null;

        final List<String> commandLineArguments = new LinkedList<>();
        commandLineArguments.add("force:project:create");
        commandLineArguments.add("-d");
        commandLineArguments.add(projectDirPath);
        commandLineArguments.add("-n");
        commandLineArguments.add(projectName);
        if (StringUtil.isNotEmpty(template)) {
            commandLineArguments.add("-p");
            commandLineArguments.add(template);
        }
        if (StringUtil.isNotEmpty(sourceDir)) {
            commandLineArguments.add("-s");
            commandLineArguments.add(sourceDir);
        }
        commandLineArguments.add(JSON_FORMAT_ARG);

        // The list is turned into an array because the runSfdx overloads take varargs.
        return runSfdx(project, SfdxForceProjectCreateResponse.class,
                commandLineArguments.toArray(new String[commandLineArguments.size()]));
    }

    @Nullable
    public static SfdxForceOrgListResponse runSfdxForceOrgList(@Nullable Project project) {

        return runSfdx(project, SfdxForceOrgListResponse.class,
                "force:org:list",
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgDisplayResponse runSfdxForceOrgDisplay(@Nullable Project project,
                                                                     @NotNull String username) {

        assert username != null;

        return runSfdx(project, SfdxForceOrgDisplayResponse.class,
                "force:org:display",
                "-u",
                username,
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgOpenResponse runSfdxForceOrgOpen(@Nullable Project project,
                                                               @NotNull String username) {

        assert username != null;

        return runSfdx(project, SfdxForceOrgOpenResponse.class,
                "force:org:open",
                "-u",
                username,
                "-r",
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgCreateResponse runSfdxForceOrgCreate(@Nullable Project project,
                                                                   @NotNull String devHubId,
                                                                   @NotNull String alias,
                                                                   int durationDays,
                                                                   @NotNull VirtualFile scratchOrgDefinitionFile) {

        assert devHubId != null;
        assert alias != null;
        assert scratchOrgDefinitionFile != null;

        final String scratchOrgDefinitionFilePath = project != null
                ? VfsUtil.getRelativePath(scratchOrgDefinitionFile, project.getBaseDir(), '/')
                : scratchOrgDefinitionFile.getPath();

        return runSfdx(project, SfdxForceOrgCreateResponse.class,
                "force:org:create",
                "-v",
                devHubId,
                "-a",
                alias,
                "-d",
                String.valueOf(durationDays),
                "-f",
                scratchOrgDefinitionFilePath,
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgDeleteResponse runSfdxForceOrgDelete(@Nullable Project project,
                                                                   @NotNull String username,
                                                                   @NotNull String devHubId) {

        assert username != null;
        assert devHubId != null;

        return runSfdx(project, SfdxForceOrgDeleteResponse.class,
                "force:org:delete",
                "-u",
                username,
                "-v",
                devHubId,
                "-p",
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceAliasSetResponse runSfdxForceAliasSet(@Nullable Project project,
                                                                 @NotNull String username,
                                                                 @NotNull String alias) {

        assert username != null;
        assert alias != null;

        return runSfdx(project, SfdxForceAliasSetResponse.class,
                "force:alias:set",
                alias + "=" + username,
                JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceSourcePushResponse runSfdxForceSourcePush(@Nullable Project project,
                                                                     @NotNull String username,
                                                                     boolean forceOverwrite) {

        assert username != null;

        final String[] commandArgs;
        if (forceOverwrite) {
            commandArgs = new String[]{"force:source:push", "-u", username, "-f", JSON_FORMAT_ARG};
        }
        else {
            commandArgs = new String[]{"force:source:push", "-u", username, JSON_FORMAT_ARG};
        }

        final Pair<SfdxForceSourcePushSuccessResponse, SfdxForceSourcePushFailureResponse> result = runSfdx(project,
                SfdxForceSourcePushSuccessResponse.class, SfdxForceSourcePushFailureResponse.class, commandArgs);

        // At most one side of the pair is set, so the wrapper holds either the success or the
        // failure body; null means nothing could be parsed or run.
        return result != null ? new SfdxForceSourcePushResponse(result.first, result.second) : null;
    }

    @Nullable
    public static SfdxForceSourcePullResponse runSfdxForceSourcePull(@Nullable Project project,
                                                                     @NotNull String username,
                                                                     boolean forceOverwrite) {

        assert username != null;

        final String[] commandArgs;
        if (forceOverwrite) {
            commandArgs = new String[]{"force:source:pull", "-u", username, "-f", JSON_FORMAT_ARG};
        }
        else {
            commandArgs = new String[]{"force:source:pull", "-u", username, JSON_FORMAT_ARG};
        }

        final Pair<SfdxForceSourcePullSuccessResponse, SfdxForceSourcePullFailureResponse> result = runSfdx(project,
                SfdxForceSourcePullSuccessResponse.class, SfdxForceSourcePullFailureResponse.class, commandArgs);

        return result != null ? new SfdxForceSourcePullResponse(result.first, result.second) : null;
    }

    @Nullable
    private static VirtualFile getSfdxProjectFile(@Nullable final VirtualFile baseDirCandidate) {

        if (hasSfdxConfig() && baseDirCandidate != null) {
            return baseDirCandidate.findChild(SFDX_PROJECT_JSON_FILE_NAME);
        }

        return null;
    }

    @Nullable
    private static VirtualFile getSfdxProjectFile(@Nullable final Module module) {

        if (hasSfdxConfig() && module != null) {

            final Project project = module.getProject();
            if (project != null) {

                return CachedValuesManager.getManager(project).getCachedValue(module, new CachedValueProvider<VirtualFile>() {
                    @Nullable
                    @Override
                    public Result<VirtualFile> compute() {

                        // Use the parent of the project directory as a limit
                        final VirtualFile projectFile = project != null ? project.getBaseDir() : null;
                        // The walk stops before reaching the parent of the project base directory,
                        // so the base directory itself is the highest folder checked. With no base
                        // directory, limit is null and the walk can reach the filesystem root.
                        final VirtualFile limit = projectFile != null ? projectFile.getParent() : null;

                        final ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
                        final VirtualFile[] moduleRoots = rootManager != null ? rootManager.getContentRoots() : null;

                        // A module with several content roots is searched from their deepest
                        // shared directory; with no roots there is no ancestor and the search is
                        // skipped.
                        final VirtualFile commonAncestor = moduleRoots != null ? VfsUtil.getCommonAncestor(Arrays.asList(moduleRoots)) : null;
                        if (commonAncestor != null) {

                            // Walk upward to find an SFDX project file, but do not search too far
                            VirtualFile parent = commonAncestor;
                            while (parent != null && !Comparing.equal(limit, parent)) {
                                final VirtualFile sfdxProjectFile = getSfdxProjectFile(parent);
                                if (sfdxProjectFile != null) {

                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Using SFDX project file " + sfdxProjectFile.getPath() +
                                                " for module " + module.getName() + ".");
                                    }

                                    // The found file is both the value and the dependency, so
                                    // editing or deleting it invalidates the cached result.
                                    return Result.create(sfdxProjectFile, sfdxProjectFile);
                                }

                                parent = parent.getParent();
                            }
                        }

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("No SFDX project file found for module " + module.getName() + ".");
                        }

                        // Returning null here means no result is cached, so the search is repeated
                        // on the next call.
                        return null;
                    }
                });
            }
        }

        return null;
    }

    @Nullable
    public static SfdxProject getSfdxProject(@Nullable final VirtualFile baseDirCandidate) {

        return loadSfdxProject(getSfdxProjectFile(baseDirCandidate));
    }

    @Nullable
    public static SfdxProject getSfdxProject(@Nullable final Module module) {

        return loadSfdxProject(getSfdxProjectFile(module));
    }

    @Nullable
    private static SfdxProject loadSfdxProject(@Nullable final VirtualFile sfdxProjectFile) {

        if (sfdxProjectFile != null) {

            // First, try to use the cache
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(sfdxProjectFile);
            if (projects.size() == 1) {
                final Project project = ContainerUtil.getFirstItem(projects);
                return CachedValuesManager.getManager(project).getCachedValue(project, new CachedValueProvider<SfdxProject>() {
                    @Nullable
                    @Override
                    public Result<SfdxProject> compute() {

                        // Runs only when the cache is empty or invalid; a failed load returns
                        // null, so nothing is cached and the next call tries again.
                        final SfdxProject sfdxProject = doLoadSfdxProject(sfdxProjectFile);
                        if (sfdxProject != null) {

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Loaded SFDX project from file " + sfdxProjectFile.getPath() + ".");
                            }

                            // Use the SFDX project file as the invalidation key
                            return Result.create(sfdxProject, sfdxProjectFile);
                        }

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Failed to load SFDX project from file " + sfdxProjectFile.getPath() + ".");
                        }

                        return null;
                    }
                });
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Unable to use cache to load SFDX project file " + sfdxProjectFile.getPath() + ". Loading explicitly.");
            }

            // Next, fall back to loading the SFDX project explicitly
            return doLoadSfdxProject(sfdxProjectFile);
        }

        return null;
    }

    @Nullable
    static SfdxProject doLoadSfdxProject(@NotNull final VirtualFile sfdxProjectFile) {

        assert sfdxProjectFile != null;

        try {
            final String text = VfsUtil.loadText(sfdxProjectFile);
            if (StringUtil.isNotEmpty(text)) {
                final SfdxProject sfdxProject = GSON.fromJson(text, SfdxProject.class);
                if (sfdxProject != null) {
                    // Records where the project came from so callers can locate files relative to
                    // it.
                    sfdxProject.sfdxProjectFile = sfdxProjectFile;
                }

                return sfdxProject;
            }
        }
        catch (Exception e) {
            LOG.warn("Failed to load SFDX project file.", e);
        }

        return null;
    }

    public static boolean isSfdxProject(@Nullable final VirtualFile baseDirCandidate) {

        return getSfdxProjectFile(baseDirCandidate) != null;
    }

    public static boolean isSfdxProject(@Nullable final Project project) {

        if (project != null) {
            final Map<Module, RaldeVoModuleFacetState> moduleFacets = RaldeVoModuleFacetState.getAll(project);
            for (final Module module : moduleFacets.keySet()) {
                if (getSfdxProjectFile(module) != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns {@link VirtualFile} that corresponds to the global SFDX config folder, which contains settings such
     * as those for Dev Hub.
     *
     * @return {@link VirtualFile} that corresponds to the global SFDX config folder.
     */
    @Nullable
    private static VirtualFile getSfdxConfigDir() {

        // Null when the user home directory or its .sfdx child is not found.
        final VirtualFile userHomeDir = VfsUtil.getUserHomeDir();
        return userHomeDir != null ? userHomeDir.findChild(SFDX_CONFIG_DIR_NAME) : null;
    }

    /**
     * Returns the last modified date stamp for the JSON files in the global SFDX config folder, excluding the usage
     * and stash files.
     *
     * @return the last modified date stamp for the files in the global SFDX config folder.
     */
    public static long getSfdxConfigLastModified() {

        // Stays 0 when the folder is missing or holds no qualifying files, so callers can compare
        // stamps even before any config exists.
        long sfdxConfigLastModified = 0;

        final VirtualFile sfdxConfigDir = getSfdxConfigDir();
        if (sfdxConfigDir != null) {

            final VirtualFile[] children = sfdxConfigDir.getChildren();
            if (children != null) {

                for (final VirtualFile child : children) {

                    // If the child is a directory or not an JSON file, ignore it.
                    if (child.isDirectory() || !StringUtil.equalsIgnoreCase("json", child.getExtension())) {
                        continue;
                    }

                    // Ignore the usage and stash files for the purposes of detecting a config change
                    if (StringUtil.equalsIgnoreCase(SFDX_USAGE_JSON_FILE_NAME, child.getName()) ||
                            StringUtil.equalsIgnoreCase(STASH_JSON_FILE_NAME, child.getName())) {
                        continue;
                    }

                    final File ioFile = VfsUtil.virtualToIoFile(child);
                    if (ioFile != null) {
                        // Keeps the newest stamp; for a.json at 100, sfdx-usage.json at 300 and
                        // b.txt at 500, the result is 100.
                        sfdxConfigLastModified = Math.max(sfdxConfigLastModified, ioFile.lastModified());
                    }
                }
            }
        }

        return sfdxConfigLastModified;
    }

    @NotNull
    public static VirtualFile getProjectConfigDir(@NotNull final Project project) {

        assert project != null;

        // Only the config directory itself is created, not its parent directories.
        try {
            final VirtualFile projectDir = project.getBaseDir();

            // Reuse an existing 'config' directory rather than creating another
            VirtualFile configDir = projectDir.findChild(SFDX_PROJECT_CONFIG_DIR_NAME);

            if (configDir == null) {
                // The project is passed as the requestor of the file-system change.
                configDir = projectDir.createChildDirectory(project, SFDX_PROJECT_CONFIG_DIR_NAME);
            }

            if (configDir != null && !configDir.isDirectory()) {
                // A plain file already named config blocks the directory, and this is reported
                // rather than replaced.
                throw new IllegalStateException("Expected directory but found file at '" + configDir.getPath() + "'.");
            }

            assert configDir != null;
            return configDir;
        }
        catch (IOException e) {
            // IO failures while creating the folder are rethrown unchecked with the project name,
            // so callers see IllegalStateException in every failure case.
            throw new IllegalStateException("Exception caught while trying to create the config directory for project " +
                    project.getName() + ".", e);
        }
    }
}
