/*
 * Runs anonymous Apex against a connected org from one tool window tab and writes the outcome to a
 * console view under the editor. debug() sets a flag and calls execute(), and the overridden
 * three-argument execute reads and clears that flag, logs in, builds a debugging header from the
 * saved document's ten log levels, registers checkpoints when debugging, substitutes namespaces
 * and calls executeAnonymous. Compile failures, runtime errors and matching stack trace lines
 * become hyperlinks to a line and column in the editor. The returned debug log is printed and, in
 * debug mode, handed to the offline debugger. A static lookup finds the virtual file behind a
 * named tab's editor.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSavedDocument;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.apex.toolWindow.AbstractApexReplToolWindow;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.ui.EditorTextFieldHyperlinkInfo;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.apex.DebuggingHeader;
import com.sforce.soap.apex.DebuggingInfo;
import com.sforce.soap.apex.ExecuteAnonymousResult;
import com.sforce.soap.apex.LogCategoryLevel;
import com.sforce.soap.apex.LogInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.xml.ws.Holder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One tab of the Anonymous Apex tool window. Execute runs the editor's Apex (or its selection)
 * with the saved document's log levels and prints the result and the returned debug log; Debug
 * also registers checkpoints first and then runs the offline debugger on that log.
 */
public class AnonymousApexToolWindow extends AbstractApexReplToolWindow<AnonymousApexFileType, AnonymousApexSettings, AnonymousApexToolWindow, AnonymousApexSavedDocument> {
    private static final Logger LOG = Logger.getInstance(AnonymousApexToolWindow.class);

    /**
     * Used as the tool window id, passed twice to the superclass constructor, and used as the
     * fallback debugger configuration name when no tab is selected.
     */
    public static final String ID = "Anonymous Apex";

    private static final Pattern ANONYMOUS_BLOCK_PATTERN = Pattern.compile("\\s*AnonymousBlock:\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)\\s*");

    /**
     * Receives the echoed script, compile and runtime errors, the stack trace and the debug log,
     * and fills the centre of the results panel.
     */
    private final ConsoleViewImpl logViewerPanel;

    // Set by debug() just before the shared execute() starts its background run, which reads and
    // clears it.
    private volatile boolean debugRequested = false;

    AnonymousApexToolWindow(@NotNull Project project, @NotNull AnonymousApexToolWindowFactory toolWindowFactory, @NotNull AnonymousApexSavedDocument savedDocument) {
        super(LOG, project, toolWindowFactory, ID, AnonymousApexFileType.INSTANCE, ID, IcNotificationUtil.ANONYMOUS_APEX, savedDocument);
        // The true argument creates the console in viewer mode, so it only displays output.
        logViewerPanel = new ConsoleViewImpl(project, true);
        getResultsPanel().add(logViewerPanel.getComponent(), BorderLayout.CENTER);
    }

    @NotNull
    @Override
    protected AnonymousApexSettings getSettings() {
        // These options come from the project workspace settings rather than the saved document;
        // here only isShowScriptInOutput is read.
        return RaldeVoWorkspaceSettings.getInstance(getProject()).getProjectWorkspaceSettings().getAnonymousApexSettings();
    }

    @Override
    protected DefaultActionGroup createToolbarButtonGroup() {
        // Execute and Debug come first, then tab management, then load, save and rename, with
        // separators between the groups.
        final DefaultActionGroup toolBarButtonGroup = new BgtDefaultActionGroup();
        toolBarButtonGroup.add(new ExecuteAction());
        toolBarButtonGroup.add(new DebugAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new NewTabAction());
        toolBarButtonGroup.add(new CloseTabAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new LoadAction());
        toolBarButtonGroup.add(new SaveAction());
        toolBarButtonGroup.add(new RenameAction());
        return toolBarButtonGroup;
    }

    /**
     * Anonymous Apex is sent as written; the server reports any compile problem.
     */
    @Override
    protected boolean validate(@NotNull PsiFile psiFile) {
        // Every file is accepted, so execution is never blocked on the client side.
        return true;
    }

    /**
     * Runs like execute(), but registers the offline debugger's checkpoints before the run and
     * starts the offline debugger on the returned log.
     */
    public void debug() {
        debugRequested = true;
        execute();
    }

