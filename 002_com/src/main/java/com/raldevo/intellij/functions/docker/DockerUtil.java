package com.raldevo.intellij.functions.docker;

import com.google.gson.Gson;
import com.raldevo.intellij.util.CommandLineUtil;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class provides convenience methods for interacting with the Docker command line for Salesforce Functions
 */
@SuppressWarnings("unused")
public final class DockerUtil {

    private static final String WINDOWS_DOCKER_EXECUTABLE_NAME = "docker.exe";
    private static final String MAC_LINUX_DOCKER_EXECUTABLE_NAME = "docker";

    private static final String DOCKER_INSTALL_URL = "https://docs.docker.com/engine/install/";

    private static final Gson GSON = new Gson();


    private DockerUtil() {
    }

    /**
     * Validates that Docker is installed and returns the path to the executable if it's found, and if not,
     * warns the user that Docker needs to be installed.
     *
     * @param project A project for context to show the warning (optional)
     * @return The path to the Docker executable (if found)
     */
    @Nullable
    private static String getDockerExecutablePath(@Nullable Project project) {
        // Looks up "docker.exe" on Windows and "docker" elsewhere, searching only the PATH
        // directories.
        final File dockerExecutable = PathEnvironmentVariableUtil.findInPath(SystemInfo.isWindows ? WINDOWS_DOCKER_EXECUTABLE_NAME : MAC_LINUX_DOCKER_EXECUTABLE_NAME);
        // A missing entry, a directory, or a file without execute permission are all treated
        // alike. The dialog goes through invokeLater so it is shown on the UI thread whichever
        // thread called this, and the method returns without waiting for it.
        if (dockerExecutable == null || dockerExecutable.isDirectory() || !dockerExecutable.canExecute()) {
            //Not found or it's a directory instead of a file (?), or it's a file that can't be executed
            ApplicationManager.getApplication().invokeLater(() -> Messages.showWarningDialog(
                    project,
                    "<html>" +
                            "Docker does not seem to be installed or accessible via the search path." +
                            "<ul>" +
                            "<li>If it is installed, please ensure that its parent directory is included in the <code>PATH</code> environment variable and restart the IDE.</li>" +
                            "<li>If it is not installed, please <a href=\"" + DOCKER_INSTALL_URL + "\">install it</a>, start the server, and restart the IDE.</li>" +
                            "</ul>" +
                            "</html>",
                    "Docker Not Found")
            );
            return null;
        }

        return dockerExecutable.getAbsolutePath();
    }

    /**
     * Runs the given args on the command line for Docker along with the given arguments.
     *
     * @param project        The project to use for context (optional)
     * @param workingDirFile The working directory for running the command line (optional)
     * @param commandArgs    One or more arguments or parts of the arguments to be passed to the Docker CLI
     * @return The response from the command line, or null if it was unable to run/stream the output
     */
    @Nullable
    public static CommandLineResponse runDocker(@Nullable Project project, @Nullable VirtualFile workingDirFile, @NotNull String... commandArgs) throws java.io.IOException {
        final String dockerExePath = getDockerExecutablePath(project);
        // An empty path means the warning has already been queued; nothing is run and the caller
        // gets null.
        if (StringUtil.isNotEmpty(dockerExePath)) {
            // A null working directory is passed through unchanged to CommandLineUtil.
            final File workingDir = (workingDirFile != null) ? VfsUtil.virtualToIoFile(workingDirFile) : null;
            // The executable becomes the first element, e.g. {"stop", "abc"} becomes
            // {"/usr/bin/docker", "stop", "abc"}.
            final String[] cliArgs = ArrayUtil.prepend(dockerExePath, commandArgs);
            return CommandLineUtil.runCommandLine(cliArgs, workingDir, null);
        }
        return null;
    }

    /**
     * Runs the given args on the command line for Docker along with the given arguments, converting the output into
     * the given type.
     *
     * @param project          The project to use for context (optional)
     * @param workingDirFile   The working directory for running the command line (optional)
     * @param responseType     A subclass of {@link BaseDockerResponse} to deserialize the response into
     * @param commandArgs      One or more arguments or parts of the arguments to be passed to the Docker CLI
     * @param <T>              The subclass of {@link BaseDockerResponse}
     * @return The response in the given type, or null if it was unable to run/stream the output
     */
    @Nullable
    private static <T extends BaseDockerResponse> T runDocker(@Nullable Project project, @Nullable VirtualFile workingDirFile, @NotNull Class<T> responseType, @NotNull String... commandArgs) throws java.io.IOException {
        // Same as the full overload with no output preprocessing.
        return runDocker(project, workingDirFile, responseType, null, commandArgs);
    }

