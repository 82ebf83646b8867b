/*
 * Runs the Salesforce CLI ('sfdx' and 'sf') as an external process and finds the SFDX project
 * files and CLI state directories that the IDE's modules use. Each command method builds an
 * argument list ending in --json and passes it to runSfdx. runSfdx calls runCli to resolve the
 * executable and working directory, run and log the process, and then turns the JSON on stdout or
 * stderr into typed response objects with Gson. The 'sf' command methods go through runSf and
 * mostly return the raw process response. The project helpers find sfdx-project.json for a
 * directory or module, cache those lookups through CachedValuesManager, and derive the project
 * root and its child directories from it. The last group reads the top-level JSON files in the
 * user's ~/.sfdx so that callers can tell, by time and CRC32 checksum, whether the CLI
 * configuration has changed.
 */
package com.raldevo.intellij.sfdx.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.OrganizationType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.command.SfEnvListResponse;
import com.raldevo.intellij.sfdx.command.SfdxErrorResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceAliasSetResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceAuthLogoutResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceAuthWebLoginResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceCommandResponseWithStderr;
import com.raldevo.intellij.sfdx.command.SfdxForceConfigGetResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceConfigSetResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgCreateResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgDeleteResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgDisplayResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgOpenResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceDeployAsyncResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePullFailureResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePullResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePullSuccessResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushFailureResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourcePushSuccessResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceRetrieveResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceTrackingClearResponse;
import com.raldevo.intellij.sfdx.command.SfdxForceSourceTrackingResetResponse;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.raldevo.intellij.util.CommandLineUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state; the shared values are the logger, the Gson instance and the fixed
 * environment map, all used from static methods.
 */
public class SfdxUtil {

    private static final Logger LOG = Logger.getInstance(SfdxUtil.class);

    /**
     * One Gson instance serves every parse in this class: CLI responses, error bodies and
     * sfdx-project.json.
     */
    private static final Gson GSON = new Gson();

    /**
     * Bounds for a scratch org duration; the default equals the maximum. createScratchOrg passes
     * its orgDuration through without checking it against these.
     */
    public static final int ORG_DURATION_MIN_VALUE = 1;
    public static final int ORG_DURATION_MAX_VALUE = 30;
    public static final int ORG_DURATION_DEFAULT_VALUE = 30;

    /**
     * Looked for beside a module's sfdx-project.json, and .sfdx also in the user's home;
     * isSfdxConfigFile matches either name at any depth above a file.
     */
    private static final String SFDX_CONFIG_DIR_NAME = ".sfdx";
    private static final String SF_CONFIG_DIR_NAME = ".sf";
    private static final String LOCAL_DEV_SERVER_DIR_NAME = ".localdevserver";
    /**
     * Resolved against the SFDX project root by getSfdxManifestFile, so the manifest must sit at
     * <root>/manifest/package.xml.
     */
    private static final String SFDX_MANIFEST_RELATIVE_PATH = "manifest/package.xml";
    /**
     * Matched case-insensitively at the end of a file name, so 'project-scratch-def.json' and
     * 'Dev-Scratch-Def.JSON' both count.
     */
    private static final String SCRATCH_DEF_JSON_FILE_SUFFIX = "-scratch-def.json";
    private static final String SFDX_PROJECT_CONFIG_DIR_NAME = "config";
    private static final String SFDX_PROJECT_JSON_FILE_NAME = "sfdx-project.json";
    /**
     * Both names are excluded from the configuration files that get timed and checksummed, so
     * changes to them never mark the CLI configuration as changed.
     */
    private static final String SFDX_USAGE_JSON_FILE_NAME = "sfdx-usage.json";
    private static final String STASH_JSON_FILE_NAME = "stash.json";
    /**
     * Appended as the last argument of every command built here, so the CLI prints output that
     * Gson can parse.
     */
    private static final String JSON_FORMAT_ARG = "--json";
    /**
     * Extra environment given to every process started by runCli and recorded with it in the
     * command log.
     */
    private static final Map<String, String> SFDX_ENVIRONMENT = new HashMap<String, String>() {{
        put("SFDX_AUTOUPDATE_DISABLE", "true");
    }};

    private SfdxUtil() {
        // util class
    }