    @Override
    protected void execute(@NotNull final RaldeVoConnectionConfig connectionConfig, @NotNull final String anonymousApex, @NotNull final ProgressIndicator progressIndicator) {
        // The flag is copied to a local and cleared at once, so a later plain execute does not
        // inherit a debug request. It is volatile because debug() sets it on one thread and this
        // run reads it on another.
        final boolean debug = debugRequested;
        debugRequested = false;
        final Project project = getProject();
        final EditorTextField anonymousApexEditorTextField = getEditorTextField();

        // When echoing is off, the console is cleared instead, so each run starts with only its
        // own output.
        if (getSettings().isShowScriptInOutput()) {
            printDocumentText(logViewerPanel, anonymousApex);
        } else {
            logViewerPanel.clear();
        }

        try {
            // Doubles keep the division fractional: after the first step the fraction is 1/6,
            // about 0.17, not 0. A compiled run without debugging advances five times and ends at
            // 5/6; with debugging the checkpoint step adds a sixth and reaches 6/6.
            double numSteps = 6;
            double currentStep = 0;

            progressIndicator.setFraction(currentStep / numSteps);

            final ForceComApiClient client = connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction(++currentStep / numSteps);
            // Each step ends with a cancel check, so a cancelled run stops before the next remote
            // call.
            progressIndicator.checkCanceled();

            progressIndicator.setText("Initializing the Apex API");
            // The returned API is discarded; the call only gives API setup its own progress step
            // before the real request.
            client.getApexApi();
            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            // Build the debugging header from the saved document's log levels
            progressIndicator.setText("Configuring logging");
            // A LinkedHashMap keeps the categories in the fixed order getLogLevels inserts them.
            Map<LogCategory, ApexLogLevel> logLevels = getLogLevels();
            DebuggingHeader debuggingHeader = new DebuggingHeader();
            List<LogInfo> debugCategories = debuggingHeader.getCategories();
            for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                // Both conversions go by enum constant name, so each tooling category and level
                // must have a same-named constant in the Apex enums. A missing name makes valueOf
                // throw IllegalArgumentException, which the catch below reports.
                com.sforce.soap.apex.LogCategory apexCategory = com.sforce.soap.apex.LogCategory.valueOf(entry.getKey().name());
                LogCategoryLevel logCategoryLevel = LogCategoryLevel.valueOf(entry.getValue().name());
                LogInfo logInfo = new LogInfo();
                logInfo.setCategory(apexCategory);
                logInfo.setLevel(logCategoryLevel);
                debugCategories.add(logInfo);
            }
            // Filled by executeAnonymous as an out parameter; its value stays null when the
            // response has no debugging info, which is reported near the end.
            final Holder<DebuggingInfo> debuggingInfoHolder = new Holder<>();
            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            // Register checkpoints if this is a debug execution
            if (debug) {
                progressIndicator.setText("Registering checkpoints");
                // Checkpoints are registered before the code runs so the returned log can hold
                // their data for the offline debugger.
                ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, progressIndicator);
                progressIndicator.setFraction(++currentStep / numSteps);
                progressIndicator.checkCanceled();
            }

