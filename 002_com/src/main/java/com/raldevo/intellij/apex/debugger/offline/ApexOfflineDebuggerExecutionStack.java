/*
 * Adapts an offline Apex debugger, which replays a captured log body, to the IDE's
 * XExecutionStack. The constructor creates the ApexOfflineDebugger. start() builds the execution
 * tree in a modal progress task before the debugger starts. Each stepping command delegates to the
 * debugger and then calls runToNextExecutableLine, so the session stops on a line that maps to
 * executable source, or steps straight into a pending code unit. Frames are wrapped in
 * ApexOfflineDebuggerStackFrame, with root frames left out and the current frame first. The static
 * helpers resolve a frame line to a source file: first a top-level Apex declaration from the stub
 * indexes, then a Visualforce page or component, then the anonymous Apex tool-window file.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebuggerListener;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame.InvokableType;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.toolWindow.anonymousApex.AnonymousApexToolWindow;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons.Debugger;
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
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XExecutionStack.XStackFrameContainer;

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

    final Project project;
    /**
     * Holds the parsed log and the navigation state; every command on this stack goes through it.
     */
    final ApexOfflineDebugger debugger;

    public ApexOfflineDebuggerExecutionStack(@NotNull Project project,
                                             @NotNull String logBody,
                                             @NotNull String displayName,
                                             @Nullable ApexOfflineDebuggerListener listener) {
        super(displayName, Debugger.ThreadAtBreakpoint);
        this.project = project;
        // The log is turned into stack frames later, in start(), through prepareStackFrames.
        debugger = new ApexOfflineDebugger(project, displayName, logBody, listener);
    }

    @Override
    public @Nullable ApexOfflineDebuggerStackFrame getTopFrame() {
        ApexStackFrame currentFrame = debugger.getCurrentStackFrame();
        // A new wrapper is built on each call; there is no top frame once the debugger has no
        // current frame.
        return currentFrame != null ? new ApexOfflineDebuggerStackFrame(project, currentFrame) : null;
    }

    @Override
    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        Stack<ApexStackFrame> stackFrames = debugger.getStackFrames();
        List<ApexOfflineDebuggerStackFrame> result = new ArrayList<>(stackFrames.size());
        for (ApexStackFrame stackFrame : stackFrames) {
            // Root frames are internal to the debugger and are not shown to the user.
            if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
                result.add(new ApexOfflineDebuggerStackFrame(project, stackFrame));
            }
        }
        // Stack iterates from bottom to top, so reversing puts the innermost frame first.
        Collections.reverse(result);
        container.addStackFrames(result, true);
    }

    public void start() {
        // parse the log and build the execution tree in a modal progress task
        ProgressManager.getInstance().run(new Task.Modal(project, "Initializing Apex Offline Debugger", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    progressIndicator.setText("Parsing log and creating execution tree");
                    debugger.prepareStackFrames();
                } catch (Exception e) {
                    // A failure to parse is reported here; start() still goes on to start the
                    // debugger.
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });

        debugger.start();

        // Moves from the debugger's starting position to the first line worth showing.
        runToNextExecutableLine();
    }

    public void stepOver() {
        // Every command below delegates first and then calls runToNextExecutableLine, so no step
        // leaves the session on a blank line, a closing brace or another line that cannot execute.
        debugger.stepOver();
        runToNextExecutableLine();
    }

    public void stepInto() {
        debugger.stepInto();
        runToNextExecutableLine();
    }

    public void stepInto(@NotNull ApexOfflineDebuggerSmartStepIntoVariant variant) {
        debugger.stepInto(variant);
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
        // The root frame counts as a frame, so the session is complete only once every frame, the
        // root included, has been popped.
        return debugger.getStackFrames().isEmpty();
    }

    /**
     * Steps into a pending code unit or stack frame push if one is next; otherwise steps over until an executable
     * line is reached, stopping the debugger if stepping makes no progress.
     */
    private void runToNextExecutableLine() {
        ApexStackFrame stackFrame = debugger.getCurrentStackFrame();
        ApexStackFrameLine line = stackFrame != null ? stackFrame.getCurrentLine() : null;

        // The root frame and frames bound to a Visualforce page or component are handled as
        // triggers: their own lines are not shown, so the lookahead searches further for the next
        // frame push.
        boolean isDebugTrigger = ApexStackFrame.isRootStackFrame(stackFrame) ||
            (stackFrame != null && StringUtil.isNotEmpty(stackFrame.getPageOrComponentName()));

        // Ordinary frames look only at the next event of the current line; trigger frames look for
        // any pending event of a stack-frame-push type.
        ApexStackFrameEvent pendingEvent = !isDebugTrigger && line != null ?
            line.peekNextEvent() : // peek at next line
            isDebugTrigger && line != null ? line.peekPendingEventOfType(ApexOfflineDebugger.STACK_FRAME_PUSH_EVENTS) : // peek at whole stack
                null;
        ApexLogEvent nextEventType = pendingEvent != null ? pendingEvent.getLogEvent() : null;

        // Stepping into a pending code unit or frame push shows the new frame directly, instead of
        // stopping first on a parent line that has nothing of its own to show.
        if ((!isDebugTrigger && nextEventType == ApexLogEvent.CODE_UNIT_STARTED) ||
            (isDebugTrigger && ArrayUtil.contains(nextEventType, ApexOfflineDebugger.STACK_FRAME_PUSH_EVENTS))) {
            // if the next event is a code unit or frame entry point:
            // immediately go into it instead of showing the parent frame
            debugger.stepInto();
        } else {
            ApexStackFrameLine lastLine = null;
            // The loop also ends when no frame is left, because line then becomes null.
            while (line != null && !isExecutableLine(line)) {
                lastLine = line;
                debugger.stepOver();
                ApexStackFrame currentFrame = debugger.getCurrentStackFrame();
                line = currentFrame != null ? currentFrame.getCurrentLine() : null;

                // If stepOver leaves the same line object current, stepping makes no progress, so
                // the debugger is stopped to prevent an endless loop.
                if (line == lastLine) {
                    line = null;
                    debugger.stop();
                }
            }
        }
    }

    /**
     * Returns whether the debugger should stop on the given line. End-of-frame lines and system methods always
     * qualify; otherwise the first non-whitespace element of the source line must belong to a statement, a field
     * declaration, a property declaration without accessor, or a statement within a property accessor that starts
     * on that line.
     *
     * @param line the stack frame line to check
     * @return true if the line is executable
     */
    private boolean isExecutableLine(@NotNull ApexStackFrameLine line) {
        if (line.isEndOfFrame()) {
            return true;
        }

        // A line number of -1 has no source line to inspect.
        if (line.getLineNumber() == -1) {
            return false;
        }
        // system methods have no source to inspect, so they are always treated as executable
        ApexStackFrame stackFrame = line.getStackFrame();
        if (stackFrame != null && stackFrame.getInvokableType() == InvokableType.SYSTEM_METHOD) {
            return true;
        }

        // inspect the source text and PSI at the mapped source position
        XSourcePosition sourcePosition = ApexOfflineDebuggerStackFrame.getSourcePosition(project, line);
        if (sourcePosition != null) {
            VirtualFile virtualFile = sourcePosition.getFile();
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document != null) {
                // XSourcePosition lines are zero-based, so this compares directly against the
                // document's line count.
                int lineNumber = sourcePosition.getLine();

                // does source have this line?
                if (lineNumber >= 0 && lineNumber < document.getLineCount()) {

                    // skip blank lines
                    int startOffset = document.getLineStartOffset(lineNumber);
                    int endOffset = document.getLineEndOffset(lineNumber);
                    String bodyAreaLine = document.getText(new TextRange(startOffset, endOffset));
                    if (StringUtil.isNotEmpty(bodyAreaLine.trim())) {
                        PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                        // i ends at the first non-whitespace character, and the PSI element at
                        // that offset decides the line.
                        int i = 0;
                        while (i < bodyAreaLine.length() && Character.isWhitespace(bodyAreaLine.charAt(i))) {
                            i++;
                        }
                        if (!Character.isWhitespace(bodyAreaLine.charAt(i))) {
                            PsiElement element = PsiUtilCore.getElementAtOffset(psiFile, startOffset + i);
                            ApexStatement statement = IcPsiUtil.getParentOfType(element, ApexStatement.class);
                            // skip enclosing code blocks to find the actual statement
                            while (statement instanceof ApexCodeBlockAsStatement) {
                                statement = IcPsiUtil.getParentOfType(statement, ApexStatement.class);
                            }
                            if (statement != null) {
                                return true;
                            } else // not within a statement: check field and property declarations
                                if (IcPsiUtil.getParentOfType(element, ApexFieldDeclaration.class) != null) {
                                    return true;
                                } else if (IcPsiUtil.getParentOfType(element, ApexPropertyDeclaration.class) != null) {
                                    ApexPropertyAccessor accessor = IcPsiUtil.getParentOfType(element, ApexPropertyAccessor.class);
                                    // not within an accessor: the property declaration itself
                                    if (accessor == null) {
                                        return true;
                                    } else {
                                        // Inside an accessor the line counts only if a non-block
                                        // statement starts on it; on "get { return x; }" the
                                        // return starts there, while a line holding just "get {"
                                        // has none.
                                        Collection<ApexStatement> statementsInBlock = PsiTreeUtil.collectElementsOfType(accessor, ApexStatement.class);
                                        statementsInBlock.removeIf(it -> it instanceof ApexCodeBlockAsStatement);
                                        for (ApexStatement statementInBlock : statementsInBlock) {
                                            if (document.getLineNumber(statementInBlock.getTextRange().getStartOffset()) == lineNumber) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                        }
                    }
                } else {
                    // An out-of-range line is logged at debug level only and is treated as not
                    // executable.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Invalid line number " + lineNumber + " for file " + virtualFile.getPath());
                    }
                }
            }
        }
        return false;
    }

    @Nullable
    public static VirtualFile getVirtualFile(@NotNull Project project, @NotNull ApexStackFrameLine line) {
        VirtualFile virtualFile = null;
        ApexStackFrame stackFrame = line.getStackFrame();
        ApexDeclaration declaration = null;
        ApexStackFrameEvent currentEvent = line.getCurrentEvent();
        if (currentEvent != null) {
            ApexLogEvent logEvent = currentEvent.getLogEvent();
            if (logEvent == ApexLogEvent.VARIABLE_SCOPE_BEGIN || logEvent == ApexLogEvent.VARIABLE_ASSIGNMENT) {
                String variableName = currentEvent.getVariableName();
                // A dotted name such as "Foo.bar" names a member, so the file of the type that
                // declares it is used rather than the frame's own type.
                if (StringUtil.isNotEmpty(variableName) && variableName.contains(".")) {
                    declaration = getTopLevelDeclaration(project, stackFrame, variableName, false);
                }
            }
        }
        if (declaration == null) {
            // The frame's type name is the fallback; for trigger frames only trigger declarations
            // are accepted.
            declaration = getTopLevelDeclaration(project, stackFrame, stackFrame.getTypeName(), stackFrame.isTrigger());
        }
        if (declaration != null) {
            virtualFile = IcPsiUtil.getVirtualFile(declaration);
        }
        if (virtualFile == null) {
            virtualFile = getVisualforceFile(project, stackFrame);
        }
        if (virtualFile == null && ApexOfflineDebugger.isAnonymousApex(stackFrame)) {
            virtualFile = AnonymousApexToolWindow.getVirtualFile(project, stackFrame.getMethodName());
        }
        return virtualFile;
    }

    @Nullable
    private static ApexDeclaration getTopLevelDeclaration(@NotNull Project project,
                                                          @NotNull ApexStackFrame stackFrame,
                                                          @NotNull String fullDeclarationName,
                                                          boolean isTrigger) {
        ApexDeclaration declaration = null;
        // Strips a parameter list and then generic arguments: "Foo.bar(Integer)" becomes
        // "Foo.bar", and "List<String>" becomes "List".
        String typeName = fullDeclarationName.replaceFirst("(.*)\\(.*\\)", "$1").replaceFirst("([^<]+)(?:<.*>)", "$1");
        typeName = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, typeName);
        String shortName = typeName;
        String namespace = NamespaceUtil.getNamespace(project, typeName);
        if (StringUtil.isNotEmpty(namespace)) {
            // Drops a known namespace prefix: "ns.Foo.Bar" with namespace "ns" becomes "Foo.Bar".
            // A name that is only the namespace keeps the full text.
            shortName = StringUtil.substringAfter(typeName, namespace + ".");
            if (StringUtil.isEmpty(shortName)) {
                shortName = typeName;
            }
        }
        int index = shortName.lastIndexOf(".");
        // The indexes are keyed by simple name, so only the last segment is used: "Foo.Bar" gives
        // "Bar".
        shortName = index == -1 ? shortName : shortName.substring(index + 1);

        Module module = stackFrame.getModule(project);
        // The search is limited to the frame's module when it has one, and otherwise covers the
        // whole project.
        GlobalSearchScope searchScope = module != null ? IcPsiUtil.getSearchScope(module) : IcPsiUtil.getSearchScope(project);
        List<ApexDeclaration> declarations = new LinkedList<>();
        Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(shortName, project, searchScope);
        if (!ContainerUtil.isEmpty(typeDeclarations)) {
            ContainerUtil.addAllNotNull(declarations, typeDeclarations);
        }
        Collection<ApexDeclaration> apexDeclarations = ApexDeclarationStubIndex.INSTANCE.get(shortName, project, searchScope);
        if (!ContainerUtil.isEmpty(apexDeclarations)) {
            ContainerUtil.addAllNotNull(declarations, apexDeclarations);
        }
        // The short-name index is tried only when both stub indexes find nothing, and from it only
        // type and trigger declarations are kept.
        if (ContainerUtil.isEmpty(declarations)) {
            ContainerUtil.addAllNotNull(declarations, ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(shortName, project, searchScope));
            declarations.removeIf(it -> !(it instanceof ApexTypeDeclaration) && !(it instanceof ApexTriggerDeclaration));
        }
        if (!ContainerUtil.isEmpty(declarations)) {
            ApexDeclaration match = null;
            for (ApexDeclaration d : declarations) {
                if (isTrigger && !(d instanceof ApexTriggerDeclaration)) {
                    continue;
                }
                // The first declaration whose full name equals typeName, or ends with "." plus
                // typeName, wins, ignoring case; typeName "Inner" matches "Outer.Inner".
                if (StringUtil.equalsIgnoreCase(typeName, d.getFullName())
                        || StringUtil.endsWithIgnoreCase(d.getFullName(), "." + typeName)) {
                    match = d;
                    break;
                }
            }
            if (match != null) {
                PsiFile file = match.getContainingFile();
                if (file instanceof ApexSourceFile) {
                    // Returns the file's top-level declaration, so an inner class or member
                    // resolves to the outer type that owns the file.
                    declaration = ((ApexSourceFile) file).getTopLevelDeclaration();
                }
            }
        }
        return declaration;
    }

    @Nullable
    private static VirtualFile getVisualforceFile(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        VirtualFile virtualFile = null;
        String pageOrComponentName = stackFrame.getPageOrComponentName();
        if (StringUtil.isNotEmpty(pageOrComponentName)) {
            pageOrComponentName = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, pageOrComponentName);
            // The namespace is stripped, so "ns.MyPage" would be looked up as "MyPage.page".
            String filename = NamespaceUtil.toNamespaceRelativeName(project, pageOrComponentName);
            String pageName = filename + ".page";
            Module module = stackFrame.getModule(project);
            GlobalSearchScope searchScope = module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project);
            PsiFile[] files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageName, searchScope);
            // Takes a result only when exactly one file matches, so that it does not pick between
            // same-named files.
            if (files != null && files.length == 1) {
                virtualFile = IcPsiUtil.getVirtualFile(files[0]);
            }
            if (virtualFile == null) {
                String componentName = filename + ".component";
                files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentName, searchScope);
                if (files != null && files.length == 1) {
                    virtualFile = IcPsiUtil.getVirtualFile(files[0]);
                }
            }

        }
        return virtualFile;
    }

}
