package com.raldevo.util;

import com.raldevo.RaldeVoConstants;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.process.ProcessCloseUtil;
import com.intellij.openapi.util.text.StringUtil;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for handling command-line calls from within the Illuminated Cloud plugin.
 */
public class CommandLineUtil {

    private static final Logger LOG = Logger.getInstance(CommandLineUtil.class);

    // =================================================================================================================
    // Constructors
    // =================================================================================================================

    private CommandLineUtil() {
    }

    // =================================================================================================================
    // Public Methods
    // =================================================================================================================

    /**
     * Runs the specified command-line.
     *
     * @param commandLine The command-line to execute.
     * @return The response returned from executing the command-line.
     */
    @NotNull
    public static CommandLineResponse runCommandLine(@NotNull final String[] commandLine, @Nullable final File workingDirectory, @Nullable final Map<String, String> environment) throws IOException {
        if (LOG.isDebugEnabled()) {
            // Best-effort attempt to log a representation of the command-line to run.
            final StringBuilder logStringBuilder = new StringBuilder("Running command line: ");
            logStringBuilder.append(StringUtil.join(commandLine, " "));
            LOG.debug(logStringBuilder.toString());
        }

        // A null envp makes the child inherit this JVM's environment. A null working directory
        // makes it use the current directory.
        final Process process = Runtime.getRuntime().exec(commandLine, getEnvironment(commandLine, environment), workingDirectory);
        // Both streams are drained on their own threads, started in the constructor. This keeps
        // the child from blocking on a full pipe while the loop below only polls.
        final InputStreamHandler inputStreamHandler = new InputStreamHandler(process.getInputStream());
        final InputStreamHandler errorStreamHandler = new InputStreamHandler(process.getErrorStream());

        // Poll the process instead of blocking on it so that cancellation is checked while it runs.
        try {
            final VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(StringUtil.join(commandLine, " "));
            while (process.isAlive()) {
                // Throws ProcessCanceledException once the current progress indicator is canceled.
                // The handler below uses this to stop the child.
                ProgressManager.checkCanceled();
                Thread.sleep(pollingInterval.next());
            }
        } catch (InterruptedException e) {
            LOG.info("Command-line execution was interrupted. Closing the processing.");
            ProcessCloseUtil.close(process);
            // Wrapped unchecked because the method declares only IOException.
            throw new RuntimeException(e);
        } catch (ProcessCanceledException e) {
            LOG.info("Command-line execution was canceled. Closing the processing.");
            // The process is closed before the cancellation is propagated, so the child is not
            // left running after the caller gives up.
            ProcessCloseUtil.close(process);
            throw e;
        }

        // A stdout read failure takes precedence, and only one exception is thrown even when both
        // streams failed.
        IOException exception = inputStreamHandler.getException();
        if (exception == null) {
            exception = errorStreamHandler.getException();
        }

        if (exception != null) {
            LOG.warn("Command-line execution failed.", exception);
            throw exception;
        }

        final CommandLineResponse commandLineResponse = new CommandLineResponse(process.exitValue(), inputStreamHandler.getContents(), errorStreamHandler.getContents());
        if (LOG.isDebugEnabled()) {
            LOG.debug("Returning command-line response: " + commandLineResponse);
        }
        return commandLineResponse;
    }

