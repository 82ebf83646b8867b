package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.execution.RunContentExecutor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseOutputReader;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for various commands used in the Salesforce Functions Tool Window.
 */
public final class SalesforceFunctionCommandUtil {

  private static final Logger LOG = Logger.getInstance(SalesforceFunctionCommandUtil.class);

  private SalesforceFunctionCommandUtil() {
  }

  /**
   * Stops the running {@code processHandler}.
   * @param processHandler the process to stop, optional.
   * @param consoleView the {@link ConsoleView}, required.
   * @return true if the process was stopped, false if it was not alive or could not be stopped
   * cleanly.
   */
  public static boolean stopRunningProcess(@Nullable OSProcessHandler processHandler,
      @NotNull ConsoleView consoleView) {
    // Same as the three-argument version, with no callback.
    return stopRunningProcess(processHandler, consoleView, null);
  }

  /**
   * Stops the running {@code processHandler}.
   * @param processHandler the process to stop, optional.
   * @param consoleView the {@link ConsoleView}, required.
   * @param stopCallback the {@link Runnable} executed before the stop attempt, optional.
   * @return true if the process was stopped, false if it was not alive or could not be stopped
   * cleanly.
   */
  public static boolean stopRunningProcess(@Nullable OSProcessHandler processHandler,
      @NotNull ConsoleView consoleView, @Nullable Runnable stopCallback) {
    // A null handler, or a process that has already exited, returns false and never runs the
    // callback.
    Process process = processHandler != null ? processHandler.getProcess() : null;
    if (process != null && process.isAlive()) {
      if (stopCallback != null) {
        // Runs before the kill, and only when there is a live process to stop.
        stopCallback.run();
      }
      String command = "'" + processHandler.getCommandLine() + "'";
      if (LOG.isDebugEnabled()) {
        LOG.debug("Stopping running process '" + command + "'.");
      }
      consoleView.print("Terminating process " + command + "...\n",
          ConsoleViewContentType.SYSTEM_OUTPUT);
      // Kills the whole process tree, then waits up to 5 seconds for it to exit. A timeout returns
      // false, and the process may still be running.
      OSProcessUtil.killProcessTree(process);
      try {
        if (process.waitFor(5, TimeUnit.SECONDS)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Process terminated.");
          }
          consoleView.print("Process " + command + " terminated.\n",
              ConsoleViewContentType.SYSTEM_OUTPUT);
          return true;
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("The process could not be terminated.");
          }
          consoleView.print("Process " + command + " could not be terminated.\n",
              ConsoleViewContentType.LOG_WARNING_OUTPUT);
          return false;
        }
      } catch (InterruptedException e) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Interrupted while waiting for the process to terminate.");
        }
        // Because the wait was interrupted, the outcome is unknown and is reported as false.
        consoleView.print("Process " + command + " may not have been terminated.\n",
            ConsoleViewContentType.LOG_WARNING_OUTPUT);
        return false;
      }
    }
    return false;
  }

  /**
   * Runs a command line program in IntelliJ.
   * @param project the current {@link Project}, required.
   * @param workingDirectory the working directory of the command, optional.  If not specified, the
   *     project directory will be used.
   * @param commandLineArguments the command line arguments, required.
   * @param consoleView the {@link ConsoleView} to display the program output, required.
   * @param runCommandLineCallback the callback to call back once the program has started, optional.
   * @param terminationCallback the callback to call back once the program has completed, optional.
   */
  public static void runCommandLine(@NotNull Project project,
      @Nullable VirtualFile workingDirectory,
      @NotNull List<String> commandLineArguments, @NotNull ConsoleView consoleView,
      @Nullable RunCommandLineCallback runCommandLineCallback,
      @Nullable RunCommandLineCallback terminationCallback) throws com.intellij.execution.ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine(
        commandLineArguments.toArray(new String[0]));
    // If no directory is given, the project base directory is used. If that is also null, the
    // working directory is left unset.
    if (workingDirectory == null) {
      workingDirectory = IcProjectUtil.getBaseDir(project);
    }
    if (workingDirectory != null) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Setting the working directory to '" + workingDirectory.getPath() + "'.");
      }
      commandLine.setWorkDirectory(VfsUtil.virtualToIoFile(workingDirectory));
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Executing command line: " + commandLine);
    }
    // This comes after the debug log, so the log shows the command before any virtual environment
    // change. The result is assigned back because the method returns the command line to use.
    commandLine = SalesforcePythonFunctionsUtil.adjustForVirtualEnvironmentIfNecessary(commandLine);
    OSProcessHandler processHandler = new ColoredProcessHandler(commandLine) {
      @Override
      protected BaseOutputReader.@NotNull Options readerOptions() {
        // Uses the reader options meant for processes that produce little output.
        return BaseOutputReader.Options.forMostlySilentProcess();
      }
    };
    // Destroying recursively means that stopping through this handler also ends any child
    // processes.
    processHandler.setShouldDestroyProcessRecursively(true);

    RunContentExecutor runContentExecutor = new RunContentExecutor(project, processHandler).withConsole(
        consoleView);
    if (terminationCallback != null) {
      final OSProcessHandler localProcessHandler = processHandler;
      // Runs only after the process has finished and is given the same handler.
      runContentExecutor = runContentExecutor.withAfterCompletion(
          () -> terminationCallback.run(localProcessHandler));
    }

    if (runCommandLineCallback != null) {
      final OSProcessHandler localProcessHandler = processHandler;
      // This is queued before the executor below. Because invokeLater runs tasks in order, the
      // callback runs on the UI thread before the executor is run.
      ApplicationManager.getApplication()
          .invokeLater(() -> runCommandLineCallback.run(localProcessHandler));
    }

    ApplicationManager.getApplication().invokeLater(runContentExecutor::run);
  }

  /**
   * Runs an SF CLI command in IntelliJ.
   * @param project the current {@link Project}, required.
   * @param workingDirectory the working directory of the command, optional.  If not specified, the
   *     project directory will be used.
   * @param sfCommandLineArguments the sf CLI-specific command line arguments, required.  These
   *     <em>should not</em> include executing sf CLI itself as this method will obtain the current
   *     sf CLI executable.
   * @param consoleView the {@link ConsoleView} to display the command output, required.
   * @param runCommandLineCallback the callback to call back once the program has started, optional.
   * @param terminationCallback the callback to call back once the program has completed, optional.
   * @see #runCommandLine(Project, VirtualFile, List, ConsoleView, RunCommandLineCallback,
   *     RunCommandLineCallback)
   */
  public static void runSfCommandLine(@NotNull Project project,
      @Nullable VirtualFile workingDirectory,
      @NotNull List<String> sfCommandLineArguments, @NotNull ConsoleView consoleView,
      @Nullable RunCommandLineCallback runCommandLineCallback,
      @Nullable RunCommandLineCallback terminationCallback) throws com.intellij.execution.ExecutionException {
    // If no sf executable path is found, the method returns without any console output, and
    // neither callback is ever called.
    String sf = SfdxUtil.getSfExecutablePath(project);
    if (StringUtil.isEmpty(sf)) {
      return;
    }

    // The sf executable comes first, followed by the caller's arguments in order.
    List<String> commandLineArguments = new LinkedList<>();
    commandLineArguments.add(sf);
    ContainerUtil.addAll(commandLineArguments, sfCommandLineArguments);

    runCommandLine(project, workingDirectory, commandLineArguments, consoleView,
        runCommandLineCallback, terminationCallback);
  }

  /**
   * @param commandLine the command line to clean up, optional.
   * @return the command line cleaned up of any invisible formatting characters.
   */
  @Nullable
  public static String removeCommandLineFormatting(@Nullable String commandLine) {
    // A null input is returned as null. Otherwise a fixed character sequence surrounded by spaces
    // becomes a single space, every run of whitespace collapses to one space, and the ends are
    // trimmed. For example, "  a \t b " becomes "a b".
    return commandLine == null ? commandLine :
        commandLine.replace(" \u00c3\u201a\u00c2\u00bb   ", " ").replaceAll("\\s+", " ").trim();
  }
}
