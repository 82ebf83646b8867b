/*
 * Works out whether the IDE can handle Python, then sets up Python tooling for a single function
 * directory. It finds the interpreter on the search path and registers it as a system SDK. It
 * creates a `.venv` virtual environment with either the IDE package manager or `python -m venv`,
 * and registers that environment as a per-function SDK. It also creates and configures a Python
 * module for the function, installs requirements through the IDE or through pip, writes a debug
 * launcher script into the environment, and activates `.venv` for command lines run in a function
 * directory. `createFunctionSdk` depends on `getPythonSystemSdk`, which depends on
 * `getPythonExecutablePath`. Per-function SDKs are found again only through the name built by
 * `getPythonFunctionSdkName`. The one piece of shared state is the cached plugin check in
 * `supportsPython`.
 */
package com.raldevo.intellij.functions.python.util;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.CommandLineUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.python.module.PythonModuleType;
import com.jetbrains.python.packaging.PyPackageManager;
import com.jetbrains.python.packaging.PyPackageManagerUI;
import com.jetbrains.python.packaging.PyRequirement;
import com.jetbrains.python.sdk.PythonSdkType;
import com.jetbrains.python.sdk.PythonSdkUpdater;
import com.jetbrains.python.sdk.PythonSdkUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for working with Salesforce Functions for Python.
 */
public final class SalesforcePythonFunctionsUtil {

    private static final Logger LOG = Logger.getInstance(SalesforcePythonFunctionsUtil.class);

    public static final String PYTHON_FILE_EXTENSION = "py";

    /**
     * Plugin ids looked for by `supportsPython`; a match on either one counts, but only if that
     * plugin is enabled.
     */
    private static final String PYTHON_PLUGIN_ID = "Pythonid";
    private static final String PYTHON_CE_PLUGIN_ID = "PythonCore";
    /**
     * The `python3` names are tried on the search path before the plain `python` names; the
     * platform decides which pair is used.
     */
    private static final String WINDOWS_PYTHON3_EXECUTABLE_NAME = "python3.exe";
    private static final String WINDOWS_PYTHON_EXECUTABLE_NAME = "python.exe";
    private static final String MAC_LINUX_PYTHON3_EXECUTABLE_NAME = "python3";
    private static final String MAC_LINUX_PYTHON_EXECUTABLE_NAME = "python";
    private static final String PYTHON_INSTALL_URL = "https://www.python.org/downloads/";

    public static final String MAIN_PY_FILENAME = "main.py";
    public static final String REQUIREMENTS_TXT_FILENAME = "requirements.txt";
    /**
     * Each function keeps its virtual environment in a child directory with this name; SDK
     * creation, module exclusion, the debug script and environment activation all look for it
     * here.
     */
    public static final String PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME = ".venv";
    /**
     * A virtual environment keeps its executables in `bin` on macOS and Linux and in `Scripts` on
     * Windows, so `getVirtualEnvironmentBinDir` tries both.
     */
    private static final String PYTHON_VIRTUAL_ENVIRONMENT_BIN_DIR_NAME = "bin";
    private static final String PYTHON_VIRTUAL_ENVIRONMENT_SCRIPTS_DIR_NAME = "Scripts";
    private static final String DEBUG_PYTHON_FUNCTION_PY_FILE_NAME = "debug-python-function.py";
    /**
     * Launcher written into the environment's executable directory: it strips a trailing
     * `-script.pyw` or `.exe` from `sys.argv[0]`, calls `main` from the `salesforce_functions`
     * internal CLI, and exits with its return value.
     */
    private static final String DEBUG_PYTHON_FUNCTION_PY_FILE_BODY =
            "# -*- coding: utf-8 -*-\n" +
            "import re\n" +
            "import sys\n" +
            "from salesforce_functions._internal.cli import main\n" +
            "if __name__ == '__main__':\n" +
            "    sys.argv[0] = re.sub(r'(-script\\.pyw|\\.exe)?$', '', sys.argv[0])\n" +
            "    sys.exit(main())\n";

