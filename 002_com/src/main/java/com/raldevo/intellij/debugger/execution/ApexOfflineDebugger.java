/*
 * Replays a Salesforce Apex debug log as an offline debugging session inside the IDE.
 * prepareStackFrames parses the log body once and builds a tree of stack frames, lines and events
 * by moving a build cursor through each log entry, pushing a frame on entry events and popping it
 * on exit events. start, resume, stepOver, stepInto, stepOut and runToLine then all drive the
 * private run loop. That loop walks the recorded events, keeps the live stackFrames stack and the
 * heap and class variable maps in step, and halts on RunConditions or on the IDE's enabled line
 * breakpoints. prepareStackFrames must run first, because it pushes the root frame that every
 * other operation starts from.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.client.ParsedApexLog;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointProperties;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointType;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointUtil;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.execution.DefaultExecutionTarget;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebugger {

    /**
     * Line number used for log entries that have no source line of their own: "[EXTERNAL]"
     * entries, and events that arrive before a frame has any line.
     */
    public static final int PLACEHOLDER_LINE_NUMBER = -1;

    /**
     * Events that open a new stack frame. start, stepOver, stepInto and stepOut look for a pending
     * event of these kinds on a line to decide whether there is still a frame to enter.
     */
    private static final ParsedApexLog.ApexLogEvent[] STACK_FRAME_PUSH_EVENTS = new ParsedApexLog.ApexLogEvent[]{
            ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED, ParsedApexLog.ApexLogEvent.CONSTRUCTOR_ENTRY,
            ParsedApexLog.ApexLogEvent.METHOD_ENTRY, ParsedApexLog.ApexLogEvent.SYSTEM_METHOD_ENTRY
    };

    /**
     * Code unit name assumed when CODE_UNIT_STARTED carries only its line parameter.
     * isAnonymousApex also compares frame type names against it.
     */
    public static final String EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME = "execute_anonymous_apex";

    /**
     * Line token the log writes for code without a source line; getLineNumber maps it to
     * PLACEHOLDER_LINE_NUMBER.
     */
    private static final String EXTERNAL_LINE_NUMBER = "[EXTERNAL]";

    private static final String PROPERTY_ACCESSOR_PREFIX = ".__sfdc_";

    /**
     * Signature found in the address position of constructor entry and exit events for system
     * constructors; those events get no frame.
     */
    private static final String SYSTEM_CONSTRUCTOR_SIGNATURE = "<init>()";

    @NotNull
    private final Project project;

    @NotNull
    private final String sessionName;

    @NotNull
    private final String logBody;

    @Nullable
    private final ApexOfflineDebuggerListener debuggerListener;

    /**
     * Runtime call stack during replay, with the current frame on top. prepareStackFrames pushes
     * only the root frame, enterInvokable and exitInvokable push and pop while running, and stop
     * empties it.
     */
    @NotNull
    private Stack<ApexStackFrame> stackFrames = new Stack<>();

    /**
     * Heap objects keyed by address. declareHeapVariable only adds placeholders for unseen
     * addresses, while loadOverlayResult overwrites entries with heap dump data.
     */
    @NotNull
    private Map<String, ApexVariable> heapVariablesByAddress = new HashMap<>();

    /**
     * Class variables keyed by upper-cased name, so every lookup through this map ignores case.
     */
    @NotNull
    private Map<String, ApexVariable> classVariablesByName = new HashMap<>();

    /**
     * Upper-cased ids of heap dump results already requested, so each dump is fetched at most once
     * per debugger instance.
     */
    @NotNull
    private final Set<String> processedOverlayResultIds = new HashSet<>();

    /**
     * Only stores its arguments; the log is not parsed until prepareStackFrames is called.
     */
    public ApexOfflineDebugger(@NotNull Project project, @NotNull String sessionName, @NotNull String logBody,
                               @Nullable ApexOfflineDebuggerListener debuggerListener) {
        this.project = project;
        this.sessionName = sessionName;
        this.logBody = logBody;

        this.debuggerListener = debuggerListener;
    }

    @NotNull
    public Project getProject() {
        return project;
    }

    /**
     * Builds the whole frame tree in one pass before any stepping. currentStackFrame is a build
     * cursor, separate from the runtime stackFrames stack. Each entry is attached to a line of the
     * cursor frame, and entry or exit events replace the cursor with the frame returned by the
     * push or pop call. Frames created here are pushed onto stackFrames only later, when run
     * executes their entry events. The listener is told about the parsed log once every unit has
     * been processed.
     */
    public void prepareStackFrames() {
        // The root frame is named after the session. It is the base of the build tree and the only
        // frame on the runtime stack after this method.
        ApexStackFrame currentStackFrame = new ApexStackFrame(this, sessionName);
        stackFrames.push(currentStackFrame);

        // Names are upper-cased here and in the VARIABLE_ASSIGNMENT check, so a later assignment
        // matches whatever its case.
        Set<String> unreferenceableStaticVariableNames = new HashSet<>();

        ParsedApexLog parsedApexLog = ParsedApexLog.parse(logBody);

        List<ParsedApexLog.ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
        for (ParsedApexLog.ApexLogExecutionUnit executionUnit : executionUnits) {
            List<ParsedApexLog.ApexLogEntry> logEntries = executionUnit.getLogEntries();

            for (ParsedApexLog.ApexLogEntry logEntry : logEntries) {
                ParsedApexLog.ApexLogEvent logEvent = logEntry.getEvent();
                List<String> parameters = logEntry.getParameters();

                switch (logEvent) {
                    case CODE_UNIT_STARTED: {
                        // The first parameter is the bracketed line token. An external start has
                        // no line, so it borrows the last line of the current frame and the new
                        // unit starts from the line that was executing.
                        int lineNumber = getLineNumber(parameters.get(0));
                        if (lineNumber == PLACEHOLDER_LINE_NUMBER) {
                            ApexStackFrameLine lastLine = currentStackFrame.getLastLine();
                            if (lastLine != null) {
                                lineNumber = lastLine.getLineNumber();
                            }
                        }

                        // Parameter shapes: with three or more parameters the second is the
                        // address and the third the name; with two the name is second and there is
                        // no address; with only the line token the unit is taken to be anonymous
                        // Apex.
                        String address = (parameters.size() > 2) ? parameters.get(1) : null;
                        String codeUnitName = (parameters.size() > 2) ? parameters.get(2) :
                                (parameters.size() > 1) ? parameters.get(1) : EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME;
                        // Validation code units are skipped entirely. Their finish event is
                        // skipped by the same check, so the push and pop counts stay balanced.
                        if (isSupportedCodeUnit(codeUnitName)) {
                            Pair<String, String> typeAndMethodNames = ApexStackFrame.getTypeAndMethodNames(project,
                                    codeUnitName);

                            String typeName = typeAndMethodNames.getFirst();
                            // declareHeapVariable ignores a null or empty address, so units
                            // without an address register nothing.
                            declareHeapVariable(typeName, address);

                            String methodName = typeAndMethodNames.getSecond();

                            // Rebuilds the name as type.method. For anonymous Apex with no method
                            // the session name is appended, giving "execute_anonymous_apex."
                            // followed by the session name.
                            codeUnitName = typeName;
                            if (StringUtil.isNotEmpty(methodName)) {
                                codeUnitName += "." + methodName;
                            } else if (EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME.equals(typeName)) {
                                codeUnitName += "." + sessionName;
                            }

                            // The frame returned by codeUnitStarted becomes the cursor, so the
                            // entries that follow are recorded inside the new unit.
                            currentStackFrame = currentStackFrame.getOrAddLine(lineNumber).codeUnitStarted(logEntry,
                                    codeUnitName, address);
                        }

                        break;
                    }
                    case CODE_UNIT_FINISHED: {
                        // The finish event carries the unit name as its first parameter, and it is
                        // normalised the same way as on start.
                        String codeUnitName = (parameters.size() > 0) ? parameters.get(0) : null;
                        if (isSupportedCodeUnit(codeUnitName)) {
                            Pair<String, String> typeAndMethodNames = ApexStackFrame.getTypeAndMethodNames(project,
                                    codeUnitName);

                            String typeName = typeAndMethodNames.getFirst();

                            String methodName = typeAndMethodNames.getSecond();

                            codeUnitName = typeName;
                            if (StringUtil.isNotEmpty(methodName)) {
                                codeUnitName += "." + methodName;
                            }

                            // Closes the cursor frame with an end-of-frame line. codeUnitFinished
                            // on that line yields the frame to continue building in; without such
                            // a line the cursor becomes null.
                            ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                            currentStackFrame = (endOfFrameLine != null) ?
                                    endOfFrameLine.codeUnitFinished(logEntry, codeUnitName) :
                                    null;
                        }

                        break;
                    }
                    case CONSTRUCTOR_ENTRY: {
                        // The second parameter holds either the object address or the system
                        // constructor signature.
                        int lineNumber = getLineNumber(parameters.get(0));

                        String address = parameters.get(1);
                        // The comparison ignores case. Skipping here and in CONSTRUCTOR_EXIT keeps
                        // system constructors out of the tree on both sides.
                        if (!StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE, address)) {
                            // Uses the type already recorded for this address, for example by an
                            // earlier METHOD_ENTRY or CODE_UNIT_STARTED. Otherwise it falls back
                            // to the type of the frame that runs the constructor.
                            ApexVariable heapVariable = getHeapVariable(address);
                            String constructedType = (heapVariable != null) ?
                                    heapVariable.getVariableType() :
                                    currentStackFrame.getTypeName();

                            currentStackFrame = currentStackFrame.getOrAddLine(lineNumber).pushConstructor(logEntry,
                                    constructedType, address);

                        }

                        break;
                    }
                    case CONSTRUCTOR_EXIT: {
                        // Exit events carry the address second and the constructor name third;
                        // popConstructor receives both.
                        String address = parameters.get(1);
                        if (!StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE, address)) {
                            String constructorName = parameters.get(2);

                            ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                            currentStackFrame = (endOfFrameLine != null) ?
                                    endOfFrameLine.popConstructor(logEntry, constructorName, address) :
                                    null;
                        }

                        break;
                    }
                    case METHOD_ENTRY: {
                        int lineNumber = getLineNumber(parameters.get(0));

                        // Method entries with exactly three parameters carry the receiver address
                        // in the middle; any other shape has the name second and no address.
                        String address = (parameters.size() == 3) ? parameters.get(1) : null;
                        String fullMethodName = (parameters.size() == 3) ? parameters.get(2) : parameters.get(1);

                        Pair<String, String> typeAndMethodNames = ApexStackFrame.getTypeAndMethodNames(project,
                                fullMethodName);

                        String typeName = typeAndMethodNames.getFirst();

                        String methodName = typeAndMethodNames.getSecond();

                        int effectiveLineNumber = lineNumber;
                        // When the method is named like its type, push it from the previous line instead
                        if (StringUtil.equalsIgnoreCase(typeName, methodName)) {
                            ApexStackFrameLine lastLine = currentStackFrame.getLastLine();
                            if (lastLine != null) {
                                effectiveLineNumber = lastLine.getLineNumber();
                            }
                        }

                        // Register the instance the method is invoked on, if an address is known
                        declareHeapVariable(typeName, address);

                        // The frame pushed from the effective line becomes the cursor for the
                        // method's own entries.
                        currentStackFrame = currentStackFrame.getOrAddLine(effectiveLineNumber).pushMethod(logEntry,
                                fullMethodName, address);

                        // Add the logged line to the new stack frame as a statement, if necessary.
                        if (lineNumber != effectiveLineNumber) {
                            ApexStackFrameLine statementLine = currentStackFrame.getOrAddLine(lineNumber);
                            statementLine.setEndOfFrame(true);

                            statementLine.executeStatement(logEntry);
                        }

                        break;
                    }
                    case METHOD_EXIT: {
                        // Uses the same parameter shapes as METHOD_ENTRY, so the address is
                        // present only when there are exactly three parameters.
                        String address = (parameters.size() == 3) ? parameters.get(1) : null;

                        String methodName = (parameters.size() == 3) ? parameters.get(2) : parameters.get(1);

                        // Closes the method frame. popMethod on the end line returns the frame to
                        // continue building in.
                        ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                        currentStackFrame = (endOfFrameLine != null) ?
                                endOfFrameLine.popMethod(logEntry, methodName, address) :
                                null;

                        break;
                    }
                    case SYSTEM_METHOD_ENTRY: {
                        int lineNumber = getLineNumber(parameters.get(0));

                        // System method events carry the full name as the second parameter and
                        // never an address, so null is passed when pushing and popping.
                        String fullMethodName = parameters.get(1);

                        Pair<String, String> typeAndMethodNames = ApexStackFrame.getTypeAndMethodNames(project,
                                fullMethodName);

                        String typeName = typeAndMethodNames.getFirst();

                        String methodName = typeAndMethodNames.getSecond();

                        int effectiveLineNumber = lineNumber;
                        // When the method is named like its type, push it from the previous line instead
                        if (StringUtil.equalsIgnoreCase(typeName, methodName)) {
                            ApexStackFrameLine lastLine = currentStackFrame.getLastLine();
                            if (lastLine != null) {
                                effectiveLineNumber = lastLine.getLineNumber();
                            }
                        }

                        // Applies the same line shift as METHOD_ENTRY before pushing the system
                        // method frame.
                        currentStackFrame = currentStackFrame.getOrAddLine(effectiveLineNumber).pushSystemMethod(
                                logEntry, fullMethodName, null);

                        // Add the logged line to the new stack frame as a statement, if necessary.
                        if (lineNumber != effectiveLineNumber) {
                            ApexStackFrameLine statementLine = currentStackFrame.getOrAddLine(lineNumber);
                            statementLine.setEndOfFrame(true);

                            statementLine.executeStatement(logEntry);
                        }

                        break;
                    }
                    case SYSTEM_METHOD_EXIT: {
                        String methodName = parameters.get(1);

                        ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                        currentStackFrame = (endOfFrameLine != null) ?
                                endOfFrameLine.popSystemMethod(logEntry, methodName, null) :
                                null;

                        break;
                    }
                    case VARIABLE_SCOPE_BEGIN: {
                        // Parameters are the line, variable name, variable type, then the "can
                        // reference" and "is static" flags, each read through
                        // getBooleanParameterValue.
                        int lineNumber = getLineNumber(parameters.get(0));

                        String variableName = parameters.get(1);

                        String variableType = parameters.get(2);

                        boolean canReference = getBooleanParameterValue(parameters.get(3));

                        boolean isStatic = getBooleanParameterValue(parameters.get(4));

                        if (isStatic && !canReference) {
                            // Save unreferenceable static variables so that assignments to them can be skipped
                            unreferenceableStaticVariableNames.add(variableName.toUpperCase());
                        } else {
                            // Referenceable or non-static variables are recorded as scope events
                            // on their line; run declares them in the live frame when it reaches
                            // the event.
                            currentStackFrame.getOrAddLine(lineNumber).declareVariable(logEntry, isStatic,
                                    variableType, variableName);
                        }

                        break;
                    }
                    case VARIABLE_ASSIGNMENT: {
                        int lineNumber = getLineNumber(parameters.get(0));

                        String variableName = parameters.get(1);

                        String variableValue = parameters.get(2);

                        // An optional fourth parameter gives the address of the assigned object.
                        String address = (parameters.size() == 4) ? parameters.get(3) : null;

                        // Assignments to static variables that were declared unreferenceable are
                        // dropped, so they never reach the frame tree.
                        if (!unreferenceableStaticVariableNames.contains(variableName.toUpperCase())) {
                            currentStackFrame.getOrAddLine(lineNumber).assignVariable(logEntry, variableName,
                                    variableValue, address);
                        }

                        break;
                    }
                    case STATEMENT_EXECUTE: {
                        int lineNumber = getLineNumber(parameters.get(0));

                        // getOrAddLine creates the line if needed, which is how executed
                        // statements become steppable lines.
                        currentStackFrame.getOrAddLine(lineNumber).executeStatement(logEntry);

                        break;
                    }
                    case HEAP_DUMP: {
                        // Heap dump parameters are the line, the overlay result id and the name of
                        // the type the dump was taken in.
                        int lineNumber = getLineNumber(parameters.get(0));

                        String overlayResultId = parameters.get(1);

                        String typeName = parameters.get(2);

                        ApexInvokableDeclaration invokableDeclaration = null;
                        boolean createStackFrame = false;

                        // PSI lookups need the IDE read lock, so the type search runs inside a
                        // read action.
                        ApexTypeDeclaration typeDeclaration = ApplicationManager.getApplication()
                                .runReadAction((Computable<ApexTypeDeclaration>)
                                        () -> ApexDeclarationUtil.findTypeDeclaration(typeName, project));
                        if (typeDeclaration != null) {
                            PsiFile file = ApexPsiUtil.getContainingFile(typeDeclaration);
                            if (file != null) {
                                // Looks up the invokable declaration at the dumped line in the
                                // file of the found type. If the type or file is missing, no frame
                                // is synthesised.
                                invokableDeclaration = ApexPsiUtil.getParentOfType(file, lineNumber,
                                        ApexInvokableDeclaration.class, false);
                                if (invokableDeclaration != null) {
                                    // Example: if the cursor frame is Foo.bar and the dump lies
                                    // inside Foo.baz, the names differ, so a Foo.baz frame is
                                    // synthesised. A dump inside Foo.bar itself reuses the current
                                    // frame.
                                    if (!StringUtil.equalsIgnoreCase(currentStackFrame.getTypeName(), typeName) ||
                                            !StringUtil.equalsIgnoreCase(currentStackFrame.getMethodName(),
                                                    invokableDeclaration.getName())) {
                                        // Only push a stack frame for the enclosing invokable if it isn't
                                        // already the current stack frame
                                        createStackFrame = true;
                                    }
                                }
                            }
                        }

                        // The log recorded no entry for this invokable, so synthetic entry events
                        // are created with the dump's timestamp. The dump then sits inside a frame
                        // for the code it was taken in.
                        if (createStackFrame) {
                            if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                                // Push the constructor stack frame.
                                ParsedApexLog.ApexLogEntry constructorEntry = new ParsedApexLog.ApexLogEntry(
                                        logEntry.getTimestamp(), ParsedApexLog.ApexLogEvent.CONSTRUCTOR_ENTRY);

                                currentStackFrame = currentStackFrame.getOrAddLine(lineNumber).pushConstructor(
                                        constructorEntry, typeName, null);
                            } else if (invokableDeclaration instanceof ApexMethodDeclaration) {
                                // Push the method stack frame.
                                ParsedApexLog.ApexLogEntry methodEntry = new ParsedApexLog.ApexLogEntry(
                                        logEntry.getTimestamp(), ParsedApexLog.ApexLogEvent.METHOD_ENTRY);

                                // Synthesised methods are named "Type.method", matching the names
                                // built for logged methods.
                                String fullMethodName = typeName + "." + invokableDeclaration.getName();

                                currentStackFrame = currentStackFrame.getOrAddLine(lineNumber).pushMethod(methodEntry,
                                        fullMethodName, null);
                            }

                            // Execute the effective statement.
                            currentStackFrame.getOrAddLine(lineNumber).executeStatement(
                                    new ParsedApexLog.ApexLogEntry(logEntry.getTimestamp(),
                                            ParsedApexLog.ApexLogEvent.STATEMENT_EXECUTE));
                        }

                        // Save the dumped heap to the stack frame line, which will be processed later when the
                        // debugger session runs to or steps through that line.
                        currentStackFrame.getOrAddLine(lineNumber).loadOverlayResult(logEntry, typeName, overlayResultId);

                        // Mirrors the synthetic push so the cursor returns to the frame that was
                        // current before the dump. Only constructor and method declarations were
                        // pushed, so only those are popped.
                        if (createStackFrame) {
                            // Pop the invokable stack frame.
                            if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                                // Pop the constructor stack frame.
                                ParsedApexLog.ApexLogEntry constructorExit = new ParsedApexLog.ApexLogEntry(
                                        logEntry.getTimestamp(), ParsedApexLog.ApexLogEvent.CONSTRUCTOR_EXIT);

                                ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                                currentStackFrame = (endOfFrameLine != null) ?
                                        endOfFrameLine.popConstructor(constructorExit, typeName, null) :
                                        null;
                            } else if (invokableDeclaration instanceof ApexMethodDeclaration) {
                                // Pop the method stack frame.
                                ParsedApexLog.ApexLogEntry methodExit = new ParsedApexLog.ApexLogEntry(
                                        logEntry.getTimestamp(), ParsedApexLog.ApexLogEvent.METHOD_EXIT);

                                String fullMethodName = typeName + "." + invokableDeclaration.getName();

                                ApexStackFrameLine endOfFrameLine = currentStackFrame.addEndOfFrameLine();
                                currentStackFrame = (endOfFrameLine != null) ?
                                        endOfFrameLine.popMethod(methodExit, fullMethodName, null) :
                                        null;
                            }
                        }

                        break;
                    }
                    default:
                        // Attach the event to the last stack frame line, adding a placeholder line if there is none.
                        ApexStackFrameLine lastLine = currentStackFrame.getLastLine();
                        if (lastLine == null) {
                            lastLine = currentStackFrame.getOrAddLine(PLACEHOLDER_LINE_NUMBER);
                        }

                        // Events with no case of their own, such as log output, are kept on the
                        // last line so run can report them when it reaches that line.
                        lastLine.addLogEntry(logEntry);

                        break;
                }
            }
        }

        // Called after every execution unit has been processed, so the listener sees the parsed
        // log only once the tree is complete.
        if (debuggerListener != null) {
            debuggerListener.logParsed(parsedApexLog);
        }
    }

    /**
     * A null name is unsupported as well. The "Validation:" prefix is matched ignoring case.
     */
    private boolean isSupportedCodeUnit(@Nullable String codeUnitName) {
        // Skip validation code units.
        return (codeUnitName != null) && !StringUtil.startsWithIgnoreCase(codeUnitName, "Validation:");
    }

    /**
     * Does nothing unless both type and address are non-empty. The first declaration for an
     * address wins and later ones are ignored, but heap dumps loaded by loadOverlayResult
     * overwrite the entry.
     */
    public void declareHeapVariable(@Nullable String variableType, @Nullable String address) {
        if (!StringUtil.isEmpty(address) && !StringUtil.isEmpty(variableType)) {
            if (!heapVariablesByAddress.containsKey(address)) {
                // Reserve the address for subsequent variable assignments
                ApexVariable heapVariable = new ApexVariable(variableType, address, false, "", address);

                heapVariablesByAddress.put(address, heapVariable);
            }
        }
    }

    /**
     * An unknown address is ignored; otherwise the named field of the heap object is set through
     * setVariableValue.
     */
    public void assignHeapVariable(@NotNull String variableName, @Nullable String variableValue,
                                   @NotNull String address) {
        ApexVariable heapVariable = getHeapVariable(address);
        if (heapVariable != null) {
            heapVariable.setVariableValue(variableName, variableValue);
        }
    }

    /**
     * Returns null for a null or empty address without touching the map.
     */
    @Nullable
    public ApexVariable getHeapVariable(@Nullable String address) {
        return StringUtil.isNotEmpty(address) ? heapVariablesByAddress.get(address) : null;
    }

    /**
     * Redeclaring a name, in any case, replaces the earlier variable, so its previous value is
     * lost.
     */
    public void declareClassVariable(@NotNull String variableType, @NotNull String variableName) {
        ApexVariable classVariable = new ApexVariable(variableType, variableName, true, "",
                null);

        classVariablesByName.put(variableName.toUpperCase(), classVariable);
    }

    /**
     * Ignored when no class variable has this name ignoring case.
     */
    public void assignClassVariable(@NotNull String variableName, @Nullable String variableValue) {
        ApexVariable classVariable = getClassVariable(variableName);
        if (classVariable != null) {
            classVariable.setVariableValue(variableValue);
        }
    }

    @Nullable
    public ApexVariable getClassVariable(@NotNull String variableName) {
        return classVariablesByName.get(variableName.toUpperCase());
    }

    public boolean isClassVariable(@NotNull String variableName) {
        return classVariablesByName.containsKey(variableName.toUpperCase());
    }

    /**
     * Returns a new list, so callers may change it without affecting the map. Its order follows
     * the hash map, not declaration order.
     */
    @NotNull
    public List<ApexVariable> getClassVariables() {
        List<ApexVariable> classVariables = new LinkedList<>();

        ContainerUtil.addAllNotNull(classVariables, classVariablesByName.values());

        return classVariables;
    }

    /**
     * Turns a bracketed token into a number: "[42]" gives 42 and "[EXTERNAL]" gives -1. A token
     * that doesn't match the bracket pattern is passed unchanged to parseInt, which throws
     * NumberFormatException unless it is all digits.
     */
    private static int getLineNumber(@NotNull String parameter) {
        if (EXTERNAL_LINE_NUMBER.equals(parameter)) {
            // External code has no line number of its own
            return PLACEHOLDER_LINE_NUMBER;
        }

        String lineNumberString = parameter.replaceFirst("^\\[(\\d+)\\]$", "$1");
        return Integer.parseInt(lineNumberString);
    }

    private static String getStringParameterValue(@NotNull String parameter) {
        // Strips a prefix made of exactly one character and a colon; for example "B:true" becomes
        // "true". Any other string is returned unchanged.
        return parameter.replaceFirst("^[^:]:(.*)$", "$1");
    }

    /**
     * Boolean.parseBoolean returns true only for "true", ignoring case; every other value,
     * including one whose prefix was not stripped, reads as false.
     */
    private static boolean getBooleanParameterValue(@NotNull String parameter) {
        String parameterValue = getStringParameterValue(parameter);
        return Boolean.parseBoolean(parameterValue);
    }

    /**
     * Returns the live stack, so changes made by the caller affect the running session.
     */
    public Stack<ApexStackFrame> getStackFrames() {
        return stackFrames;
    }

    @Nullable
    public ApexStackFrame getCurrentStackFrame() {
        // Null once stop has emptied the stack, or before prepareStackFrames has pushed the root
        // frame.
        return !stackFrames.isEmpty() ? stackFrames.peek() : null;
    }

    @Nullable
    private ApexStackFrameLine getCurrentLine() {
        // The navigation helpers below delegate to the current frame or line and return null when
        // either is missing.
        ApexStackFrame currentStackFrame = getCurrentStackFrame();

        return (currentStackFrame != null) ? currentStackFrame.getCurrentLine() : null;
    }

    @Nullable
    private ApexStackFrameLine peekNextLine() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();

        return (currentStackFrame != null) ? currentStackFrame.peekNextLine() : null;
    }

    @Nullable
    private ApexStackFrameLine nextLine() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();

        return (currentStackFrame != null) ? currentStackFrame.nextLine() : null;
    }

    @Nullable
    private ApexStackFrameEvent getCurrentEvent() {
        ApexStackFrameLine currentLine = getCurrentLine();

        return (currentLine != null) ? currentLine.getCurrentEvent() : null;
    }

    @Nullable
    private ApexStackFrameEvent nextEvent() {
        ApexStackFrameLine currentLine = getCurrentLine();

        return (currentLine != null) ? currentLine.nextEvent() : null;
    }

    /**
     * Core replay loop shared by every stepping command. The outer loop visits lines of the
     * current frame, and the inner loop runs that line's events in order. Each event is applied,
     * marked processed and reported to the listener, and then the next event is fetched. The run
     * stops when a RunConditions hook says so, when the stack empties, or when execution moves off
     * the starting line onto an enabled breakpoint. Null conditions mean running until a
     * breakpoint or the end of the log.
     */
    private void run(@Nullable ApexOfflineDebugger.RunConditions runConditions) {
        try {
            ApexStackFrame originalStackFrame = getCurrentStackFrame();
            if (originalStackFrame != null) {
                ApexStackFrameLine originalStackFrameLine, stackFrameLine;

                originalStackFrameLine = stackFrameLine = getCurrentLine();
                // A frame without a current line cannot be replayed, so the error is reported and
                // the session is stopped.
                if (stackFrameLine == null) {
                    if (debuggerListener != null) {
                        debuggerListener.reportError("ERROR: unbalanced stack frames.");
                    }

                    stop();

                    return;
                }

                lines:
                while (stackFrameLine != null) {
                    // Checked once per line, before any of its events run, so a matching line is
                    // left pending and becomes the line shown to the user.
                    if ((runConditions != null) && runConditions.stopBeforeLine(originalStackFrame, stackFrameLine)) {
                        break;
                    }

                    ApexStackFrameEvent stackFrameEvent = getCurrentEvent();
                    // The current line's events run one at a time; a null event means the line is
                    // used up.
                    do {
                        if (stackFrameEvent == null) {
                            // Advances the current frame to its next line.
                            stackFrameLine = nextLine();
                            if (stackFrameLine == null) {
                                // The original stack frame has no more lines, so leave it
                                if ((originalStackFrame == getCurrentStackFrame())) {
                                    exitInvokable(stackFrameEvent);

                                    if (stackFrames.isEmpty()) {
                                        stop();
                                        break lines;
                                    }
                                }
                            }

                            // Moving to a new line counts as arriving on it, so its breakpoints
                            // are checked before any of its events run.
                            if (hitBreakpoint()) {
                                break lines;
                            }

                            // Restarts the outer loop with the new line; a null line ends the
                            // loop.
                            continue lines;
                        }

                        ParsedApexLog.ApexLogEvent logEvent = stackFrameEvent.getLogEvent();
                        switch (logEvent) {
                            case CODE_UNIT_STARTED:
                                // Pushes the frame recorded for this code unit onto the runtime
                                // stack.
                                enterInvokable(stackFrameEvent);

                                // If the original stack frame is a root stack frame then reset the original stack frame
                                // to the newly pushed stack frame in order to handle exiting from nested code units.
                                if (ApexStackFrame.isRootStackFrame(originalStackFrame)) {
                                    originalStackFrame = getCurrentStackFrame();
                                }

                                break;
                            case CODE_UNIT_FINISHED:
                                // Pops the frame of the finished code unit.
                                exitInvokable(stackFrameEvent);

                                // If the current stack frame is a root stack frame then reset the original stack frame to
                                // the newly current root stack frame in order to handle exiting from nested code units.
                                if (ApexStackFrame.isRootStackFrame(getCurrentStackFrame())) {
                                    // After a unit finishes back into a root frame, that root
                                    // becomes the frame whose exhaustion is handled, which
                                    // supports several nested or consecutive units.
                                    originalStackFrame = getCurrentStackFrame();
                                }

                                break;
                            case CONSTRUCTOR_ENTRY:
                            case METHOD_ENTRY:
                            case SYSTEM_METHOD_ENTRY:
                                enterInvokable(stackFrameEvent);

                                break;
                            case CONSTRUCTOR_EXIT:
                            case METHOD_EXIT:
                            case SYSTEM_METHOD_EXIT:
                                exitInvokable(stackFrameEvent);

                                break;
                            case VARIABLE_SCOPE_BEGIN:
                                declareVariable(stackFrameEvent);

                                break;
                            case VARIABLE_ASSIGNMENT:
                                assignVariable(stackFrameEvent);

                                break;
                            default:
                                break;
                        }

                        // Processed events are no longer pending, so later searches for pending
                        // push or heap dump events skip them.
                        stackFrameEvent.setProcessed();

                        if (debuggerListener != null) {
                            ParsedApexLog.ApexLogEntry logEntry = stackFrameEvent.getLogEntry();

                            debuggerListener.logEntryExecuted(logEntry);
                        }

                        ApexStackFrameEvent originalStackFrameEvent = stackFrameEvent;
                        // Advancing here may move onto another line or into a frame pushed by the
                        // event just run, which is why the checks below use the live stack.
                        stackFrameEvent = nextEvent();

                        // stopAfterEvent sees the event just run and the one that would run next;
                        // returning true leaves the next event pending.
                        if ((runConditions != null) && runConditions.stopAfterEvent(originalStackFrame,
                                getCurrentStackFrame(), originalStackFrameEvent, stackFrameEvent)) {
                            break lines;
                        }

                        // Breakpoints on the line the run started from are not hit again
                    } while ((stackFrameEvent == null) || (originalStackFrameLine == getCurrentLine()) || !hitBreakpoint());

                    // Reached only after a breakpoint ended the inner loop.
                    break;
                }
            }
        } finally {
            // Heap dumps pending on the line where execution stopped are loaded now, so the
            // variables shown match the dump before that line's remaining events run.
            ApexStackFrameLine stackFrameLine = getCurrentLine();
            if (stackFrameLine != null) {
                List<ApexStackFrameEvent> heapDumpEvents =
                        stackFrameLine.peekPendingEventsOfType(ParsedApexLog.ApexLogEvent.HEAP_DUMP);
                for (ApexStackFrameEvent heapDumpEvent : heapDumpEvents) {
                    loadOverlayResult(heapDumpEvent);
                }
            }
        }
    }

    /**
     * Only executable events push a frame; a null frame is ignored.
     */
    private void enterInvokable(@NotNull ApexStackFrameEvent stackFrameEvent) {
        if (stackFrameEvent.isExecutable()) {
            ApexStackFrame invokableStackFrame = stackFrameEvent.getStackFrame();
            if (invokableStackFrame != null) {
                stackFrames.push(invokableStackFrame);
            }
        }
    }

    /**
     * A null event also pops, which run uses to leave a frame whose lines are used up.
     */
    private void exitInvokable(@Nullable ApexStackFrameEvent stackFrameEvent) {
        // A missing event means the current stack frame has run out of lines
        if ((stackFrameEvent == null) || stackFrameEvent.isExecutable()) {
            stackFrames.pop();
        }
    }

    /**
     * Declares the event's variable in whichever frame is on top of the stack when the event runs.
     */
    private void declareVariable(@NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            currentStackFrame.declareVariable(stackFrameEvent.getVariableType(), stackFrameEvent.getVariableName(),
                    stackFrameEvent.isStatic());
        }
    }

    /**
     * Passes the event's address too, so the frame can tie the variable to a heap object.
     */
    private void assignVariable(@NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            currentStackFrame.assignVariable(stackFrameEvent.getVariableName(), stackFrameEvent.getVariableValue(),
                    stackFrameEvent.getAddress());
        }
    }

    /**
     * Only works with a listener, which fetches the dump through checkpointReached. The dump id is
     * kept in the event's address field, and ids are compared ignoring case. Each heap variable
     * replaces the entry at its address. Named ones also become variables of the current frame,
     * declared non-static if missing and then assigned. The id is marked processed even when no
     * result comes back, so a failed dump is not requested again.
     */
    private void loadOverlayResult(@NotNull ApexStackFrameEvent stackFrameEvent) {
        if (debuggerListener != null) {
            String overlayResultId = stackFrameEvent.getAddress();
            if (StringUtil.isNotEmpty(overlayResultId) && !processedOverlayResultIds.contains(overlayResultId.toUpperCase())) {
                ApexExecutionOverlayResult overlayResult = debuggerListener.checkpointReached(overlayResultId);

                if (overlayResult != null) {
                    ApexStackFrame currentStackFrame = getCurrentStackFrame();

                    List<ApexVariable> heapVariables = ApexOfflineDebuggerBreakpointUtil.getHeapVariables(overlayResult);

                    for (ApexVariable heapVariable : heapVariables) {
                        heapVariablesByAddress.put(heapVariable.getAddress(), heapVariable);

                        if ((currentStackFrame != null) && heapVariable.isNamedVariable()) {
                            ApexVariable stackVariable = currentStackFrame.getStackVariable(heapVariable.getVariableName());
                            if (stackVariable == null) {
                                // Only declare the stack variable if none exists with the same name yet.
                                currentStackFrame.declareVariable(heapVariable.getVariableType(),
                                        heapVariable.getVariableName(), false);
                            }

                            currentStackFrame.assignVariable(heapVariable.getVariableName(),
                                    heapVariable.getVariableValue(), heapVariable.getAddress());
                        }
                    }
                }

                // Always mark the current overlay result as processed, even if it failed to load.
                processedOverlayResultIds.add(overlayResultId.toUpperCase());
            }
        }
    }

    public void start() {
        // Finds the entry point: the next line of the current frame, its first pending
        // frame-opening event, the frame that event opens, and that frame's current line.
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        ApexStackFrameLine nextLine = (currentStackFrame != null) ? currentStackFrame.peekNextLine() : null;
        ApexStackFrameEvent entryPointEvent = (nextLine != null) ?
                nextLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS) :
                null;
        ApexStackFrame entryPointStackFrame = (entryPointEvent != null) ?
                entryPointEvent.getStackFrame() :
                null;
        ApexStackFrameLine entryPointLine = (entryPointStackFrame != null) ?
                entryPointStackFrame.getCurrentLine() :
                null;

        if (entryPointLine != null) {
            // Runs until the entry line is reached, either at the start of a line or when the next
            // event would run on it, so the session pauses at the first line of user code.
            run(new ApexOfflineDebugger.RunConditions() {
                @Override
                public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame,
                                              @NotNull ApexStackFrameLine stackFrameLine) {
                    return (entryPointLine == stackFrameLine);
                }

                @Override
                public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame,
                                              @Nullable ApexStackFrame nextStackFrame,
                                              @NotNull ApexStackFrameEvent originalStackFrameEvent,
                                              @Nullable ApexStackFrameEvent nextStackFrameEvent) {
                    if (nextStackFrameEvent != null) {
                        ApexStackFrameLine stackFrameLine = nextStackFrameEvent.getStackFrameLine();

                        return (entryPointLine == stackFrameLine);
                    }

                    return false;
                }
            });
        } else {
            // Without an entry point the session runs until a breakpoint or the end of the log.
            resume();
        }
    }

    /**
     * Empties the runtime stack; getCurrentStackFrame then returns null and later run calls do
     * nothing.
     */
    public void stop() {
        while (!stackFrames.isEmpty()) {
            stackFrames.pop();
        }
    }

    public void resume() {
        // Null conditions mean only breakpoints or the end of the log stop the run.
        run(null);
    }

    /**
     * Stop hooks for run whose defaults never stop; the step commands override one or both.
     * stopBeforeLine is asked before a line's events run, and stopAfterEvent after each event with
     * the event that would run next.
     */
    public static class RunConditions {

        public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame,
                                      @NotNull ApexStackFrameLine stackFrameLine) {
            return false;
        }

        public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame,
                                      @Nullable ApexStackFrame nextStackFrame,
                                      @NotNull ApexStackFrameEvent originalStackFrameEvent,
                                      @Nullable ApexStackFrameEvent nextStackFrameEvent) {
            return false;
        }

    }

    /**
     * Targets the next line of the current frame. Without one it targets a line of the parent
     * frame, and without any target it behaves like resume.
     */
    public void stepOver() {
        ApexStackFrameLine nextLine = peekNextLine();
        if (nextLine == null) {
            ApexStackFrame currentStackFrame = getCurrentStackFrame();
            if (currentStackFrame != null) {
                ApexStackFrame parentStackFrame = currentStackFrame.getParent();
                if (parentStackFrame != null) {
                    // The current frame has no next line, so stop in the parent frame: on its current line if that
                    // still has a frame to enter, otherwise on its next line.
                    nextLine = parentStackFrame.getCurrentLine();
                    // If the parent's current line still has a frame to enter, the step stops on
                    // it, so the next call into a nested frame is not skipped.
                    ApexStackFrameEvent nextStepIntoEvent = nextLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS);
                    if (nextStepIntoEvent == null) {
                        nextLine = parentStackFrame.peekNextLine();
                    }
                }
            }
        }

        if (nextLine != null) {
            ApexStackFrameLine finalNextLine = nextLine;
            // Stops on the target line whether it is reached as a new line or as the line of the
            // next event.
            run(new ApexOfflineDebugger.RunConditions() {
                @Override
                public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame,
                                              @NotNull ApexStackFrameLine stackFrameLine) {
                    return (finalNextLine == stackFrameLine);
                }

                @Override
                public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame,
                                              @Nullable ApexStackFrame nextStackFrame,
                                              @NotNull ApexStackFrameEvent originalStackFrameEvent,
                                              @Nullable ApexStackFrameEvent nextStackFrameEvent) {
                    if (nextStackFrameEvent != null) {
                        ApexStackFrameLine stackFrameLine = nextStackFrameEvent.getStackFrameLine();

                        return (finalNextLine == stackFrameLine);
                    }

                    return false;
                }
            });
        } else {
            resume();
        }
    }

    /**
     * Enters the frame opened by the first pending frame-opening event on the current line,
     * stopping once the next event lies on that frame's current line. Only stopAfterEvent is used,
     * so it stops after the entry event has pushed the frame.
     */
    public void stepInto() {
        ApexStackFrameLine currentLine = getCurrentLine();
        if (currentLine != null) {
            ApexStackFrameEvent nextStepIntoEvent = currentLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS);
            if (nextStepIntoEvent != null) {
                ApexStackFrame stepIntoStackFrame = nextStepIntoEvent.getStackFrame();
                if (stepIntoStackFrame != null) {
                    ApexStackFrameLine stepIntoLine = stepIntoStackFrame.getCurrentLine();
                    if (stepIntoLine != null) {
                        run(new ApexOfflineDebugger.RunConditions() {
                            @Override
                            public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame,
                                                          @Nullable ApexStackFrame nextStackFrame,
                                                          @NotNull ApexStackFrameEvent originalStackFrameEvent,
                                                          @Nullable ApexStackFrameEvent nextStackFrameEvent) {
                                if (nextStackFrameEvent != null) {
                                    ApexStackFrameLine stackFrameLine = nextStackFrameEvent.getStackFrameLine();

                                    return (stepIntoLine == stackFrameLine);
                                }

                                return false;
                            }
                        });

                        return;
                    }
                }
            }
        }

        // There's no entry point on the current line to break into. So, act like a step over.
        stepOver();
    }

    /**
     * Targets the parent frame's current line if it still has a pending frame-opening event,
     * otherwise the parent's next line, and runs until the next event lies on that line. Without a
     * parent frame or a target line it behaves like resume.
     */
    public void stepOut() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            ApexStackFrame parentStackFrame = currentStackFrame.getParent();
            if (parentStackFrame != null) {
                // Stop in the parent frame: on its current line if that still has a frame to enter, otherwise on
                // its next line.
                ApexStackFrameLine parentLine = parentStackFrame.getCurrentLine();
                ApexStackFrameEvent nextStepIntoEvent = parentLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS);
                if (nextStepIntoEvent == null) {
                    parentLine = parentStackFrame.peekNextLine();
                }

                if (parentLine != null) {
                    ApexStackFrameLine finalParentLine = parentLine;
                    run(new ApexOfflineDebugger.RunConditions() {
                        @Override
                        public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame,
                                                      @Nullable ApexStackFrame nextStackFrame,
                                                      @NotNull ApexStackFrameEvent originalStackFrameEvent,
                                                      @Nullable ApexStackFrameEvent nextStackFrameEvent) {
                            if (nextStackFrameEvent != null) {
                                ApexStackFrameLine stackFrameLine = nextStackFrameEvent.getStackFrameLine();

                                return (finalParentLine == stackFrameLine);
                            }

                            return false;
                        }
                    });

                    return;
                }
            }
        }

        // There's no parent line to step out to. So, act like a resume.
        resume();
    }

    public void runToLine(@NotNull String typeName, int lineNumber) {
        run(new ApexOfflineDebugger.RunConditions() {
            @Override
            public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame,
                                          @NotNull ApexStackFrameLine stackFrameLine) {
                ApexStackFrame stackFrame = stackFrameLine.getStackFrame();

                String stackFrameTypeName = stackFrame.getTypeName();

                // Only the text before the first dot is compared, so lines in inner types match
                // their outer type.
                int delimiterIndex = stackFrameTypeName.indexOf(".");
                String stackFrameTopLevelTypeName = (delimiterIndex > -1) ?
                        stackFrameTypeName.substring(0, delimiterIndex) :
                        stackFrameTypeName;

                int stackFrameLineNumber = stackFrameLine.getLineNumber();

                return StringUtil.equalsIgnoreCase(typeName, stackFrameTopLevelTypeName) &&
                        (lineNumber == stackFrameLineNumber);
            }
        });
    }

    /**
     * True when the frame's type name equals the anonymous Apex code unit name, ignoring case.
     */
    public static boolean isAnonymousApex(@NotNull ApexStackFrame stackFrame) {
        return StringUtil.equalsIgnoreCase(EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME, stackFrame.getTypeName());
    }

    /**
     * Checks breakpoints against the type of the current frame and the number of its current line;
     * false when either is missing.
     */
    private boolean hitBreakpoint() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            ApexStackFrameLine currentLine = getCurrentLine();
            if (currentLine != null) {
                String typeName = currentStackFrame.getTypeName();

                int currentLineNumber = currentLine.getLineNumber();

                if (hitBreakpoint(typeName, currentLineNumber)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches only while the IDE has a current debug session with breakpoints not muted. Each
     * breakpoint must be of this plugin's type, enabled, have properties and be set to suspend,
     * and its file must resolve to a metadata name.
     */
    private boolean hitBreakpoint(@NotNull String typeName, int lineNumber) {
        XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);

        XDebugSession currentSession = debuggerManager.getCurrentSession();
        if ((currentSession != null) && !currentSession.areBreakpointsMuted()) {
            XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();

            Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> breakpoints =
                    breakpointManager.getBreakpoints(ApexOfflineDebuggerBreakpointType.getInstance());
            if (!ContainerUtil.isEmpty(breakpoints)) {
                for (XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint : breakpoints) {
                    if (breakpoint.isEnabled()) {
                        ApexOfflineDebuggerBreakpointProperties breakpointProperties =
                                breakpoint.getProperties();
                        if ((breakpointProperties != null) && breakpointProperties.isSuspend()) {
                            String fileUrl = breakpoint.getFileUrl();

                            VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
                            if (virtualFile != null) {
                                String breakpointTypeName =
                                        RaldeVoMetadataUtil.getMetadataName(virtualFile);

                                int breakpointLineNumber = breakpoint.getLine() + 1;

                                // An exact type match or a dotted prefix match, so a breakpoint in
                                // the file for "Outer" also hits in frames typed "Outer.Inner".
                                if ((StringUtil.equalsIgnoreCase(typeName, breakpointTypeName) ||
                                        StringUtil.startsWithIgnoreCase(typeName, breakpointTypeName + ".")) &&
                                        (lineNumber == breakpointLineNumber)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a run configuration holding the name, connection name, log levels and log body, then
     * restarts it with the debug executor. The restart runs on the UI thread through
     * invokeLaterIfNeeded.
     */
    public static void executeApexOfflineDebugger(@NotNull Project project, @NotNull String configurationName,
                                                  @NotNull RaldeVoConnectionConfig connectionConfig,
                                                  @NotNull Map<LogCategory, ApexLogLevel> logLevels,
                                                  @NotNull String logBody) {
        ApexOfflineDebuggerRunConfiguration offlineDebuggerRunConfiguration =
                new ApexOfflineDebuggerRunConfiguration(project);
        offlineDebuggerRunConfiguration.setName(configurationName);
        offlineDebuggerRunConfiguration.setConnectionName(connectionConfig.getConnectionName());

        offlineDebuggerRunConfiguration.setLogLevels(logLevels);
        offlineDebuggerRunConfiguration.setLogBody(logBody);

        UIUtil.invokeLaterIfNeeded(() -> ExecutionManager.getInstance(project).restartRunProfile(project,
                new DefaultDebugExecutor(), DefaultExecutionTarget.INSTANCE,
                new RunnerAndConfigurationSettingsImpl(RunManagerImpl.getInstanceImpl(project),
                        offlineDebuggerRunConfiguration, false), (ProcessHandler) null));
    }

}
