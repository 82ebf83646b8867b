/*
 * Adapts one stack frame parsed from an offline Apex log to the IntelliJ debugger frame API. A
 * source position is found by matching the frame's type name, method name and log line number
 * against Apex declarations in the project. The result is cached per project under a key built
 * from those names and the line. computeChildren builds the variables tree: dotted class variables
 * are grouped by their prefix under a "Class variables" node, and the frame's own variables follow
 * in name order. customizePresentation labels the frame from the resolved declaration, or from the
 * raw names in the log when nothing resolves.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexVariable;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.icons.AllIcons.Debugger;
import com.intellij.icons.AllIcons.General;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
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

/**
 * Frame identity is the wrapped ApexStackFrame (see getEqualityObject), so the project and frame
 * are fixed at construction and every lookup reads them.
 */
public class ApexOfflineDebuggerStackFrame extends XStackFrame {
    private static final Logger LOG =
        Logger.getInstance(ApexOfflineDebuggerStackFrame.class);
    private final Project project;
    private final ApexStackFrame stackFrame;

    public ApexOfflineDebuggerStackFrame(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        this.project = project;
        this.stackFrame = stackFrame;
    }

    @NotNull
    public Project getProject() {
        return this.project;
    }

    @NotNull
    public ApexStackFrame getStackFrame() {
        return this.stackFrame;
    }

    @Nullable
    public XSourcePosition getSourcePosition() {
        // Resolves the frame's current line; a frame without a current line yields null.
        return getSourcePosition(project, this.stackFrame.getCurrentLine());
    }

    /**
     * Returns null when the project or line is null, or when the line has no owning frame.
     * Otherwise the lookup goes through the project-level cached value.
     */
    @Nullable
    public static XSourcePosition getSourcePosition(@Nullable Project project, @Nullable ApexStackFrameLine stackFrameLine) {
        XSourcePosition sourcePosition = null;
        if ((project != null) && (stackFrameLine != null)) {
            ApexStackFrame stackFrame = stackFrameLine.getStackFrame();

            if (stackFrame != null) {
                String pageOrComponentName = stackFrame.getPageOrComponentName();
                String typeShortName = stackFrame.getTypeName();
                String methodName = stackFrame.getMethodName();
                String key =
                    StringUtil.isNotEmpty(pageOrComponentName)
                            ? pageOrComponentName : (typeShortName +
                            (StringUtil.isNotEmpty(methodName) ? "." + methodName : ""));
                Key<XSourcePosition> projectKey =
                    IcKeyUtil.createProjectKey(XSourcePosition.class.getSimpleName() + "[" +
                        (project.getName() + "::" + key + ":" + stackFrameLine.getLineNumber()).toUpperCase() + "]");

                // The cache entry depends on the resolved file's dependencies from IcCacheUtil.
                // When nothing resolves, the provider returns no Result.
                sourcePosition =
                    CachedValuesManager.getManager(project).getCachedValue(project,
                        projectKey,
                        () -> {
                            XSourcePosition position =
                                doGetSourcePosition(project, stackFrameLine);
                            return (position != null) ? Result.create(position, IcCacheUtil.getCacheDependencies(position.getFile()))
                                    : null;
                        }, false);
            }
        }
        return sourcePosition;
    }

    /**
     * Maps a log line to a 0-based editor position. End-of-frame and system-method lines move to
     * the last line of the containing method. A line that is unknown or at the start falls back to
     * the declaration's own line.
     */
    @Nullable
    private static XSourcePosition doGetSourcePosition(@NotNull Project project,
                                                       @NotNull ApexStackFrameLine stackFrameLine) {
        XSourcePosition sourcePosition = null;
        ApexStackFrame stackFrame = stackFrameLine.getStackFrame();

        // Callout frames have no Apex source, so the caller's frame and its current line are used
        // instead.
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CALLOUT) {
            stackFrame = stackFrame.getParent();
            stackFrameLine = stackFrame.getCurrentLine();
        }

        VirtualFile virtualFile =
            ApexOfflineDebuggerExecutionStack.getVirtualFile(project, stackFrameLine);