    /**
     * Retrieves the set of environment variables used in launching a command-line process. The environment variables
     * will contain the PATH for the executable.
     *
     * @param commandLine The command-line to be executed.
     * @return The environment variables used in launching a command-line process. If the executable does not exist or
     * cannot be executed, null.
     */
    @Nullable
    private static String[] getEnvironment(@NotNull final String[] commandLine, @Nullable final Map<String, String> environment) throws IOException {
        String[] envp = null;
        final String executable = commandLine.length > 0 ? commandLine[0] : null;
        final File executableFile = new File(executable);
        // A custom environment is built only when the first argument names an existing executable
        // file; otherwise null is returned.
        if (executableFile.exists() && executableFile.canExecute()) {
            final File executablePath = executableFile.getParentFile();
            // Copy all current environment definitions.
            final Map<String, String> fullEnvironment = new HashMap<String, String>();
            fullEnvironment.putAll(System.getenv());
            // Process the list of environment variable definitions that have been added, modifying or replacing any
            // that already exist.
            if (environment != null) {
                // Entries from the caller replace system entries of the same name.
                fullEnvironment.putAll(environment);
            }
            // Environment variables are returned as a list of NAME=value entries.
            final List<String> environmentVariables = new LinkedList<String>();
            for (final Map.Entry<String, String> entry : fullEnvironment.entrySet()) {
                String variableName = entry.getKey();
                String variableValue = entry.getValue();
                // Entries with an empty name are skipped and never passed to the child.
                if (StringUtil.isNotEmpty(variableName)) {
                    // The name is matched case-insensitively, so "Path" is treated as PATH.
                    if (StringUtil.equalsIgnoreCase("PATH", variableName)) {
                        // Ensure the executable path exists within the PATH.
                        final Set<String> pathComponents = new LinkedHashSet<String>(StringUtil.split(variableValue, File.pathSeparator));
                        // Compared as a plain string, so a non-canonical spelling of the same
                        // directory already in PATH is still added.
                        pathComponents.add(executablePath.getCanonicalPath());
                        variableValue = StringUtil.join(pathComponents, File.pathSeparator);
                    }
                    environmentVariables.add(variableName + "=" + variableValue);
                }
            }
            // Set the environment variables to be the extended set including the PATH for the executable.
            envp = environmentVariables.toArray(new String[environmentVariables.size()]);
        }
        return envp;
    }

    /**
     * Reads the available data from an input stream.
     *
     * @param inputStream The input stream from which available data should be read.
     * @param available   The amount of data that is currently available to be read from the input stream.
     * @return The String contents of the data read from the input stream.
     */
    @NotNull
    private static String readAvailable(@NotNull final InputStream inputStream, int available) throws IOException {
        if (available > 0) {
            final byte[] block = new byte[available];
            int read = inputStream.read(block, 0, available);
            if (read < available) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Read less than available bytes: " + read + " < " + available);
                }
            }
            if (read > 0) {
                String text = new String(block, 0, read, RaldeVoConstants.DEFAULT_ENCODING);
                return text;
            }
        }
        return "";
    }

    // =================================================================================================================
    // Inner Classes
    // =================================================================================================================

    /**
     * Used to return a formatted response from executing a command-line.
     */
    public static class CommandLineResponse {

        public final int exitCode;
        public final String output;
        public final String error;

        /**
         * Both output and error are always non-null; an empty stream gives "".
         */
        private CommandLineResponse(int exitCode, @NotNull String output, @NotNull String error) {
            this.exitCode = exitCode;
            this.output = output;
            this.error = error;
        }

        @Override
        public String toString() {
            return "CommandLineResponse{" +
                "exitCode=" + exitCode +
                ", output='" + output + '\'' +
                ", error='" + error + '\'' +
                '}';
        }

    }

    /**
     * Used to access the contents of an InputStream.
     */
    private static class InputStreamHandler extends Thread {

        private final InputStream inputStream;
        private final StringBuilder contentsBuilder;
        private IOException exception;

        /**
         * The thread starts here, so reading begins as soon as the handler is created.
         */
        private InputStreamHandler(@NotNull InputStream inputStream) {
            this.inputStream = inputStream;
            contentsBuilder = new StringBuilder();
            start();
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = reader.readLine();
                while (line != null) {
                    // readLine strips line terminators, so lines are joined with no separator:
                    // "a\nb" is stored as "ab".
                    contentsBuilder.append(line);
                    line = reader.readLine();
                }
            } catch (IOException e) {
                // Stored for the calling thread to check after the process exits.
                exception = e;
            }
        }

        public @NotNull String getContents() {
            return contentsBuilder.toString();
        }

        public @Nullable IOException getException() {
            return exception;
        }

    }

}
