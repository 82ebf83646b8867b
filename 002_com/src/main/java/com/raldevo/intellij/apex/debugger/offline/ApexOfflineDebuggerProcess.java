/*
 * Replays a saved Apex log as a debug session without a live connection. The constructor builds
 * one suspend context from the run configuration's log body, and `sessionInitialized` starts that
 * context's active execution stack on the UI thread and reports the first position. Every step,
 * resume and run-to-line command moves the active stack first, then reports the position, then
 * ends the session once the stack says it is complete. As the replay listener, it prints the
 * parsed log header, each executed entry and any errors to the console. When a checkpoint is
 * reached, it loads the overlay result under a modal progress task and raises a notification.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayActionType;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebuggerListener;
import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerProcess extends XDebugProcess implements ApexOfflineDebuggerListener {

    private final ApexOfflineDebuggerRunConfiguration runConfiguration;
    /**
     * Created once and never replaced, so every command reads the active execution stack from this
     * same context; `sessionInitialized` reports it as the first position.
     */
    private final @NotNull ApexOfflineDebuggerSuspendContext suspendContext;

    public ApexOfflineDebuggerProcess(@NotNull XDebugSession session,
                                      @NotNull ApexOfflineDebuggerRunConfiguration runConfiguration) {
        super(session);

        // Disable the ability to pause
        session.setPauseActionSupported(false);

        this.runConfiguration = runConfiguration;

        // The log body is nullable and is handed to the suspend context unchecked, so that class
        // must cope with a configuration whose log was never set.
        String apexCode = runConfiguration.getLogBody();

        this.suspendContext = new ApexOfflineDebuggerSuspendContext(
                session.getProject(),
                apexCode,
                session.getSessionName(),
                this);
    }

    @Override
    public @NotNull ExecutionConsole createConsole() {

        // The console is built for the configuration's search scope rather than the whole project.
        ConsoleView console = TextConsoleBuilderFactory.getInstance().createBuilder(getSession().getProject(), runConfiguration.getSearchScope()).getConsole();

        return console;
    }

    @Override
    public @NotNull XDebuggerEditorsProvider getEditorsProvider() {
        return new XDebuggerEditorsProvider() {
            @Override
            public @NotNull FileType getFileType() {
                return ApexClassFileType.INSTANCE;
            }

            @Override
            public @NotNull Document createDocument(@NotNull Project project,
                                                    @NotNull XExpression expression,
                                                    @Nullable XSourcePosition sourcePosition,
                                                    @NotNull EvaluationMode mode) {

                // The expression text is parsed as Apex in an in-memory file under a fixed name.
                // Each following step passes null forward when the previous one produced null, so
                // the returned document is null whenever the PSI file has no virtual file.
                String className = "dummy.apex";
                String body = expression.getExpression();

                PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
                PsiFile psiFile = psiFileFactory != null ? psiFileFactory.createFileFromText(className, ApexLanguage.INSTANCE, body) : null;
                VirtualFile vFile = psiFile != null ? psiFile.getVirtualFile() : null;
                Document document = vFile != null ? FileDocumentManager.getInstance().getDocument(vFile) : null;

                return document;
            }
        };
    }

    /**
     * Runs after every position report so that a replay which has consumed its last entry ends the
     * session straight away instead of waiting for another command.
     */
    private void checkComplete() {

        @Nullable ApexOfflineDebuggerExecutionStack stack = getActiveExecutionStack();
        if (stack != null && stack.isComplete()) {
            getSession().stop();
        }
    }

    @Override
    public void sessionInitialized() {
        super.sessionInitialized();

        // Deferred to the UI thread. The order matters: the banner is printed, then the stack is
        // started, then the first position is reported from the started stack, then completion is
        // checked. A log with nothing to replay therefore starts and ends in the same call.
        ApplicationManager.getApplication().invokeLater(() -> {

            // get console
            ConsoleView consoleView = getSession().getConsoleView();

            // print start process
            consoleView.print("Process started.\n\n", ConsoleViewContentType.SYSTEM_OUTPUT);

            // start stack
            @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
            if (executionStack != null) {
                executionStack.start();
            }

            // report the initial position
            getSession().positionReached(suspendContext);
            checkComplete();
        });
    }

    /**
     * Returns null when there is no active stack or it is of another type; every command then
     * skips its stack call but still reports a position.
     */
    private @Nullable ApexOfflineDebuggerExecutionStack getActiveExecutionStack() {
        XExecutionStack executionStack = suspendContext.getActiveExecutionStack();
        return (executionStack instanceof ApexOfflineDebuggerExecutionStack)
                ? (ApexOfflineDebuggerExecutionStack) executionStack
                : null;
    }

    @Override
    public @Nullable XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
        // A new handler wrapping this process is built on each request, so it holds no state
        // between requests.
        return new ApexOfflineDebuggerSmartStepIntoHandler(this);
    }

    @Override
    public void startStepOver(@Nullable XSuspendContext context) {

        // The stack is advanced before `positionReached`, so the session reads frames that already
        // reflect the step.
        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        if (executionStack != null) {
            executionStack.stepOver();
        }

        getSession().positionReached(context);
        checkComplete();
    }

    @Override
    public void startStepInto(@Nullable XSuspendContext context) {

        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        if (executionStack != null) {
            executionStack.stepInto();
        }

        getSession().positionReached(context);
        checkComplete();
    }

    @Override
    public void startStepInto(@NotNull XSmartStepIntoVariant variant, @Nullable XSuspendContext context) {

        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        // Variants that are not this debugger's own type are ignored, but the position is still
        // reported as if a step had happened.
        if ((executionStack != null) && (variant instanceof ApexOfflineDebuggerSmartStepIntoVariant)) {
            executionStack.stepInto((ApexOfflineDebuggerSmartStepIntoVariant) variant);
        }

        getSession().positionReached(context);
        checkComplete();
    }

    @Override
    public void startStepOut(@Nullable XSuspendContext context) {

        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        if (executionStack != null) {
            executionStack.stepOut();
        }

        getSession().positionReached(context);
        checkComplete();
    }

    @Override
    public void resume(@Nullable XSuspendContext context) {

        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        if (executionStack != null) {
            executionStack.resume();
        }

        getSession().positionReached(context);
        checkComplete();
    }

    @Override
    public void runToPosition(@NotNull XSourcePosition position,
                              @Nullable XSuspendContext context) {

        @Nullable ApexOfflineDebuggerExecutionStack executionStack = getActiveExecutionStack();
        if (executionStack != null) {

            VirtualFile file = position.getFile();

            // A position without a file leaves the stack where it is.
            if (file != null) {

                // get class name
                String methodName = AnonymousApexFileType.isInstance(file)
                        ? "execute_anonymous_apex"
                        : IcMetadataUtil.getMetadataNameLocalOnly(getSession().getProject(), file);

                // get line number
                int line = position.getLine() + 1;

                // move to line
                if (StringUtil.isNotEmpty(methodName)) {
                    executionStack.runToLine(methodName, line);
                }
            }
        }

        getSession().positionReached(context);
        checkComplete();
    }

    /**
     * Only prints the closing banner; it releases nothing held by the suspend context or the
     * stack.
     */
    @Override
    public void stop() {

        // get console
        ConsoleView consoleView = getSession().getConsoleView();

        // print finish process
        consoleView.print("\nProcess finished.\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    @Override
    public void logParsed(@NotNull ParsedApexLog parsedApexLog) {

        // Listener callbacks may arrive off the UI thread, so console writes are marshalled onto
        // it.
        UIUtil.invokeLaterIfNeeded(() -> {
            // get console
            ConsoleView consoleView = getSession().getConsoleView();

            // print log header
            consoleView.print(parsedApexLog.getHeader().toString() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

            // scroll to bottom of the console
            if (consoleView instanceof ConsoleViewImpl) {
                ((ConsoleViewImpl) consoleView).scrollToEnd();
            }
        });
    }

    @Override
    public void logEntryExecuted(@NotNull ApexLogEntry logEntry) {

        UIUtil.invokeLaterIfNeeded(() -> {

            // get console
            ConsoleView consoleView = getSession().getConsoleView();

            // print log entry
            consoleView.print(logEntry.toString() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

            // we have a user debug entry, so print its message as normal output
            if (ArrayUtil.contains(logEntry.getEvent(), ApexLogEvent.USER_DEBUG_LOG_EVENTS)) {
                String userDebugString = ContainerUtil.getLastItem(logEntry.getParameters());
                if (StringUtil.isNotEmpty(userDebugString)) {
                    consoleView.print(userDebugString + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
                }
            }
        });
    }

    @Override
    public @Nullable ApexExecutionOverlayResult checkpointReached(@NotNull String overlayResultId) {

        Project project = getSession().getProject();
        // The connection is resolved by the configuration's name and type. A null result skips
        // loading and falls through to the warning below.
        RaldeVoConnectionConfig config = RaldeVoConnectionConfig.getConnection(
                project,
                runConfiguration.getConnectionName(),
                runConfiguration.getConnectionType());

        if (config != null) {

            Ref<ApexExecutionOverlayResult> ref = new Ref<>();
            // A modal, non-cancellable task blocks the caller until the load finishes. The `Ref`
            // carries the result out of the task, and a failed load is reported through
            // `handleError`, leaving the `Ref` empty.
            Task.Modal modal = new Task.Modal(project, "Loading Checkpoint Information", false) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        ApexExecutionOverlayResult result = ApexOfflineDebuggerBreakpointUtil.loadOverlayResult(
                                config,
                                overlayResultId);
                        ref.set(result);
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            };
            ProgressManager.getInstance().run(modal);

            ApexExecutionOverlayResult result = ref.get();
            if (result != null) {

                // The notification shows the checkpoint location and whether it dumps the heap or
                // runs a SOQL or anonymous Apex action.
                IcNotificationUtil.notify(
                    project,
                    "Checkpoint reached at " + result.getClassName() + ':' + result.getLine(),
                    "Heap dump = "   + result.isIsDumpingHeap() + RaldeVoConstants.LINE_SEPARATOR +
                            "SOQL query = "  + (result.getActionScriptType() == ApexExecutionOverlayActionType.SOQL) + RaldeVoConstants.LINE_SEPARATOR +
                            "Anon Apex = "   + (result.getActionScriptType() == ApexExecutionOverlayActionType.Apex),
                        NotificationType.INFORMATION,
                        IcNotificationUtil.DEBUG);

                return result;
            }
        }

        // Reached when there is no connection, when loading threw, or when loading returned null.
        IcNotificationUtil.notify(
                project,
                "Warning",
                "No checkpoint found for " + ApexExecutionOverlayResult.class.getSimpleName() + " ID " + overlayResultId,
                NotificationType.WARNING,
                IcNotificationUtil.DEBUG);
        return null;
    }

    @Override
    public void reportError(@NotNull String errorMessage) {

        // get console
        ConsoleView consoleView = getSession().getConsoleView();

        // Printed as given, with no newline appended.
        consoleView.print(errorMessage, ConsoleViewContentType.ERROR_OUTPUT);
    }
}