            progressIndicator.setText("Executing anonymous Apex");
            // Only the text sent to the server is rewritten; the echoed script above is the
            // editor's original text.
            final String developmentAnonymousApex = NamespaceUtil.substituteNamespaces(project, connectionConfig, anonymousApex);
            ExecuteAnonymousResult result =
                client.runWithClient(new ThrowableComputable<ExecuteAnonymousResult, Exception>() {
                    @Override
                    public ExecuteAnonymousResult compute() throws Exception {
                        // Only the debugging header and the debugging info holder are passed;
                        // every other header argument is null.
                        return client.getApexApi().executeAnonymous(developmentAnonymousApex, null, debuggingHeader, null, null, null, null, debuggingInfoHolder);
                    }
                });
            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            // On a compile failure only the linked message is printed: no debug log, no final
            // progress step and no scroll to top.
            if (!result.isCompiled()) {
                String message = "\nCompile failure on line " + result.getLine() + ", column " + result.getColumn() +
                    ": " + result.getCompileProblem() + "\n";
                // The hyperlink moves the caret to the reported line and column in this tab's
                // editor.
                logViewerPanel.printHyperlink(message,
                    new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, result.getLine(), result.getColumn()));
            } else {
                if (!result.isSuccess()) {
                    String message = "\nError on line " + result.getLine() + ", column " + result.getColumn() +
                        ": " + result.getExceptionMessage() + "\n";
                    logViewerPanel.printHyperlink(message,
                        new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, result.getLine(), result.getColumn()));
                    // Each non-empty stack trace line is printed; lines matching the pattern
                    // become editor links and the rest print as error output.
                    String stackTrace = result.getExceptionStackTrace();
                    if (StringUtil.isNotEmpty(stackTrace)) {
                        String[] stackTraceElements = StringUtil.splitByLines(stackTrace);
                        if (stackTraceElements != null && stackTraceElements.length > 0) {
                            for (String stackTraceElement : stackTraceElements) {
                                if (StringUtil.isNotEmpty(stackTraceElement)) {
                                    Matcher matcher = ANONYMOUS_BLOCK_PATTERN.matcher(stackTraceElement);
                                    if (matcher.find()) {
                                        // The groups contain only digits, but a run too long for
                                        // an int makes valueOf throw NumberFormatException,
                                        // handled by the outer catch.
                                        Integer line = Integer.valueOf(matcher.group(1));
                                        Integer column = Integer.valueOf(matcher.group(2));
                                        logViewerPanel.printHyperlink(stackTraceElement + "\n",
                                            new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, line, column));
                                    } else {
                                        logViewerPanel.print(stackTraceElement + "\n", ConsoleViewContentType.ERROR_OUTPUT);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Printed only when the code compiled and ran without error; the debug log
                    // follows in both cases.
                    logViewerPanel.print("Success.\n\n", ConsoleViewContentType.SYSTEM_OUTPUT);
                }

                // Print the returned debug log and, when debugging, run the offline debugger on it
                progressIndicator.setText("Retrieving log");
                // The log is read for both successful and failed runs, so a runtime error still
                // shows the log leading up to it.
                DebuggingInfo debuggingInfo = debuggingInfoHolder.value;
                if (debuggingInfo != null) {
                    String debugLog = debuggingInfo.getDebugLog();
                    if (StringUtil.isNotEmpty(debugLog)) {
                        logViewerPanel.print(debugLog, ConsoleViewContentType.NORMAL_OUTPUT);
                        logViewerPanel.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);

                        if (debug) {
                            Content selectedContent = getSelectedContent();
                            // The offline debugger configuration is named after the selected tab,
                            // or after ID when none is selected.
                            String configurationName = selectedContent != null ? selectedContent.getTabName() : ID;
                            // The same log levels that produced the log are passed along with it.
                            ApexOfflineDebugger.executeApexOfflineDebugger(project, configurationName, connectionConfig, logLevels, debugLog);
                        }
                    } else {
                        logViewerPanel.print("Warning: No Apex log found in response.\n", ConsoleViewContentType.ERROR_OUTPUT);
                    }
                } else {
                    logViewerPanel.print("Warning: No debugging info found in response.\n", ConsoleViewContentType.ERROR_OUTPUT);
                }

                progressIndicator.setFraction(++currentStep / numSteps);
                // Offset 0 scrolls the console back to its first character, so the output starts
                // from the top rather than the log's end.
                logViewerPanel.scrollTo(0);  // Scroll to the top of the log
            }
        } catch (Exception e) {
            // Any exception from login, configuration, checkpoints or the call ends here; text
            // already printed stays in the console.
            IcExceptionUtil.handleError(project, e);
        }
    }

    @NotNull
    private Map<LogCategory, ApexLogLevel> getLogLevels() {
        // Ten categories are always sent, each at the level stored on this tab's saved document.
        AnonymousApexSavedDocument savedDocument = getSavedDocument();
        Map<LogCategory, ApexLogLevel> logLevels = new LinkedHashMap<>();
        logLevels.put(LogCategory.APEX_CODE, savedDocument.getApexLogLevel());
        logLevels.put(LogCategory.APEX_PROFILING, savedDocument.getProfilingLogLevel());
        logLevels.put(LogCategory.CALLOUT, savedDocument.getCalloutsLogLevel());
        logLevels.put(LogCategory.DB, savedDocument.getDatabaseLogLevel());
        logLevels.put(LogCategory.NBA, savedDocument.getNbaLogLevel());
        logLevels.put(LogCategory.SYSTEM, savedDocument.getSystemLogLevel());
        logLevels.put(LogCategory.VALIDATION, savedDocument.getValidationLogLevel());
        logLevels.put(LogCategory.VISUALFORCE, savedDocument.getVisualforceLogLevel());
        logLevels.put(LogCategory.WAVE, savedDocument.getWaveLogLevel());
        logLevels.put(LogCategory.WORKFLOW, savedDocument.getWorkflowLogLevel());
        return logLevels;
    }

    @Nullable
    public static VirtualFile getVirtualFile(@NotNull Project project, @NotNull String displayName) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow anonymousApexToolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(ID) : null;
        ContentManager contentManager = anonymousApexToolWindow != null ? anonymousApexToolWindow.getContentManager() : null;
        Content configContent = contentManager != null ? contentManager.findContent(displayName) : null;
        JComponent rootComponent = configContent != null ? configContent.getComponent() : null;
        List<EditorTextField> editorTextFields = rootComponent != null ? UIUtil.findComponentsOfType(rootComponent, EditorTextField.class) :
                Collections.<EditorTextField>emptyList();
        EditorTextField editorTextField = ContainerUtil.getFirstItem(editorTextFields);
        Document document = editorTextField != null ? editorTextField.getDocument() : null;
        return document != null ? FileDocumentManager.getInstance().getFile(document) : null;
    }

    private final class DebugAction extends BgtAction implements DumbAware {
        private DebugAction() {
            super("Debug", "Debug", AllIcons.Actions.StartDebugger);
            // Both shortcuts are registered on the editor component only, so they act while the
            // editor has focus. Alt+G, or Ctrl+Alt+Shift+Enter, which uses Cmd instead of Ctrl on
            // macOS because of the menu shortcut mask.
            registerCustomShortcutSet(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK, getEditorTextField().getComponent());
            registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, getEditorTextField().getComponent());
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent event) {
            // Goes through debug() so the flag is set before the shared execution path runs.
            debug();
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Enabled only with a valid license and non-empty editor text; whitespace-only text
            // still counts as non-empty.
            event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(getEditorTextField().getText()));
        }
    }
}
