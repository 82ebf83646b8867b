/*
 * Models one call frame that an offline debugger rebuilds from an Apex log. The constructor turns
 * the logged invokable name into a type name and an optional method name. The frame then collects
 * the executed lines in order and walks them with a cursor through getCurrentLine, peekNextLine
 * and nextLine. Non-static variables live in a map on the frame, static ones are handed to the
 * debugger, and values that carry an address are mirrored into the debugger's heap. getModule
 * finds the owning module from the anonymous Apex window, a VisualForce page or component file, or
 * the class and trigger indexes.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.toolwindow.apex.AnonymousApexToolWindow;
import com.raldevo.util.NamespaceUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrame {

    /**
     * Matches type names such as "VF: /apex/ns__Invoice" and captures "ns__Invoice", the page or
     * component name after "/apex/".
     */
    private static final String VISUALFORCE_TYPE_NAME_PATTERN = "VF:\\s*/apex/(.*)";

    private final ApexOfflineDebugger debugger;
    private final ApexStackFrame parent;
    private final InvokableType invokableType;
    private final String typeName;
    private final String methodName;
    private final List<ApexStackFrameLine> lines;
    /**
     * Cursor into lines. It only advances once hasProcessedLines is true, so the first nextLine
     * call returns index 0 instead of skipping it.
     */
    private int currentLineIndex;
    private boolean hasProcessedLines;
    /**
     * Keys are the upper-cased variable names, which makes stack lookups case-insensitive.
     */
    private Map<String, ApexVariable> stackVariablesByName;

    public enum InvokableType {
        CODE_UNIT,
        CONSTRUCTOR,
        METHOD,
        SYSTEM_METHOD
    }

    /**
     * A null parent marks a root frame. The root constructor also passes a null invokable type.
     */
    private ApexStackFrame(@NotNull ApexOfflineDebugger debugger,
                          @Nullable ApexStackFrame parent,
                          @Nullable InvokableType invokableType,
                          @NotNull String invokableName) {
        this.lines = new LinkedList<>();
        this.currentLineIndex = 0;
        this.hasProcessedLines = false;
        this.stackVariablesByName = new HashMap<>();

        this.debugger = debugger;
        this.parent = parent;
        this.invokableType = invokableType;

        Pair<String, String> typeAndMethodNames =
                getTypeAndMethodNames(debugger.getProject(), invokableName);
        this.typeName = typeAndMethodNames.getFirst();
        this.methodName = typeAndMethodNames.getSecond();
    }

    public static Pair<String, String> getTypeAndMethodNames(@NotNull Project project,
                                                             @NotNull String invokableName) {
        // The rewrites run in order, and each replaces only its first match. "Foo <init>" becomes
        // "Foo". "VFRemote: MyCtrl invoke(doSave)" becomes "MyCtrl.doSave". "Foo.bar(Integer)"
        // loses its trailing parameter list. "MyTrigger on Account trigger event BeforeInsert"
        // becomes "MyTrigger.trigger".
        invokableName = invokableName.replaceFirst("([\\S]+)\\s+<init>", "$1");
        invokableName = invokableName.replaceFirst("__sfdc_", "");
        invokableName = invokableName
                .replaceFirst("(?:VFRemote:\\s+)?([\\S]+)\\s+(?:invoke|get)\\(([^\\)]+)\\)", "$1.$2");
        invokableName = invokableName.replaceFirst("\\([^\\)]*\\)$", "");
        invokableName = invokableName
                .replaceFirst("(.*?) on .*? (trigger) .*", "$1.$2");
        invokableName = NamespaceUtil.removeAmbiguousNamespaces(project, invokableName);

        // Splits at the last dot, so "Outer.Inner.run" gives the type "Outer.Inner" and the method
        // "run". A name with no dot becomes the type name, with a null method name.
        int lastDot = invokableName.lastIndexOf(".");
        String typeName = lastDot != -1
                ? invokableName.substring(0, lastDot)
                : invokableName;
        String methodName = lastDot != -1
                ? invokableName.substring(lastDot + 1)
                : null;
        return Pair.create(typeName, methodName);
    }

    /**
     * Creates a child frame that shares the parent's debugger and points back to the parent, so
     * isRootStackFrame is false for it.
     */
    public ApexStackFrame(@NotNull ApexStackFrame stackFrame,
                          @NotNull InvokableType invokableType,
                          @NotNull String invokableName) {
        this(stackFrame.getDebugger(), stackFrame, invokableType, invokableName);
    }

    /**
     * Creates a root frame with no parent and no invokable type.
     */
    public ApexStackFrame(@NotNull ApexOfflineDebugger debugger,
                          @NotNull String invokableName) {
        this(debugger, null, null, invokableName);
    }

    /**
     * Index and PSI lookups run inside a read action. The anonymous Apex check comes first and
     * looks up the file by methodName. A VisualForce name is tried next, and the type name is used
     * only when neither applies. Returns null when nothing matches.
     */
    @Nullable
    public Module getModule(@NotNull Project project) {
        return ApplicationManager.getApplication()
                .runReadAction((Computable<Module>) () -> {
                    Module module = null;
                    if (ApexOfflineDebugger.isAnonymousApex(this)) {
                        VirtualFile virtualFile =
                                AnonymousApexToolWindow.getVirtualFile(project, this.methodName);
                        if (virtualFile != null) {
                            module = virtualFile.getUserData(ApexPsiUtil.MODULE_KEY);
                        }
                    } else {
                        String pageOrComponentName = this.getPageOrComponentName();
                        if (StringUtil.isNotEmpty(pageOrComponentName)) {
                            // Remove any namespace from VisualForce page name
                            pageOrComponentName = pageOrComponentName.replaceFirst("^(?:.*?__)?(.*)$", "$1");
                            String pageFilename = pageOrComponentName + ".page";
                            GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
                            PsiFile[] pageOrComponentFiles =
                                    CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFilename, searchScope);
                            // The ".component" file is searched only when no ".page" file was
                            // found. In either case the first file returned decides the module.
                            if (pageOrComponentFiles == null || pageOrComponentFiles.length == 0) {
                                String componentFilename = pageOrComponentName + ".component";
                                pageOrComponentFiles =
                                        CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentFilename, searchScope);
                            }
                            if (pageOrComponentFiles != null && pageOrComponentFiles.length > 0) {
                                PsiFile pageOrComponentFile = pageOrComponentFiles[0];
                                if (pageOrComponentFile != null) {
                                    module = ApexPsiUtil.findModuleForPsiElement(pageOrComponentFile);
                                }
                            }
                        } else if (StringUtil.isNotEmpty(this.typeName)) {
                            String simpleTypeName = ApexLanguage.toSimpleName(project, this.typeName);
                            GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
                            Collection<ApexTypeDeclaration> typeDeclarations =
                                    ApexTypeDeclarationStubIndex.INSTANCE.get(simpleTypeName, project, searchScope);
                            ApexTypeDeclaration typeDeclaration = ContainerUtil.getFirstItem(typeDeclarations);
                            if (typeDeclaration != null) {
                                module = ApexPsiUtil.findModuleForPsiElement(typeDeclaration);
                            } else {
                                Collection<ApexDeclaration> triggerDeclarationCandidates =
                                        ApexDeclarationStubIndex.INSTANCE.get(simpleTypeName, project, searchScope);
                                if (!ContainerUtil.isEmpty(triggerDeclarationCandidates)) {
                                    for (ApexDeclaration triggerDeclarationCandidate : triggerDeclarationCandidates) {
                                        if (triggerDeclarationCandidate instanceof ApexTriggerDeclaration) {
                                            module = ApexPsiUtil.findModuleForPsiElement(triggerDeclarationCandidate);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return module;
                });
    }

    @NotNull
    public ApexOfflineDebugger getDebugger() {
        ApexOfflineDebugger debugger = this.debugger;
        return debugger;
    }

    @Nullable
    public ApexStackFrame getParent() {
        return parent;
    }

    private boolean isRootStackFrame() {
        return parent == null;
    }

    /**
     * Null-tolerant form of the check: a null frame is not a root.
     */
    public static boolean isRootStackFrame(@Nullable ApexStackFrame stackFrame) {
        return stackFrame != null && stackFrame.isRootStackFrame();
    }

    @Nullable
    public InvokableType getInvokableType() {
        return invokableType;
    }

    @NotNull
    public String getTypeName() {
        String typeName = this.typeName;
        return typeName;
    }

    /**
     * Returns null for every frame whose type name is not a VisualForce name.
     */
    @Nullable
    public String getPageOrComponentName() {
        if (typeName.matches(VISUALFORCE_TYPE_NAME_PATTERN)) {
            return this.typeName.replaceFirst(VISUALFORCE_TYPE_NAME_PATTERN, "$1");
        } else {
            return null;
        }
    }

    @Nullable
    public String getMethodName() {
        return methodName;
    }

    @NotNull
    public List<ApexStackFrameLine> getLines() {
        List<ApexStackFrameLine> lines = this.lines;
        return lines;
    }

    /**
     * Compares only against the last line, so only consecutive repeats are merged. Logged line
     * numbers 5, 5, 6, 5 produce the entries 5, 6, 5, and the second 5 returns the existing entry.
     */
    @NotNull
    public ApexStackFrameLine getOrAddLine(int lineNumber) {
        ApexStackFrameLine lastLine = this.getLastLine();
        if (lastLine == null || lastLine.getLineNumber() != lineNumber) {
            ApexStackFrameLine line = new ApexStackFrameLine(this, lineNumber);
            this.lines.add(line);
            return line;
        } else {
            return lastLine;
        }
    }

    /**
     * The sentinel line is numbered one past the last line. An empty frame gets 1. This method
     * always returns the line it added.
     */
    @Nullable
    public ApexStackFrameLine addEndOfFrameLine() {
        int lineNumber = 0;
        ApexStackFrameLine lastLine = this.getLastLine();
        if (lastLine != null) {
            lineNumber = lastLine.getLineNumber();
        }
        ApexStackFrameLine endOfFrameLine = new ApexStackFrameLine(this, lineNumber + 1);
        endOfFrameLine.setEndOfFrame(true);
        this.lines.add(endOfFrameLine);
        return endOfFrameLine;
    }

    @Nullable
    public ApexStackFrameLine getLastLine() {
        return ContainerUtil.getLastItem(this.lines);
    }

    /**
     * Returns null once the cursor is past the end. The call also marks the cursor as used, so the
     * next nextLine call advances.
     */
    @Nullable
    public ApexStackFrameLine getCurrentLine() {
        ApexStackFrameLine currentLine = null;
        List<ApexStackFrameLine> lines = getLines();
        if (currentLineIndex < lines.size()) {
            currentLine = lines.get(currentLineIndex);
        }
        hasProcessedLines = true;
        return currentLine;
    }

    /**
     * Looks ahead without moving the cursor. On a fresh frame it returns index 0, because the
     * current line has not been consumed yet.
     */
    @Nullable
    public ApexStackFrameLine peekNextLine() {
        ApexStackFrameLine nextLine = null;
        List<ApexStackFrameLine> lines = getLines();
        int nextLineIndex = hasProcessedLines
                ? currentLineIndex + 1
                : currentLineIndex;
        if (nextLineIndex < lines.size()) {
            nextLine = lines.get(nextLineIndex);
        }
        return nextLine;
    }

    /**
     * Trace on a fresh frame with three lines: the calls return indexes 0, 1, 2, then null. The
     * index keeps growing past the size on later calls, so each of them returns null.
     */
    @Nullable
    public ApexStackFrameLine nextLine() {
        ApexStackFrameLine nextLine = null;
        if (hasProcessedLines) {
            currentLineIndex++;
        }

        nextLine = getCurrentLine();

        hasProcessedLines = true;
        return nextLine;
    }

    /**
     * Returns a new list built from the map's current values, so later changes to the frame do not
     * affect it. The order follows the HashMap and is not the order of declaration.
     */
    @NotNull
    public List<ApexVariable> getVariables() {
        List<ApexVariable> variables = new LinkedList<>();
        ContainerUtil.addAllNotNull(variables, stackVariablesByName.values());
        return variables;
    }

    /**
     * A null name is ignored. Static variables go to the debugger's class variables. Redeclaring a
     * stack variable replaces the earlier entry, which drops its value and address.
     */
    public void declareVariable(@Nullable String variableType,
                                @Nullable String variableName,
                                boolean isStatic) {
        if (variableName != null) {
            if (isStatic) {
                debugger.declareClassVariable(variableType, variableName);
            } else {
                ApexVariable stackVariable =
                        new ApexVariable(variableType, variableName, isStatic, "", null);
                stackVariablesByName.put(variableName.toUpperCase(), stackVariable);
            }
        }
    }

    /**
     * Class variables are resolved first. Names starting with "this." (any case) skip the stack.
     * Any other unknown name is implicitly declared as UNKNOWN_TYPE so its value is kept. If a
     * class variable is reported but cannot be fetched, the type stays UNKNOWN_TYPE and no class
     * assignment happens.
     */
    public void assignVariable(@Nullable String variableName,
                               @Nullable String variableValue,
                               @Nullable String address) {
        if (StringUtil.isNotEmpty(variableName)) {
            String variableType = "UNKNOWN_TYPE";
            if (debugger.isClassVariable(variableName)) {
                ApexVariable classVariable = debugger.getClassVariable(variableName);
                if (classVariable != null) {
                    variableType = classVariable.getVariableType();
                    debugger.assignClassVariable(variableName, variableValue);
                }
            } else if (!StringUtil.startsWithIgnoreCase(variableName, "this.")) {
                ApexVariable stackVariable = getStackVariable(variableName);
                if (stackVariable == null) {
                    declareVariable("UNKNOWN_TYPE", variableName, false);
                    stackVariable = getStackVariable(variableName);
                }
                if (stackVariable != null) {
                    variableType = stackVariable.getVariableType();
                    stackVariable.setVariableValue(variableValue);
                    stackVariable.setAddress(address);
                }
            }


            // With an address, a missing heap entry is declared using the type found above before
            // the assignment. This happens even for "this." fields, which are never stored on the
            // stack.
            if (StringUtil.isNotEmpty(address)) {
                ApexVariable heapVariable = debugger.getHeapVariable(address);
                if (heapVariable == null) {
                    debugger.declareHeapVariable(variableType, address);
                }
                debugger.assignHeapVariable(variableName, variableValue, address);
            }
        }
    }

    /**
     * Null or empty names give null. Other names are upper-cased to match the keys written by
     * declareVariable.
     */
    @Nullable
    public ApexVariable getStackVariable(@Nullable String variableName) {
        return StringUtil.isNotEmpty(variableName)
                ? stackVariablesByName.get(variableName.toUpperCase())
                : null;
    }

    /**
     * Lists each line on its own indented row, which makes a frame's recorded path readable when
     * debugging.
     */
    @Override
    public String toString() {
        return "ApexStackFrame{typeName='" +
                typeName +
                '\'' +
                ", methodName='" +
                methodName +
                '\'' +
                ", lines=[\n  " +
                StringUtil.join(getLines(), ",\n  ") +
                "\n]" +
                '}';
    }
}
