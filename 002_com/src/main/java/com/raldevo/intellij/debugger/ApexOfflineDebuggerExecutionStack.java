/*
 * Exposes an offline replay of a parsed Apex debug log to the IntelliJ debugger as a single
 * execution stack, handing all stepping state to an ApexOfflineDebugger. start must run first: it
 * parses the log in a modal task, then starts the debugger. Every public stepping command
 * delegates to the debugger and then calls runToNextExecutableLine. That method skips log lines
 * that do not land on executable source, or steps into a code unit that is about to start. A line
 * counts as executable when its source file can be found and the text at its first non-blank
 * character sits inside a statement, field or property declaration. The file is looked up through
 * the Apex stub indexes, then Visualforce pages and components, then the anonymous Apex tool
 * window.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.client.ParsedApexLog;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebuggerListener;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.toolwindow.apex.AnonymousApexToolWindow;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.frame.XExecutionStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerExecutionStack extends XExecutionStack {
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerExecutionStack.class);
    private final Project project;
    /**
     * Holds the current frame, the frame stack and the log position; this class keeps no stepping
     * state of its own besides the project.
     */
    private final ApexOfflineDebugger debugger;

    public ApexOfflineDebuggerExecutionStack(@NotNull Project project, 
                                             @NotNull String logBody,
                                             @NotNull String displayName,
                                             @Nullable ApexOfflineDebuggerListener debuggerListener) {
        super(displayName, AllIcons.Debugger.ThreadAtBreakpoint);
        this.project = project;
        // Only builds the debugger here; the log body is not parsed until start calls
        // prepareStackFrames.
        this.debugger = new ApexOfflineDebugger(project, displayName, logBody, debuggerListener);
    }

    @Override
    @Nullable
    public ApexOfflineDebuggerStackFrame getTopFrame() {
        ApexStackFrame currentStackFrame = debugger.getCurrentStackFrame();
        // A fresh UI frame wrapper is built on each call; null once the debugger has no current
        // frame, for example after it has been stopped.
        return (currentStackFrame != null ? new ApexOfflineDebuggerStackFrame(project, currentStackFrame) : null);
    }

    @Override
    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        // java.util.Stack iterates from bottom to top, so this loop sees the oldest frame first.
        Stack<ApexStackFrame> stackFrames = debugger.getStackFrames();
        List<ApexOfflineDebuggerStackFrame> reversedStackFrames = new ArrayList<>(stackFrames.size());

        for (ApexStackFrame stackFrame : stackFrames) {
            // The root frame is left out of the list shown to the user.
            if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
                reversedStackFrames.add(new ApexOfflineDebuggerStackFrame(project, stackFrame));
            }
        }

        // Display stack frames from most recent to least recent
        Collections.reverse(reversedStackFrames);

        // All frames go to the container in one call, flagged as the last batch.
        container.addStackFrames(reversedStackFrames, true);
    }

    public void start() {
        // The false argument makes the modal task non-cancellable.
        ProgressManager.getInstance().run(new Task.Modal(project, "Initializing Apex Offline Debugger", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    progressIndicator.setText("Parsing log and creating execution tree");
                    debugger.prepareStackFrames();
                } catch (Exception e) {
                    // Parse failures are reported and swallowed, so the debugger.start and
                    // runToNextExecutableLine calls below still run after an error.
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });

        debugger.start();
        // Advances past leading non-executable log lines so the first pause lands on real code.
        runToNextExecutableLine();
    }

    public void stepOver() {
        debugger.stepOver();
        // Each step is followed by the same skip so the user never pauses on a line that has no
        // source to show.
        runToNextExecutableLine();
    }

    public void stepInto() {
        debugger.stepInto();
        runToNextExecutableLine();
    }

    public void stepOut() {
        debugger.stepOut();
        runToNextExecutableLine();
    }

    public void resume() {
        debugger.resume();
        runToNextExecutableLine();
    }

    public void runToLine(@NotNull String typeName, int lineNumber) {
        debugger.runToLine(typeName, lineNumber);
        runToNextExecutableLine();
    }

    public boolean isComplete() {
        // Complete once the debugger has popped every frame, including the root.
        return debugger.getStackFrames().isEmpty();
    }

    /**
     * When the next event on the current line is CODE_UNIT_STARTED, this makes one step into the
     * new unit and does no further skipping. Otherwise it steps over until it reaches an
     * executable line or there is no current line.
     */
    private void runToNextExecutableLine() {
        ApexStackFrame currentStackFrame = debugger.getCurrentStackFrame();
        ApexStackFrameLine currentLine = (currentStackFrame != null ? currentStackFrame.getCurrentLine() : null);
        ApexStackFrameEvent nextEvent = (currentLine != null ? currentLine.peekNextEvent() : null);

        if ((nextEvent != null) && (nextEvent.getLogEvent() == ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED)) {
            debugger.stepInto();
        } else {
            ApexStackFrameLine previousLine = null;

            while ((currentLine != null) && !isExecutableLine(currentLine)) {
                previousLine = currentLine;
                debugger.stepOver();
                currentStackFrame = debugger.getCurrentStackFrame();
                currentLine = (currentStackFrame != null ? currentStackFrame.getCurrentLine() : null);

                // This is an identity comparison. If stepping over leaves the same line object
                // current, the loop would never end, so the debugger is stopped and the line
                // cleared to exit.
                if (currentLine == previousLine) {
                    //
                    // It appears that we are not moving, so stepping over can't get any further; stop the debugger
                    //
                    currentLine = null;
                    debugger.stop();
                }
            }
        }
    }

    /**
     * Checks run in this order: an end-of-frame line is executable, so the user pauses on frame
     * exit. A line number of -1 is not executable. Lines in system-method frames are executable
     * without any source lookup. Otherwise the decision comes from the line's text in the source
     * document.
     */
    private boolean isExecutableLine(@NotNull ApexStackFrameLine line) {
        if (line.isEndOfFrame()) {
            return true;
        }

        if (line.getLineNumber() == -1) {
            return false;
        }

        ApexStackFrame stackFrame = line.getStackFrame();

        if ((stackFrame != null) && (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD)) {
            return true;
        }

        VirtualFile virtualFile = getVirtualFile(project, line);

        if (virtualFile != null) {
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

            if (document != null) {
                int lineNumber = line.getLineNumber() - 1;

                if ((lineNumber >= 0) && (lineNumber < document.getLineCount())) {
                    int lineStartOffset = document.getLineStartOffset(lineNumber);
                    int lineEndOffset = document.getLineEndOffset(lineNumber);
                    String lineText = document.getText(new TextRange(lineStartOffset, lineEndOffset));

                    // Lines that are blank after trimming are not executable.
                    if (StringUtil.isNotEmpty(lineText.trim())) {
                        int whitespaceOffset;

                        for (whitespaceOffset = 0; whitespaceOffset < lineText.length(); whitespaceOffset++) {
                            if (!Character.isWhitespace(lineText.charAt(whitespaceOffset))) {
                                break;
                            }
                        }

                        // The probe point is the first non-whitespace character, so PSI lookup
                        // lands on the line's first token rather than its indentation.
                        if (!Character.isWhitespace(lineText.charAt(whitespaceOffset))) {
                            int statementCandidateOffset = (lineStartOffset + whitespaceOffset);
                            PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                            PsiElement executableLineCandidate = PsiUtilCore.getElementAtOffset(file, statementCandidateOffset);
                            ApexStatement statement = ApexPsiUtil.getParentOfType(executableLineCandidate, ApexStatement.class);

                            // Code blocks themselves aren't executable; walk up past them (they may be nested) to the
                            // enclosing statement
                            while (statement instanceof ApexCodeBlockAsStatement) {
                                statement = ApexPsiUtil.getParentOfType(statement, ApexStatement.class);
                            }

                            // Any enclosing statement other than a bare code block makes the line
                            // executable.
                            if (statement != null) {
                                return true;
                            }

                            // Field declaration lines count as executable.
                            ApexFieldDeclaration fieldDeclaration = ApexPsiUtil.getParentOfType(executableLineCandidate, ApexFieldDeclaration.class);

                            if (fieldDeclaration != null) {
                                return true;
                            }

                            ApexPropertyDeclaration propertyDeclaration = ApexPsiUtil.getParentOfType(executableLineCandidate, ApexPropertyDeclaration.class);

                            if (propertyDeclaration != null) {
                                // A property declaration line counts only when it is outside an
                                // accessor. An accessor line with no enclosing statement, such as
                                // the opening of a get block, is skipped.
                                ApexPropertyAccessor propertyAccessor = ApexPsiUtil.getParentOfType(executableLineCandidate, ApexPropertyAccessor.class);

                                if (propertyAccessor == null) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    // An out-of-range line number is only logged at debug level, and the line
                    // falls through to non-executable.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Invalid line number " + lineNumber + " for file " + virtualFile.getPath());
                    }
                }
            }
        }

        // Reached for a missing file or document, blank text, or PSI that matched none of the
        // cases above.
        return false;
    }

    @Nullable
    public static VirtualFile getVirtualFile(@NotNull Project project, @NotNull ApexStackFrameLine line) {
        VirtualFile virtualFile = null;
        ApexStackFrame stackFrame = line.getStackFrame();
        ApexDeclaration typeOrTriggerDeclaration = null;
        ApexStackFrameEvent currentEvent = line.getCurrentEvent();

        if (currentEvent != null) {
            ParsedApexLog.ApexLogEvent logEvent = currentEvent.getLogEvent();

            if ((logEvent == ParsedApexLog.ApexLogEvent.VARIABLE_SCOPE_BEGIN) ||
                    (logEvent == ParsedApexLog.ApexLogEvent.VARIABLE_ASSIGNMENT)) {
                String variableName = currentEvent.getVariableName();

                if (StringUtil.isNotEmpty(variableName) && variableName.contains(".")) {
                    typeOrTriggerDeclaration = getTopLevelDeclaration(project, stackFrame, variableName);
                }
            }
        }

        if (typeOrTriggerDeclaration == null) {
            typeOrTriggerDeclaration = getTopLevelDeclaration(project, stackFrame, stackFrame.getTypeName());
        }

        if (typeOrTriggerDeclaration != null) {
            virtualFile = ApexPsiUtil.getVirtualFile(typeOrTriggerDeclaration);
        }

        if (virtualFile == null) {
            virtualFile = getVisualforceFile(project, stackFrame);
        }

        if ((virtualFile == null) && ApexOfflineDebugger.isAnonymousApex(stackFrame)) {
            virtualFile = AnonymousApexToolWindow.getVirtualFile(project, stackFrame.getMethodName());
        }

        return virtualFile;
    }

    @Nullable
    private static ApexDeclaration getTopLevelDeclaration(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @NotNull String fullDeclarationName) {
        ApexDeclaration topLevelDeclaration = null;

        // Strip parameter lists and generic type arguments before we try to check the index
        fullDeclarationName = fullDeclarationName.replaceFirst("(.*)\\(.*\\)", "$1");
        // Drops everything from the first '<' when a generic argument list follows, so
        // "List<Account>" becomes "List".
        fullDeclarationName = fullDeclarationName.replaceFirst("([^<]+)(?:<.*>)", "$1");
        fullDeclarationName = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, fullDeclarationName);
        String namespaceRelativeDeclarationName = fullDeclarationName;
        String namespace = ApexLanguage.getNamespace(project, fullDeclarationName);

        if (StringUtil.isNotEmpty(namespace)) {
            String namespacePrefix = (namespace + ".");
            // If nothing follows the namespace prefix, the full name is kept as the relative name.
            namespaceRelativeDeclarationName = StringUtil.substringAfter(fullDeclarationName, namespacePrefix);

            if (StringUtil.isEmpty(namespaceRelativeDeclarationName)) {
                namespaceRelativeDeclarationName = fullDeclarationName;
            }
        }

        int lastDotIndex = namespaceRelativeDeclarationName.lastIndexOf(".");
        String declarationName = (lastDotIndex == -1 ? namespaceRelativeDeclarationName : namespaceRelativeDeclarationName.substring(lastDotIndex + 1));
        Module module = stackFrame.getModule(project);
        // Searches the frame's module when one is known, otherwise the whole project.
        GlobalSearchScope searchScope = (module != null ? ApexDeclarationUtil.getSearchScope(module) : ApexDeclarationUtil.getSearchScope(project));
        List<ApexDeclaration> declarations = new LinkedList<>();
        Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(declarationName, project, searchScope);

        if (!ContainerUtil.isEmpty(typeDeclarations)) {
            ContainerUtil.addAllNotNull(declarations, typeDeclarations);
        }

        Collection<ApexDeclaration> otherDeclarations = ApexDeclarationStubIndex.INSTANCE.get(declarationName, project, searchScope);

        if (!ContainerUtil.isEmpty(otherDeclarations)) {
            ContainerUtil.addAllNotNull(declarations, otherDeclarations);
        }

        if (!ContainerUtil.isEmpty(declarations)) {
            ApexDeclaration declaration = null;

            // Type declarations are added before other declarations, so a type wins when both
            // match. The first candidate whose full name equals the name, or ends with "." plus
            // the name, is taken; both checks ignore case.
            for (ApexDeclaration declarationCandidate : declarations) {
                if (StringUtil.equalsIgnoreCase(fullDeclarationName, declarationCandidate.getFullName()) ||
                        StringUtil.endsWithIgnoreCase(declarationCandidate.getFullName(), ("." + fullDeclarationName))) {
                    declaration = declarationCandidate;
                    break;
                }
            }

            if (declaration != null) {
                PsiFile containingFile = declaration.getContainingFile();

                if (containingFile instanceof ApexSourceFile) {
                    ApexSourceFile apexSourceFile = (ApexSourceFile)containingFile;
                    topLevelDeclaration = apexSourceFile.getTopLevelDeclaration();
                }
            }
        }

        return topLevelDeclaration;
    }

    @Nullable
    private static VirtualFile getVisualforceFile(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        VirtualFile virtualFile = null;
        String pageOrComponentName = stackFrame.getPageOrComponentName();

        if (StringUtil.isNotEmpty(pageOrComponentName)) {
            pageOrComponentName = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, pageOrComponentName);
            pageOrComponentName = ApexLanguage.toNamespaceRelativeName(project, pageOrComponentName);

            String pageFilename = (pageOrComponentName + ".page");
            Module module = stackFrame.getModule(project);
            GlobalSearchScope searchScope = (module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project));
            PsiFile[] pageFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFilename, searchScope);

            if ((pageFiles != null) && (pageFiles.length == 1)) {
                PsiFile pageFile = pageFiles[0];
                virtualFile = ApexPsiUtil.getVirtualFile(pageFile);
            }

            if (virtualFile == null) {
                String componentFilename = (pageOrComponentName + ".component");
                PsiFile[] componentFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentFilename, searchScope);

                if ((componentFiles != null) && (componentFiles.length == 1)) {
                    PsiFile componentFile = componentFiles[0];
                    virtualFile = ApexPsiUtil.getVirtualFile(componentFile);
                }
            }
        }

        return virtualFile;
    }
}
