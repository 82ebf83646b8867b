/*
 * Runs external commands and reports them in the IDE. runCommandLine starts a process with an
 * environment built by getEnvironment and drains stdout and stderr on two InputStreamHandler
 * threads. It polls until the process exits, honoring progress cancellation, and packs exit code,
 * output, error and elapsed time into a CommandLineResponse. logCommand formats the command,
 * working directory, environment and an optional response into headed sections. It shows them in a
 * message view panel on the application thread, attaching a connection config from the module's
 * facet state when one is usable.
 */
package com.raldevo.intellij.util;

import com.google.gson.JsonSyntaxException;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.common.ui.MessageViewUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EnvironmentUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandLineUtil {

    private static final Logger LOG = Logger.getInstance(CommandLineUtil.class);


    // -- public methods

    // --- run a command-line

    @NotNull
    public static CommandLineResponse runCommandLine(
        @NotNull String[] commandLine,
        @Nullable File workingDir,
        @Nullable Map<String, String> additionalEnv
    ) {
        // Delegates with no poll action, so the loop only sleeps and checks for cancellation
        // between liveness checks.
        return runCommandLine(commandLine, workingDir, additionalEnv, null);
    }

    /**
     * Blocks the calling thread until the process exits. An IOException from exec or from a stream
     * reader escapes unchecked through SneakyThrows, interruption is wrapped in a
     * RuntimeException, and cancellation is rethrown as is.
     */
    @NotNull
    @SneakyThrows
    public static CommandLineResponse runCommandLine(
        @NotNull String[] commandLine,
        @Nullable File workingDir,
        @Nullable Map<String, String> additionalEnv,
        @Nullable Runnable pollAction
    ) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Running command line: '" + StringUtil.join(commandLine, " ") + "'"
                      + (workingDir != null
                         ? " from working directory: '" + workingDir.getAbsolutePath() + "'."
                         : ""));
        }

        // Taken before exec, so the reported duration includes process startup as well as run
        // time.
        long start = System.currentTimeMillis();

        // run command-line
        Process process = Runtime.getRuntime().exec(commandLine, getEnvironment(commandLine, additionalEnv), workingDir);

        // create input stream handlers for standard and error output
        InputStreamHandler inputHandler = new InputStreamHandler(process.getInputStream());
        // Each handler starts its own reading thread in its constructor, so both pipes are drained
        // while the loop below waits; an undrained pipe can block a process that writes a lot.
        InputStreamHandler errorHandler = new InputStreamHandler(process.getErrorStream());


        // process our internal polling action
        try {
            // The interval object, built from the joined command text, supplies each sleep length
            // through next().
            VariableLengthPollingInterval interval = new VariableLengthPollingInterval(StringUtil.join(commandLine, " "));
            while (process.isAlive()) {
                if (pollAction != null) {
                    // Runs on this thread once per iteration, before the cancellation check, for
                    // as long as the process is alive.
                    pollAction.run();
                }
                // Throws ProcessCanceledException when the surrounding progress is cancelled,
                // which reaches the kill in the matching catch below.
                ProgressManager.checkCanceled();
                //noinspection BusyWait
                Thread.sleep(interval.next());
            }
        } catch (InterruptedException ex) {
            LOG.info("Command-line execution was interrupted. Closing the process.");
            // The whole process tree is killed, so children spawned by the command stop too,
            // before the interrupt is rethrown wrapped in a RuntimeException.
            OSProcessUtil.killProcessTree(process);
            throw new RuntimeException(ex);
        } catch (ProcessCanceledException ex) {
            LOG.info("Command-line execution was canceled. Closing the process.");
            // The kill is queued on the application thread with invokeLater, and the original
            // ProcessCanceledException is rethrown unchanged.
            ApplicationManager.getApplication().invokeLater(() -> OSProcessUtil.killProcessTree(process));
            throw ex;
        }

        // check if either the standard or error output handlers hit a snag
        IOException ex = inputHandler.getException();
        // A standard output failure takes precedence; the error stream's failure is used only when
        // standard output had none.
        if (ex == null) {
            ex = errorHandler.getException();
        }

        if (ex != null) {
            LOG.warn("Command-line execution failed.", ex);
            // Rethrown as a checked IOException through SneakyThrows, although the signature
            // declares none.
            throw ex;
        }

        // build command-line response
        long duration = System.currentTimeMillis() - start;
        // exitValue does not throw IllegalThreadStateException here because the loop only ends
        // once isAlive reports false.
        CommandLineResponse response = new CommandLineResponse(
            process.exitValue(),
            inputHandler.getContents(),
            errorHandler.getContents(),
            duration
        );

        if (LOG.isDebugEnabled()) {
            LOG.debug("Returning command-line response: " + response);
        }

        return response;
    }

    // --- logging

    public static void logCommand(
        @Nullable Project project,
        @Nullable Module module,
        @Nullable VirtualFile workingDir,
        @NotNull Map<String, String> environment,
        @NotNull String displayName,
        @NotNull String[] commandLine
    ) {
        // Logs without a response and leaves the panel inactive.
        logCommand(project, module, workingDir, environment, displayName, commandLine, null);
    }

    public static void logCommand(
        @Nullable Project project,
        @Nullable Module module,
        @Nullable VirtualFile workingDir,
        @NotNull Map<String, String> environment,
        @NotNull String displayName,
        @NotNull String[] commandLine,
        @Nullable CommandLineResponse response
    ) {
        // Defaults activateOnShow to false.
        logCommand(project, module, workingDir, environment, displayName, commandLine, response, false);
    }

    /**
     * Does nothing when project is null. Otherwise the message is built and shown later on the
     * application thread, so this call returns immediately and does not wait for the panel.
     */
    public static void logCommand(
        @Nullable Project project,
        @Nullable Module module,
        @Nullable VirtualFile workingDir,
        @NotNull Map<String, String> environment,
        @NotNull String displayName,
        @NotNull String[] commandLine,
        @Nullable CommandLineResponse response,
        boolean activateOnShow
    ) {
        if (project != null) {
            ApplicationManager.getApplication().invokeLater(
                () -> {
                    // Each section is a header underlined with '=' (see getLogHeader), then its
                    // body; sections are separated by a blank line.
                    String message = getLogHeader("Command line") + "\n" +
                                StringUtil.join(commandLine, " ") +
                                "\n";

                    // working directory
                    if (workingDir != null && workingDir.isValid()) {
                        // Skipped when the directory is null or no longer valid.
                        message += "\n" + getLogHeader("Working directory") + "\n" +
                            workingDir.getPath() + "\n";
                    }

                    // environment variables
                    if (!environment.entrySet().isEmpty()) {
                        // Each entry becomes one 'KEY = value' line; the section is omitted for an
                        // empty map.
                        message += "\n" + getLogHeader("Environment variables") + "\n" +
                                   StringUtil.join(environment.entrySet(), (entry) -> entry.getKey() + " = " + entry.getValue(), "\n") +
                                   "\n";
                    }

                    // add response, if we have one
                    if (response != null) {
                        // set a local variable, for modifying
                        String output = response.output;

                        // if output is not empty
                        if (StringUtil.isNotEmpty(output)) {
                            // Output that parses as a JSON map is re-serialized through the debug
                            // Gson instance; output that fails to parse is shown exactly as it
                            // came back.
                            try {
                                // try to parse the output, as json
                                //noinspection unchecked
                                Map<String, Object> json = IcDebugUtil.DEBUG_GSON.fromJson(response.output, Map.class);

                                // rewrite the output as formatted json
                                output = IcDebugUtil.DEBUG_GSON.toJson(json);
                            } catch (JsonSyntaxException ignored) {
                                // output was likely not valid json
                            }
                        }

                        // duration
                        message +=
                            "\n" + getLogHeader("Duration") + "\n" +
                            StringUtil.formatDuration(response.duration) + "\n" +

                            // exit code
                            "\n" + getLogHeader("Exit code") + "\n" +
                            response.exitCode + "\n" +

                            // standard output
                            "\n" + getLogHeader("Output") + "\n" +
                            output +
                            ( !output.endsWith("\n") ? "\n" : "" ) +

                            // error
                            "\n" + getLogHeader("Error") + "\n" +
                            response.error +
                            ( !response.error.endsWith("\n") ? "\n" : "" );
                    }


                    // attempt to get the connection settings for the module
                    RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
                    // Without facet state both name and type stay null, which leaves connection
                    // null and opens the panel with no connection config.
                    String connectionName = state != null ? state.getConnectionName() : null;
                    ConnectionType connectionType = state != null ? state.getConnectionType() : null;
                    RaldeVoConnection connection = null;

                    // if our state has a non-empty connection name and a connection type
                    if (StringUtil.isNotEmpty(connectionName)
                        && connectionType != null
                        && (
                            !ConnectionType.isOneOf(connectionType, ConnectionType.SFDX)
                                || !RaldeVoSfdxCache.getInstance().isStaleOrUnpopulated(project)
                        )
                    ) {
                        // Beyond the name and type check, an SFDX connection is looked up only
                        // when the SFDX cache for this project is populated and not stale;
                        // connections of other types are looked up regardless of the cache.
                        connection = RaldeVoConnectionLocator.getConnection(module);
                    }

                    // show console with our command-line content
                    MessageViewUtil.showMessageViewPanel(
                        project,
                        connection != null ? connection.config() : null,
                        displayName,
                        AllIcons.Nodes.Console,
                        message,
                        activateOnShow
                    );
                }
            );
        }
    }


    // -- private methods

    private CommandLineUtil() {
        // no-op
    }

    /**
     * Returns null when commandLine[0] is not an existing executable file, and Runtime.exec then
     * lets the child inherit this process's environment. Otherwise it returns the IDE environment
     * plus additionalEnv, with the executable's directory added to PATH.
     */
    @Nullable
    @SneakyThrows
    private static String[] getEnvironment(@NotNull String[] commandLine, @Nullable Map<String, String> additionalEnv) {
        String[] cmdEnv = null;
        String cmdExecutable = commandLine.length > 0 ? commandLine[0] : null;
        File cmdExecutableFile = new File(cmdExecutable);

        // if our executable exists and it can be executed
        if (cmdExecutableFile.exists() && cmdExecutableFile.canExecute()) {
            File cmdDir = cmdExecutableFile.getParentFile();
            Map<String, String> env = new HashMap<>();

            // add the current environment to our map
            env.putAll(EnvironmentUtil.getEnvironmentMap());

            // Applied after the inherited variables, so additional entries override any of the
            // same name.
            if (additionalEnv != null) {
                env.putAll(additionalEnv);
            }

            // copy to our final store
            List<String> cmdEnvStrings = new LinkedList<>();
            // Entries with empty keys are dropped; every other entry becomes a KEY=value string,
            // the form Runtime.exec expects.
            for (Map.Entry<String, String> entry : env.entrySet()) {
                String entryKey = entry.getKey();
                String entryValue = entry.getValue();

                // if our key is populated
                if (StringUtil.isNotEmpty(entryKey)) {
                    // if the key is PATH, prepare the value by adding our executable's parent directory
                    if (StringUtil.equalsIgnoreCase("PATH", entryKey)) {
                        // The key match ignores case, so a 'Path' variable is handled too. A
                        // LinkedHashSet keeps the existing order and drops duplicates, so the
                        // directory is appended at most once. With ':' as separator, PATH 'a:b'
                        // and an executable in /opt/x/bin give 'a:b:/opt/x/bin', while
                        // 'a:/opt/x/bin' stays unchanged.
                        Set<String> pathDirs = new LinkedHashSet<>(StringUtil.split(entryValue, File.pathSeparator));

                        // The canonical form is absolute with symlinks and '..' resolved; an
                        // existing PATH entry only suppresses it when spelled identically.
                        pathDirs.add(cmdDir.getCanonicalPath());
                        entryValue = StringUtil.join(pathDirs, File.pathSeparator);
                    }

                    cmdEnvStrings.add(entryKey + "=" + entryValue);
                }
            }

            // convert our string list into an array
            cmdEnv = cmdEnvStrings.toArray(new String[0]);
        }

        return cmdEnv;
    }

    @NotNull
    private static String getLogHeader(@NotNull String headerText) {
        // Example: 'Exit code' yields 'Exit code', a newline, then nine '=' characters, one per
        // header character.
        return headerText + "\n" + StringUtil.repeat("=", headerText.length());
    }


    // -- inner classes

    public static class CommandLineResponse {

        public final int exitCode;
        /**
         * Each line is followed by RaldeVoConstants.LINE_SEPARATOR, whatever terminator the
         * process wrote; error uses the same format.
         */
        public final String output;
        public final String error;
        /**
         * Wall-clock milliseconds from just before exec until the polling loop saw the process
         * end.
         */
        public final long duration;


        CommandLineResponse(int exitCode, @NotNull String output, @NotNull String error, long duration) {
            this.exitCode = exitCode;
            this.output = output;
            this.error = error;
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "CommandLineResponse{" +
                "exitCode=" + exitCode +
                ", output='" + output + '\'' +
                ", error='" + error + '\'' +
                ", duration=" + duration +
                '}';
        }
    }

    /**
     * Reads one process stream line by line into memory. Because it starts itself from its
     * constructor, reading begins as soon as the instance exists.
     */
    static class InputStreamHandler extends Thread {

        private final InputStream inputStream;
        private final StringBuilder contentsBuilder;
        /**
         * Records the read failure that ended the loop; contents keep whatever was read before it.
         */
        private IOException exception;


        InputStreamHandler(@NotNull InputStream inputStream) {
            this.inputStream = inputStream;
            this.contentsBuilder = new StringBuilder();

            start();
        }

        @Override
        public void run() {
            try {
                // Decodes with the platform default charset; readLine strips the original line
                // terminators, which the loop replaces with the constant separator.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = reader.readLine();
                while (line != null) {
                    contentsBuilder.append(line).append(RaldeVoConstants.LINE_SEPARATOR);
                    line = reader.readLine();
                }
            } catch (IOException ex) {
                exception = ex;
            }
        }

        @NotNull
        public String getContents() {
            return contentsBuilder.toString();
        }

        @Nullable
        public IOException getException() {
            return exception;
        }
    }
}
