/*
 * Drives creation of a Salesforce function from the tool window. A dialog collects the name,
 * language, identifiers and a formatting choice, then a modal background task runs the CLI
 * generator. On success the generated directory is located through the virtual file system and
 * post-processed: project.toml is rewritten, sources are adjusted and optionally reformatted,
 * .gitignore is updated, and language-specific setup runs (Maven SDK for Java in IntelliJ, module
 * and npm for JavaScript/TypeScript, virtual environment for Python). A shared runnable then
 * selects the new node in the functions tree, opens the source file, schedules the files for
 * version control and optimizes imports. If the CLI fails, its error text is shown in a warning
 * dialog instead.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.java.util.SalesforceJavaFunctionsUtil;
import com.raldevo.intellij.functions.javascript.util.SalesforceJavaScriptFunctionsUtil;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionsSettings;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcGitUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageImportStatements;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.AbstractVcs;
import com.intellij.openapi.vcs.checkin.CheckinEnvironment;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.vcsUtil.VcsUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.ide.PooledThreadExecutor;

public class CreateSalesforceFunctionAction extends AbstractSalesforceFunctionAction {

    private static final Logger LOG = Logger.getInstance(CreateSalesforceFunctionAction.class);

    CreateSalesforceFunctionAction(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        super("Create Salesforce Function", "Creates a new Salesforce function.", AllIcons.General.Add, toolWindow);
        registerCustomShortcutSet("NewElement");
    }

    /**
     * Nothing happens unless the dialog closes with OK. The CLI step blocks behind a modal
     * progress task, while tree selection, editor opening, VCS scheduling and import optimization
     * are deferred through invokeLater, a pooled thread or smart mode.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        final Project project = toolWindow.getProject();

        final CreateSalesforceFunctionDialog dialog = new CreateSalesforceFunctionDialog(project);
        if (dialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {
            final String functionName = dialog.getFunctionName();
            final SalesforceFunctionLanguage functionLanguage = dialog.getFunctionLanguage();
            final String javaClassName = dialog.getJavaClassName();
            final String functionId = dialog.getFunctionId();
            final String functionDescription = dialog.getFunctionDescription();
            final boolean formatGeneratedSourceFiles = dialog.isFormatGeneratedSourceFiles();

            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a new Salesforce function with:\n" +
                          "  functionName = '" + functionName + "'\n" +
                          "  functionLanguage = " + functionLanguage + "\n" +
                          "  javaClassName = '" + javaClassName + "'\n" +
                          "  functionId = '" + functionId + "'\n" +
                          "  functionDescription = '" + functionDescription + "'\n" +
                          "  formatGeneratedSourceFiles = " + formatGeneratedSourceFiles);
            }

            // The chosen language and format flag are saved to workspace settings before the CLI
            // runs, so they persist even if generation then fails.
            final SalesforceFunctionsSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getSalesforceFunctionsSettings();
            projectWorkspaceSettings.setLastSelectedLanguage(functionLanguage);
            projectWorkspaceSettings.setFormatGeneratedSourceFiles(formatGeneratedSourceFiles);

            final Set<VirtualFile> functionsDirs = SalesforceFunctionsUtil.getFunctionsDirectories(project);
            // Having more than one functions directory is only logged; the code then treats the
            // location as unknown rather than picking one.
            if (functionsDirs.size() > 1) {
                LOG.warn("Found multiple functions directories for project '" + project.getName() + "':\n" + StringUtil.join(functionsDirs, VirtualFile::getPath, "\n"));
            }

            // With exactly one functions directory, its parent is taken as the SFDX project
            // directory. With zero or several, the project base directory is used, which may
            // itself be null and is passed on as such.
            final VirtualFile functionsDir = functionsDirs.size() == 1 ? ContainerUtil.getFirstItem(functionsDirs) : null;
            final VirtualFile sfdxProjectDirectory = functionsDir != null ? functionsDir.getParent() : IcProjectUtil.getBaseDir(project);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Using the CLI to generate the function.");
            }

            // Blocks until the modal task finishes and returns the captured CLI response; exit
            // code 0 is the only success signal checked.
            final CommandLineResponse response = runSfGenerateFunction(project, functionName, functionLanguage, sfdxProjectDirectory);
            if (response.exitCode == 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Function generation succeeded.");
                }

                // The CLI output has its command-line formatting stripped before it is shown as an
                // information notification.
                final String notificationMsg = SalesforceFunctionCommandUtil.removeCommandLineFormatting(response.output);
                IcNotificationUtil.notify(project, "Created Salesforce Function", notificationMsg, NotificationType.INFORMATION, IcNotificationUtil.SALESFORCE_FUNCTIONS);

                VirtualFile nfunctionsDir = functionsDir;
                // When no single functions directory was known beforehand, the base directory is
                // refreshed synchronously and recursively so newly generated directories become
                // visible, and the first functions directory found is used. With several, which
                // one comes first depends on the set's iteration order.
                if (nfunctionsDir == null) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Finding the functions directory.");
                    }

                    final VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
                    if (baseDir != null) {
                        baseDir.refresh(false, true);
                        nfunctionsDir = ContainerUtil.getFirstItem(SalesforceFunctionsUtil.getFunctionsDirectories(project));
                    }
                }

                if (nfunctionsDir != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Refreshing functions directory '" + nfunctionsDir.getPath() + "'.");
                    }
                    // A synchronous recursive refresh is needed because the CLI wrote files
                    // outside the IDE; without it, findChild below could miss the new function
                    // directory.
                    nfunctionsDir.refresh(false, true);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Finding the new function directory.");
                }

                // The function directory is expected to be a direct child named exactly after the
                // function. A matching plain file is rejected, leaving functionDirectory null so
                // that the project.toml update, the source lookup and formatting are all skipped.
                final VirtualFile nfunctionDirectory = nfunctionsDir != null ? nfunctionsDir.findChild(functionName) : null;
                final VirtualFile functionDirectory = nfunctionDirectory != null && nfunctionDirectory.isDirectory() ? nfunctionDirectory : null;

                if (functionDirectory != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The function directory is '" + functionDirectory.getPath() + "'.");
                    }
                } else {
                    LOG.warn("  Failed to find the function directory.");
                }

                // This refresh precedes the findFunctionNode lookup in additionalConfiguration,
                // which searches the tree for the new function by language and name.
                toolWindow.refresh(false);

                if (functionDirectory != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Updating the project.toml file.");
                    }

                    updateProjectToml(project, functionDirectory, functionId, functionDescription);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Finding the function source file.");
                }

                // The source file is looked up per language inside the function directory. When it
                // is absent, source adjustment is skipped and additionalConfiguration later has
                // nothing to open in the editor.
                final VirtualFile functionSrcFile = functionDirectory != null ? SalesforceFunctionsUtil.findFunctionSourceFile(functionDirectory, functionLanguage) : null;
                if (functionSrcFile != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The function source file is '" + functionSrcFile.getPath() + "'.");
                        LOG.debug("Adjusting generated source files.");
                    }

                    adjustGeneratedSourceFiles(project, functionLanguage, functionDirectory, functionSrcFile, javaClassName);
                } else {
                    LOG.warn("  Failed to find the function source file.");
                }

                // Formatting runs only when requested, when the directory was found and when the
                // host IDE supports the language. Import optimization later reuses the flag and
                // the directory check but not the language check.
                if (functionDirectory != null && formatGeneratedSourceFiles && functionLanguage.isSupportedByHostIde()) {
                    formatGeneratedSourceFiles(functionDirectory);
                }

                // Compiler output setup applies only to Java functions when running in IntelliJ.
                if (IcPlatformUtil.isIntelliJ() && functionLanguage == SalesforceFunctionLanguage.JAVA) {
                    SalesforceJavaFunctionsUtil.setCompilerOutputDirectoryIfNecessary(project);
                }

                //create or update .gitignore
                IcGitUtil.createOrUpdateGitIgnore(project);

                // This runnable is handed to setSalesforceFunctionSdk for Java in IntelliJ and run
                // directly for Java elsewhere. For JavaScript/TypeScript it runs after npm install
                // in smart mode, and for Python it runs right after setup is started. A language
                // outside these branches never runs it.
                final Runnable additionalConfiguration = () -> {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Running additional configuration steps.");
                    }

                    final SalesforceFunctionNode functionNode = toolWindow.findFunctionNode(functionLanguage, functionName);
                    if (functionNode != null) {
                        // Tree selection and the tab switch are queued with invokeLater, so they
                        // happen on the event dispatch thread in that order, after the current
                        // work.
                        ApplicationManager.getApplication().invokeLater(() -> TreeUtil.selectPath(toolWindow.getFunctionsTree(), new TreePath(functionNode.getPath())));
                        ApplicationManager.getApplication().invokeLater(() -> toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.DETAILS));
                    } else {
                        LOG.warn("Failed to find the new function node in the functions tree.");
                    }

                    if (functionSrcFile != null) {
                        ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).openFile(functionSrcFile, true));
                        // The project view selection is requested directly, while opening the
                        // editor is queued with invokeLater; the false argument asks the view not
                        // to request focus.
                        ProjectView.getInstance(project).select(null, functionSrcFile, false);
                    } else {
                        LOG.warn("No function source file found to open in an editor tab and the project tree.");
                    }

                    if (functionDirectory != null) {
                        // The VCS lookup and scheduling run on a pooled thread submitted from the
                        // event dispatch thread, which keeps the recursive file collection and the
                        // VCS call off the UI thread.
                        ApplicationManager.getApplication().invokeLater(() -> PooledThreadExecutor.INSTANCE.submit(() -> {
                            final AbstractVcs vcs = VcsUtil.getVcsFor(project, functionDirectory);
                            final CheckinEnvironment checkinEnvironment = vcs != null ? vcs.getCheckinEnvironment() : null;
                            if (checkinEnvironment != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Scheduling new function files for addition to version control.");
                                }

                                // Every file and directory collected under the function directory
                                // is passed for addition. When the project has no VCS for that
                                // directory, or the VCS has no check-in environment, nothing is
                                // scheduled.
                                final Collection<VirtualFile> files = VfsUtil.collectChildrenRecursively(functionDirectory);
                                checkinEnvironment.scheduleUnversionedFilesForAddition(files);
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("The project is not configured for version control. Nothing to do.");
                                }
                            }
                        }));
                    } else {
                        LOG.warn("No function directory found to add to version control.");
                    }

                    if (formatGeneratedSourceFiles && functionDirectory != null) {
                        // Deferred until indexing finishes (smart mode); it is gated on the same
                        // format flag as reformatting.
                        DumbService.getInstance(project).smartInvokeLater(() -> optimizeImports(project, functionDirectory));
                    }
                };

                if (functionLanguage == SalesforceFunctionLanguage.JAVA) {
                    if (IcPlatformUtil.isIntelliJ()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Setting up Maven module for new Java function in IntelliJ IDEA.");
                        }

                        // The Java SDK setup receives additionalConfiguration as a callback
                        // instead of running it here. Outside IntelliJ, Java functions get no
                        // Maven setup and the runnable runs at once.
                        SalesforceJavaFunctionsUtil.setSalesforceFunctionSdk(project, functionDirectory, additionalConfiguration);
                    } else {
                        additionalConfiguration.run();
                    }
                } else if (functionLanguage == SalesforceFunctionLanguage.JAVASCRIPT || functionLanguage == SalesforceFunctionLanguage.TYPESCRIPT) {
                    // Module creation and the SDK dependency step happen synchronously. npm
                    // install and the follow-up configuration wait for smart mode, and npm install
                    // runs only in commercial editions.
                    SalesforceJavaScriptFunctionsUtil.createFunctionModule(project, functionDirectory);
                    SalesforceJavaScriptFunctionsUtil.addJavaScriptSdkDependencyIfNecessary(project, functionDirectory, functionLanguage);

                    DumbService.getInstance(project).smartInvokeLater(() -> {
                        if (IcPlatformUtil.isCommercialEdition()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Running 'npm install' for new JavaScript/TypeScript function in commercial JetBrains IDE.");
                            }

                            SalesforceJavaScriptFunctionsUtil.runNpmInstall(project, functionDirectory);
                        }

                        additionalConfiguration.run();
                    });
                } else if (functionLanguage == SalesforceFunctionLanguage.PYTHON) {

                    // With Python support available, SDK creation is synchronous. Module creation
                    // and requirements installation are then chained through two smart-mode
                    // callbacks, so the module exists before its requirements are processed; if no
                    // SDK is created, neither runs.
                    if (SalesforcePythonFunctionsUtil.supportsPython()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Creating a Python virtual environment SDK for the function.");
                        }

                        final Sdk sdk = SalesforcePythonFunctionsUtil.createFunctionSdk(project, functionDirectory);
                        if (sdk != null) {
                            DumbService.getInstance(project).smartInvokeLater(() -> {

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Creating a Python module against the virtual environment SDK.");
                                }

                                final Module module = SalesforcePythonFunctionsUtil.createFunctionModule(project, functionDirectory, sdk);

                                DumbService.getInstance(project).smartInvokeLater(() -> {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Processing the initial Python requirements.");
                                    }

                                    SalesforcePythonFunctionsUtil.installRequirements(module);
                                });
                            });
                        }

                    } else {
                        //create virtual environment
                        VirtualFile sdkHome = SalesforcePythonFunctionsUtil.createVirtualEnvironment(project, functionDirectory);

                        // Without Python support, a virtual environment is created directly, and
                        // requirements are installed against its home directory only when creation
                        // returns one.
                        if (sdkHome != null) {
                            SalesforcePythonFunctionsUtil.installRequirements(project, sdkHome);
                        }
                    }

                    // This runs before the deferred Python module steps above have executed, so
                    // those may still be pending when the tree node and editor are handled.
                    additionalConfiguration.run();
                }

            } else {
                LOG.warn("  Function generation failed: " + response.error);

                // On a non-zero exit code, the error stream is stripped of command-line formatting
                // and shown in a warning dialog, and none of the post-processing steps run.
                final String msg = SalesforceFunctionCommandUtil.removeCommandLineFormatting(response.error);
                Messages.showWarningDialog(project, msg, "Create Salesforce Function");
            }
        }
    }

    /**
     * The Ref carries the response from the task's run method back to this caller. Because the
     * task is modal, ProgressManager.run returns only after run has stored the response.
     */
    @NotNull
    private CommandLineResponse runSfGenerateFunction(@NotNull Project project, @NotNull String functionName, @NotNull SalesforceFunctionLanguage functionLanguage, @Nullable VirtualFile sfdxProjectDirectory) {
        final Ref<CommandLineResponse> commandLineResponseRef = Ref.create();

        final CreateSalesforceFunctionTask runCommandTask = new CreateSalesforceFunctionTask(project, "Creating Salesforce Function", false, functionLanguage, functionName, sfdxProjectDirectory, commandLineResponseRef);
        ProgressManager.getInstance().run(runCommandTask);

        return commandLineResponseRef.get();
    }

    /**
     * A missing project.toml is only logged. Reading and writing happen under a read action and a
     * write action respectively, and an IOException from either is reported through
     * IcExceptionUtil instead of propagating.
     */
    private void updateProjectToml(@NotNull Project project, @NotNull VirtualFile functionDirectory, @NotNull String functionId, @NotNull String functionDescription) {
        final VirtualFile tomlFile = functionDirectory.findChild("project.toml");
        if (tomlFile != null) {
            try {
                final String oldContents = ApplicationManager.getApplication().runReadAction((ThrowableComputable<String, IOException>) () -> VfsUtil.loadText(tomlFile));
                // Only the first id and the first description assignment are rewritten, each
                // matched as a whole line of the form key = "value" with no quote inside the
                // value; (?m) makes ^ and $ match at line boundaries. For example, id = "abc" with
                // functionId my$id becomes id = "my$id", because quoteReplacement escapes the
                // dollar sign that would otherwise be read as a group reference. A line with
                // anything after the closing quote does not match and stays as generated.
                final String newContents = oldContents.replaceFirst("(?ms)^(id\\s*=\\s*)\"[^\"]*\"$", "$1\"" + Matcher.quoteReplacement(functionId) + "\"")
                                                      .replaceFirst("(?ms)^(description\\s*=\\s*)\"[^\"]*\"$", "$1\"" + Matcher.quoteReplacement(functionDescription) + "\"");

                // The file is saved only when a substitution actually changed the text, so an
                // unchanged file gets no write action.
                if (!StringUtil.equals(oldContents, newContents)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  project.toml contents before:\n" + oldContents);
                        LOG.debug("  project.toml contents after:\n" + newContents);
                    }

                    ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Object, IOException>) () -> {
                        VfsUtil.saveText(tomlFile, newContents);
                        return null;
                    });
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("  project.toml contents were not changed.");
                }
            } catch (IOException e) {
                IcExceptionUtil.handleError(project, e);
            }
        } else {
            LOG.warn("Failed to find project.toml for function under directory '" + functionDirectory.getPath() + "'.");
        }
    }

    /**
     * Java sources are adjusted only when a Java class name was given; an empty or null name
     * leaves the generated files unchanged. The Python branch does nothing, so generated Python
     * files stay as the CLI wrote them.
     */
    private void adjustGeneratedSourceFiles(@NotNull Project project, @NotNull SalesforceFunctionLanguage functionLanguage, @NotNull VirtualFile functionDirectory, @NotNull VirtualFile functionSrcFile, @Nullable String javaClassName) {
        if (functionLanguage == SalesforceFunctionLanguage.JAVA) {
            if (StringUtil.isNotEmpty(javaClassName)) {
                SalesforceJavaFunctionsUtil.adjustGeneratedJavaSourceFiles(project, functionDirectory, functionSrcFile, javaClassName);
            }
        } else if (functionLanguage == SalesforceFunctionLanguage.JAVASCRIPT || functionLanguage == SalesforceFunctionLanguage.TYPESCRIPT) {
            SalesforceJavaScriptFunctionsUtil.adjustGeneratedJavaScriptSourceFiles(project, functionLanguage, functionSrcFile);
        } else if (functionLanguage == SalesforceFunctionLanguage.PYTHON) {

        }
    }

    /**
     * Returns the files under the function directory that have a java, js, ts or py extension,
     * excluding directories and any path containing /.mvn/. Files with no extension are dropped,
     * because a null extension matches none of the four. The list built by VfsUtil is filtered in
     * place and returned.
     */
    @NotNull
    private List<VirtualFile> getSourceFiles(@NotNull VirtualFile functionDirectory) {
        final List<VirtualFile> sourceFiles = VfsUtil.collectChildrenRecursively(functionDirectory);
        sourceFiles.removeIf(file -> {
            if (file.isDirectory()) {
                return true;
            }

            if (file.getPath().contains("/.mvn/")) {
                return true;
            }

            String ext = file.getExtension();
            return !"java".equals(ext) && !"js".equals(ext) && !"ts".equals(ext) && !"py".equals(ext);
        });

        return sourceFiles;
    }

    /**
     * Reformats every collected source file inside one write action and one named command, so the
     * formatting forms a single step. Files without a PSI file are logged and skipped, and an
     * empty list skips the command entirely.
     */
    private void formatGeneratedSourceFiles(@NotNull VirtualFile functionDirectory) {
        final List<VirtualFile> sourceFiles = getSourceFiles(functionDirectory);
        if (!ContainerUtil.isEmpty(sourceFiles)) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Formatting generated source files:");
            }

            ApplicationManager.getApplication().runWriteAction(() -> {
                CommandProcessor.getInstance().executeCommand(toolWindow.getProject(), () -> {
                    for (VirtualFile sourceFile : sourceFiles) {
                        PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(toolWindow.getProject()).findFile(sourceFile));
                        if (psiFile != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  " + sourceFile.getPath());
                            }

                            CodeStyleManager.getInstance(toolWindow.getProject()).reformat(psiFile);
                        } else {
                            LOG.warn("Failed to find a PSI file for '" + sourceFile.getPath() + "'.");
                        }
                    }
                }, "Formatting Generated Source Files", null);
            });
        }
    }

    /**
     * Groups the source files by the import optimizer registered for each file's language, using a
     * linked-set multimap that keeps insertion order and holds each file once per optimizer. Files
     * whose language has no optimizer are left out, and all optimizers are then applied inside one
     * write action and command.
     */
    private void optimizeImports(@NotNull Project project, @NotNull VirtualFile functionDirectory) {
        final MultiMap<ImportOptimizer, PsiFile> optimizerToFiles = MultiMap.createLinkedSet();

        final Collection<VirtualFile> sourceFiles = getSourceFiles(functionDirectory);
        for (VirtualFile sourceFile : sourceFiles) {
            final PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(sourceFile));
            if (psiFile != null) {
                final Language lang = psiFile.getLanguage();
                final ImportOptimizer importOptimizer = LanguageImportStatements.INSTANCE.forLanguage(lang);
                if (importOptimizer != null) {
                    optimizerToFiles.putValue(importOptimizer, psiFile);
                }
            }
        }

        if (!optimizerToFiles.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Optimizing imports:");
            }

            ApplicationManager.getApplication().runWriteAction(() ->
                CommandProcessor.getInstance().executeCommand(project, () -> {
                    for (Map.Entry<ImportOptimizer, Collection<PsiFile>> entry : optimizerToFiles.entrySet()) {
                        final ImportOptimizer importOptimizer = entry.getKey();
                        for (PsiFile file : entry.getValue()) {
                            if (LOG.isDebugEnabled()) {
                                final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
                                LOG.debug("  " + (virtualFile != null ? virtualFile.getPath() : file.getName()));
                            }

                            // processFile prepares the change and returns a runnable; running that
                            // runnable inside the surrounding write command is what applies the
                            // edit to the file.
                            Runnable runnable = importOptimizer.processFile(file);
                            runnable.run();
                        }
                    }
                }, "Optimizing Imports", null)
            );
        }
    }

    /**
     * The action is enabled only while the license validator reports the product as enabled; its
     * visibility is not changed here.
     */
    @Override
    public void update(@NotNull AnActionEvent event) {
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
}