    /**
     * Only checks that a path is set or the OS search path is to be used. Whether the file exists
     * and can execute is checked when a command runs.
     */
    public static boolean hasSfdxConfig() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        return applicationSettings != null &&
            (applicationSettings.isUseSystemSfdxExecutablePath() || StringUtil.isNotEmpty(applicationSettings.getSfdxExecutablePath()));
    }

    /**
     * The configured CLI executable, or the one found on the OS search path when the settings ask
     * for the system executable.
     */
    @Nullable
    public static String getSfdxExecutablePath() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings == null)
            return null;
        // With the system option on, the configured path is ignored and PATH is searched again on
        // each call.
        return applicationSettings.isUseSystemSfdxExecutablePath() ? getSfdxExecutablePathFromOS() : applicationSettings.getSfdxExecutablePath();
    }

    /**
     * The first 'sf' or 'sfdx' executable found in the directories of PATH, or null.
     */
    @Nullable
    public static String getSfdxExecutablePathFromOS() {
        String path = EnvironmentUtil.getEnvironmentMap().get("PATH");
        if (StringUtil.isNotEmpty(path)) {
            // The outer loop runs over names, so any 'sf' on PATH wins over every 'sfdx'. With
            // PATH '/a:/b', /a/sfdx and /b/sf, the result is /b/sf; within one name, earlier PATH
            // directories win.
            for (String executableName : new String[]{"sf", "sfdx"}) {
                for (String dir : StringUtil.split(path, File.pathSeparator)) {
                    // On Windows the name gets '.cmd', so the search is for sf.cmd and sfdx.cmd.
                    File executable = new File(dir, getExecutableFileName(executableName));
                    if (executable.isFile() && executable.canExecute())
                        return executable.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * The 'sf' executable beside the configured CLI executable, or else the one on the OS search
     * path.
     */
    @Nullable
    public static String getSfExecutablePath(@Nullable Project project) {
        String sfdxExecutablePath = getSfdxExecutablePath();
        if (StringUtil.isNotEmpty(sfdxExecutablePath)) {
            // Looks beside the configured executable first: for '/opt/cli/bin/sfdx' it checks
            // '/opt/cli/bin/sf'. When the configured path is itself an sf executable, this finds
            // that same file.
            File sfExecutable = new File(new File(sfdxExecutablePath).getParentFile(), getExecutableFileName("sf"));
            if (sfExecutable.isFile() && sfExecutable.canExecute())
                return sfExecutable.getAbsolutePath();
        }
        String osExecutablePath = getSfdxExecutablePathFromOS();
        // The PATH result is kept only if its file name, less a trailing '.cmd', is exactly 'sf'.
        // The PATH search prefers sf, so a result named sfdx means no sf is on PATH, and null is
        // returned.
        return osExecutablePath != null && StringUtil.equals("sf", PathUtil.getFileName(osExecutablePath).replaceFirst("\\.cmd$", "")) ? osExecutablePath : null;
    }

    /**
     * Adds '.cmd' on Windows; other systems use the bare name, so 'sf' stays 'sf'.
     */
    @NotNull
    private static String getExecutableFileName(@NotNull String name) {
        return SystemInfo.isWindows ? name + ".cmd" : name;
    }

    /**
     * Throws IllegalStateException when no executable is configured or the file is missing or not
     * executable. Returns null when the run is cancelled or fails with another exception; other
     * failures are passed to handleError first. Without a working directory, the CLI runs from the
     * first open SFDX project, else from its own installation directory.
     */
    @Nullable
    private static CommandLineUtil.CommandLineResponse runCli(@Nullable Project project, @Nullable String executablePath, @Nullable VirtualFile workingDir, @Nullable Runnable pollAction, @NotNull String... arguments) {
        // Checked before anything runs, so callers get an exception rather than null when nothing
        // is configured; runSfdx does not catch it.
        if (StringUtil.isEmpty(executablePath))
            throw new IllegalStateException("The Salesforce DX executable must be configured.");

        File sfdxExecutableFile = new File(executablePath);
        if (sfdxExecutableFile.exists() && sfdxExecutableFile.canExecute()) {
            try {
                // The executable becomes element 0 of the command line: '/usr/local/bin/sfdx' with
                // 'force:org:list' and '--json' gives three elements.
                String[] commandLine = ArrayUtil.mergeArrays(new String[]{executablePath}, arguments);
                File workingDirectory = workingDir != null ? VfsUtil.virtualToIoFile(workingDir) : null;
                // With no project given, the first open project that has an SFDX module is used
                // for the working directory below and also for error reporting and logging.
                if (project == null) {
                    Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                    for (Project openProject : openProjects) {
                        if (isSfdxProject(openProject)) {
                            project = openProject;
                            break;
                        }
                    }
                }
                // Working directory precedence is the explicit directory, then the project's base
                // directory, then the executable's own directory.
                if (workingDirectory == null && project != null) {
                    VirtualFile projectBaseDir = project.getBaseDir();
                    if (projectBaseDir != null) {
                        workingDirectory = VfsUtil.virtualToIoFile(projectBaseDir);
                    }
                }
                if (workingDirectory == null) {
                    // if no project or project base dir is not defined, run sfdx from its installation directory
                    workingDirectory = sfdxExecutableFile.getParentFile();
                }
                // pollAction is handed to CommandLineUtil, which decides when to call it while the
                // process runs.
                CommandLineUtil.CommandLineResponse commandLineResponse = CommandLineUtil.runCommandLine(commandLine, workingDirectory, SFDX_ENVIRONMENT, pollAction);
                RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                // Logging happens after the process ends, so the log can include its response; the
                // working directory is looked up without a refresh and may reach the log call as
                // null.
                if (applicationSettings != null && applicationSettings.isSfdxLogCommands()) {
                    CommandLineUtil.logCommand(project, null, VfsUtil.findFileByIoFile(workingDirectory, false), SFDX_ENVIRONMENT, "Salesforce CLI", commandLine, commandLineResponse);
                }
                return commandLineResponse;
            } catch (ProcessCanceledException e) {
            } catch (Exception e) {
                // Any other exception is reported through handleError with the resolved project,
                // and the method then falls through to return null.
                IcExceptionUtil.handleError(project, e);
            }
            return null;
        } else {
            // Reached when a path is set but the file is missing or not executable; like the
            // empty-path case, this exception propagates.
            throw new IllegalStateException("The configured Salesforce DX executable does not exist or is not executable.");
        }
    }

    @Nullable
    private static <T> T runSfdx(@Nullable Project project, @Nullable VirtualFile workingDir, @NotNull Class<T> responseType, @NotNull String... arguments) {
        // Passing the same class for success and failure lets one response type carry either
        // outcome; callers such as runSfdxForceOrgList read its status field to tell them apart.
        Pair<T, T> successAndFailure = runSfdx(project, workingDir, null, responseType, responseType, arguments);
        // NOTE: In this context, successAndFailure.getFirst() is successResponse and successAndFailure.getSecond() is failureResponse.
        return successAndFailure != null ? (successAndFailure.getFirst() != null ? successAndFailure.getFirst() : successAndFailure.getSecond()) : null;
    }

    /**
     * On a non-zero exit, stderr is parsed as the failure type first, and stdout only when stderr
     * is empty. A failure type that keeps stderr gets the raw stderr text as well. When parsing
     * fails or both are empty, an error notification is shown and null is returned. The first
     * element of the pair is set only on exit code 0.
     */
    @Nullable
    private static <S, F> Pair<S, F> runSfdx(@Nullable Project project, @Nullable VirtualFile workingDir, @Nullable Runnable pollAction, @NotNull Class<S> successResponseType, @NotNull Class<F> failureResponseType, @NotNull String... arguments) {
        // The executable path is read on each call, so a settings change takes effect with the
        // next command.
        CommandLineUtil.CommandLineResponse commandLineResponse = runCli(project, getSfdxExecutablePath(), workingDir, pollAction, arguments);
        if (commandLineResponse != null) {
            if (commandLineResponse.exitCode == 0) {
                // A Gson parse error on stdout is not caught here and reaches the caller; an empty
                // stdout gives a null first element.
                S successResponse = GSON.fromJson(commandLineResponse.output, successResponseType);
                return Pair.create(successResponse, null);
            } else {
                // Stays '<unknown>' unless a parse attempt throws, in which case getErrorMessage
                // replaces it with text from the output that failed to parse.
                String message = "<unknown>";
                String errorResponse = commandLineResponse.error;
                F failureResponse = null;
                if (StringUtil.isNotEmpty(errorResponse)) {
                    // Strip any non-JSON text ahead of the actual sfdx CLI output JSON in stderr to avoid an exception
                    // trying to parse invalid JSON.
                    if (!StringUtil.startsWith(errorResponse, "{") && !StringUtil.startsWith(errorResponse, "[")) {
                        // Example: stderr 'Warning: update\n{"status":1}' logs 'Warning:
                        // update\n', and the next replacement keeps '{"status":1}'.
                        String leadingMessage = errorResponse.replaceFirst("^([^{\\[]+).*", "$1");
                        LOG.warn("The SFDX CLI's stderr output does not look like valid JSON. Removing the following from the beginning of the stderr output: " + leadingMessage);
                        // Stderr with no '{' or '[' at all becomes empty, and Gson returns null
                        // for empty input, so the stdout attempt below follows.
                        errorResponse = errorResponse.replaceFirst("^[^{\\[]+(.*)", "$1");
                    }
                    try {
                        failureResponse = GSON.fromJson(errorResponse, failureResponseType);
                    } catch (Exception e) {
                        message = getErrorMessage(errorResponse);
                    }
                }
                // stdout is tried only when stderr gave no response, for example when stderr was
                // empty, was plain text only, or failed to parse.
                if (failureResponse == null && StringUtil.isNotEmpty(commandLineResponse.output)) {
                    try {
                        failureResponse = GSON.fromJson(commandLineResponse.output, failureResponseType);
                    } catch (Exception e) {
                        message = getErrorMessage(commandLineResponse.output);
                    }
                }
                // The check uses the original stderr, not the stripped copy; parsing '{}' gives an
                // empty instance whose stderr is filled in just below.
                if (failureResponse == null && StringUtil.isNotEmpty(commandLineResponse.error) && SfdxForceCommandResponseWithStderr.class.isAssignableFrom(failureResponseType)) {
                    // Some failures print plain text only; that text becomes the response's stderr.
                    failureResponse = GSON.fromJson("{}", failureResponseType);
                }
                // Any failure response of this kind gets the full original stderr, including any
                // text removed before parsing.
                if (failureResponse instanceof SfdxForceCommandResponseWithStderr) {
                    ((SfdxForceCommandResponseWithStderr) failureResponse).setStderr(commandLineResponse.error);
                }
                if (failureResponse != null) {
                    return Pair.create(null, failureResponse);
                }
                // Reached only when neither stream produced a response; the caller then gets null,
                // and the user has been notified.
                IcNotificationUtil.notify(project, "Error running Salesforce DX", message, NotificationType.ERROR, IcNotificationUtil.EVENT_LOG);
            }
        }
        return null;
    }

    /**
     * Runs the 'sf' executable. Unlike the SFDX commands, the raw response is returned for the
     * caller to read.
     */
    @Nullable
    private static CommandLineUtil.CommandLineResponse runSf(@Nullable Project project, @Nullable VirtualFile workingDir, @NotNull String... arguments) {
        // Resolves the sf executable on each call; when none is found, runCli throws
        // IllegalStateException.
        return runCli(project, getSfExecutablePath(project), workingDir, null, arguments);
    }

    @NotNull
    private static String getErrorMessage(@NotNull String output) {
        // Builds 'status - name: message' from the parts present: status '1', name 'Err' and
        // message 'x' give '1 - Err: x'. JSON with none of the three fields gives an empty string,
        // and text that is not JSON is returned as is.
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
    public static SfdxForceProjectCreateResponse runSfdxForceProjectCreate(@Nullable Project project, @NotNull String projectDirPath, @NotNull String projectName, @Nullable String packageDirName, @Nullable String namespace, @Nullable SfdxProjectTemplate template, boolean generateManifest) {
        // Optional flags are added only when their values are present; for project 'demo' in
        // '/work' with nothing else, the call is force:project:create -d /work -n demo --json.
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
        if (template != null) {
            arguments.add("-t"); // template
            arguments.add(template.argument);
        }
        if (generateManifest) {
            arguments.add("-x"); // manifest
        }
        arguments.add(JSON_FORMAT_ARG);
        // No working directory is passed, so runCli falls back to an open SFDX project or the
        // executable's directory; -d names where the project goes.
        return runSfdx(project, null, SfdxForceProjectCreateResponse.class, arguments.toArray(new String[0]));
    }

    /**
     * With useCache, a cached list is returned while the CLI configuration is unchanged; a listing
     * that succeeds is cached.
     */
    @Nullable
    public static SfdxForceOrgListResponse runSfdxForceOrgList(@Nullable Project project, boolean useCache) {
        RaldeVoSfdxCache sfdxCache = RaldeVoSfdxCache.getInstance();
        // isStaleOrUnpopulated decides freshness. With useCache false the CLI always runs, and a
        // successful result still refreshes the cache.
        if (useCache && !sfdxCache.isStaleOrUnpopulated(project)) {
            return sfdxCache.getOrgListResponse();
        }
        SfdxForceOrgListResponse response = runSfdx(project, null, SfdxForceOrgListResponse.class, "force:org:list", JSON_FORMAT_ARG);
        // Only a zero status is cached, so a failed listing never replaces a cached list.
        if (response != null && response.status == 0) {
            sfdxCache.cacheOrgListResponse(response);
        }
        return response;
    }

    @Nullable
    public static SfdxForceOrgListResponse runSfdxForceOrgListClean(@Nullable Project project) {
        // Always runs the CLI and does not touch the org list cache.
        return runSfdx(project, null, SfdxForceOrgListResponse.class, "force:org:list", "--clean", "-p", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceOrgDisplayResponse runSfdxForceOrgDisplay(@Nullable Project project, @NotNull String username) {
        // Runs without a working directory, so runCli picks one.
        return runSfdx(project, null, SfdxForceOrgDisplayResponse.class, "force:org:display", "-u", username, JSON_FORMAT_ARG);
    }

    /**
     * "-r" asks for the URL only; the caller opens it. path, when given, is the page to open.
     */
    @Nullable
    public static SfdxForceOrgOpenResponse runSfdxForceOrgOpen(@Nullable Module module, @NotNull String username, @Nullable String path) {
        String[] arguments = StringUtil.isNotEmpty(path) ? new String[]{"force:org:open", "-u", username, "-p", path, "-r", JSON_FORMAT_ARG} : new String[]{"force:org:open", "-u", username, "-r", JSON_FORMAT_ARG};
        // A null module gives neither a project nor a directory, leaving both choices to runCli.
        return runSfdx(module != null ? module.getProject() : null, getSfdxProjectRoot(module), SfdxForceOrgOpenResponse.class, arguments);
    }

    @Nullable
    public static SfdxForceOrgCreateResponse createScratchOrg(@Nullable Project project, @NotNull String alias, @Nullable Module module, @NotNull String devHubUsername, int orgDuration, boolean noNamespace, boolean noAncestors, @NotNull VirtualFile scratchOrgDefinitionFile) {
        // orgDuration goes in unchecked as the -d value, so 7 becomes '7'; the definition file is
        // passed by its VFS path.
        List<String> arguments = new LinkedList<>(Arrays.asList("force:org:create", "-v", devHubUsername, "-a", alias, "-d", String.valueOf(orgDuration), "-f", scratchOrgDefinitionFile.getPath()));
        if (noNamespace) {
            arguments.add("-n");
        }
        if (noAncestors) {
            arguments.add("--noancestors");
        }
        arguments.add(JSON_FORMAT_ARG);
        // Runs from the module's SFDX project root, or from runCli's fallback when module is null
        // or lies outside an SFDX project.
        return runSfdx(project, getSfdxProjectRoot(module), SfdxForceOrgCreateResponse.class, arguments.toArray(new String[0]));
    }

    @Nullable
    public static SfdxForceAuthWebLoginResponse authorizeOAuthOrg(@Nullable Project project, @NotNull String alias, @Nullable String loginUrl) {
        // Without a login URL, -r is left out and the CLI chooses the login URL.
        String[] arguments = StringUtil.isNotEmpty(loginUrl) ? new String[]{"force:auth:web:login", "-a", alias, "-r", loginUrl, JSON_FORMAT_ARG} : new String[]{"force:auth:web:login", "-a", alias, JSON_FORMAT_ARG};
        return runSfdx(project, null, SfdxForceAuthWebLoginResponse.class, arguments);
    }

    @Nullable
    public static SfdxForceOrgDeleteResponse removeScratchOrg(@NotNull RaldeVoConnectionConfig connectionConfig, @Nullable Project project) {
        String devHubUsername = connectionConfig.getDevHubUsername();
        // -v with the Dev Hub is added only when the connection has one; the org itself is always
        // named by its username.
        String[] arguments = StringUtil.isNotEmpty(devHubUsername) ? new String[]{"force:org:delete", "-u", connectionConfig.getUsername(), "-v", devHubUsername, "-p", JSON_FORMAT_ARG} : new String[]{"force:org:delete", "-u", connectionConfig.getUsername(), "-p", JSON_FORMAT_ARG};
        return runSfdx(project, null, SfdxForceOrgDeleteResponse.class, arguments);
    }

    @Nullable
    public static SfdxForceAuthLogoutResponse removeOAuthOrg(@NotNull RaldeVoConnectionConfig connectionConfig, @Nullable Project project) {
        return runSfdx(project, null, SfdxForceAuthLogoutResponse.class, "force:auth:logout", "-u", connectionConfig.getUsername(), "-p", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceAliasSetResponse setAlias(@NotNull String username, @NotNull String alias, @Nullable Project project) {
        // Alias and username form one 'alias=username' argument: alias 'dev' and username 'admin'
        // give 'dev=admin'.
        return runSfdx(project, null, SfdxForceAliasSetResponse.class, "force:alias:set", alias + "=" + username, JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceConfigGetResponse runSfdxForceConfigGetDefaultUsername(@NotNull Module module) {
        // Reads the setting as seen from the module's SFDX project root, the directory that holds
        // sfdx-project.json.
        return runSfdx(module.getProject(), getSfdxProjectRoot(module), SfdxForceConfigGetResponse.class, "force:config:get", "defaultusername", JSON_FORMAT_ARG);
    }

    @Nullable
    public static SfdxForceConfigSetResponse runSfdxForceConfigSetDefaultUsername(@NotNull Module module, @NotNull String username, boolean global) {
        // Without -g the CLI writes project-level configuration, so the working directory chosen
        // below decides which project is changed.
        String[] arguments = global ? new String[]{"force:config:set", "defaultusername=" + username, "-g", JSON_FORMAT_ARG} : new String[]{"force:config:set", "defaultusername=" + username, JSON_FORMAT_ARG};
        return runSfdx(module.getProject(), getSfdxProjectRoot(module), SfdxForceConfigSetResponse.class, arguments);
    }

    /**
     * pollAction runs repeatedly while the push is in progress.
     */
    @Nullable
    public static SfdxForceSourcePushResponse runSfdxForceSourcePush(@NotNull Module module, @NotNull String username, boolean ignoreWarnings, boolean force, @Nullable Runnable pollAction) {
        // "-f" and "-g" are added only when requested. Both outcomes are kept so callers can read
        // per-file results from a failure.
        List<String> arguments = new LinkedList<>(Arrays.asList("force:source:push", "-u", username));
        if (force) {
            arguments.add("-f");
        }
        if (ignoreWarnings) {
            arguments.add("-g");
        }
        arguments.add(JSON_FORMAT_ARG);
        // Unlike the single-type overload, success and failure are parsed into different types.
        // The push response wraps whichever one is set, and the other stays null.
        Pair<SfdxForceSourcePushSuccessResponse, SfdxForceSourcePushFailureResponse> successAndFailureResponses = runSfdx(module.getProject(), getSfdxProjectRoot(module), pollAction, SfdxForceSourcePushSuccessResponse.class, SfdxForceSourcePushFailureResponse.class, arguments.toArray(new String[0]));
        return successAndFailureResponses != null ? new SfdxForceSourcePushResponse(successAndFailureResponses.getFirst(), successAndFailureResponses.getSecond()) : null;
    }

    @Nullable
    public static SfdxForceSourcePullResponse runSfdxForceSourcePull(@NotNull Module module, @NotNull String username, boolean force) {
        // -f is included only when force is true.
        String[] arguments = force ? new String[] { "force:source:pull", "-u", username, "-f", JSON_FORMAT_ARG } : new String[] { "force:source:pull", "-u", username, JSON_FORMAT_ARG };
        Pair<SfdxForceSourcePullSuccessResponse, SfdxForceSourcePullFailureResponse> successAndFailure = runSfdx(module.getProject(), getSfdxProjectRoot(module), null, SfdxForceSourcePullSuccessResponse.class, SfdxForceSourcePullFailureResponse.class, arguments);
        // A null pair means nothing could be parsed or run; a non-null pair holds at most one of
        // the two responses.
        return successAndFailure != null ? new SfdxForceSourcePullResponse(successAndFailure.getFirst(), successAndFailure.getSecond()) : null;
    }

    /**
     * Starts a deployment from deployDir without waiting for it. The manifest is used when given,
     * otherwise the source paths.
     */
    @Nullable
    public static SfdxForceSourceDeployAsyncResponse runSfdxForceSourceDeployAsync(@NotNull Module module, @NotNull VirtualFile deployDir, @NotNull String usernameOrAlias, @NotNull DeploymentOptions deploymentOptions, boolean checkOnly, @Nullable String packageXmlRelPath, @NotNull String... sourcePaths) {
        // '-w 0' asks for zero minutes of waiting, which is why this call returns before the
        // deployment finishes.
        List<String> arguments = new LinkedList<>(Arrays.asList("force:source:deploy", "-u", usernameOrAlias, "-w", "0"));
        if (StringUtil.isNotEmpty(packageXmlRelPath)) {
            arguments.add("-x");
            arguments.add(packageXmlRelPath);
        } else {
            arguments.add("-p");
            // Source paths are joined with commas: 'a/A.cls' and 'a/B.cls' become
            // 'a/A.cls,a/B.cls'. With no paths and no manifest, -p gets an empty string.
            arguments.add(StringUtil.join(sourcePaths, ","));
        }
        if (checkOnly) {
            arguments.add("-c");
        }
        if (deploymentOptions.isIgnoreErrors()) {
            arguments.add("-o");
        }
        if (deploymentOptions.isIgnoreWarnings()) {
            arguments.add("-g");
        }
        // The test level is passed only when set, and its value() is used as the CLI argument.
        if (deploymentOptions.getTestLevel() != null) {
            arguments.add("-l");
            arguments.add(deploymentOptions.getTestLevel().value());
        }
        arguments.add(JSON_FORMAT_ARG);
        // Runs from deployDir rather than the module's SFDX root, so relative manifest and source
        // paths are read from there.
        return runSfdx(module.getProject(), deployDir, SfdxForceSourceDeployAsyncResponse.class, arguments.toArray(new String[0]));
    }

    /**
     * Retrieves into the SFDX project at projectDir, by manifest when given, else by the listed
     * components (Type:Name).
     */
    @Nullable
    public static SfdxForceSourceRetrieveResponse runSfdxForceSourceRetrieve(@NotNull Module module, @Nullable VirtualFile projectDir, @NotNull String usernameOrAlias, @Nullable String manifestPath, @NotNull String... components) {
        // When both a manifest and components are given, only the manifest is used. Components
        // 'ApexClass:A' and 'ApexClass:B' become 'ApexClass:A,ApexClass:B'.
        String[] arguments = StringUtil.isNotEmpty(manifestPath) ?
            new String[]{"force:source:retrieve", "-u", usernameOrAlias, "-x", manifestPath, JSON_FORMAT_ARG} :
            new String[]{"force:source:retrieve", "-u", usernameOrAlias, "-m", StringUtil.join(components, ","), JSON_FORMAT_ARG};
        // A null projectDir leaves the choice of working directory to runCli.
        return runSfdx(module.getProject(), projectDir, SfdxForceSourceRetrieveResponse.class, arguments);
    }

    /**
     * useProjectCommand selects 'project delete tracking' over the legacy force:source:tracking:clear.
     */
    @Nullable
    public static SfdxForceSourceTrackingClearResponse runSfdxForceSourceTrackingClear(@NotNull Module module, @NotNull String username, boolean useProjectCommand) {
        // The newer command names the username with -o and takes '--no-prompt'; the legacy one
        // uses -u and -p.
        String[] arguments = useProjectCommand ?
            new String[]{"project", "delete", "tracking", "-o", username, "--no-prompt", JSON_FORMAT_ARG} :
            new String[]{"force:source:tracking:clear", "-u", username, "-p", JSON_FORMAT_ARG};
        return runSfdx(module.getProject(), getSfdxProjectRoot(module), SfdxForceSourceTrackingClearResponse.class, arguments);
    }

    /**
     * useLegacyCommand selects force:source:tracking:reset over 'project reset tracking'.
     */
    @Nullable
    public static SfdxForceSourceTrackingResetResponse runSfdxForceSourceTrackingReset(@NotNull Module module, @NotNull String username, boolean useLegacyCommand) {
        // The flag here has the reverse sense of runSfdxForceSourceTrackingClear: true picks the
        // legacy form.
        String[] arguments = useLegacyCommand ?
            new String[]{"force:source:tracking:reset", "-u", username, "-p", JSON_FORMAT_ARG} :
            new String[]{"project", "reset", "tracking", "-o", username, "--no-prompt", JSON_FORMAT_ARG};
        return runSfdx(module.getProject(), getSfdxProjectRoot(module), SfdxForceSourceTrackingResetResponse.class, arguments);
    }

    // 'sf' commands

    @Nullable
    public static CommandLineUtil.CommandLineResponse runSfLoginFunctions(@Nullable Project project, @Nullable VirtualFile baseDir) {
        // Returns the raw response; callers read the exit code and output themselves.
        return runSf(project, baseDir, "login", "functions", JSON_FORMAT_ARG);
    }

    @Nullable
    public static CommandLineUtil.CommandLineResponse runSfEnvCreateCompute(@Nullable Project project, @Nullable VirtualFile baseDir, @NotNull String connectionName, @NotNull String computeEnvironmentName) {
        // connectionName is passed with -o and the new environment's name with -a.
        return runSf(project, baseDir, "env", "create", "compute", "-o", connectionName, "-a", computeEnvironmentName, JSON_FORMAT_ARG);
    }

    @Nullable
    public static CommandLineUtil.CommandLineResponse runSfEnvDelete(@Nullable Project project, @Nullable VirtualFile baseDir, @NotNull String computeEnvironmentName) {
        // The environment name is given twice, as the -e target and again as the --confirm value.
        return runSf(project, baseDir, "env", "delete", "-e", computeEnvironmentName, "--confirm", computeEnvironmentName, JSON_FORMAT_ARG);
    }

    @Nullable
    public static CommandLineUtil.CommandLineResponse runSfGenerateFunction(@Nullable Project project, @Nullable VirtualFile sfdxProjectDir, @NotNull String functionName, @NotNull String language) {
        // Runs in sfdxProjectDir, or in runCli's fallback directory when it is null.
        return runSf(project, sfdxProjectDir, "generate", "function", "-n", functionName, "-l", language, JSON_FORMAT_ARG);
    }

    /**
     * Returns null when the command did not run or printed no parsable JSON.
     */
    @Nullable
    public static SfEnvListResponse runSfEnvList(@Nullable Project project, @Nullable VirtualFile baseDir) {
        CommandLineUtil.CommandLineResponse response = runSf(project, baseDir, "env", "list", JSON_FORMAT_ARG);
        if (response != null) {
            try {
                // stdout is parsed when it is non-empty, else stderr; an empty stderr then gives
                // null from Gson.
                return GSON.fromJson(StringUtil.isNotEmpty(response.output) ? response.output : response.error, SfEnvListResponse.class);
            } catch (JsonSyntaxException e) {
                // Only syntax errors are caught here; they are logged and the method returns null.
                LOG.warn("Failed to parse the output of 'sf env list'.", e);
            }
        }
        return null;
    }

    // sfdx-project.json

    @Nullable
    public static VirtualFile getSfdxProjectFile(@Nullable VirtualFile rootDir) {
        // Checks only the directory itself, not its parents, and gives null whenever no CLI is
        // configured, so the SFDX checks in this class are false until one is.
        return hasSfdxConfig() && rootDir != null ? rootDir.findChild(SFDX_PROJECT_JSON_FILE_NAME) : null;
    }

    @Nullable
    public static VirtualFile getSfdxProjectFile(@Nullable Module module) {
        if (hasSfdxConfig() && module != null) {
            Project project = module.getProject();
            if (project != null) {
                // The lookup is cached on the module. A found result depends on the
                // sfdx-project.json file, so it is recomputed when that file changes.
                return CachedValuesManager.getManager(project).getCachedValue(module, () -> {
                    VirtualFile projectBaseDir = project != null ? project.getBaseDir() : null;
                    VirtualFile projectParentDir = projectBaseDir != null ? projectBaseDir.getParent() : null;
                    ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                    VirtualFile[] contentRoots = moduleRootManager != null ? moduleRootManager.getContentRoots() : null;
                    // The search starts at the deepest directory shared by all content roots:
                    // roots /p/app/src and /p/app/test start it at /p/app.
                    VirtualFile commonAncestorDir = contentRoots != null ? VfsUtil.getCommonAncestor(Arrays.asList(contentRoots)) : null;
                    if (commonAncestorDir != null) {
                        // Walks upward and stops on reaching the parent of the project's base
                        // directory. Starting at /p/app with base /p, it checks /p/app, then /p,
                        // and stops at /; a start outside the base directory can walk up to the
                        // file system root.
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
            // The cache is used only when the file belongs to exactly one open project; with none
            // or several, the file is read and parsed on every call.
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(sfdxProjectFile);
            if (projects.size() == 1) {
                Project project = ContainerUtil.getFirstItem(projects);
                // The cached value is stored on the project and depends on the sfdx-project.json
                // file, so editing that file forces a reload.
                return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
                    SfdxProject sfdxProject = doLoadSfdxProject(sfdxProjectFile);
                    if (sfdxProject != null) {
                        if (LOG.isDebugEnabled())
                            LOG.debug("Loaded SFDX project from file " + sfdxProjectFile.getPath() + ".");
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

    @Nullable
    private static SfdxProject doLoadSfdxProject(@NotNull VirtualFile sfdxProjectFile) {
        try {
            // The whole file is read as text; an empty file gives null without a parse attempt.
            String sfdxProjectJson = VfsUtil.loadText(sfdxProjectFile);
            if (StringUtil.isNotEmpty(sfdxProjectJson)) {
                SfdxProject sfdxProject = GSON.fromJson(sfdxProjectJson, SfdxProject.class);
                // The parsed project keeps a reference to the file it came from.
                if (sfdxProject != null)
                    sfdxProject.sfdxProjectFile = sfdxProjectFile;
                return sfdxProject;
            }
        } catch (Exception e) {
            // Read and parse failures are logged and turned into null.
            LOG.warn("Failed to load SFDX project file.", e);
        }
        return null;
    }

    public static boolean isSfdxProject(@Nullable VirtualFile projectRootDir) {
        return getSfdxProjectFile(projectRootDir) != null;
    }

    public static boolean isSfdxProject(@Nullable Project project) {
        if (project != null) {
            // Only modules with a RaldeVoModuleFacetState are checked, and the first one with an
            // sfdx-project.json gives true.
            Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
            for (Module module : facetStatesByModule.keySet()) {
                VirtualFile sfdxProjectFile = getSfdxProjectFile(module);
                if (sfdxProjectFile != null)
                    return true;
            }
        }
        return false;
    }

    // modules

    /**
     * The directory holding the module's sfdx-project.json, or null for a module outside any SFDX project.
     */
    @Nullable
    public static VirtualFile getSfdxProjectRoot(@Nullable Module module) {
        VirtualFile sfdxProjectFile = getSfdxProjectFile(module);
        return sfdxProjectFile != null ? sfdxProjectFile.getParent() : null;
    }

    public static boolean isSfdxModule(@Nullable Module module) {
        return getSfdxProjectFile(module) != null;
    }

    public static boolean isSfdxModule(@Nullable Project project, @Nullable VirtualFile file) {
        // The file is mapped to its module first; a file that belongs to no module gives false.
        return project != null && file != null && isSfdxModule(ModuleUtilCore.findModuleForFile(file, project));
    }

    public static boolean isSfdxScratchOrgModule(@Nullable Module module) {
        return isSfdxScratchOrgModule(module, false);
    }

    /**
     * An SFDX module whose connection is a scratch org. With considerAlternateBehavior, a scratch
     * org set up to use raw metadata operations does not count.
     */
    public static boolean isSfdxScratchOrgModule(@Nullable Module module, boolean considerAlternateBehavior) {
        RaldeVoConnectionConfig connectionConfig = getSfdxModuleConnectionConfig(module);
        // considerAlternateBehavior can only narrow the result; without it, any SFDX module whose
        // connection is a scratch org counts.
        return connectionConfig != null && connectionConfig.getOrganizationType() == OrganizationType.SCRATCH &&
            !(considerAlternateBehavior && connectionConfig.isUseAlternateBehavior());
    }

    public static boolean isSfdxManifestModule(@Nullable Module module) {
        return isSfdxManifestModule(module, false);
    }

    /**
     * An SFDX module whose connection is not a scratch org, so its contents come from the
     * manifest. With considerAlternateBehavior, a sandbox enabled for source tracking does not count.
     */
    public static boolean isSfdxManifestModule(@Nullable Module module, boolean considerAlternateBehavior) {
        RaldeVoConnectionConfig connectionConfig = getSfdxModuleConnectionConfig(module);
        // Without considerAlternateBehavior, an SFDX module with a connection is either a scratch
        // org module or a manifest module, never both; one with no connection is neither.
        return connectionConfig != null && connectionConfig.getOrganizationType() != OrganizationType.SCRATCH &&
            !(considerAlternateBehavior && ConnectionType.isSandboxEnabledForSourceTracking(module));
    }

    @Nullable
    private static RaldeVoConnectionConfig getSfdxModuleConnectionConfig(@Nullable Module module) {
        // Non-SFDX modules return null before any connection lookup, so both the scratch and the
        // manifest checks are false for them.
        if (!isSfdxModule(module))
            return null;
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        return connection != null ? connection.config() : null;
    }

    /**
     * The module's package manifest, manifest/package.xml under the SFDX project root.
     */
    @Nullable
    public static VirtualFile getSfdxManifestFile(@Nullable Module module) {
        VirtualFile sfdxProjectRoot = getSfdxProjectRoot(module);
        // Found by relative path from the root; a missing file gives null.
        return sfdxProjectRoot != null ? sfdxProjectRoot.findFileByRelativePath(SFDX_MANIFEST_RELATIVE_PATH) : null;
    }

    public static boolean isSfdxScratchDefFile(@Nullable VirtualFile file) {
        return file != null && StringUtil.endsWithIgnoreCase(file.getName(), SCRATCH_DEF_JSON_FILE_SUFFIX);
    }

    /**
     * True for a file inside a CLI state directory (.sfdx or .sf).
     */
    public static boolean isSfdxConfigFile(@Nullable VirtualFile file) {
        for (VirtualFile dir = file != null ? file.getParent() : null; dir != null; dir = dir.getParent()) {
            if (SFDX_CONFIG_DIR_NAME.equals(dir.getName()) || SF_CONFIG_DIR_NAME.equals(dir.getName()))
                return true;
        }
        return false;
    }

    @Nullable
    public static VirtualFile getModuleSfdxConfigDir(@Nullable Module module) {
        return findSfdxProjectChild(module, SFDX_CONFIG_DIR_NAME);
    }

    @Nullable
    public static VirtualFile getModuleSfConfigDir(@Nullable Module module) {
        return findSfdxProjectChild(module, SF_CONFIG_DIR_NAME);
    }

    @Nullable
    public static VirtualFile getLocalDevServerDir(@Nullable Module module) {
        return findSfdxProjectChild(module, LOCAL_DEV_SERVER_DIR_NAME);
    }

    /**
     * The module's config directory, which holds the scratch org definitions.
     */
    @Nullable
    public static VirtualFile getProjectConfigDir(@Nullable Module module) {
        return findSfdxProjectChild(module, SFDX_PROJECT_CONFIG_DIR_NAME);
    }

    @Nullable
    private static VirtualFile findSfdxProjectChild(@Nullable Module module, @NotNull String name) {
        VirtualFile sfdxProjectRoot = getSfdxProjectRoot(module);
        // Only the direct child of the SFDX project root is looked up; a module outside any SFDX
        // project gives null.
        return sfdxProjectRoot != null ? sfdxProjectRoot.findChild(name) : null;
    }

    // .sfdx folder

    @Nullable
    public static VirtualFile getUserSfdxConfigDir() {
        VirtualFile userHomeDir = VfsUtil.getUserHomeDir();
        // Only the .sfdx directory is used here; the configuration checks below do not read ~/.sf.
        return userHomeDir != null ? userHomeDir.findChild(SFDX_CONFIG_DIR_NAME) : null;
    }

    /**
     * The top-level .json files in ~/.sfdx, leaving out sfdx-usage.json and stash.json.
     */
    @NotNull
    private static List<File> getSfdxConfigFiles() {
        List<File> files = new LinkedList<>();
        VirtualFile sfdxConfigDir = getUserSfdxConfigDir();
        if (sfdxConfigDir != null) {
            for (VirtualFile sfdxConfigFile : sfdxConfigDir.getChildren()) {
                // Only direct children of ~/.sfdx are taken, with the extension matched
                // case-insensitively, so 'A.JSON' counts but files in subdirectories do not.
                if (!sfdxConfigFile.isDirectory() && StringUtil.equalsIgnoreCase("json", sfdxConfigFile.getExtension()) && !StringUtil.equalsIgnoreCase(SFDX_USAGE_JSON_FILE_NAME, sfdxConfigFile.getName()) && !StringUtil.equalsIgnoreCase(STASH_JSON_FILE_NAME, sfdxConfigFile.getName())) {
                    files.add(VfsUtil.virtualToIoFile(sfdxConfigFile));
                }
            }
        }
        return files;
    }

    /**
     * Returns the latest modification time among the CLI configuration files. Times 1000 and 2500
     * give 2500. Returns 0 when there is no such file.
     */
    public static long getSfdxConfigLastModified() {
        long sfdxConfigLastModified = 0;
        for (File sfdxConfigFile : getSfdxConfigFiles()) {
            // File.lastModified gives 0 for a file removed since the listing, so such a file never
            // raises the result.
            sfdxConfigLastModified = Math.max(sfdxConfigLastModified, sfdxConfigFile.lastModified());
        }
        return sfdxConfigLastModified;
    }

    /**
     * CRC32 checksums of the CLI configuration files, by absolute path. Unreadable files are left out.
     */
    @NotNull
    public static Map<String, Long> computeSfdxConfigFileChecksums() {
        Map<String, Long> checksums = new HashMap<>();
        for (File sfdxConfigFile : getSfdxConfigFiles()) {
            try {
                CRC32 crc32 = new CRC32();
                // Each file is read whole into memory, and its CRC32 value is stored as a long.
                crc32.update(java.nio.file.Files.readAllBytes(sfdxConfigFile.toPath()));
                checksums.put(sfdxConfigFile.getAbsolutePath(), crc32.getValue());
            } catch (IOException e) {
                // A file that cannot be read is left out of the map, so comparing maps treats it
                // like a missing file.
                LOG.debug("Failed to read " + sfdxConfigFile.getPath() + ".", e);
            }
        }
        return checksums;
    }

    /**
     * True when a configuration file changed after the given time and its contents differ from the
     * given checksums, so touching a file without changing it does not count.
     */
    public static boolean isSfdxConfigModifiedSince(@Nullable Project project, long since, @NotNull Map<String, Long> checksums) {
        // The time check comes first, so files are read only when one is newer than since. With
        // since 2000 and the newest file at 2500, equal checksums give false and a changed file
        // gives true. A file that was only deleted does not raise the newest time, so that alone
        // gives false.
        return getSfdxConfigLastModified() > since && !computeSfdxConfigFileChecksums().equals(checksums);
    }
}
