/*
 * Shows an ApexStackFrame from the offline debugger as an XStackFrame: its source position, its
 * variable tree and its label in the frames list. getSourcePosition turns the frame's one-based
 * log line into a zero-based editor line. For end-of-frame lines and system methods, it moves that
 * line to the end of the enclosing invokable. customizePresentation resolves the same position
 * again to build a label from the invokable name, line, type and namespace. computeChildren
 * combines the debugger's class variables, grouped by class, with the frame's own variables.
 * Equality is delegated to the wrapped ApexStackFrame.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.intellij.debugger.execution.ApexVariable;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.symtab.ApexDataType;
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
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebuggerStackFrame extends XStackFrame {

    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerStackFrame.class);

    private final Project project;
    /**
     * Supplies the current line, variables, method name, invokable type and owning debugger, and
     * serves as the equality object.
     */
    private final ApexStackFrame stackFrame;

    public ApexOfflineDebuggerStackFrame(@NotNull final Project project,
                                         @NotNull final ApexStackFrame stackFrame) {
        this.project = project;
        this.stackFrame = stackFrame;
    }

    @Nullable
    @Override
    public XSourcePosition getSourcePosition() {
        ApexStackFrameLine line = stackFrame.getCurrentLine();
        if (line != null) {
            // The file is resolved through the static helper on ApexOfflineDebuggerExecutionStack;
            // if it can't be found, there is no position.
            VirtualFile virtualFile = ApexOfflineDebuggerExecutionStack.getVirtualFile(project, line);
            if (virtualFile != null) {
                int lineNumber = line.getLineNumber() - 1;
                if (lineNumber < 0) {
                    lineNumber = 0;
                }
                // if the stack frame is the end of the frame, go to the end of the invokable
                if (line.isEndOfFrame() || (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD)) {
                    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                    Document document = fileDocumentManager.getDocument(virtualFile);
                    if (document != null) {
                        PsiManager psiManager = PsiManager.getInstance(project);
                        PsiFile file = psiManager.findFile(virtualFile);
                        if (file != null) {
                            PsiElement element = null;
                            // A system method has no meaningful line of its own, so the whole file
                            // is used as the anchor element.
                            if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD) {
                                element = file;
                            } else if (lineNumber >= 0 && lineNumber < document.getLineCount()) {
                                int offset = document.getLineStartOffset(lineNumber);
                                element = PsiUtilCore.getElementAtOffset(file, offset);
                            } else if (LOG.isDebugEnabled()) {
                                LOG.debug("Invalid line number " + lineNumber + " for file " + virtualFile.getPath());
                            }
                            if (element != null) {
                                ApexDeclaration invokableDeclaration = getContainingInvokableDeclaration(file);
                                if (invokableDeclaration != null) {
                                    TextRange textRange = invokableDeclaration.getTextRange();
                                    if (textRange != null) {
                                        int endOffset = textRange.getEndOffset();
                                        lineNumber = document.getLineNumber(endOffset);
                                    }
                                }
                            }
                        }
                    }
                }
                return virtualFile != null ? XDebuggerUtil.getInstance().createPosition(virtualFile, lineNumber) : null;
            }
        }
        return null;
    }

    @Override
    public void computeChildren(@NotNull final XCompositeNode node) {

        // Class variables are grouped by the part of their name before the last dot, and each
        // group keeps its insertion order.
        MultiMap<String, ApexVariable> classVariablesByClassName = new LinkedSetBasedMultiMap<>();
        for (final ApexVariable realClassVariable : stackFrame.getDebugger().getClassVariables()) {
            String fullVariableName = realClassVariable.getVariableName();
            if (StringUtil.isNotEmpty(fullVariableName)) {
                int lastDot = fullVariableName.lastIndexOf(".");
                // Names without a dot have no class part and are left out of the tree. For
                // example, "Outer.Inner.count" is split into class "Outer.Inner" and variable
                // "count".
                if (lastDot > -1) {
                    String className = fullVariableName.substring(0, lastDot);
                    String variableName = fullVariableName.substring(lastDot + 1);
                    // The copy keeps the type, value, address, fields and last-modified marker,
                    // and replaces only the name with its short form.
                    ApexVariable classVariable = new ApexVariable(realClassVariable.getVariableType(),
                                                                  variableName,
                                                                  true,
                                                                  realClassVariable.getVariableValue(),
                                                                  realClassVariable.getAddress(),
                                                                  realClassVariable.getFields());
                    classVariable.setVariableValueLastModified(realClassVariable.getVariableValueLastModified());
                    classVariablesByClassName.putValue(className, classVariable);
                }
            }
        }

        List<ApexVariable> classVariableTypes = new LinkedList<ApexVariable>();
        for (Map.Entry<String, Collection<ApexVariable>> entry : classVariablesByClassName.entrySet()) {
            final String className = entry.getKey();
            final Collection<ApexVariable> classVariables = entry.getValue();
            // Each class becomes one node of type TYPE, named after the class, whose children are
            // that class's variables.
            ApexVariable classVariableType = new ApexVariable(ApexDataType.TYPE.getFullPreferredForm(), className, true, "", null, new ArrayList<ApexVariable>(classVariables));
            classVariableTypes.add(classVariableType);
        }
        classVariableTypes.sort(ApexVariable.VARIABLE_NAME_COMPARATOR);

        List<ApexVariable> stackVariables = new LinkedList<ApexVariable>();
        // Null entries in the frame's variables are skipped before sorting.
        ContainerUtil.addAllNotNull(stackVariables, stackFrame.getVariables());
        stackVariables.sort(ApexVariable.VARIABLE_NAME_COMPARATOR);

        // Capacity is the number of stack variables plus one slot for the shared class-variables
        // root when any class variables exist.
        int numVariables = stackVariables.size();
        if (!ContainerUtil.isEmpty(classVariableTypes)) {
            numVariables += 1;
        }

        XValueChildrenList childrenList = new XValueChildrenList(numVariables);

        // A synthetic "Class variables" node of type List<Type> comes first, followed by the stack
        // variables in name order.
        if (!ContainerUtil.isEmpty(classVariableTypes)) {
            ApexVariable classVariablesRoot = new ApexVariable(ApexDataType.LIST.getFullPreferredForm() + "<" + ApexDataType.TYPE.getFullPreferredForm() + ">",
                                                               "Class variables",
                                                               true,
                                                               "",
                                                               null,
                                                               classVariableTypes);
            ApexOfflineDebuggerVariableView variableView = new ApexOfflineDebuggerVariableView(project,
                                                                                               stackFrame,
                                                                                               stackFrame.getTypeName(),
                                                                                               classVariablesRoot);
            String variableName = variableView.getVariableName();
            childrenList.add(variableName, variableView);
        }

        for (ApexVariable stackVariable : stackVariables) {
            ApexOfflineDebuggerVariableView variableView = new ApexOfflineDebuggerVariableView(project,
                                                                                               stackFrame,
                                                                                               stackFrame.getTypeName(),
                                                                                               stackVariable);
            String variableName = variableView.getVariableName();
            childrenList.add(variableName, variableView);
        }

        // The second argument marks this list as the last batch of children for the node.
        node.addChildren(childrenList, true);

        super.computeChildren(node);

    }

    @Override
    public void customizePresentation(@NotNull final ColoredTextContainer component) {

        // The position is computed again here, so the label follows the same end-of-frame and
        // system-method rules as navigation.
        XSourcePosition position = getSourcePosition();
        if (position != null) {
            final VirtualFile virtualFile = position.getFile();
            if (virtualFile != null) {
                PsiManager psiManager = PsiManager.getInstance(project);
                PsiFile file = psiManager.findFile(virtualFile);
                if (file != null) {
                    PsiElement element = PsiUtilCore.getElementAtOffset(file, position.getOffset());
                    if (element != null) {
                        String namespace = ApexLanguage.getNamespace(file);
                        ApexTypeDeclaration typeDeclaration = getContainingTypeDeclaration(element);
                        // If no type declaration is found, the type name falls back to the file's
                        // metadata name.
                        String typeName = typeDeclaration != null ? typeDeclaration.getFullName() : RaldeVoMetadataUtil.getMetadataName(virtualFile);
                        // The namespace prefix is removed from the front, ignoring case: with
                        // namespace "acme", "ACME.Foo" is shown as "Foo".
                        typeName = StringUtil.isNotEmpty(namespace) ? typeName.replaceFirst("(?i)^" + namespace + ".", "") : typeName;
                        ApexDeclaration invokableDeclaration = getContainingInvokableDeclaration(element);
                        if (invokableDeclaration != null) {
                            component.append(invokableDeclaration.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
                            // add the invokable name and the line number, separated by the colon
                            component.append(":" + (position.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
                            // With an invokable, the label reads like "run:21, Foo"; without one,
                            // it reads like "Foo:21". Line numbers are shown one-based.
                            component.append(", " + typeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
                        } else {
                            component.append(typeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
                            // add just the line number separated by the colon
                            component.append(":" + (position.getLine() + 1), SimpleTextAttributes.REGULAR_ATTRIBUTES);
                        }
                        // A non-empty namespace is appended in italics after the rest of the
                        // label.
                        if (StringUtil.isNotEmpty(namespace)) {
                            component.append(" (" + namespace + ")", SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
                        }
                        component.setIcon(AllIcons.Debugger.StackFrame);
                        return;
                    }
                }
            }
        }

        // If the file or PSI element can't be resolved, the default presentation is used.
        super.customizePresentation(component);

    }

    @Nullable
    private ApexTypeDeclaration getContainingTypeDeclaration(@Nullable final PsiElement element) {
        // Tries a PSI ancestor first, then falls back to the single type declaration of an Apex
        // class file. Other file types give null.
        ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(element);
        if (typeDeclaration == null) {
            PsiFile file = ApexPsiUtil.getContainingFile(element);
            if (file instanceof ApexClassFile) {
                ApexClassFile classFile = (ApexClassFile) file;
                typeDeclaration = classFile.getTypeDeclaration();
            }
        }
        return typeDeclaration;
    }

    @Nullable
    private ApexDeclaration getContainingInvokableDeclaration(@Nullable final PsiElement element) {
        // Lookup order: an enclosing invokable declaration, then an enclosing property accessor,
        // then a method matched by name. A null element gives null.
        ApexDeclaration containingInvokableDeclaration = null;
        if (element != null) {
            containingInvokableDeclaration = ApexPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class);
            if (containingInvokableDeclaration == null) {
                containingInvokableDeclaration = ApexPsiUtil.getParentOfType(element, ApexPropertyAccessor.class);
            }
            if (containingInvokableDeclaration == null) {
                // fall back to the first method in the type whose name matches the stack frame's method name
                ApexTypeDeclaration typeDeclaration = getContainingTypeDeclaration(element);
                String methodName = stackFrame.getMethodName();
                // Only direct body declarations of the type that are ApexMethodDeclaration are
                // checked, names are compared ignoring case, and with overloads the first match
                // wins.
                if ((typeDeclaration != null) && StringUtil.isNotEmpty(methodName)) {
                    List<ApexDeclaration> bodyDeclarations = typeDeclaration.getBodyDeclarations();
                    if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                            if (bodyDeclaration instanceof ApexMethodDeclaration) {
                                if (StringUtil.equalsIgnoreCase(methodName, bodyDeclaration.getName())) {
                                    containingInvokableDeclaration = bodyDeclaration;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return containingInvokableDeclaration;
    }

    @Nullable
    @Override
    public Object getEqualityObject() {
        // Two wrappers around the same ApexStackFrame are treated as the same frame.
        return stackFrame;
    }

}
