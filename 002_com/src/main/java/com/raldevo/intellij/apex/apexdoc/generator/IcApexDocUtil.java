/*
 * Builds a command line for an external ApexDoc generator from the caller's options, the SFDX
 * project file or source roots of a module or of all facet modules, and the active connection,
 * then runs it in a cancellable background task and reports the result as a notification.
 * runIcApexDoc picks a working directory through getWorkingDirectory, and most path options pass
 * through the getPath overloads so that paths inside that directory become relative. The
 * background task puts the SFDX executable's directory at the front of PATH, logs the command once
 * before running and again with the response, and treats a zero exit whose output contains the
 * warning prefix as success with warnings.
 */
package com.raldevo.intellij.apex.apexdoc.generator;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.CommandLineUtil;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility for invoking ApexDoc generator via command line interface.
 */
public final class IcApexDocUtil {

  public static final String PRODUCT_NAME = "IcApexDoc";

  private static final String APEXDOC_SCRIPT_NAME = "apexdoc";
  private static final String WINDOWS_APEXDOC_SCRIPT_EXTENSION = ".bat";
  /**
   * Fixed once when the class loads: "apexdoc.bat" on Windows, plain "apexdoc" on every other
   * system.
   */
  public static final String APEXDOC_SCRIPT = SystemInfo.isWindows
    ? APEXDOC_SCRIPT_NAME + WINDOWS_APEXDOC_SCRIPT_EXTENSION
    : APEXDOC_SCRIPT_NAME;

  /**
   * Environment keys are compared to this name ignoring case, so a key spelled with different
   * letter case is still found and replaced.
   */
  private static final String PATH_ENV_VAR_NAME = "PATH";

  private static final String INDEX_FILE_NAME = "index.html";

  /**
   * Checked only after a zero exit code; any occurrence anywhere in the output turns the result
   * into success with warnings.
   */
  private static final String WARNING_PREFIX = "Warning:";

  /**
   * Hide utility class constructor.
   */
  private IcApexDocUtil() {
  }