    /**
     * Set to the environment path whenever an environment is activated for a child process,
     * together with a `PATH` that puts its executable directory first.
     */
    private static final String PYTHON_VIRTUAL_ENVIRONMENT_ENV_VAR_NAME = "VIRTUAL_ENV";
    private static final String PATH_ENV_VAR_NAME = "PATH";
    private static final String WINDOWS_PIP3_EXECUTABLE_NAME = "pip3.exe";
    private static final String WINDOWS_PIP_EXECUTABLE_NAME = "pip.exe";
    private static final String MAC_LINUX_PIP3_EXECUTABLE_NAME = "pip3";
    private static final String MAC_LINUX_PIP_EXECUTABLE_NAME = "pip";

    /**
     * Start of every per-function SDK name; the rest of the name is filled in by
     * `getPythonFunctionSdkName`.
     */
    private static final String PYTHON_FUNCTION_SDK_NAME_PREFIX = "Python function";

    /**
     * Lazily computed plugin check: `null` means not yet computed. The field is `volatile` so the
     * unlocked first read in `supportsPython` sees a value published inside the lock.
     */
    private static volatile Boolean supportsPython = null;

    private SalesforcePythonFunctionsUtil() {
    }

    /**
     * Uses double-checked locking, with the lock on `IcPlatformUtil.class`, so the plugin list is
     * scanned at most once per run and later calls only read the field.
     */
    public static boolean supportsPython() {
        if (supportsPython == null) {
            synchronized (IcPlatformUtil.class) {
                if (supportsPython == null) {
                    // Starts at false, so the result stays false when no listed plugin is present
                    // and enabled.
                    supportsPython = false;
                    final IdeaPluginDescriptor[] plugins = PluginManager.getPlugins();
                    for (final IdeaPluginDescriptor plugin : plugins) {
                        final String pluginId = plugin.getPluginId().getIdString();
                        if ((PYTHON_PLUGIN_ID.equals(pluginId)
                                || PYTHON_CE_PLUGIN_ID.equals(pluginId))
                                && plugin.isEnabled()) {
                            supportsPython = true;
                            break;
                        }
                    }
                    LOG.info("Python is " + (supportsPython ? "" : "not ") + "supported by the IDE.");
                }
            }
        }
        return supportsPython;
    }

    /**
     * Returns null when the function root has no `.venv`, when that directory has neither `bin`
     * nor `Scripts`, or when writing the script fails. An existing script is returned as it is and
     * is not rewritten, so a change to the script body reaches only environments that lack the
     * file.
     */
    public static @Nullable VirtualFile getDebugPythonFunctionScript(final @NotNull SalesforceFunction function) {
        final VirtualFile rootDir = function.getRootDir();
        final VirtualFile venvDir = rootDir.findChild(PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME);
        final VirtualFile venvBinDir = venvDir != null ? getVirtualEnvironmentBinDir(venvDir) : null;
        VirtualFile debugPythonFunctionPyFile = venvBinDir != null ?
                venvBinDir.findChild(DEBUG_PYTHON_FUNCTION_PY_FILE_NAME) : null;

        if (venvBinDir != null && debugPythonFunctionPyFile == null) {
            try {
                // VFS file creation and text saving must run inside a write action; an IOException
                // thrown inside it is passed to the error handler and the method then returns
                // null.
                debugPythonFunctionPyFile = ApplicationManager.getApplication()
                        .runWriteAction((ThrowableComputable<VirtualFile, IOException>) () -> {
                    final VirtualFile pyFile = venvBinDir.createChildData(function,
                            DEBUG_PYTHON_FUNCTION_PY_FILE_NAME);
                    VfsUtil.saveText(pyFile, DEBUG_PYTHON_FUNCTION_PY_FILE_BODY);
                    return pyFile;
                });
            } catch (IOException e) {
                IcExceptionUtil.handleError(e);
            }
        }
        return debugPythonFunctionPyFile;
    }

    /**
     * Returns null when either argument is null, when Python is unsupported, or when no registered
     * Python SDK has exactly the name built for this project and function.
     */
    public static @Nullable Sdk getPythonFunctionSdk(final @Nullable Project project,
                                                     final @Nullable SalesforceFunction function) {
        Sdk sdk = null;
        if (project != null && function != null && supportsPython()) {
            final PythonSdkType sdkType = SdkType.findInstance(PythonSdkType.class);
            final ProjectJdkTable sdkTable = sdkType != null ? ProjectJdkTable.getInstance() : null;
            final List<Sdk> allSdks = sdkTable != null ? sdkTable.getSdksOfType(sdkType) : Collections.emptyList();
            // The name is built only when at least one Python SDK is registered, because an empty
            // list cannot match anything.
            final String sdkName = !ContainerUtil.isEmpty(allSdks) ?
                    getPythonFunctionSdkName(project, function) : null;
            sdk = sdkName != null ? ContainerUtil.find(allSdks, candidate -> sdkName.equals(candidate.getName()))
                    : null;
        }
        return sdk;
    }

