package com.raldevo.intellij.debugger;

import com.raldevo.client.ParsedApexLog.ApexLogEvent;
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
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.toolwindow.apex.AnonymousApexToolWindow;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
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
import com.intellij.psi.util.PsiUtilCore;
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

/**
 * Execution stack that replays an Apex log offline. All frame state comes from the wrapped
 * debugger, and every navigation call ends on an executable line.
 */
public class ApexOfflineDebuggerExecutionStack extends XExecutionStack {
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerExecutionStack.class);

    final Project project;
    final ApexOfflineDebugger debugger;

    public ApexOfflineDebuggerExecutionStack(@NotNull Project project, @NotNull final String logBody, @NotNull String apexOfflineDebuggerConfigurationName, @Nullable ApexOfflineDebuggerListener listener) {
        super(apexOfflineDebuggerConfigurationName, Debugger.ThreadAtBreakpoint);
        this.project = project;

        this.debugger = new ApexOfflineDebugger(project, apexOfflineDebuggerConfigurationName, logBody, listener);
    }

    @Override
    @Nullable
    public ApexOfflineDebuggerStackFrame getTopFrame() {
        ApexStackFrame topStackFrame = this.debugger.getCurrentStackFrame();
        if (topStackFrame != null) {
            return new ApexOfflineDebuggerStackFrame(this.project, topStackFrame);
        } else {
            return null;
        }
    }

    @Override
    public void computeStackFrames(int firstFrameIndex, XStackFrameContainer container) {
        // The Stack iterates bottom to top, and root frames are left out of the list.
        final Stack<ApexStackFrame> stackFrames = this.debugger.getStackFrames();
        final List<ApexOfflineDebuggerStackFrame> frames = new ArrayList<>(stackFrames.size());
        for (ApexStackFrame stackFrame : stackFrames) {
            if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
                frames.add(new ApexOfflineDebuggerStackFrame(this.project, stackFrame));
            }
        }
        // Reversed so the innermost frame comes first, as the debugger UI expects. All frames are
        // sent in one batch, which is why the flag is true.
        Collections.reverse(frames);
        container.addStackFrames(frames, true);
    }

    /**
     * Starts the debugger.
     */
    public void start() {
        // A modal task blocks until it finishes, so the frames are prepared before start() runs.
        // If preparation fails, the error is reported and start() still runs.
        ProgressManager.getInstance().run(new Task.Modal(this.project, "Initializing Apex Offline Debugger", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    progressIndicator.setText("Parsing log and creating execution tree");

                    debugger.prepareStackFrames();
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });

        this.debugger.start();
        // Moves past blank, declaration-only or unresolvable lines so the first pause lands on
        // real code.
        runToNextExecutableLine();
    }

    /**
     * Steps over the current line in the execution stack.
     */
    public void stepOver() {
        this.debugger.stepOver();
        runToNextExecutableLine();
    }

    /**
     * Steps into the current line in the execution stack.
     */
    public void stepInto() {
        this.debugger.stepInto();
        runToNextExecutableLine();
    }

    /**
     * Steps out of the current stack frame.
     */
    public void stepOut() {
        this.debugger.stepOut();
        runToNextExecutableLine();
    }

    /**
     * Resumes execution of the selected execution frame.
     */
    public void resume() {
        this.debugger.resume();
        runToNextExecutableLine();
    }

    /**
     * Runs to the specified type and line number.
     *
     * @param typeName   The name of the type with which to associate the breakpoint to run to.
     * @param lineNumber The line number of the breakpoint to run to.
     */
    public void runToLine(@NotNull String typeName, int lineNumber) {
        this.debugger.runToLine(typeName, lineNumber);
        runToNextExecutableLine();
    }

    /**
     * @return true if the debugger is complete; false otherwise.
     */
    public boolean isComplete() {
        // The replay is finished once no stack frames remain.
        return this.debugger.getStackFrames().isEmpty();
    }

    /**
     * Advances from the current position to the next line worth pausing on. It ends when an
     * executable line is found or no frame or line remains.
     */
    private void runToNextExecutableLine() {
        ApexStackFrame currentStackFrame = this.debugger.getCurrentStackFrame();
        ApexStackFrameLine line =  currentStackFrame != null ? currentStackFrame.getCurrentLine() : null;
        ApexStackFrameEvent nextEvent = line != null ? line.peekNextEvent() : null;

        if ((nextEvent != null) && (nextEvent.getLogEvent() == ApexLogEvent.CODE_UNIT_STARTED)) {
            // If the next event is going to be a child stack frame, then step into it (we have no line number to look at
            // to determine if it's an executable line).
            this.debugger.stepInto();
        } else {
            // Look at the next line number and determine whether it's an executable line.
            while ((line != null) && !isExecutableLine(line)) {
                // Each step over can pop the frame, so the current frame and line are read again
                // after every step.
                this.debugger.stepOver();
                currentStackFrame = this.debugger.getCurrentStackFrame();
                line = currentStackFrame != null ? currentStackFrame.getCurrentLine() : null;
            }
        }
    }

    /**
     * @return true if the stack frame's currently cached line is executable; false otherwise.
     */
    private boolean isExecutableLine(@NotNull ApexStackFrameLine line) {
        // The end of a frame always counts as a stop, so step out has somewhere to pause.
        if (line.isEndOfFrame()) {
            // Yes, stop at the end of the frame.
            return true;
        }

        final int lineNumber = line.getLineNumber();
        // If there's no current line, then it's not an executable line.
        if (lineNumber == -1) {
            return false;
        }

        final VirtualFile virtualFile = getVirtualFile(this.project, line);
        if (virtualFile == null) {
            return false;
        }

        // If this virtual file doesn't have a document, then it's not an executable line.
        final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
        if (document == null) {
            return false;
        }

        // Log line numbers are 1-based and document lines are 0-based: log line 12 is document
        // line 11. A value of 0 or one past the end is rejected.
        int documentLineNumber = lineNumber - 1;
        if ((documentLineNumber < 0) || (documentLineNumber >= document.getLineCount())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Invalid line number " + documentLineNumber + " for file " + virtualFile.getPath());
            }
            return false;
        }
        int rangeStartOffset = document.getLineStartOffset(documentLineNumber);
        int rangeEndOffset = document.getLineEndOffset(documentLineNumber);
        String lineText = document.getText(new TextRange(rangeStartOffset, rangeEndOffset));
        // Lines with only whitespace never count as executable.
        if (StringUtil.isEmpty(lineText.trim())) {
            // It doesn't have any valid text on this line.
            return false;
        } else {
            // Remove the whitespace from the beginning of the line.
            int firstNonWhitespaceIndex = 0;
            while ((firstNonWhitespaceIndex < lineText.length()) && Character.isWhitespace(lineText.charAt(firstNonWhitespaceIndex))) {
                firstNonWhitespaceIndex++;
            }
            lineText = lineText.substring(firstNonWhitespaceIndex);
            if (Character.isWhitespace(lineText.charAt(0))) {
                return false;
            }

            // Look for relevant elements of the PSI tree.
            PsiManager psiManager = PsiManager.getInstance(this.project);
            PsiFile psiFile = psiManager.findFile(virtualFile);
            // The offset of the first non-whitespace character, so the element found is the line's
            // first token rather than its indentation.
            PsiElement lineElement = PsiUtilCore.getElementAtOffset(psiFile, rangeStartOffset + firstNonWhitespaceIndex);
            ApexStatement statement = ApexPsiUtil.getParentOfType(lineElement, ApexStatement.class);
            // Skip code blocks used as statements.
            while (statement instanceof ApexCodeBlockAsStatement) {
                statement = ApexPsiUtil.getParentOfType(statement, ApexStatement.class);
            }

            // If we're in a statement, then there's a valid line.
            if (statement != null) {
                return true;
            } else if (ApexPsiUtil.getParentOfType(lineElement, ApexFieldDeclaration.class) != null) {
                // This can be a field declaration with an initializer.
                return true;
            } else {
                // If a getter/setter line, we only want to return accessed lines, not declaration lines.
                ApexPropertyDeclaration propertyDeclaration = ApexPsiUtil.getParentOfType(lineElement, ApexPropertyDeclaration.class);
                if (propertyDeclaration != null) {
                    // A line under a property declaration counts only when it is outside every
                    // accessor. An accessor line that is not inside a statement does not count.
                    ApexPropertyAccessor accessor = ApexPsiUtil.getParentOfType(lineElement, ApexPropertyAccessor.class);
                    return accessor == null;
                }
            }
        }

        return false;
    }

    /**
     * @return the virtual file corresponding to the applicable line of code.
     */
    @Nullable
    public static VirtualFile getVirtualFile(@NotNull Project project, @NotNull ApexStackFrameLine line) {
        VirtualFile file = null;
        ApexStackFrame stackFrame = line.getStackFrame();
        ApexDeclaration topLevelDeclaration = null;

        // Check for a variable in an assignment or variable scope begin.
        final ApexStackFrameEvent currentEvent = line.getCurrentEvent();
        if (currentEvent != null) {
            final ApexLogEvent logEvent = currentEvent.getLogEvent();
            if ((logEvent == ApexLogEvent.VARIABLE_SCOPE_BEGIN) || (logEvent == ApexLogEvent.VARIABLE_ASSIGNMENT)) {
                // Check whether the variable's name specifies a declaring class.
                final String variableName = currentEvent.getVariableName();
                // Only a dotted name can carry a declaring type, for example "Outer.field".
                if (StringUtil.isNotEmpty(variableName) && variableName.contains(".")) {
                    topLevelDeclaration = getTopLevelDeclaration(project, stackFrame, variableName);
                }
            }
        }

        if (topLevelDeclaration == null) {
            topLevelDeclaration = getTopLevelDeclaration(project, stackFrame, stackFrame.getTypeName());
        }
        if (topLevelDeclaration != null) {
            file = ApexPsiUtil.getVirtualFile(topLevelDeclaration);
        }

        if (file == null) {
            file = getVisualforceFile(project, stackFrame);
        }

        if ((file == null) && ApexOfflineDebugger.isAnonymousApex(stackFrame)) {
            file = AnonymousApexToolWindow.getVirtualFile(project, stackFrame.getMethodName());
        }

        return file;
    }

    @Nullable
    private static ApexDeclaration getTopLevelDeclaration(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @NotNull String fullDeclarationName) {
        ApexDeclaration topLevelDeclaration = null;

        // Remove the method part, if it exists, then restore the namespaces in the name.
        String declarationNameWithoutMethodPart = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, fullDeclarationName.replaceFirst("(.*)\\(.*\\)", "$1"));
        String namespacedDeclarationName = declarationNameWithoutMethodPart;
        String namespacePrefix = ApexLanguage.getNamespace(project, namespacedDeclarationName);
        if (StringUtil.isNotEmpty(namespacePrefix)) {
            // Remove the namespace prefix.
            namespacedDeclarationName = StringUtil.substringAfter(namespacedDeclarationName, namespacePrefix + ".");
        }

        // Attempt to determine the simple name of the type.
        int typeNestingSubstringIndex = namespacedDeclarationName.lastIndexOf(".");
        String typeSimpleName = (typeNestingSubstringIndex == -1 ? namespacedDeclarationName : namespacedDeclarationName.substring(typeNestingSubstringIndex + 1));

        final Module module = stackFrame.getModule(project);
        // The search is limited to the frame's module when it has one, which avoids same-named
        // types in other modules.
        final GlobalSearchScope currentModuleSearchScope = module != null ? ApexDeclarationUtil.getSearchScope(module) : ApexDeclarationUtil.getSearchScope(project);

        final List<ApexDeclaration> declarations = new LinkedList<>();

        Collection<ApexDeclaration> tempDeclarations = null;

        // Type declarations are added before other declarations, so a type wins when both match.
        if (!ContainerUtil.isEmpty((tempDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(typeSimpleName, project, currentModuleSearchScope)))) {
            ContainerUtil.addAllNotNull(declarations, tempDeclarations);
        }
        if (!ContainerUtil.isEmpty((tempDeclarations = ApexDeclarationStubIndex.INSTANCE.get(typeSimpleName, project, currentModuleSearchScope)))) {
            ContainerUtil.addAllNotNull(declarations, tempDeclarations);
        }

        if (!ContainerUtil.isEmpty(declarations)) {
            // Match on the full name or on a dot-separated suffix of the full name.
            ApexDeclaration bestMatch = null;

            for (ApexDeclaration typeDeclaration : declarations) {
                // The first declaration in list order that equals the name or ends with "." plus
                // the name is used. The comparison ignores case and uses the namespace-restored
                // name.
                if (StringUtil.equalsIgnoreCase(declarationNameWithoutMethodPart, typeDeclaration.getFullName()) ||
                        StringUtil.endsWithIgnoreCase(typeDeclaration.getFullName(), "." + declarationNameWithoutMethodPart)) {
                    bestMatch = typeDeclaration;
                    break;
                }
            }

            if (bestMatch != null) {
                PsiFile file = bestMatch.getContainingFile();
                if (file instanceof ApexSourceFile) {
                    ApexSourceFile apexSourceFile = (ApexSourceFile)file;
                    // The file's top-level declaration is returned rather than the match, because
                    // callers only need its file.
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
            // Check whether the page name includes the namespace prefix and, if not, restore it.
            pageOrComponentName = ApexOfflineDebuggerVariableView.restoreNamespaces(project, stackFrame, pageOrComponentName);

            // The file lookup uses the namespace-relative name, after the namespace has been
            // restored so it can be removed consistently.
            pageOrComponentName = ApexLanguage.toNamespaceRelativeName(project, pageOrComponentName);
            String pageFileName = pageOrComponentName + ".page";
            final Module module = stackFrame.getModule(project);
            final GlobalSearchScope searchScope = module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project);
            PsiFile[] files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFileName, searchScope);

            if ((files != null) && (files.length == 1)) {
                virtualFile = ApexPsiUtil.getVirtualFile(files[0]);
            }

            if (virtualFile == null) {
                // Check for components.
                String componentFileName = pageOrComponentName + ".component";

                files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentFileName, searchScope);
                if ((files != null) && (files.length == 1)) {
                    virtualFile = ApexPsiUtil.getVirtualFile(files[0]);
                }
            }
        }

        return virtualFile;
    }
}