  /**
   * Runs the ApexDoc command line tool under the given module or
   * project root with the given parameters.
   *
   * @param project    The current `Project`
   * @param module     Optional current `Module`
   */
  public static void runIcApexDoc(
    @NotNull Project project,
    @Nullable Module module,
    @Nullable String argsFilePath,
    boolean withUsername,
    boolean withIFlag,
    @NotNull String executablePath,
    @NotNull String outputPath,
    @NotNull List<String> excludePaths,
    @Nullable ApexDeclaration.Visibility visibility,
    @Nullable String namespace,
    boolean addNoNamespace,
    @Nullable String customTags,
    @Nullable String groupContentPath,
    @Nullable String title,
    @Nullable String footerPath,
    @Nullable String configPath,
    @Nullable String voPath,
    boolean verbose,
    boolean displayWarnings,
    boolean openInBrowser
  ) {

    // When this is non-null it wins over the source roots below: the tool then gets a single -p
    // flag and no -s flags.
    VirtualFile sfdxProjectFile = SfdxUtil.getSfdxProjectFile(module);

    // A linked set keeps the order in which roots were found and drops roots shared by several
    // modules, so each -s flag appears once.
    Set<VirtualFile> sourceRoots = new LinkedHashSet<>();
    if (module != null) {
      ContainerUtil.addAllNotNull(sourceRoots,
        IcProjectUtil.getDeployableSourceRoots(module));
    }
    else {
      // With no module, roots are gathered from every module that has a facet state in the
      // project.
      for (Module m : RaldeVoModuleFacetState.getAll(project)
        .keySet()) {
        ContainerUtil.addAllNotNull(sourceRoots,
          IcProjectUtil.getDeployableSourceRoots(m));
      }
    }

    // Every relative path below, including the args file and the output directory, is resolved
    // against this directory.
    VirtualFile workingDirectory = getWorkingDirectory(project, module);

    // Build the ApexDoc command line
    final List<String> commandLineArgs = new LinkedList<>();
    commandLineArgs.add(executablePath);

    // An empty path gives null; a relative path is looked up under the working directory, an
    // absolute one is used as is.
    File argsFile = StringUtil.isNotEmpty(argsFilePath)
      ? (FileUtil.isAbsolute(argsFilePath)
      ? new File(argsFilePath)
      : new File(VfsUtil.virtualToIoFile(workingDirectory), argsFilePath))
      : null;

    // Try to use the args file first
    if (argsFile != null && argsFile.isFile()) {
      // An existing args file replaces every other option: none of the flags in the else branch
      // are added. The path is passed in the form it was entered.
      commandLineArgs.add("@" + argsFilePath);
    }
    // Default behavior
    else {
      // Prefer to use the SFDX project JSON first
      if (sfdxProjectFile != null) {
        commandLineArgs.add("-p");
        commandLineArgs.add(getPath(workingDirectory, sfdxProjectFile));
      }

      // Fall back to using the source roots otherwise
      else {
        // If no roots were found, no source flag is added at all.
        for (VirtualFile sourceRoot : sourceRoots) {
          commandLineArgs.add("-s");
          commandLineArgs.add(getPath(workingDirectory, sourceRoot));
        }
      }

      commandLineArgs.add("-o");
      commandLineArgs.add(getPath(workingDirectory, outputPath));

      for (String excludePath : excludePaths) {
        commandLineArgs.add("-x");
        commandLineArgs.add(getPath(workingDirectory, excludePath));
      }

      // Falls back to the project's only connection when the module has none; see getConnection.
      final RaldeVoConnection connection = getConnection(project,
        module);
      // The -u flag is added only for a valid SFDX connection with withUsername set, and -i only
      // together with -u.
      if (isSfdxConnection(connection)) {
        final String username = connection.config().getUsername();
        if (withUsername) {
          commandLineArgs.add("-u");
          commandLineArgs.add(username);
          if (withIFlag) {
            commandLineArgs.add("-i");
          }
        }
      }
      if (visibility != null) {
        commandLineArgs.add("-v");
        // The enum constant name is lowercased, so PROTECTED becomes "protected".
        commandLineArgs.add(visibility.name().toLowerCase());
      }

      SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);

      // The namespace is passed only when it differs, ignoring case, from the SFDX project's own;
      // with project namespace "abc", a namespace of "ABC" adds no -n flag.
      if (StringUtil.isNotEmpty(namespace) && (sfdxProject == null
        || !StringUtil.equalsIgnoreCase(sfdxProject.namespace,
        namespace))) {
        commandLineArgs.add("-n");
        commandLineArgs.add(namespace);
      }
      if (addNoNamespace && sfdxProject != null && StringUtil.isNotEmpty(
        sfdxProject.namespace)) {
        // only apply this flag if a non-empty namespace is specified in the SFDX project file
        commandLineArgs.add("-nn");
      }
      if (StringUtil.isNotEmpty(customTags)) {
        commandLineArgs.add("-ct");
        commandLineArgs.add(customTags);
      }
      // Unlike the footer, config and -vo paths, this value is passed without making it relative
      // to the working directory.
      if (StringUtil.isNotEmpty(groupContentPath)) {
        commandLineArgs.add("-gc");
        commandLineArgs.add(groupContentPath);
      }
      if (StringUtil.isNotEmpty(title)) {
        commandLineArgs.add("-t");
        commandLineArgs.add(title);
      }
      if (StringUtil.isNotEmpty(footerPath)) {
        commandLineArgs.add("-f");
        commandLineArgs.add(getPath(workingDirectory, footerPath));
      }
      if (StringUtil.isNotEmpty(configPath)) {
        commandLineArgs.add("-c");
        commandLineArgs.add(getPath(workingDirectory, configPath));
      }
      if (StringUtil.isNotEmpty(voPath)) {
        commandLineArgs.add("-vo");
        commandLineArgs.add(getPath(workingDirectory, voPath));
      }
      if (verbose) {
        commandLineArgs.add("-verbose");
      }
    }

    final String scopeName = getScopeName(project, module);

