/*
 * Presents one recorded Apex stack frame from an offline debug log to the IntelliJ debugger UI.
 * getSourcePosition turns the frame's current line into an editor position. When the line marks
 * the end of the frame, it moves to the closing line of the enclosing method or property accessor.
 * customizePresentation reuses that position to build the frame label from the surrounding PSI.
 * computeChildren builds the variables tree: the debugger's class variables are grouped by dotted
 * prefix under one synthetic "Class variables" node, followed by the frame's own variables, each
 * wrapped in ApexOfflineDebuggerVariableView.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.intellij.debugger.execution.ApexVariable;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps an ApexStackFrame so the platform debugger can show its position, label and variables; it
 * holds no mutable state of its own.
 */
public class ApexOfflineDebuggerStackFrame extends XStackFrame {
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerStackFrame.class);

    private final Project project;
    /**
     * Source of the current line, the frame variables, the type name and the debugger whose class
     * variables are listed; also serves as this frame's equality key.
     */
    private final ApexStackFrame stackFrame;


    public ApexOfflineDebuggerStackFrame(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        this.project = project;
        this.stackFrame = stackFrame;
    }

    @Nullable
    @Override
    public XSourcePosition getSourcePosition() {
        // A frame with no current line has no position, and customizePresentation then falls back
        // to the default label.
        ApexStackFrameLine currentLine = this.stackFrame.getCurrentLine();
        if (currentLine == null) {
            return null;
        }

        // The file is resolved by the execution stack's helper, so frames and the stack map log
        // lines to the same file.
        VirtualFile vf = ApexOfflineDebuggerExecutionStack.getVirtualFile(this.project, currentLine);

        if (vf == null) {
            return null;
        }

        int lineNumber = currentLine.getLineNumber() - 1;

        if (lineNumber < 0) lineNumber = 0;

        // If the current frame is the end of the frame then jump to the end of the function
        if (currentLine.isEndOfFrame()) {
            FileDocumentManager fileDocumentManager = null;
            Document document;

            // Without a document, the start-of-line offset cannot be computed, and the unadjusted
            // line is returned.
            if ((document = (fileDocumentManager = FileDocumentManager.getInstance()).getDocument(vf)) != null) {

                // Guards getLineStartOffset, which needs a line inside the document; a line past
                // the end keeps its value and is only logged.
                if (lineNumber >= 0 && lineNumber < document.getLineCount()) {
                    int lineOffset = document.getLineStartOffset(lineNumber);
                    PsiFile file = null;
                    PsiElement currentElement;
                    ApexDeclaration declaration = null;

                    // The PSI element at the start of the logged line locates the method or
                    // accessor the frame is ending in.
                    if ((file = PsiManager.getInstance(this.project).findFile(vf)) != null &&
                            (declaration = getContainingInvokableDeclaration(currentElement = PsiUtilCore.getElementAtOffset(file, lineOffset))) != null) {
                        TextRange range = declaration.getTextRange();
                        // Make sure the declaration's range is non-null
                        if (range != null) {
                            lineNumber = document.getLineNumber(range.getEndOffset());
                        }
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Invalid line number " + lineNumber + " for file " + vf.getPath());
                    }
                }
            }
        }

        return vf != null ? XDebuggerUtil.getInstance().createPosition(vf, lineNumber) : null;
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
        // Classify variables according to their prefix
        final MultiMap<String, ApexVariable> prefixMap = new LinkedSetBasedMultiMap<String, ApexVariable>();

        // Only names containing a dot are grouped. Names that are empty or have no dot never reach
        // prefixMap and are not shown in the tree.
        for (ApexVariable variable : this.stackFrame.getDebugger().getClassVariables()) {
            String variableName;
            String prefix;
            String suffix;
            int lastDotIndex;

            if (StringUtil.isNotEmpty(variableName = variable.getVariableName())) {
                // Splits at the last dot, so "Outer.Inner.count" gives the group "Outer.Inner" and
                // the child name "count".
                if ((lastDotIndex = variableName.lastIndexOf(".")) >= 0) {
                    prefix = variableName.substring(0, lastDotIndex);
                    suffix = variableName.substring(lastDotIndex + 1);

                    // Duplicate the variable
                    ApexVariable duplicateVariable = new ApexVariable(
                            variable.getVariableType(),
                            suffix,
                            true,
                            variable.getVariableValue(),
                            variable.getAddress(),
                            variable.getFields()
                    );

                    // The copy carries the short name but keeps the type, value, address, fields
                    // and last-modified marker of the original, so the view can still show those
                    // details.
                    duplicateVariable.setVariableValueLastModified(variable.getVariableValueLastModified());
                    prefixMap.putValue(prefix, duplicateVariable);
                }
            }
        }

        // Combine class variables into intermediate nodes
        List<ApexVariable> classVariables = new LinkedList<ApexVariable>();

        for (Map.Entry<String, Collection<ApexVariable>> classVariableEntry : prefixMap.entrySet()) {
            String classVariableGroupPrefix = classVariableEntry.getKey();
            Collection<ApexVariable> classVariableGroupVariables = classVariableEntry.getValue();
            // One synthetic node per prefix, typed with ApexDataType.TYPE, with an empty value and
            // no address; its children are that prefix's copied variables.
            ApexVariable classVariable = new ApexVariable(
                    ApexDataType.TYPE.getFullPreferredForm(),
                    classVariableGroupPrefix,
                    true,
                    "",
                    null,
                    new ArrayList<ApexVariable>(classVariableGroupVariables)
            );
            classVariables.add(classVariable);
        }

        // Sort the groups
        Collections.sort(classVariables, ApexVariable.VARIABLE_NAME_COMPARATOR);

        // Get the stackframe variables
        List<ApexVariable> frameVariables = new LinkedList<ApexVariable>();

        // Null entries in the frame's variable list are skipped, so each child added below has a
        // variable to show.
        ContainerUtil.addAllNotNull(frameVariables, this.stackFrame.getVariables());

        // Frame variables are sorted by name independently of the class-variable groups, which
        // stay together in their own node.
        Collections.sort(frameVariables, ApexVariable.VARIABLE_NAME_COMPARATOR);

        // Add the root classVariables entry
        int numberOfVariableNodes = frameVariables.size();

        // One extra slot is reserved for the "Class variables" root only when at least one prefix
        // group exists; the count sizes the children list.
        if (!ContainerUtil.isEmpty(classVariables)) {
            numberOfVariableNodes++;
        }

        XValueChildrenList children = new XValueChildrenList(numberOfVariableNodes);

        if (!ContainerUtil.isEmpty(classVariables)) {
            // The root is typed as a list of types, and its children are the sorted group nodes,
            // so expanding it shows one entry per prefix.
            ApexVariable classVariablesRoot = new ApexVariable(
                    ApexDataType.LIST.getFullPreferredForm() + "<" + ApexDataType.TYPE.getFullPreferredForm() + ">",
                    "Class variables",
                    true,
                    "",
                    null,
                    classVariables
            );

            // The root is added before the frame variables, so it appears first in the tree.
            children.add(classVariablesRoot.getVariableName(), new ApexOfflineDebuggerVariableView(
                    this.project,
                    this.stackFrame,
                    this.stackFrame.getTypeName(),
                    classVariablesRoot)
            );
        }

        // Add all the stackframe variables
        for (ApexVariable stackFrameVariable : frameVariables) {
            children.add(stackFrameVariable.getVariableName(), new ApexOfflineDebuggerVariableView(
                    this.project,
                    this.stackFrame,
                    this.stackFrame.getTypeName(),
                    stackFrameVariable
            ));
        }

        // Passing true tells the node that this batch is the last, so the tree stops waiting for
        // more children.
        node.addChildren(children, true);

        super.computeChildren(node);
    }

    @Override
    public void customizePresentation(@NotNull ColoredTextContainer component) {
        XSourcePosition sourcePosition;
        VirtualFile file;
        PsiFile psiFile;
        PsiElement element;

        // Each lookup in this chain can fail; if any does, the platform's default label is used
        // instead of a partial one.
        if ((sourcePosition = this.getSourcePosition()) != null
                && (file = sourcePosition.getFile()) != null
                && (psiFile = PsiManager.getInstance(this.project).findFile(file)) != null
                && (element = PsiUtilCore.getElementAtOffset(psiFile, sourcePosition.getOffset())) != null) {

            String containingTypeName;
            ApexTypeDeclaration containingTypeDeclaration;

            // When no type declaration encloses the position, the file name without its extension
            // stands in for the type name.
            containingTypeName = (containingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(element)) != null
                    ? containingTypeDeclaration.getFullName()
                    : file.getNameWithoutExtension();  // chop off the file extension

            ApexDeclaration declaration;

            // For example, line index 41 inside method foo of class Acme gives "foo:42, Acme";
            // outside any method or accessor it gives "Acme:42".
            if ((declaration = getContainingInvokableDeclaration(element)) != null) {
                // If we have an invokable defn then set the label to be InvokableName:line, ClassName
                component.append(declaration.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
                // Adds 1 back because sourcePosition lines are 0-based, so the label matches the
                // 1-based editor line numbers.
                component.append(":" + (sourcePosition.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
                component.append(", " + containingTypeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            } else {
                // Otherwise label it with the type name and line
                component.append(containingTypeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
                component.append(":" + (sourcePosition.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
            }

            String namespace;

            // The file's namespace is appended in italics only when it is non-empty.
            if (StringUtil.isNotEmpty(namespace = ApexLanguage.getNamespace(psiFile))) {
                component.append(" (" + namespace + ")", SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
            }

            component.setIcon(AllIcons.Debugger.StackFrame);
        } else {
            // Keeps the platform's default label for frames that have no resolvable file, PSI or
            // element.
            super.customizePresentation(component);
        }
    }

    /**
     * Find the element's enclosing invokable declaration, or else its enclosing property accessor.
     *
     * @param element The {@link com.intellij.psi.PsiElement} to search from.
     * @return The enclosing {@link com.raldevo.intellij.psi.ApexDeclaration}, or null if there is none.
     */
    @Nullable
    public static ApexDeclaration getContainingInvokableDeclaration(@Nullable final PsiElement element) {
        ApexDeclaration declaration = null;

        if (element != null) {
            // An enclosing invokable declaration takes precedence; a property accessor is used
            // only when there is none. A null element gives null.
            if ((declaration = ApexPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class)) == null) {
                declaration = ApexPsiUtil.getParentOfType(element, ApexPropertyAccessor.class);
            }
        }

        return declaration;
    }

    /**
     * Two of these frames that wrap the same ApexStackFrame compare as equal.
     */
    @Nullable
    @Override
    public Object getEqualityObject() {
        // We use the underlying ApexStackFrame
        // as a means of determining equality of this ApexOfflineDebuggerStackFrame
        return this.stackFrame;
    }
}
