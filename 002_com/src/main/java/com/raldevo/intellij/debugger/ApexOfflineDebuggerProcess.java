/*
 * Replays a recorded Apex log as an IntelliJ debug session. A suspend context is built once from
 * the run configuration's log body and owns the execution stack. Each step, resume or
 * run-to-position action advances that stack, reports the same suspend context back to the
 * session, and stops the session once the stack is complete. As the stack's listener, it prints
 * parsed log headers, executed entries, user debug output and errors to the console. When a
 * checkpoint is hit, it loads the overlay details over the configured connection inside a modal
 * progress task.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ParsedApexLog;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayActionType;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebuggerListener;
import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.ExecutionException;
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
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XExecutionStack;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerProcess extends XDebugProcess implements ApexOfflineDebuggerListener {

    /**
     * Provides the log body, the console search scope and the connection name used for checkpoint
     * lookups.
     */
    private final ApexOfflineDebuggerRunConfiguration runConfiguration;
    /**
     * This one context instance is passed to every positionReached call, and it holds the stack
     * that the step methods drive.
     */
    private final ApexOfflineDebuggerSuspendContext suspendContext;

    public ApexOfflineDebuggerProcess(@NotNull XDebugSession session, @NotNull ApexOfflineDebuggerRunConfiguration runConfiguration) throws ExecutionException {
        super(session);

        // Pause is turned off, so the replay moves forward only on explicit step, resume or
        // run-to-position requests.
        session.setPauseActionSupported(false);

        this.runConfiguration = runConfiguration;

        // The log body getter is nullable, so the suspend context may receive null here. The
        // runConfiguration field is assigned above so that it is already set when this process is
        // handed to the context.
        String logBody = runConfiguration.getLogBody();
        this.suspendContext = new ApexOfflineDebuggerSuspendContext(session.getProject(), logBody, session.getSessionName(), this);
    }

    @NotNull
    public ExecutionConsole createConsole() {
        // The console is built with the run configuration's search scope.
        ConsoleView console = TextConsoleBuilderFactory.getInstance().createBuilder(this.getSession().getProject(), this.runConfiguration.getSearchScope()).getConsole();
        return console;
    }

    @NotNull
    public XDebuggerEditorsProvider getEditorsProvider() {
        XDebuggerEditorsProvider provider = new XDebuggerEditorsProvider() {
            @NotNull
            public FileType getFileType() {
                // Expressions typed into the debugger editors use the Apex class file type.
                ApexClassFileType type = ApexClassFileType.INSTANCE;
                return type;
            }

            @NotNull
            public final Document createDocument(@NotNull Project project, @NotNull String text, @Nullable XSourcePosition sourcePosition, @NotNull EvaluationMode mode) {
                // Builds an in-memory Apex PSI file from the expression text and returns its
                // document. If the factory, the file or its virtual file is null, the chain falls
                // through and null is returned.
                String filename = "dummy.apex";
                String declarationStatement = text;
                PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
                PsiFile file = fileFactory != null ? fileFactory.createFileFromText(filename, ApexLanguage.getInstance(), declarationStatement) : null;
                VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
                Document document = virtualFile != null ? FileDocumentManager.getInstance().getDocument(virtualFile) : null;
                return document;
            }
        };

        return provider;
    }

    /**
     * Ends the session once the active stack reports it is complete. Every position report is
     * followed by this check, so the action that reaches the end of the log also closes the
     * session.
     */
    private void checkComplete() {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null && offlineDebuggerExecutionStack.isComplete()) {
            this.getSession().stop();
        }
    }

    @Override
    public void sessionInitialized() {
        super.sessionInitialized();

        // "Kickoff" the offline debugger
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                ApexOfflineDebuggerProcess.this.getSession().getConsoleView().print("Process started.\n\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = ApexOfflineDebuggerProcess.this.getActiveExecutionStack();
                if (offlineDebuggerExecutionStack != null) {
                    offlineDebuggerExecutionStack.start();
                }
                // The position is reported even when there is no offline stack, so the session
                // still shows a suspended state.
                ApexOfflineDebuggerProcess.this.getSession().positionReached(ApexOfflineDebuggerProcess.this.suspendContext);
                ApexOfflineDebuggerProcess.this.checkComplete();
            }
        });
    }

    @Nullable
    private ApexOfflineDebuggerExecutionStack getActiveExecutionStack() {
        XExecutionStack activeExecutionStack = this.suspendContext.getActiveExecutionStack();
        if (activeExecutionStack instanceof ApexOfflineDebuggerExecutionStack) {
            return (ApexOfflineDebuggerExecutionStack)activeExecutionStack;
        } else {
            return null;
        }
    }

    /**
     * Every stepping method follows the same pattern: move the stack if it exists, report the
     * position, then check for completion.
     */
    public void startStepOver() {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null) {
            offlineDebuggerExecutionStack.stepOver();
        }
        this.getSession().positionReached(this.suspendContext);
        checkComplete();
    }

    public void startStepInto() {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null) {
            offlineDebuggerExecutionStack.stepInto();
        }
        this.getSession().positionReached(this.suspendContext);
        checkComplete();
    }

    public void startStepOut() {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null) {
            offlineDebuggerExecutionStack.stepOut();
        }
        this.getSession().positionReached(this.suspendContext);
        checkComplete();
    }

    public void resume() {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null) {
            offlineDebuggerExecutionStack.resume();
        }
        this.getSession().positionReached(this.suspendContext);
        checkComplete();
    }

    /**
     * Translates an IDE position into the stack's target. Anonymous Apex files use the fixed name
     * "execute_anonymous_apex" and other files use their metadata name. If the position has no
     * file or the name is empty, the stack does not move, but the position is still reported.
     */
    public void runToPosition(@NotNull XSourcePosition position) {
        ApexOfflineDebuggerExecutionStack offlineDebuggerExecutionStack = getActiveExecutionStack();
        if (offlineDebuggerExecutionStack != null) {
            VirtualFile virtualFile = position.getFile();
            if (virtualFile != null) {
                String typeName = AnonymousApexFileType.isInstance(virtualFile) ? "execute_anonymous_apex" : RaldeVoMetadataUtil.getMetadataName(virtualFile);
                int lineNumber = position.getLine() + 1;
                if (StringUtil.isNotEmpty(typeName)) {
                    offlineDebuggerExecutionStack.runToLine(typeName, lineNumber);
                }
            }
        }
        this.getSession().positionReached(this.suspendContext);
        checkComplete();
    }

    /**
     * Only prints the finish message. Both checkComplete and a user stop end up here through the
     * session.
     */
    public void stop() {
        this.getSession().getConsoleView().print("\nProcess finished.\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    @Override
    public void logParsed(@NotNull final ParsedApexLog parsedApexLog) {
        // Listener callbacks may arrive off the event dispatch thread. This wrapper runs the print
        // directly when already on that thread and queues it otherwise.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                ConsoleView consoleView = ApexOfflineDebuggerProcess.this.getSession().getConsoleView();
                ParsedApexLog.ApexLogHeader logHeader = parsedApexLog.getHeader();
                String logHeaderMessage = logHeader.toString();
                consoleView.print(logHeaderMessage + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                // Auto-scrolling is only available on the concrete console implementation, so
                // other console types skip it.
                if (consoleView instanceof ConsoleViewImpl) {
                    ((ConsoleViewImpl)consoleView).scrollToEnd();
                }
            }
        });
    }

    @Override
    public void logEntryExecuted(@NotNull final ParsedApexLog.ApexLogEntry logEntry) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                ConsoleView consoleView = ApexOfflineDebuggerProcess.this.getSession().getConsoleView();
                String logEntryMessage = logEntry.toString();
                consoleView.print(logEntryMessage + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                ParsedApexLog.ApexLogEvent event = logEntry.getEvent();
                // For USER_DEBUG entries, the user's own text is echoed as normal output below the
                // raw entry line, so it stands out from the system-styled log lines.
                if (event == ParsedApexLog.ApexLogEvent.USER_DEBUG) {
                    List<String> parameters = logEntry.getParameters();
                    // The user's debug message is the last parameter of the entry
                    String userDebugMessage = (String)ContainerUtil.getLastItem(parameters);
                    // An empty parameter list gives a null last item, which is skipped along with
                    // empty messages.
                    if (StringUtil.isNotEmpty(userDebugMessage)) {
                        consoleView.print(userDebugMessage + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
                    }
                }
            }
        });
    }

    @Override
    @Nullable
    public ApexExecutionOverlayResult checkpointReached(@NotNull String overlayResultId) {
        // The checkpoint is looked up through the connection named in the run configuration. If no
        // such connection exists, the method falls through to the warning below.
        Project project = this.getSession().getProject();
        String connectionName = runConfiguration.getConnectionName();
        RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
        if (connectionConfig != null) {
            final Ref<ApexExecutionOverlayResult> overlayResultRef = new Ref<>();

            // A modal task run this way finishes before run returns, so overlayResultRef can be
            // read right afterward. The false argument makes the task non-cancellable.
            ProgressManager.getInstance().run(
                new Task.Modal(project, "Loading Checkpoint Information", false) {
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        try {
                            ApexExecutionOverlayResult overlayResult = ApexOfflineDebuggerBreakpointUtil.loadOverlayResult(connectionConfig, overlayResultId);
                            overlayResultRef.set(overlayResult);
                        } catch (Exception e) {
                            // A load failure goes to the shared error handler and leaves the Ref
                            // empty, which leads to the warning notification.
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                    }
                }
            );

            ApexExecutionOverlayResult overlayResult = overlayResultRef.get();
            if (overlayResult != null) {
                // For example, this gives "Checkpoint reached at MyClass:42". The message then
                // lists the heap-dump flag and whether the action script is SOQL or Apex, one per
                // line.
                String title = "Checkpoint reached at " + overlayResult.getClassName() + ":" + overlayResult.getLine();
                String message = "Heap dump = " + overlayResult.isIsDumpingHeap() + RaldeVoConstants.LINE_SEPARATOR + "SOQL query = " + (overlayResult.getActionScriptType() == ApexExecutionOverlayActionType.SOQL) + RaldeVoConstants.LINE_SEPARATOR + "Anon Apex = " + (overlayResult.getActionScriptType() == ApexExecutionOverlayActionType.Apex);
                RaldeVoNotificationUtil.notify(project, title, message, NotificationType.INFORMATION, RaldeVoNotificationUtil.DEBUG);

                return overlayResult;
            }
        }

        // Reached when the connection is missing, the load failed, or no result came back. In each
        // case, the caller receives null.
        RaldeVoNotificationUtil.notify(project, "Warning", "No checkpoint found for " + ApexExecutionOverlayResult.class.getSimpleName() + " ID " + overlayResultId, NotificationType.WARNING, RaldeVoNotificationUtil.DEBUG);

        return null;
    }

    @Override
    public void reportError(@NotNull String errorMessage) {
        ConsoleView consoleView = this.getSession().getConsoleView();
        // The message is printed as given, without the trailing newline that the other console
        // writers add.
        consoleView.print(errorMessage, ConsoleViewContentType.ERROR_OUTPUT);
    }
}