    // The task can be cancelled and always runs in the background; the command list is built
    // before this point and only read inside.
    ProgressManager.getInstance()
      .run(
        new Task.Backgroundable(project,
          "Generating ApexDoc for '" + scopeName + "'", true,
          PerformInBackgroundOption.ALWAYS_BACKGROUND
        ) {
          public void run(@NotNull ProgressIndicator progressIndicator) {
            progressIndicator.setIndeterminate(true);
            // For display only, arguments containing a space are wrapped in double quotes; a title
            // "My Docs" shows as "My Docs" with quotes, while the array passed to the process
            // stays unquoted.
            progressIndicator.setText(
              "Running '" + StringUtil.join(commandLineArgs, arg -> {
                final boolean containsSpace = arg.contains(" ");
                return containsSpace ? StringUtil.wrapWithDoubleQuote(arg)
                  : arg;
              }, " ") + "'");

            try {
              final String[] commandLineArray = commandLineArgs.toArray(
                new String[0]);
              final File workingDir = VfsUtil.virtualToIoFile(
                workingDirectory);

              // Prepend the SFDX executable's directory to PATH
              Map<String, String> env = null;
              String pathEnvVarName = null;
              String pathEnvVarValue = null;
              // A configured executable path is tried first, then a lookup through the operating
              // system.
              String sfdxExecutablePath = SfdxUtil.getSfdxExecutablePath();
              if (StringUtil.isEmpty(sfdxExecutablePath)) {
                sfdxExecutablePath = SfdxUtil.getSfdxExecutablePathFromOS();
              }
              if (StringUtil.isNotEmpty(sfdxExecutablePath)) {
                String currentPath = System.getenv(PATH_ENV_VAR_NAME);
                // PATH is changed only when the IDE process has one; otherwise env stays null.
                if (currentPath != null) {
                  // Only the parent directory is prepended: for "/opt/tool/bin/sfdx" the new PATH
                  // starts with "/opt/tool/bin" followed by the path separator and the old value.
                  sfdxExecutablePath = PathUtil.toSystemDependentName(
                    PathUtil.getParentPath(sfdxExecutablePath));
                  final String pathVal =
                    sfdxExecutablePath + File.pathSeparator + currentPath;
                  // System.getenv returns an unmodifiable map, so a copy is needed before
                  // replacing the PATH entry.
                  env = new HashMap<>(System.getenv());
                  for (String key : env.keySet()) {
                    if (PATH_ENV_VAR_NAME.equalsIgnoreCase(key)) {
                      pathEnvVarName = key;
                      pathEnvVarValue = pathVal;
                      env.put(pathEnvVarName, pathEnvVarValue);
                      break;
                    }
                  }
                }
              }

              // Only the PATH override is logged, not the whole copied environment.
              CommandLineUtil.logCommand(project, module,
                workingDirectory,
                env != null
                  ? Map.of(pathEnvVarName, pathEnvVarValue)
                  : Collections.emptyMap(),
                APEXDOC_SCRIPT_NAME,
                commandLineArray
              );

              CommandLineResponse response = CommandLineUtil.runCommandLine(
                commandLineArray,
                workingDir,
                env);

              // A non-zero exit never counts as success with warnings, whatever the output
              // contains.
              boolean succeededWithWarnings = false;
              if (response.exitCode == 0) {
                succeededWithWarnings = response.output.contains(
                  WARNING_PREFIX);
              }

              // The last argument asks for warnings to be shown only when the caller wants them
              // and the run actually produced some.
              CommandLineUtil.logCommand(project, module,
                workingDirectory,
                env != null
                  ? Map.of(pathEnvVarName, pathEnvVarValue)
                  : Collections.emptyMap(),
                APEXDOC_SCRIPT_NAME,
                commandLineArray,
                response,
                (displayWarnings && succeededWithWarnings)
              );

              if (response.exitCode == 0) {
                com.intellij.notification.NotificationType notificationType =
                  succeededWithWarnings
                    ? NotificationType.WARNING
                    : NotificationType.INFORMATION;
                IcNotificationUtil.notify(project,
                  "ApexDoc Generation Complete",
                  "ApexDoc generation completed " + (succeededWithWarnings
                    ? "with warnings"
                    : "successfully") + " for '" + scopeName + "' in " +
                    StringUtil.formatDuration(response.duration) +
                    '.',
                  notificationType,
                  IcNotificationUtil.MESSAGES
                );
                if (openInBrowser) {
                  // The output path is resolved like other paths, so a relative one sits under the
                  // working directory; the browser opens only when index.html exists there.
                  File index = new File(IcApexDocUtil.getFile(workingDir,
                    outputPath), INDEX_FILE_NAME);
                  if (index.exists()) {
                    BrowserUtil.browse(index);
                  }
                }
              }
              else {
                // The error stream is preferred; the standard output is shown only when the error
                // text is empty.
                IcNotificationUtil.notify(project,
                  "ApexDoc Generation Failed",
                  StringUtil.isNotEmpty(response.error)
                    ? response.error
                    : response.output,
                  NotificationType.ERROR,
                  IcNotificationUtil.MESSAGES
                );
              }
            } catch (Exception e) {
              // Any exception, whether from starting the process or from handling its result, ends
              // as an error notification carrying only its message.
              IcNotificationUtil.notify(project,
                "ApexDoc Generation Failed", e.getMessage(),
                NotificationType.ERROR, IcNotificationUtil.MESSAGES
              );
            }
          }
        }
      );
  }

  @NotNull
  public static String getScopeName(@NotNull Project project, @Nullable
  Module module) {
    // Used in the task title and notifications; the module name wins over the project name.
    return module != null ? module.getName() : project.getName();
  }

  @Nullable
  public static VirtualFile getWorkingDirectory(@NotNull Project project, @Nullable
  Module module) {
    // Tried in order: the module's SFDX project root, the folder of its module file, the common
    // ancestor of its content roots, and finally the project base directory, which is also used
    // when module is null.
    VirtualFile workingDirectory = null;

    if (module != null) {
      // First check to see if this module has an SFDX project root
      workingDirectory = SfdxUtil.getSfdxProjectRoot(module);
      if (workingDirectory == null) {
        // If not, try the directory containing the module file, if possible
        VirtualFile moduleFile = module.getModuleFile();
        VirtualFile moduleFileParent =
          moduleFile != null ? moduleFile.getParent() : null;
        // A module file kept in the project's ".idea" folder does not count, so the search moves
        // on to the content roots.
        if (moduleFileParent != null && !".idea".equals(moduleFileParent.getName())) {
          workingDirectory = moduleFileParent;
        }

        if (workingDirectory == null) {
          // Otherwise, attempt to find the common ancestor of the content roots
          final VirtualFile[] contentRoots = ModuleRootManager.getInstance(
            module).getContentRoots();
          if (!ArrayUtil.isEmpty(contentRoots)) {
            // Content roots that share no common folder give null here, which leads to the project
            // base directory.
            workingDirectory = VfsUtil.getCommonAncestor(
              Arrays.asList(contentRoots));
          }
        }
      }
    }

    return workingDirectory != null ? workingDirectory
      : IcProjectUtil.getBaseDir(project);
  }

  @NotNull
  public static File getFile(@NotNull File workingDir, @NotNull String filePath) {
    // Absolute paths are kept; relative ones are resolved under workingDir, for example "docs"
    // under "/p" gives "/p/docs".
    return FileUtil.isAbsolute(filePath) ? new File(filePath) : new File(workingDir, filePath);
  }

  @NotNull
  public static String getPath(@NotNull VirtualFile workingDirectory, @NotNull VirtualFile file) {
    // The strict check means the working directory itself is not its own ancestor: with working
    // directory "/p", "/p/force-app" gives "force-app", while "/p" or "/other/x" keep their
    // absolute paths.
    String path = VfsUtil.isAncestor(workingDirectory, file, true)
      ? VfsUtil.getRelativePath(file, workingDirectory, '/')
      : file.getPath();
    return path;
  }

  @NotNull
  public static String getPath(@NotNull VirtualFile workingDirectory, @NotNull String filePath) {
    String workingDirectoryPath = workingDirectory.getPath();
    // Only absolute paths inside the working directory are shortened; a relative value such as
    // "docs" is not under "/p" and is returned unchanged.
    String path = FileUtil.isAncestor(workingDirectoryPath, filePath, true)
      ? FileUtil.getRelativePath(workingDirectoryPath, filePath, '/')
      : filePath;
    return path;
  }

  /**
   * Public form used to ask whether the current scope has a valid SFDX connection.
   */
  public static boolean isSfdxConnection(@Nullable Project project, @Nullable Module module) {
    return isSfdxConnection(getConnection(project, module));
  }

  private static boolean isSfdxConnection(@Nullable RaldeVoConnection connection) {
    // The connection's config must be valid as well as SFDX-based.
    return connection != null
      && connection.config().isValid()
      && connection.config().isSfdx();
  }

  @Nullable
  private static RaldeVoConnection getConnection(@Nullable Project project, @Nullable
  Module module) {
    // The module's own connection comes first; the project-level list is used only when it holds
    // exactly one connection, so zero or several give null.
    RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(
      module);
    if (connection == null) {
      final List<RaldeVoConnection> connections =
        RaldeVoConnectionLocator.getConnections(
          project);
      if (connections.size() == 1) {
        connection = ContainerUtil.getFirstItem(connections);
      }
    }
    return connection;
  }
}