    /**
     * For example, project `demo` and function `hello` give `Python function (demo/hello)`;
     * creation, lookup and removal all depend on this exact string.
     */
    private static @NotNull String getPythonFunctionSdkName(final @NotNull Project project,
                                                            final @NotNull SalesforceFunction function) {
        return PYTHON_FUNCTION_SDK_NAME_PREFIX + " (" + project.getName() + "/" + function.getName() + ")";
    }

    /**
     * Creates a new Python virtual environment and an SDK for Python Salesforce Function.
     *
     * @param project The Intellij project.
     * @param functionDirectory The directory containing the function.
     * @return The SDK.
     */
    public static @Nullable Sdk createFunctionSdk(final @NotNull Project project,
                                                  final @NotNull VirtualFile functionDirectory) {
        // Without a system interpreter no environment can be created, so the method returns null
        // at once; `getPythonSystemSdk` may have already shown a warning dialog.
        final Sdk pythonSystemSdk = getPythonSystemSdk(project);
        if (pythonSystemSdk != null) {
            final PyPackageManager pythonPackageManager = PyPackageManager.getInstance(pythonSystemSdk);
            try {
                // The environment is created at `<functionDirectory>/.venv`, and the path returned
                // by the package manager becomes the new SDK's home path.
                final String pythonFunctionSdkHomePath = pythonPackageManager.createVirtualEnv(
                        (functionDirectory.getPath() + "/" + PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME), false);

                final PythonSdkType sdkType = SdkType.findInstance(PythonSdkType.class);
                final ProjectJdkTable sdkTable = sdkType != null ? ProjectJdkTable.getInstance() : null;
                // The environment already exists on disk at this point, so returning null here or
                // below still leaves `.venv` in place.
                if (sdkTable == null) {
                    return null;
                }

                final SalesforceFunction function = SalesforceFunctionsUtil.getFunction(project,
                        functionDirectory);
                if (function == null) {
                    return null;
                }

                // Creating the SDK, adding it to the table and committing its home path are
                // grouped in one write action so the table is changed in a single step.
                final Sdk newSdk = ApplicationManager.getApplication().runWriteAction((Computable<Sdk>) () -> {
                    final Sdk sdk = sdkTable.createSdk(getPythonFunctionSdkName(project, function),
                            sdkType);
                    sdkTable.addJdk(sdk);
                    final SdkModificator sdkModificator = sdk.getSdkModificator();
                    sdkModificator.setHomePath(pythonFunctionSdkHomePath);
                    sdkModificator.commitChanges();
                    return sdk;
                });
                // Version and path detection runs before the SDK is returned; if it fails, only a
                // warning is logged and the SDK is still returned.
                if (!PythonSdkUpdater.updateVersionAndPathsSynchronouslyAndScheduleRemaining(newSdk,
                        null)) {
                    LOG.warn("Failed to update the Python SDK version and paths.");
                }
                return newSdk;

            } catch (ExecutionException e) {
                IcExceptionUtil.handleError(project, e);
            }
        }
        return null;
    }

