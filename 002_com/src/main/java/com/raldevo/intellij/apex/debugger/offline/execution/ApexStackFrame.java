/*
 * Models one frame of a call stack rebuilt from an Apex debug log so the offline debugger can step
 * through it. The constructor turns the raw invokable name from the log into a type name and an
 * optional method name, and frames link upward through their parent. Lines are appended in
 * execution order and read back through a cursor made of currentLineIndex and hasProcessedLines.
 * Each frame also holds observed SOQL and DML, limit usage (set directly or summed from its
 * lines), profiling info and stack variables, while class and heap variables go to the shared
 * debugger. Byte totals, rolled-up limits and the code-unit frame are cached on first read, so
 * they should be read only after the frame's lines are complete.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.toolWindow.anonymousApex.AnonymousApexToolWindow;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrame {

    private static final Logger LOG = Logger.getInstance(ApexStackFrame.class);

    /**
     * Captures everything after the Visualforce prefix, e.g. "VF: /apex/MyPage" yields "MyPage".
     */
    private static final String VISUALFORCE_TYPE_NAME_PATTERN = "VF:\\s*/apex/(.*)";

    private final ApexOfflineDebugger debugger;
    private final ApexStackFrame parent;
    private final InvokableType invokableType;
    private final String typeName;
    private final String methodName;
    private final List<ApexStackFrameLine> lines = new LinkedList<>();
    /**
     * Filled lazily by getCodeUnitStackFrame; null means no code-unit frame has been found yet.
     */
    private ApexStackFrame codeUnitStackFrame = null;
    private long startTime;
    private long endTime;

    /**
     * -1 marks "not computed yet"; the first getter call sums the lines and caches the value, so
     * lines added later are not counted.
     */
    private long bytesUsed = -1;
    private long totalBytesUsed = -1;
    private final List<ObservedSoqlQuery> observedSoqlQueries = new LinkedList<>();
    private final List<ObservedDmlStatement> observedDmlStatements = new LinkedList<>();
    /**
     * Direct (usage, limit) pairs per limit name, as reported for this frame; rollupLimitUsages
     * below caches per-name sums over this frame's lines.
     */
    private final Map<String, Pair<Integer, Integer>> limitUsages = new HashMap<>();
    private final Map<String, Pair<Integer, Integer>> rollupLimitUsages = new HashMap<>();
    private final Map<String, Map<String, Pair<Integer, Integer>>> limitUsagesByNamespace = new HashMap<>();
    private final MultiMap<String, ApexCumulativeProfilingResourceInfo> profilingResourceInfosByType = MultiMap.createLinkedSet();
    /**
     * Cursor over lines: while hasProcessedLines is false the line at currentLineIndex has not
     * been handed out yet, so the first nextLine returns index 0 without advancing.
     */
    private int currentLineIndex = 0;
    private boolean hasProcessedLines = false;
    /**
     * Keys are upper-cased variable names, which makes stack variable lookup case-insensitive.
     */
    private final Map<String, ApexVariable> stackVariablesByName = new HashMap<>();

    private ApexStackFrame(@NotNull ApexOfflineDebugger debugger, @Nullable ApexStackFrame parent, @Nullable InvokableType invokableType, @NotNull String invokableName) {
        this.debugger = debugger;
        this.parent = parent;
        this.invokableType = invokableType;

        // Parsing happens once here, so typeName and methodName are fixed for the frame's life.
        Pair<String, String> typeAndMethodNames = getTypeAndMethodNames(debugger.getProject(), invokableName);
        this.typeName = typeAndMethodNames.getFirst();
        this.methodName = typeAndMethodNames.getSecond();
    }

    /**
     * Rewrites the log's invokable name with regexes and then splits it at the last dot. Examples:
     * "MyClass <init>()" becomes "MyClass()" and then "MyClass", so the method is null;
     * "MyClass.doWork(Integer)" loses its parameter list and splits into "MyClass" and "doWork";
     * "MyTrigger on Account trigger event BeforeInsert" becomes "MyTrigger.trigger", which
     * isTrigger recognises.
     */
    public static Pair<String, String> getTypeAndMethodNames(@NotNull Project project, @NotNull String invokableName) {
        // Normalize constructor, stub, remoting and trigger invokable names into a "Type.method" form
        String typeAndMethodName = NamespaceUtil.removeAmbiguousNamespaces(project, invokableName
                .replaceFirst("([\\S]+)\\s+<init>", "$1")
                .replaceFirst("__sfdc_ApexStub", "")
                .replaceFirst("__sfdc_", "")
                .replaceFirst("(?:VFRemote:\\s+)?([\\S]+)\\s+(?:invoke|get)\\(([^\\)]+)\\)", "$1.$2")
                .replaceFirst("\\([^\\)]*\\)$", "")
                .replaceFirst("(.*?) on .*? (trigger) .*", "$1.$2")
        );

        // The split uses the last dot so qualified type names keep their earlier dots, e.g.
        // "Outer.Inner.run" gives type "Outer.Inner" and method "run".
        int i = typeAndMethodName.lastIndexOf(".");
        String typeName = i != -1 ? typeAndMethodName.substring(0, i) : typeAndMethodName;
        String methodName = i != -1 ? typeAndMethodName.substring(i + 1) : null;

        // A non-system namespace prefix means the whole name is a namespace-qualified type
        if (NamespaceUtil.isNamespace(project, typeName) && !ApexSystemNamespace.isSystemNamespace(typeName)) {
            // Rejoins the split when the part before the dot is a non-system namespace, e.g.
            // "ns.MyClass" first splits into "ns" and "MyClass" and then becomes type "ns.MyClass"
            // with no method.
            typeName = typeName + "." + methodName;
            methodName = null;
        }

        return Pair.create(typeName, methodName);
    }

    /**
     * Child frames share the parent's debugger.
     */
    public ApexStackFrame(@NotNull ApexStackFrame parent, @NotNull InvokableType invokableType, @NotNull String invokableName) {
        this(parent.getDebugger(), parent, invokableType, invokableName);
    }

    /**
     * Frames built through this constructor have no parent and no invokable type, so
     * isRootStackFrame is true for them.
     */
    public ApexStackFrame(@NotNull ApexOfflineDebugger debugger, @NotNull String invokableName) {
        this(debugger, null, null, invokableName);
    }

    /**
     * Finds the module by one of three lookups: the anonymous Apex file that the tool window keeps
     * under this frame's method name, a Visualforce page or component file, or an Apex type or
     * trigger declaration. It runs inside a read action because it queries indexes and PSI, and it
     * returns null when no lookup matches.
     */
    @Nullable
    public Module getModule(@NotNull Project project) {
        return ApplicationManager.getApplication().runReadAction(new Computable<Module>() {
            @Nullable
            @Override
            public Module compute() {
                Module module = null;
                if (ApexOfflineDebugger.isAnonymousApex(ApexStackFrame.this)) {
                    VirtualFile anonymousApexVirtualFile = AnonymousApexToolWindow.getVirtualFile(project, methodName);
                    if (anonymousApexVirtualFile != null) {
                        module = IcFileUtil.getModule(anonymousApexVirtualFile);
                        // The project-file fallback is skipped for in-memory LightVirtualFile
                        // instances.
                        if (module == null && !(anonymousApexVirtualFile instanceof LightVirtualFile)) {
                            module = IcFileUtil.findModuleForFile(anonymousApexVirtualFile, project);
                        }
                    }
                } else {
                    String pageOrComponentName = getPageOrComponentName();
                    if (StringUtil.isNotEmpty(pageOrComponentName)) {
                        // Drops a namespace prefix up to the first "__", e.g. "ns__MyPage" becomes
                        // "MyPage"; a name with no "__" is unchanged.
                        String simpleName = pageOrComponentName.replaceFirst("^(?:.*?__)?(.*)$", "$1");
                        String pageFileName = simpleName + ".page";
                        GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
                        PsiFile[] pageFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFileName, scope);
                        // Looks for a .component file only when no .page file matches; in either
                        // case the first match decides the module.
                        if (pageFiles == null || pageFiles.length == 0) {
                            String componentFileName = simpleName + ".component";
                            pageFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentFileName, scope);
                        }

                        if (pageFiles != null && pageFiles.length > 0) {
                            PsiFile pageFile = pageFiles[0];
                            if (pageFile != null) {
                                module = IcPsiUtil.findModuleForPsiElement(pageFile);
                            }
                        }
                    } else if (StringUtil.isNotEmpty(typeName)) {
                        String simpleName = ApexNameUtil.toSimpleName(project, typeName);
                        GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
                        // Triggers are not type declarations, so when no type matches, the general
                        // declaration index is searched and the first trigger declaration found
                        // decides the module.
                        ApexTypeDeclaration typeDeclaration = ContainerUtil.getFirstItem(ApexTypeDeclarationStubIndex.INSTANCE.get(simpleName, project, scope));
                        if (typeDeclaration != null) {
                            module = IcPsiUtil.findModuleForPsiElement(typeDeclaration);
                        } else {
                            Collection<ApexDeclaration> declarations = ApexDeclarationStubIndex.INSTANCE.get(simpleName, project, scope);
                            if (!ContainerUtil.isEmpty(declarations)) {
                                for (ApexDeclaration declaration : declarations) {
                                    if (declaration instanceof ApexTriggerDeclaration) {
                                        module = IcPsiUtil.findModuleForPsiElement(declaration);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return module;
            }
        });
    }

    @NotNull
    public ApexOfflineDebugger getDebugger() {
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
     * Unlike the instance method, this returns false for a null frame.
     */
    public static boolean isRootStackFrame(@Nullable ApexStackFrame stackFrame) {
        return stackFrame != null && stackFrame.isRootStackFrame();
    }

    /**
     * Walks from this frame, itself included, up the parent chain to the nearest CODE_UNIT frame
     * and caches it. When none exists the field stays null and the walk repeats on every call.
     */
    @Nullable
    public ApexStackFrame getCodeUnitStackFrame() {
        if (codeUnitStackFrame == null) {
            for (ApexStackFrame stackFrame = this; stackFrame != null; stackFrame = stackFrame.getParent()) {
                if (stackFrame.isCodeUnitStackFrame()) {
                    codeUnitStackFrame = stackFrame;
                    break;
                }
            }
        }
        return codeUnitStackFrame;
    }

    public boolean isCodeUnitStackFrame() {
        return getInvokableType() == InvokableType.CODE_UNIT;
    }

    @Nullable
    public InvokableType getInvokableType() {
        return invokableType;
    }

    @NotNull
    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns the page or component name when the type name is a Visualforce entry, e.g. "VF:
     * /apex/MyPage" gives "MyPage"; otherwise it returns null.
     */
    @Nullable
    public String getPageOrComponentName() {
        String page = null;
        if (typeName.matches(VISUALFORCE_TYPE_NAME_PATTERN)) {
            page = typeName.replaceFirst(VISUALFORCE_TYPE_NAME_PATTERN, "$1");
        }
        return page;
    }

    @Nullable
    public String getMethodName() {
        return methodName;
    }

    /**
     * Matches the "trigger" method name that getTypeAndMethodNames produces for trigger
     * invocations.
     */
    public boolean isTrigger() {
        return "trigger".equals(methodName);
    }

    @NotNull
    public List<ApexStackFrameLine> getLines() {
        return lines;
    }

    @NotNull
    public ApexStackFrameLine getOrAddLine(int lineNumber) {
        ApexStackFrameLine line;

        ApexStackFrameLine lastLine = getLastLine();
        if (lastLine == null || lastLine.getLineNumber() != lineNumber) {
            line = new ApexStackFrameLine(this, lineNumber);
            this.lines.add(line);
        } else {
            line = lastLine;
        }

        return line;
    }

    /**
     * The marker is numbered one past the last line, or 1 when the frame has no lines yet, and is
     * flagged as end-of-frame.
     */
    @Nullable
    public ApexStackFrameLine addEndOfFrameLine() {
        int lineNumber = 0;
        ApexStackFrameLine lastLine = getLastLine();
        if (lastLine != null) {
            lineNumber = lastLine.getLineNumber();
        }

        ApexStackFrameLine endOfFrameLine = new ApexStackFrameLine(this, lineNumber + 1);
        endOfFrameLine.setEndOfFrame(true);
        lines.add(endOfFrameLine);
        return endOfFrameLine;
    }

    @Nullable
    public ApexStackFrameLine getLastLine() {
        return ContainerUtil.getLastItem(lines);
    }

    /**
     * Reading the current line marks the cursor as started, so a later nextLine advances instead
     * of returning this line again. Returns null once the index is past the end.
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
     * Looks ahead without moving the cursor; before any line has been read, the next line is the
     * one at the cursor itself.
     */
    @Nullable
    public ApexStackFrameLine peekNextLine() {
        ApexStackFrameLine nextLine = null;
        List<ApexStackFrameLine> lines = getLines();
        int nextLineIndex = hasProcessedLines ? currentLineIndex + 1 : currentLineIndex;
        if (nextLineIndex < lines.size()) {
            nextLine = lines.get(nextLineIndex);
        }
        return nextLine;
    }

    /**
     * The first call returns the line at index 0 and each later call moves ahead by one. Past the
     * end it returns null, but the index keeps growing.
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
     * Collects pending events of the given types from the current line, inclusive, to the last
     * line, in line order.
     */
    @NotNull
    public List<ApexStackFrameEvent> peekPendingEventsOfType(@NotNull ApexLogEvent... logEvents) {
        List<ApexStackFrameEvent> stackFrameEvents = new LinkedList<>();

        List<ApexStackFrameLine> lines = getLines();
        for (int i = this.currentLineIndex; i < lines.size(); i++) {
            ApexStackFrameLine line = lines.get(i);
            ContainerUtil.addAllNotNull(stackFrameEvents, line.peekPendingEventsOfType(logEvents));
        }

        return stackFrameEvents;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Only meaningful once both times are set; the unset fields default to 0.
     */
    public long getDuration() {
        return (endTime - startTime);
    }

    public long getBytesUsed() {
        if (bytesUsed == -1) {
            bytesUsed = 0;
            for (ApexStackFrameLine stackFrameLine : lines) {
                bytesUsed += stackFrameLine.getBytesUsed();
            }
        }
        return bytesUsed;
    }

    /**
     * Same one-time caching as getBytesUsed, summing each line's total instead.
     */
    public long getTotalBytesUsed() {
        if (totalBytesUsed == -1) {
            totalBytesUsed = 0;
            for (ApexStackFrameLine stackFrameLine : lines) {
                totalBytesUsed += stackFrameLine.getTotalBytesUsed();
            }
        }
        return totalBytesUsed;
    }

    /**
     * When the event belongs to a Database or EventBus system frame, the query is attributed to
     * the last event on the parent frame's last line, i.e. the calling code. It falls back to the
     * given event when there is no such parent, line or event.
     */
    public void addObservedSoqlQuery(@NotNull ApexStackFrameEvent stackFrameEvent, @NotNull String queryString, long duration) {
        ApexStackFrameLine frameLine = stackFrameEvent.getStackFrameLine();
        ApexStackFrame frame = frameLine != null ? frameLine.getStackFrame() : null;
        ApexStackFrame frameParent = frame != null && (StringUtil.equalsIgnoreCase("Database", frame.getTypeName()) || StringUtil.equalsIgnoreCase("EventBus", frame.getTypeName())) ? frame.getParent() : null;
        ApexStackFrameLine parentLastLine = frameParent != null ? frameParent.getLastLine() : null;
        ApexStackFrameEvent lastStackFrameEvent = ContainerUtil.getLastItem(parentLastLine != null ? parentLastLine.getEvents() : Collections.<ApexStackFrameEvent>emptyList());
        stackFrameEvent = lastStackFrameEvent != null ? lastStackFrameEvent : stackFrameEvent;

        observedSoqlQueries.add(new ObservedSoqlQuery(stackFrameEvent, queryString, duration));
    }

    @NotNull
    public List<ObservedSoqlQuery> getObservedSoqlQueries() {
        return observedSoqlQueries;
    }

    /**
     * Uses the same attribution to the calling frame as addObservedSoqlQuery.
     */
    public void addObservedDmlStatement(@NotNull ApexStackFrameEvent stackFrameEvent, @NotNull String dmlOperation, @NotNull String sobjectType, long duration) {
        ApexStackFrameLine frameLine = stackFrameEvent.getStackFrameLine();
        ApexStackFrame frame = frameLine != null ? frameLine.getStackFrame() : null;
        ApexStackFrame frameParent = frame != null && (StringUtil.equalsIgnoreCase("Database", frame.getTypeName()) || StringUtil.equalsIgnoreCase("EventBus", frame.getTypeName())) ? frame.getParent() : null;
        ApexStackFrameLine parentLastLine = frameParent != null ? frameParent.getLastLine() : null;
        ApexStackFrameEvent lastStackFrameEvent = ContainerUtil.getLastItem(parentLastLine != null ? parentLastLine.getEvents() : Collections.<ApexStackFrameEvent>emptyList());
        stackFrameEvent = lastStackFrameEvent != null ? lastStackFrameEvent : stackFrameEvent;

        observedDmlStatements.add(new ObservedDmlStatement(stackFrameEvent, dmlOperation, sobjectType, duration));
    }

    @NotNull
    public List<ObservedDmlStatement> getObservedDmlStatements() {
        return observedDmlStatements;
    }

    /**
     * A later call for the same limit name overwrites the earlier pair.
     */
    public void setLimitUsage(@NotNull String limitName, int usage, int limit) {
        limitUsages.put(limitName, Pair.create(usage, limit));
    }

    @Nullable
    Pair<Integer, Integer> getRawLimitUsage(@NotNull String limitName) {
        return limitUsages.get(limitName);
    }

    /**
     * Without rollup, returns the directly set pair, but with the usage zeroed for code-unit
     * frames and the limit kept. With rollup, returns the cached sum of the lines' rolled-up
     * pairs. The result is null whenever the final limit is 0, which includes limits that were
     * never set.
     */
    @Nullable
    public Pair<Integer, Integer> getLimitUsage(@NotNull String limitName, boolean addRollup) {
        Pair<Integer, Integer> result = null;

        int usage = 0;
        int limit = 0;
        if (!addRollup) {
            Pair<Integer, Integer> limitUsagePair = limitUsages.get(limitName);
            if (limitUsagePair != null) {
                usage = !isCodeUnitStackFrame() ? limitUsagePair.getFirst() : 0;
                limit = limitUsagePair.getSecond();
            }
        } else {
            Pair<Integer, Integer> rollupLimitUsagePair = rollupLimitUsages.get(limitName);
            if (rollupLimitUsagePair == null) {
                int rollupUsage = 0;
                int rollupLimit = 0;

                for (ApexStackFrameLine stackFrameLine : lines) {
                    Pair<Integer, Integer> lineLimitUsagePair = stackFrameLine.getLimitUsage(limitName, addRollup);
                    if (lineLimitUsagePair != null) {
                        Integer lineLimitUsage = lineLimitUsagePair.getFirst();
                        Integer lineLimit = lineLimitUsagePair.getSecond();
                        // Lines with a zero limit are ignored, and a line whose limit differs from
                        // the first non-zero one is logged and skipped. E.g. lines (3,100),
                        // (2,100) and (1,50) roll up to (5,100) with one warning.
                        if (lineLimit > 0) {
                            if (rollupLimit == 0 || rollupLimit == lineLimit) {
                                rollupUsage += lineLimitUsage;
                                rollupLimit = lineLimit;
                            } else {
                                LOG.warn("Mismatched limit maximum for " + limitName + ": " + lineLimit + " != " + rollupLimit + ".");
                            }
                        }
                    }
                }

                // Cached even when everything is zero, so lines added after the first rollup read
                // are not reflected.
                rollupLimitUsagePair = Pair.create(rollupUsage, rollupLimit);
                rollupLimitUsages.put(limitName, rollupLimitUsagePair);
            }

            Integer rollupLimitUsage = rollupLimitUsagePair.getFirst();
            Integer rollupLimit = rollupLimitUsagePair.getSecond();
            // Because usage and limit start at 0 in this branch, this check always takes the
            // rollup values.
            if (limit == 0 || limit == rollupLimit) {
                usage += rollupLimitUsage;
                limit = rollupLimit;
            } else {
                LOG.warn("Mismatched limit maximum for " + limitName + ": " + rollupLimit + " != " + limit + ".");
            }
        }

        if (limit != 0) {
            result = Pair.create(usage, limit);
        }

        return result;
    }

    /**
     * True when no direct value was set, so callers should fall back to the rolled-up figures.
     */
    public boolean isLimitUsageRollup(@NotNull String limitName) {
        return !limitUsages.containsKey(limitName);
    }

    /**
     * Each namespace's inner map is created on first use; setting the same namespace and limit
     * again overwrites the pair.
     */
    public void setLimitUsageForNamespace(@NotNull String namespace, @NotNull String limitName, int usage, int limit) {
        Map<String, Pair<Integer, Integer>> namespaceUsages = limitUsagesByNamespace.computeIfAbsent(namespace, s -> new HashMap<>());
        namespaceUsages.put(limitName, Pair.create(usage, limit));
    }

    @NotNull
    public Map<String, Map<String, Pair<Integer, Integer>>> getLimitUsagesByNamespace() {
        return limitUsagesByNamespace;
    }

    public void addProfilingResourceInfo(@NotNull String resourceType, @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        profilingResourceInfosByType.putValue(resourceType, profilingResourceInfo);
    }

    @NotNull
    public MultiMap<String, ApexCumulativeProfilingResourceInfo> getProfilingResourceInfosByType() {
        return profilingResourceInfosByType;
    }

    /**
     * Returns a fresh list, so callers cannot change the frame's map through it; its order follows
     * HashMap iteration and is not fixed.
     */
    @NotNull
    public List<ApexVariable> getVariables() {
        List<ApexVariable> variables = new LinkedList<>();
        ContainerUtil.addAllNotNull(variables, stackVariablesByName.values());
        return variables;
    }

    /**
     * A null name is ignored. Class variables are stored on the debugger, while stack variables
     * replace any earlier variable with the same case-insensitive name and start with an empty
     * value and no address.
     */
    public void declareVariable(@Nullable String variableType, @Nullable String variableName, boolean isClassVariable) {
        if (variableName != null) {
            if (isClassVariable) {
                debugger.declareClassVariable(variableType, variableName);
            } else {
                ApexVariable stackVariable = new ApexVariable(variableType, variableName, isClassVariable, "", null);
                stackVariablesByName.put(variableName.toUpperCase(), stackVariable);
            }
        }
    }

    /**
     * A class variable is assigned through the debugger. A name starting with "this." skips the
     * stack, and an unknown stack name is implicitly declared with UNKNOWN_TYPE. When an address
     * is given, a heap variable is declared on first sight with the resolved type and then
     * assigned, so a "this." name always registers its heap entry as UNKNOWN_TYPE.
     */
    public void assignVariable(@Nullable String name, @Nullable String value, @Nullable String address) {
        if (StringUtil.isNotEmpty(name)) {
            String variableType = "UNKNOWN_TYPE";
            if (debugger.isClassVariable(name)) {
                ApexVariable classVariable = debugger.getClassVariable(name);
                if (classVariable != null) {
                    variableType = classVariable.getVariableType();
                    // A class variable that the debugger reports but cannot return is left
                    // unassigned, and its type stays UNKNOWN_TYPE.
                    debugger.assignClassVariable(name, value);
                }
            } else if (!StringUtil.startsWithIgnoreCase(name, "this.")) {
                ApexVariable stackVariable = getStackVariable(name);
                if (stackVariable == null) {
                    declareVariable("UNKNOWN_TYPE", name, false);
                    stackVariable = getStackVariable(name);
                }

                if (stackVariable != null) {
                    variableType = stackVariable.getVariableType();
                    stackVariable.setVariableValue(value);
                    stackVariable.setAddress(address);
                }
            }

            // The heap entry is declared only when missing, so the first type seen for an address
            // is kept.
            if (StringUtil.isNotEmpty(address)) {
                if (debugger.getHeapVariable(address) == null) {
                    debugger.declareHeapVariable(variableType, address);
                }
                debugger.assignHeapVariable(name, value, address);
            }
        }
    }

    @Nullable
    public ApexVariable getStackVariable(@Nullable String variableName) {
        // Upper-cases the name to match the keys written by declareVariable; a null or empty name
        // returns null.
        return StringUtil.isNotEmpty(variableName) ? stackVariablesByName.get(variableName.toUpperCase()) : null;
    }

    @Override
    public String toString() {
        return "ApexStackFrame{" +
                "typeName='" + typeName + '\'' +
                ", methodName='" + methodName + '\'' +
                '}';
    }

    /**
     * CODE_UNIT frames are what getCodeUnitStackFrame searches for, and getLimitUsage zeroes their
     * direct usage; root frames have no type at all.
     */
    public enum InvokableType {
        CODE_UNIT,
        CONSTRUCTOR,
        METHOD,
        SYSTEM_METHOD,
        CALLOUT
    }

}