        if (virtualFile != null) {
            int lineNumber = (stackFrameLine.getLineNumber() - 1);
            lineNumber = lineNumber < 0 ? 0 : lineNumber;

            // At the end of a frame or in a system method, use the end line of
            // the containing method instead
            if (stackFrameLine.isEndOfFrame() ||
                stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD) {
                FileDocumentManager fileDocumentManager =
                    FileDocumentManager.getInstance();
                Document document = fileDocumentManager.getDocument(virtualFile);

                if (document != null) {
                    PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                    if (psiFile != null) {
                        PsiElement element = null;

                        // A system method has no line in user code, so the whole file is passed
                        // on. The method is then matched by name in the file's type.
                        if (stackFrame.getInvokableType() ==
                            ApexStackFrame.InvokableType.SYSTEM_METHOD) {
                            element = psiFile;
                        }
                        else if (lineNumber >= 0 && lineNumber < document.getLineCount()) {
                            element =
                                PsiUtilCore.getElementAtOffset(psiFile, document.getLineStartOffset(lineNumber));
                        }
                        else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Invalid line number " + lineNumber +
                                        " for file " + virtualFile.getPath() +
                                        ". Using the file as the element to handle polymorphism.");
                            }

                            element = psiFile;
                        }

                        // Looks for the enclosing method or accessor first, then for a same-named
                        // member of the file's type.
                        ApexDeclaration declaration =
                            getContainingInvokableDeclaration(project, stackFrame, element);

                        if (declaration != null) {
                            // The matched declaration may lie in another file than the one found
                            // for the frame, so the file and its document are taken from the
                            // declaration.
                            virtualFile = IcPsiUtil.getVirtualFile(declaration);

                            Document documentATM = fileDocumentManager.getDocument(virtualFile);
                            TextRange declarationTextRange = declaration.getTextRange();

                            if (declarationTextRange != null) {
                                // The end offset of the declaration gives the line of its closing
                                // brace, which is where a finished frame is shown.
                                int endLine = documentATM.getLineNumber(declarationTextRange.getEndOffset());
                                lineNumber = endLine;
                            }
                        }
                    }
                }
            }

            // Name-based resolution runs for every frame. When it finds a declaration, that
            // declaration's file replaces the one from the execution stack.
            ApexDeclaration containingDeclaration =
                getContainingDeclaration(project, virtualFile, stackFrame);

            if (containingDeclaration != null) {
                virtualFile = IcPsiUtil.getVirtualFile(containingDeclaration);

                // Fall back to the declaration's line only when no usable line
                // number is known
                if (lineNumber <= 0 && virtualFile != null) {
                    ApexNameIdentifier nameIdentifier =
                        containingDeclaration.getNameIdentifier();
                    TextRange textRange = (nameIdentifier != null) ? nameIdentifier.getTextRange() :
                                              containingDeclaration.getTextRange();

                    if (textRange != null) {
                        FileDocumentManager fileDocumentManager =
                            FileDocumentManager.getInstance();
                        Document document = fileDocumentManager.getDocument(virtualFile);

                        if (document != null) {
                            lineNumber = document.getLineNumber(textRange.getStartOffset());
                        }
                    }
                }
            }

            // No position is produced if the declaration had no virtual file.
            sourcePosition = (virtualFile != null) ?
                                 XDebuggerUtil.getInstance().createPosition(virtualFile, lineNumber) : null;
        }

        return sourcePosition;
    }

    /**
     * Class variables arrive with dotted names such as "Foo.count" and "Foo.total". Each is split
     * at the last dot into a child "count" or "total" under a prefix node "Foo". Names without a
     * dot are not shown at all.
     */
    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
        MultiMap<String, ApexVariable> classVariableCollectionsByPrefixMap =
            MultiMap.createLinkedSet();

        for (ApexVariable variable : this.stackFrame.getDebugger().getClassVariables()) {
            final String variableName = variable.getVariableName();

            if (StringUtil.isNotEmpty(variableName)) {
                int index = variableName.lastIndexOf(".");

                if (index > -1) {
                    String prefixName = variableName.substring(0, index);
                    String suffixName = variableName.substring(index + 1);
                    // The child copies the original's type, value, address and fields, so only the
                    // name changes.
                    final ApexVariable suffixVariable =
                        new ApexVariable(variable.getVariableType(), suffixName, true,
                            variable.getVariableValue(), variable.getAddress(), variable.getFields());
                    // Copying the last-modified marker keeps the original's change tracking on the
                    // renamed copy.
                    suffixVariable.setVariableValueLastModified(variable.getVariableValueLastModified());
                    classVariableCollectionsByPrefixMap.putValue(prefixName, suffixVariable);
                }
            }
        }

        List<ApexVariable> classVariables = new LinkedList<>();

        for (Map.Entry<String, Collection<ApexVariable>> mapEntry : classVariableCollectionsByPrefixMap.entrySet()) {
            String prefixName = mapEntry.getKey();
            Collection<ApexVariable> variables = mapEntry.getValue();
            // Each prefix becomes a synthetic variable of type TYPE with an empty value and no
            // address, holding its suffix variables as fields.
            classVariables.add(new ApexVariable(ApexDataType.TYPE.getFullPreferredForm(),
                prefixName, true, "", null, new ArrayList<>(variables)));
        }

        classVariables.sort(ApexVariable.VARIABLE_NAME_COMPARATOR);

        List<ApexVariable> stackFrameVariables = new LinkedList<>();

        ContainerUtil.addAllNotNull(stackFrameVariables, this.stackFrame.getVariables());

        stackFrameVariables.sort(ApexVariable.VARIABLE_NAME_COMPARATOR);

        // The list capacity counts one extra slot for the "Class variables" wrapper when it will
        // be added.
        int size = stackFrameVariables.size();

        if (!ContainerUtil.isEmpty(classVariables)) {
            size++;
        }

        XValueChildrenList xValueChildrenList =
            new XValueChildrenList(size);

        if (!ContainerUtil.isEmpty(classVariables)) {
            // The wrapper is typed as a list of TYPE and is added before the frame variables, so
            // it appears first in the tree.
            ApexVariable classVariablesWrapperApexVariable =
                new ApexVariable(ApexDataType.LIST.getFullPreferredForm() + "<" +
                    ApexDataType.TYPE.getFullPreferredForm() + ">",
                    "Class variables", true, "", null, classVariables);
            ApexOfflineDebuggerVariableView classVariablesWrapperView =
                new ApexOfflineDebuggerVariableView(this.project, this.stackFrame,
                    this.stackFrame.getTypeName(),
                    classVariablesWrapperApexVariable);
            xValueChildrenList.add(classVariablesWrapperView.getVariableName(),
                classVariablesWrapperView);
        }

        for (ApexVariable variable : stackFrameVariables) {
            ApexOfflineDebuggerVariableView variableView =
                new ApexOfflineDebuggerVariableView(this.project, this.stackFrame,
                    this.stackFrame.getTypeName(), variable);
            xValueChildrenList.add(variableView.getVariableName(), variableView);
        }

        // Passing true marks this batch as the last one for the node.
        node.addChildren(xValueChildrenList, true);

        super.computeChildren(node);
    }

    @Override
    public void customizePresentation(@NotNull ColoredTextContainer component) {
        // Callouts have no source, so they show a web icon and a synthetic "Type.method" label
        // without a line number.
        if (this.stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CALLOUT) {
            component.setIcon(General.Web);
            component.append(this.stackFrame.getTypeName() + "." + this.stackFrame.getMethodName(),
                SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
            return;
        }

        XSourcePosition xSourcePosition = getSourcePosition();

        if (xSourcePosition != null) {
            VirtualFile xSourcePositionVirtualFile = xSourcePosition.getFile();

            if (xSourcePositionVirtualFile != null) {
                PsiFile psiFile =
                    PsiManager.getInstance(this.project).findFile(xSourcePositionVirtualFile);

                if (psiFile != null) {
                    PsiElement element =
                        PsiUtilCore.getElementAtOffset(psiFile, xSourcePosition.getOffset());

                    if (element != null) {
                        // Files held in the offline symbol table are shown grayed, which sets them
                        // apart from project sources.
                        boolean isDependency = OfflineSymbolTable.contains(xSourcePositionVirtualFile);
                        SimpleTextAttributes textAttributes =
                            isDependency ? SimpleTextAttributes.GRAYED_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES;
                        SimpleTextAttributes namespaceTextAttributes =
                            isDependency ? SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES : SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES;
                        String namespace = NamespaceUtil.getNamespace(psiFile);

                        ApexTypeDeclaration typeDeclaration = getContainingTypeDeclaration(element);
                        String fullTypeName =
                            typeDeclaration != null ? typeDeclaration.getFullName() :
                                IcMetadataUtil.getMetadataNameLocalOnly(this.project, xSourcePositionVirtualFile);

                        if (StringUtil.isNotEmpty(namespace)) {
                            // Drops the leading namespace from the type name without regard to
                            // case, because the namespace is appended separately. With namespace
                            // "ns", the name "NS.Foo" becomes "Foo".
                            fullTypeName = fullTypeName.replaceFirst("(?i)^" + namespace + ".", "");
                        }

                        ApexDeclaration declaration =
                            getContainingInvokableDeclaration(this.project, this.stackFrame, element);

                        if (declaration != null) {
                            String methodName = declaration.getName();

                            // A property accessor is labelled with its property. An accessor named
                            // "get" on property "count" shows as "count.get".
                            if (declaration instanceof ApexPropertyAccessor) {
                                ApexPropertyDeclaration propertyDeclaration =
                                    IcPsiUtil.getParentOfType(declaration, ApexPropertyDeclaration.class);
                                if (propertyDeclaration != null) {
                                    methodName =
                                        propertyDeclaration.getName() + "." + methodName;
                                }
                            }

                            component.append(methodName, textAttributes);
                            // Converts the 0-based position line back to the 1-based number the
                            // log uses.
                            component.append(":" + (xSourcePosition.getLine() + 1), textAttributes);
                            component.append(", " + fullTypeName, textAttributes);
                        }
                        else {
                            component.append(fullTypeName, textAttributes);
                            component.append(":" + (xSourcePosition.getLine() + 1), textAttributes);
                        }

                        if (StringUtil.isNotEmpty(namespace)) {
                            component.append(" (" + namespace + ")", namespaceTextAttributes);
                        }

                        component.setIcon(Debugger.Frame);
                        return;
                    }
                }
            }
        }

        String fullTypeName = this.stackFrame.getTypeName();
        String methodName = this.stackFrame.getMethodName();

        if (StringUtil.isNotEmpty(fullTypeName) ||
            StringUtil.isNotEmpty(methodName)) {
            String simpleTypeName = fullTypeName;
            String namespace = null;

            if (StringUtil.isNotEmpty(fullTypeName) && fullTypeName.contains(".")) {
                simpleTypeName = StringUtil.substringAfterLast(fullTypeName, ".");
                namespace = StringUtil.substringBeforeLast(fullTypeName, ".");
            }

            if (StringUtil.isNotEmpty(methodName)) {
                component.append(methodName, SimpleTextAttributes.GRAYED_ATTRIBUTES);

                ApexStackFrameLine frameLine = this.stackFrame.getCurrentLine();
                int lineNumber = (frameLine != null) ? frameLine.getLineNumber() : -1;

                if (lineNumber > 0) {
                    component.append(":" + lineNumber, SimpleTextAttributes.GRAYED_ATTRIBUTES);
                }

                if (StringUtil.isNotEmpty(simpleTypeName)) {
                    component.append(", ", SimpleTextAttributes.GRAYED_ATTRIBUTES);
                }
            }

            if (StringUtil.isNotEmpty(simpleTypeName)) {
                component.append(simpleTypeName, SimpleTextAttributes.GRAYED_ATTRIBUTES);

                if (StringUtil.isNotEmpty(namespace)) {
                    component.append(" (" + namespace + ")", SimpleTextAttributes.GRAYED_ITALIC_ATTRIBUTES);
                }
            }

            component.setIcon(Debugger.Frame);
            return;
        }

        // With neither a type nor a method name, the default presentation is used.
        super.customizePresentation(component);
    }

    /**
     * When the element is not inside any type declaration, for example when it is the file itself,
     * the top-level type of an Apex class file is used.
     */
    @Nullable
    private static ApexTypeDeclaration getContainingTypeDeclaration(@Nullable PsiElement element) {
        ApexTypeDeclaration result = ApexPsiUtil.getContainingTypeDeclaration(element);

        if (result == null) {
            PsiFile containingFile =
                IcPsiUtil.getContainingFile(element);

            if (containingFile instanceof ApexClassFile) {
                result = ((ApexClassFile)containingFile).getTypeDeclaration();
            }
        }

        return result;
    }

    /**
     * Tries the nearest enclosing invokable declaration, then the nearest property accessor. If
     * neither encloses the element, it takes the first accessible invokable or property member of
     * the containing type whose name equals the frame's method name, ignoring case. It returns
     * null if any argument is null.
     */
    @Nullable
    private static ApexDeclaration getContainingInvokableDeclaration(@Nullable Project project,
                                                                     @Nullable ApexStackFrame stackFrame,
                                                                     @Nullable PsiElement element) {
        ApexDeclaration result = null;

        if ((project != null) && (stackFrame != null) && (element != null)) {
            result = IcPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class);

            if (result == null) {
                result = IcPsiUtil.getParentOfType(element, ApexPropertyAccessor.class);
            }

            if (result == null) {
                ApexTypeDeclaration typeDeclaration = getContainingTypeDeclaration(element);
                String methodName = stackFrame.getMethodName();

                if ((typeDeclaration != null) && StringUtil.isNotEmpty(methodName)) {
                    List<ApexDeclaration> declarations =
                        typeDeclaration.getAccessibleBodyDeclarations(element);

                    if (!ContainerUtil.isEmpty(declarations)) {
                        for (ApexDeclaration declaration : declarations) {
                            if (((declaration instanceof ApexInvokableDeclaration) ||
                                (declaration instanceof ApexPropertyDeclaration)) &&
                                StringUtil.equalsIgnoreCase(methodName, declaration.getName())) {
                                result = declaration;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Resolves a declaration from the frame's names alone. Triggers are looked up only by short
     * name. For classes it tries a direct search, then the type index if it has exactly one hit,
     * then the given file's own type if its name matches. When a type is found, a same-named
     * method or property is preferred over the type itself.
     */
    @Nullable
    private static ApexDeclaration getContainingDeclaration(@Nullable Project project,
                                                            @Nullable VirtualFile virtualFile,
                                                            @Nullable ApexStackFrame stackFrame) {
        ApexDeclaration result = null;

        if ((project != null) && (virtualFile != null) && (stackFrame != null)) {
            String typeName = stackFrame.getTypeName();
            String methodName = stackFrame.getMethodName();

            if (StringUtil.isNotEmpty(typeName)) {
                GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
                boolean isTrigger = stackFrame.isTrigger();

                // Strips generic arguments, so "Map<String,Foo>" is searched as "Map".
                String typeShortName = typeName.replaceAll("<.*>", "");
                ApexTypeDeclaration typeDeclaration =
                    !isTrigger ? ApexDeclarationSearch.findTypeDeclaration(typeShortName, project) : null;

                if ((typeDeclaration == null) && !isTrigger) {
                    List<ApexTypeDeclaration> typeDeclarations =
                        ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(typeShortName, project, searchScope);
                    // An ambiguous short name, one with two or more indexed types, is treated as
                    // not found rather than guessed.
                    typeDeclaration = (typeDeclarations.size() == 1) ? ContainerUtil.getFirstItem(typeDeclarations) : null;
                }

                PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                // If we don't have the declaration yet and this is a class file,
                // we might as well try the PSI based approach if the type name matches
                // the file
                if ((typeDeclaration == null) && (psiFile instanceof ApexClassFile)) {
                    typeDeclaration = ((ApexClassFile)psiFile).getTypeDeclaration();
                    typeDeclaration =
                        ((typeDeclaration != null) &&
                            StringUtil.equalsIgnoreCase(typeShortName,
                                typeDeclaration.getName())) ? typeDeclaration : null;
                    result = typeDeclaration;
                }

                if (typeDeclaration != null) {
                    result = typeDeclaration;

                    if (StringUtil.isNotEmpty(methodName) && (psiFile != null)) {
                        List<ApexDeclaration> declarations =
                            typeDeclaration.getAccessibleBodyDeclarations(psiFile);

                        for (ApexDeclaration declaration : declarations) {
                            if (((declaration instanceof ApexInvokableDeclaration) ||
                                (declaration instanceof ApexPropertyDeclaration)) &&
                                StringUtil.equalsIgnoreCase(methodName, declaration.getName())) {
                                result = declaration;
                                break;
                            }
                        }
                    }
                }
                else {
                    // Reached for triggers, and also for classes that stayed unresolved. Only a
                    // trigger declaration with that short name is accepted, and the first one
                    // found wins.
                    List<ApexDeclaration> declarations =
                        ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(typeShortName, project,
                            searchScope);

                    if (!ContainerUtil.isEmpty(declarations)) {
                        for (ApexDeclaration declaration : declarations) {
                            if (declaration instanceof ApexTriggerDeclaration) {
                                result = declaration;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Two frame objects that wrap the same ApexStackFrame are treated by the debugger as the same
     * frame.
     */
    @Nullable
    @Override
    public Object getEqualityObject() {
        return this.stackFrame;
    }
}