    /**
     * Removes the SDK for Python Salesforce Function.
     *
     * @param project The Intellij project.
     * @param function The function.
     */
    public static void removeFunctionSdk(final @NotNull Project project,
                                         final @NotNull SalesforceFunction function) {
        // The SDK is found by its derived name, so a renamed project or function will not match
        // and only the warning branch runs.
        final Sdk sdk = getPythonFunctionSdk(project, function);
        if (sdk != null) {
            LOG.info("Removing SDK for Python function '" + function.getName() + "'.");
            // `invokeAndWait` runs the removal on the event dispatch thread and blocks the caller
            // until it is done; the JDK table change itself needs the write action.
            ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication()
                    .runWriteAction(() -> ProjectJdkTable.getInstance().removeJdk(sdk)));
        } else {
            LOG.warn("No SDK found for Python function '" + function.getName() + "'.");
        }
    }

    /**
     * Reuses a registered Python SDK whose home equals the interpreter found on the search path;
     * otherwise it registers a new SDK called `Python (system)` that points at that interpreter.
     * Returns null when no interpreter is found.
     */
    private static @Nullable Sdk getPythonSystemSdk(final @NotNull Project project) {
        final String pythonExecutablePath = getPythonExecutablePath(project);
        if (StringUtil.isNotEmpty(pythonExecutablePath)) {
            final PythonSdkType sdkType = SdkType.findInstance(PythonSdkType.class);
            final ProjectJdkTable sdkTable = sdkType != null ? ProjectJdkTable.getInstance() : null;
            final List<Sdk> allSdks = sdkTable != null ? sdkTable.getSdksOfType(sdkType) : Collections.emptyList();
            Sdk sdk = ContainerUtil.find(allSdks, candidate -> {
                final String sdkHomePath = candidate.getHomePath();
                if (StringUtil.isNotEmpty(sdkHomePath)) {
                    // The comparison ignores case and first converts the SDK home to forward
                    // slashes, so `C:\Py\python.exe` matches `c:/Py/python.exe`.
                    return StringUtil.equalsIgnoreCase(pythonExecutablePath,
                            PathUtil.toSystemIndependentName(sdkHomePath));
                }
                return false;
            });
            if (sdk == null) {
                // No existing SDK for this executable, create it
                LOG.info("No Python system SDK found. Creating one for '" + pythonExecutablePath + "'.");
                sdk = ApplicationManager.getApplication().runWriteAction((Computable<Sdk>) () -> {
                    final Sdk newSdk = sdkTable.createSdk("Python (system)", sdkType);
                    sdkTable.addJdk(newSdk);
                    final SdkModificator sdkModificator = newSdk.getSdkModificator();
                    sdkModificator.setHomePath(pythonExecutablePath);
                    sdkModificator.commitChanges();
                    return newSdk;
                });
                // As with the per-function SDK, a failed version and path update is only logged
                // and the new SDK is still returned.
                if (!PythonSdkUpdater.updateVersionAndPathsSynchronouslyAndScheduleRemaining(sdk,
                        null)) {
                    LOG.warn("Failed to update the Python SDK version and paths.");
                }
            }
            return sdk;
        }
        return null;
    }

    /**
     * Returns the absolute path of the first non-directory, executable file found on `PATH` with
     * slashes converted to forward slashes, trying the `python3` name first; otherwise it queues a
     * warning and returns null.
     */
    private static @Nullable String getPythonExecutablePath(final @Nullable Project project) {
        final String python3exeName = SystemInfo.isWindows ? WINDOWS_PYTHON3_EXECUTABLE_NAME :
                MAC_LINUX_PYTHON3_EXECUTABLE_NAME;
        final String pythonExeName = SystemInfo.isWindows ? WINDOWS_PYTHON_EXECUTABLE_NAME :
                MAC_LINUX_PYTHON_EXECUTABLE_NAME;
        File pythonExeFile = PathEnvironmentVariableUtil.findInPath(python3exeName);
        if (pythonExeFile == null) {
            pythonExeFile = PathEnvironmentVariableUtil.findInPath(pythonExeName);
        }
        if (pythonExeFile != null && !pythonExeFile.isDirectory() && pythonExeFile.canExecute()) {
            return PathUtil.toSystemIndependentName(pythonExeFile.getAbsolutePath());
        }
        // The dialog is queued with `invokeLater`, so it never blocks the caller, which gets null
        // right away whatever thread it is on.
        ApplicationManager.getApplication().invokeLater(() ->
                Messages.showWarningDialog(project,
                        "<html>The '" + MAC_LINUX_PYTHON3_EXECUTABLE_NAME + "'/'" + MAC_LINUX_PYTHON_EXECUTABLE_NAME +
                                "' executable does not seem to be installed or accessible via the search path." +
                                "<ul>" +
                                "<li>If it is installed, please ensure that its parent directory is included in the <code>" +
                                PATH_ENV_VAR_NAME + "</code> environment variable and restart the IDE.</li>" +
                                "<li>If it is not installed, please <a href=\"" + PYTHON_INSTALL_URL +
                                "\">install it</a>, add it to the search path, and restart the IDE.</li>" +
                                "</ul></html>",
                        "Command 'python' Not Found"));
        return null;
    }

    /**
     * Creates a new Intellij module for Python Salesforce Function.
     *
     * @param project The Intellij project.
     * @param functionDirectory The directory containing the function.
     * @param sdk The SDK for Python Salesforce Function.
     * @return The Intellij module.
     */
    public static @NotNull Module createFunctionModule(final @NotNull Project project,
                                                       final @NotNull VirtualFile functionDirectory,
                                                       final @NotNull Sdk sdk) {
        // The module file is `<functionDirectory>/<directoryName>.iml`; for example, `/work/hello`
        // gives `/work/hello/hello.iml`. The module model is committed before configuration so the
        // new module exists when its roots are set.
        return ApplicationManager.getApplication().runWriteAction((Computable<Module>) () -> {
            final ModifiableModuleModel moduleModel =
                    ModuleManager.getInstance(project).getModifiableModel();
            final Module module = moduleModel.newModule((functionDirectory.getPath() + "/" +
                            functionDirectory.getName() + ".iml"),
                    PythonModuleType.getInstance().getId());
            moduleModel.commit();

            // Runs inside the same write action, which `configureFunctionModule` needs in order to
            // commit its root model.
            configureFunctionModule(module, functionDirectory, sdk);

            return module;
        });
    }

    /**
     * Configures a Python Salesforce Function Intellij module.
     *
     * @param module The Intellij module.
     * @param functionDirectory The directory containing the function.
     * @param sdk The SDK for Python Salesforce Function.
     */
    public static void configureFunctionModule(final @NotNull Module module,
                                               final @NotNull VirtualFile functionDirectory,
                                               final @NotNull Sdk sdk) {
        // The caller must already hold write access, because the commit at the end changes project
        // roots; `createFunctionModule` meets this by calling from inside its write action.
        final ModifiableRootModel moduleRootModel = ModuleRootManager.getInstance(module).getModifiableModel();
        // Clearing first removes any earlier roots and SDK, so calling this again on an existing
        // module replaces its setup instead of adding more entries.
        moduleRootModel.clear();
        moduleRootModel.setSdk(sdk);
        final ContentEntry contentEntry = moduleRootModel.addContentEntry(functionDirectory);
        // The function directory is both the only content root and a non-test source root, so code
        // in the root is found directly.
        contentEntry.addSourceFolder(functionDirectory, false);

        // Mark the virtual environment directory as excluded
        final VirtualFile envDir = functionDirectory.findChild(PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME);
        // `.venv` is excluded only if it exists when this runs; an environment created afterwards
        // stays indexed until the module is configured again.
        if (envDir != null) {
            contentEntry.addExcludeFolder(envDir);
        }

        // Nothing above takes effect until this commit; if it is left out, the modifiable model is
        // simply discarded.
        moduleRootModel.commit();
    }

    /**
     * Installs the requirements for Python Salesforce Function into the module.
     *
     * @param module The Intellij module.
     */
    public static void installRequirements(final @NotNull Module module) {
        // Uses the module's Python SDK and the IDE package manager: requirements are read for the
        // module, and the install is started only when at least one requirement is found. With no
        // SDK, no package manager or no requirements, nothing happens.
        final Sdk sdk = PythonSdkUtil.findPythonSdk(module);
        final PyPackageManager packageManager = sdk != null ? PyPackageManager.getInstance(sdk) : null;
        final List<PyRequirement> requirements = packageManager != null ? packageManager.getRequirements(module) :
                Collections.emptyList();
        if (!ContainerUtil.isEmpty(requirements)) {
            new PyPackageManagerUI(module.getProject(), sdk, null).install(requirements, Collections.emptyList());
        }
    }

    /**
     * Creates a new virtual environment in a Python function project directory.
     *
     * @param project The Intellij project.
     * @param functionDirectory The directory containing the function.
     * @return The virtual environment directory.
     */
    public static @Nullable VirtualFile createVirtualEnvironment(final @NotNull Project project,
                                                                 final @NotNull VirtualFile functionDirectory) {
        try {
            // Holds the full interpreter path, which may point to `python` rather than `python3`;
            // null means the warning dialog has already been queued, so the method returns null.
            final String python3exeName = getPythonExecutablePath(project);
            if (python3exeName == null) {
                return null;
            }
            final File systemFunctionDirectory = VfsUtil.virtualToIoFile(functionDirectory);
            // Runs `<interpreter> -m venv .venv` with the function directory as working directory,
            // so the environment lands in `.venv` beside the function code.
            final CommandLineUtil.CommandLineResponse commandLineResponse =
                    CommandLineUtil.runCommandLine(new String[]{python3exeName,
                            "-m", "venv",
                            PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME}, systemFunctionDirectory, null);
            if (commandLineResponse.exitCode != 0) {
                // stderr is used when it is non-empty; otherwise stdout is used, so the error
                // message always shows whichever output the command produced.
                final String message = StringUtil.isNotEmpty(commandLineResponse.error) ?
                        commandLineResponse.error : commandLineResponse.output;
                throw new IllegalStateException("Failed to create a virtual environment in '" +
                        functionDirectory.getName() + "': " + message);
            }

            // A synchronous, non-recursive refresh makes the new `.venv` directory visible to the
            // VFS before the lookup below; without it, `findChild` could return null for a
            // directory that does exist.
            functionDirectory.refresh(false, false);
            final VirtualFile virtualEnvironmentDirectory = functionDirectory.findChild(
                    PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME);
            if (virtualEnvironmentDirectory == null || !virtualEnvironmentDirectory.exists()
                    || !virtualEnvironmentDirectory.isValid()) {
                throw new IllegalStateException("Failed to find a virtual environment in '" +
                        functionDirectory.getName() + "'.");
            }

            return virtualEnvironmentDirectory;

        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
        return null;
    }

    /**
     * Installs the requirements from the requirements.txt file in the parent directory of the virtual environment.
     *
     * @param project The Intellij project.
     * @param virtualEnvironmentDir The virtual environment directory.
     */
    public static void installRequirements(final @NotNull Project project,
                                           final @NotNull VirtualFile virtualEnvironmentDir) {
        // Runs pip from the environment itself, trying `pip3` before `pip`, with `install -r
        // requirements.txt`; failures are thrown as IllegalStateExceptions and then reported
        // through the catch below rather than propagated.
        try {
            final VirtualFile virtualEnvironmentDirectory = getVirtualEnvironmentBinDir(virtualEnvironmentDir);
            if (virtualEnvironmentDirectory == null) {
                throw new IllegalStateException("Failed to find the virtual environment bin directory in '" +
                        virtualEnvironmentDir.getPath() + "'.");
            }

            final String pip3Name = SystemInfo.isWindows ? WINDOWS_PIP3_EXECUTABLE_NAME : MAC_LINUX_PIP3_EXECUTABLE_NAME;
            final String pipName = SystemInfo.isWindows ? WINDOWS_PIP_EXECUTABLE_NAME : MAC_LINUX_PIP_EXECUTABLE_NAME;
            VirtualFile pipExe = virtualEnvironmentDirectory.findChild(pip3Name);
            if (pipExe == null) {
                pipExe = virtualEnvironmentDirectory.findChild(pipName);
            }
            if (pipExe == null) {
                throw new IllegalStateException("Failed to find the '" + MAC_LINUX_PIP3_EXECUTABLE_NAME +
                        "/" + MAC_LINUX_PIP_EXECUTABLE_NAME + "' executable in virtual environment directory '" +
                        virtualEnvironmentDir.getPath() + "'.");
            }

            // The working directory is the parent of the environment, which is the function
            // directory, so the relative `requirements.txt` name resolves to the function's own
            // file.
            final File systemVirtualEnvironmentDirectory = VfsUtil.virtualToIoFile(virtualEnvironmentDir.getParent());
            final CommandLineUtil.CommandLineResponse commandLineResponse =
                    CommandLineUtil.runCommandLine(new String[]{pipExe.getPath(),
                                    "install", "-r", REQUIREMENTS_TXT_FILENAME},
                    systemVirtualEnvironmentDirectory, getVirtualEnvironment(virtualEnvironmentDir));
            if (commandLineResponse.exitCode != 0) {
                final String message = StringUtil.isNotEmpty(commandLineResponse.error) ?
                        commandLineResponse.error : commandLineResponse.output;
                throw new IllegalStateException("Failed to install requirements from " +
                        REQUIREMENTS_TXT_FILENAME + ": " + message);
            }

        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Returns `bin` if present, otherwise `Scripts`, otherwise null; callers treat null as a
     * missing or broken environment.
     */
    private static @Nullable VirtualFile getVirtualEnvironmentBinDir(
            final @NotNull VirtualFile virtualEnvironmentDirectory) {
        VirtualFile binDir = virtualEnvironmentDirectory.findChild(PYTHON_VIRTUAL_ENVIRONMENT_BIN_DIR_NAME);
        if (binDir == null) {
            binDir = virtualEnvironmentDirectory.findChild(PYTHON_VIRTUAL_ENVIRONMENT_SCRIPTS_DIR_NAME);
        }
        return binDir;
    }

    /**
     * Builds only the variables that change, not a full environment: `VIRTUAL_ENV`, plus `PATH`
     * when both an executable directory and a process `PATH` exist. For example, `/w/hello/.venv`
     * with `bin` and `PATH=/usr/bin` gives `/w/hello/.venv/bin:/usr/bin` on macOS and Linux.
     */
    private static Map<String, String> getVirtualEnvironment(final @NotNull VirtualFile virtualEnvironmentDirectory) {
        final Map<String, String> environment = new HashMap<>();
        if (LOG.isDebugEnabled()) {
            LOG.debug("Activating Python virtual environment '" + virtualEnvironmentDirectory.getPath() + "'.");
        }
        final String virtualEnvironmentPath = PathUtil.getLocalPath(virtualEnvironmentDirectory);
        environment.put(PYTHON_VIRTUAL_ENVIRONMENT_ENV_VAR_NAME, virtualEnvironmentPath);

        // Point the PATH to the virtual environment "bin" or "Scripts" directory
        final VirtualFile virtualEnvironmentBinDir = getVirtualEnvironmentBinDir(virtualEnvironmentDirectory);
        if (virtualEnvironmentBinDir != null) {
            // The prefix goes onto this IDE process's own `PATH`; if that variable is unset,
            // `PATH` is left out of the map entirely.
            final String path = System.getenv(PATH_ENV_VAR_NAME);
            if (path != null) {
                environment.put(PATH_ENV_VAR_NAME, virtualEnvironmentPath + File.separator +
                        virtualEnvironmentBinDir.getName() + File.pathSeparator + path);
            }
        }
        return environment;
    }

    /**
     * Adjusts the command line environment variables to a Python virtual environment if the working directory
     * contains one.
     * <p>
     * The VIRTUAL_ENV environment variable is set to the path of the environment and PATH is updated to include
     * the environment's executable directory.
     *
     * @param commandLine The command line object.
     * @return The adjusted command line object.
     */
    public static GeneralCommandLine adjustForVirtualEnvironmentIfNecessary(final @NotNull GeneralCommandLine commandLine) {
        // Returns the command line unchanged when it has no working directory, when that directory
        // cannot be found in the VFS, or when it has no `.venv` child.
        GeneralCommandLine adjusted = commandLine;
        final VirtualFile workDir = commandLine.getWorkDirectory() != null ?
                VfsUtil.findFileByIoFile(commandLine.getWorkDirectory(), true) : null;
        final VirtualFile venvDir = workDir != null ? workDir.findChild(PYTHON_VIRTUAL_ENVIRONMENT_DIR_NAME) : null;
        if (venvDir != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Activating Python virtual environment '" + venvDir.getPath() + "'.");
            }
            final String venvDirPath = PathUtil.getLocalPath(venvDir);
            // `adjusted` is reassigned from each `withEnvironment` call, so both variables are set
            // on the object that is returned.
            adjusted = adjusted.withEnvironment(PYTHON_VIRTUAL_ENVIRONMENT_ENV_VAR_NAME, venvDirPath);

            // Point the PATH to the virtual environment "bin" or "Scripts" directory
            final VirtualFile binDir = getVirtualEnvironmentBinDir(venvDir);
            if (binDir != null) {
                // The effective environment is read so that the prefix goes in front of the `PATH`
                // the child process would really get, including any `PATH` already set on this
                // command line; e.g. `/w/.venv` with `Scripts` and `C:\bin` gives
                // `\w\.venv\Scripts;C:\bin`-style values on Windows.
                final String path = adjusted.getEffectiveEnvironment().get(PATH_ENV_VAR_NAME);
                if (path != null) {
                    adjusted = adjusted.withEnvironment(PATH_ENV_VAR_NAME,
                            venvDirPath + File.separator + binDir.getName() +
                                    File.pathSeparator + path);
                }
            }
        }
        return adjusted;
    }
}