    /**
     * Runs the given args on the command line for Docker along with the given arguments, converting the output into
     * the given type.
     *
     * @param project          The project to use for context (optional)
     * @param workingDirFile   The working directory for running the command line (optional)
     * @param responseType     A subclass of {@link BaseDockerResponse} to deserialize the response into
     * @param outputPreProcess A function to be called after the Docker CLI is executed (providing the output
     *                         stream contents to the function) that may perform modifications to the content prior
     *                         to deserialization into the given type (optional)
     * @param commandArgs      One or more arguments or parts of the arguments to be passed to the Docker CLI
     * @param <T>              The subclass of {@link BaseDockerResponse}
     * @return The response in the given type, or null if it was unable to run/stream the output
     * @see CommandLineUtil for details. This method returns null if the command line couldn't even start or if the Docker CLI
     * output couldn't be deserialized into the given type.  If the CLI runs successfully, the return value will be
     * the deserialized instance of the given type.  If the CLI runs, but has an error, the returned type will be a
     * new instance (of the given type) that includes the command's exit code, output, and error messages that can be
     * manually interpreted by the caller.  Simple success or failure can be tested via
     * {@link BaseDockerResponse#exitCode}
     * @see this.getDockerExecutablePath For details on how the Docker executable is discovered.
     * @see this.runDocker For details on what is passed to the Docker command line.  For example, an array like:
     * <code>{"--instance-id", "1234"}</code> would result in a command line like: <code>docker --instance-id 1234</code>
     */
    @Nullable
    private static <T extends BaseDockerResponse> T runDocker(@Nullable Project project, @Nullable VirtualFile workingDirFile, @NotNull Class<T> responseType, @Nullable Function<String, String> outputPreProcess, @NotNull String... commandArgs) throws java.io.IOException {
        // Stays null when Docker is not found, the command cannot run, the JSON cannot be
        // deserialized, or the error instance cannot be created.
        T responseObject = null;

        final CommandLineResponse commandResponse = runDocker(project, workingDirFile, commandArgs);

        if (commandResponse != null) {
            String jsonString = commandResponse.output;
            final String error = commandResponse.error;
            // Only exit code 0 is treated as JSON. Any other code builds an empty instance
            // carrying the raw output and error instead.
            if (commandResponse.exitCode == 0) {
                if (outputPreProcess != null) {
                    // Preprocessing is applied only on success. On the error path the untouched
                    // output is stored.
                    jsonString = outputPreProcess.apply(jsonString);
                }

                //Exit code 0, the JSON represents the requested objects
                try {
                    //The entity should be a valid instance of the given subclass of BaseDockerResponse with
                    //values populated for each of the fields that were in the JSON
                    responseObject = GSON.fromJson(jsonString, responseType);
                } catch (Exception e) {
                    //Couldn't deserialize the JSON provided returned from the Docker CLI
                    IcExceptionUtil.handleError(e, "Error deserializing Docker CLI response");
                }
            } else {
                //Non-zero exit code, it's an error
                try {
                    //We need to create our own instance in order to populate the error
                    responseObject = responseType.getDeclaredConstructor().newInstance();

                    // These fields are transient, so Gson never fills them. They are set only
                    // here, so a successful response always has exitCode 0 and null output and
                    // error.
                    responseObject.exitCode = commandResponse.exitCode;
                    responseObject.output = jsonString;
                    responseObject.error = error;
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                         NoSuchMethodException e) {
                    //Couldn't instantiate the class or it wasn't the right type
                    IcExceptionUtil.handleError(e, "Error creating Docker CLI error response");
                }
            }
        }

        // Deserialization and instantiation failures are reported through IcExceptionUtil and also
        // end in null, so callers must null-check before reading exitCode.
        return responseObject;
    }

    /**
     * Runs the Docker CLI command with the "stop" option, stopping
     * the running container for the configured function (if any).
     *
     * @param project      The project to use for context (optional)
     * @param workingDirFile The directory the Docker CLI should run the command in (optional)
     * @param functionId   The container name provided to the "docker run" command.
     * @return The result of running the "docker stop" command against the given Function
     */
    @Nullable
    public static CommandLineResponse runDockerStop(@Nullable Project project, @Nullable VirtualFile workingDirFile, @NotNull String functionId) throws java.io.IOException {
        // Passes the container name straight to "docker stop". The raw command response is
        // returned without any JSON parsing.
        return runDocker(project, workingDirFile, "stop", functionId);
    }

    /**
     * Runs the Docker CLI command to list running containers, returning the list if successful.  Additionally, the JSON
     * response is deserialized into an instance of the {@link DockerPsResponse} class.
     *
     * @param project    The project to use for context (optional)
     * @param workingDirFile The directory the Docker CLI should run the command in (optional)
     * @return An instance of {@link DockerPsResponse} which is derived from the output of "docker ps"
     */
    @Nullable
    public static DockerPsResponse runDockerPs(@Nullable Project project, @Nullable VirtualFile workingDirFile) throws java.io.IOException {
        // "--format {{json .}}" makes Docker print each container as a separate JSON object rather
        // than one array, so the output must be wrapped before Gson can read it.
        return runDocker(project, workingDirFile, DockerPsResponse.class, output -> {
                    // Blank or whitespace-only output is returned unchanged, not wrapped.
                    if (StringUtil.isNotEmpty(StringUtil.trim(output))) {
                        //The output will be one JSON object per line.  We need them to be treated as elements of an array so
                        //that we can deserialize them into instances of DockerPsResponseContainer
                        output = "{\"containers\":[" + output.replace("}{", "},{") + "]}";
                    }

                    // For example, "{...}{...}" becomes "{\"containers\":[{...},{...}]}", matching
                    // the containers field of DockerPsResponse.
                    return output;
                },
                "ps", "--format", "{{json .}}");
    }
}
