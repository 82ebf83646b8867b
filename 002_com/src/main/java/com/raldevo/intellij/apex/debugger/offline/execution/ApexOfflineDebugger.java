package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointProperties;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointType;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointUtil;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerLocalBreakpointType;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerSmartStepIntoVariant;
import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.model.ApexLogExecutionUnit;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.DefaultExecutionTarget;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.impl.RunnerAndConfigurationSettingsImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Controls the execution flow of an offline debug session.
 */
public class ApexOfflineDebugger {

    private static final Logger LOG = Logger.getInstance(ApexOfflineDebugger.class);

    /**
     * The line number used when no line number is known.
     */
    public static final int PLACEHOLDER_LINE_NUMBER = -1;

    /**
     * The list of possible stack frame push events.
     */
    public static final ApexLogEvent[] STACK_FRAME_PUSH_EVENTS = {
            ApexLogEvent.CODE_UNIT_STARTED,
            ApexLogEvent.CONSTRUCTOR_ENTRY,
            ApexLogEvent.METHOD_ENTRY,
            ApexLogEvent.VF_APEX_CALL_START,
            ApexLogEvent.SYSTEM_METHOD_ENTRY,
            ApexLogEvent.CALLOUT_REQUEST
    };

    /**
     * The default execution unit name for anonymous Apex.
     */
    public static final String EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME = "execute_anonymous_apex";

    /**
     * The constant value used for the line number of an external invocation.
     */
    private static final String EXTERNAL_LINE_NUMBER = "[EXTERNAL]";

    /**
     * The signature used for a system constructor invocation.
     */
    public static final String SYSTEM_CONSTRUCTOR_SIGNATURE = "<init>";

    /**
     * Constructs a new ApexOfflineDebuggerRunConfiguration and executes it.
     *
     * @param project            The non-null project owning this execution.
     * @param configurationName  The non-null name of the run configuration.
     * @param connectionConfig   The non-null connection configuration.
     * @param logLevels          The non-null desired trace flags debug log levels to use.
     * @param logBody            The non-null Apex log.
     */
    public static void executeApexOfflineDebugger(@NotNull Project project,
                                                  @NotNull String configurationName,
                                                  @NotNull RaldeVoConnectionConfig connectionConfig,
                                                  @NotNull Map<LogCategory, ApexLogLevel> logLevels,
                                                  @NotNull String logBody) {
        ApexOfflineDebuggerRunConfiguration configuration = new ApexOfflineDebuggerRunConfiguration(project);

        configuration.setName(configurationName);
        configuration.setConnectionName(connectionConfig.getConnectionName());
        configuration.setConnectionType(connectionConfig.getConnectionType());
        configuration.setLogLevels(logLevels);
        configuration.setLogBody(logBody);

        // The launch is posted to the UI thread when called from elsewhere. The configuration only
        // carries the log text and settings, and the log is parsed when the debug run starts.
        UIUtil.invokeLaterIfNeeded(() -> ExecutionManager.getInstance(project).restartRunProfile(
                project,
                new DefaultDebugExecutor(),
                DefaultExecutionTarget.INSTANCE,
                new RunnerAndConfigurationSettingsImpl(RunManagerImpl.getInstanceImpl(project), configuration, false),
                (ProcessHandler) null));
    }

    /**
     * The special constant value for system constructor signature.
     */
    private static final String SYSTEM_CONSTRUCTOR_SIGNATURE_PARENS = "<init>()";

    /**
     * The pattern used to identify property access or accessor method invocations.
     */
    private static final String PROPERTY_OR_ACCESSOR_INVOCATION_PATTERN = "(?i)\\S+\\s+(?:invoke|get)\\((\\S+?)\\)";

    /**
     * The regular expression for the rows in cumulative profiling information (for a particular namespace).
     */
    private static final Pattern PROFILING_RESOURCE_PATTERN = Pattern.compile("(?ms)(?:([^:]+?):\\s+line\\s+(\\d+),\\s+column\\s+(\\d+):\\s+(.*?)|(External\\s+entry\\spoint):\\s+([^:]+?)):\\s+executed\\s+(\\d+)\\s+times?\\s+in\\s+(\\d+)\\s+ms\\s*");

    /**
     * The method name of the mock response method invoked for a callout.
     */
    private static final String HTTP_CALLOUT_MOCK_RESPOND_METHOD_NAME = "respond";

    /**
     * The project.
     */
    private final Project project;

    /**
     * The execution session name.
     */
    private final String sessionName;

    /**
     * The parsed Apex log.
     */
    private final ParsedApexLog parsedApexLog;

    /**
     * The optional execution listener.
     */
    private final ApexOfflineDebuggerListener debuggerListener;

    /**
     * The stack of executable frames.
     */
    private final Stack<ApexStackFrame> stackFrames;

    /**
     * The heap variables referenced in the execution, keyed by address.
     */
    private final Map<String, ApexVariable> heapVariablesByAddress;

    /**
     * The class-level variables, keyed by upper-cased name.
     */
    private final Map<String, ApexVariable> classVariablesByName;

    /**
     * The set of observed checkpoint event IDs;
     * used for ensuring that each record is processed a maximum of one time.
     */
    private final Set<String> processedOverlayResultIds;

    /**
     * The parsed expression type cache.
     */
    private final Map<String, ApexExpressionType> parsedExpressionTypeCache;

    /**
     * The public constructor.
     *
     * @param project       The non-null project that owns this execution.
     * @param sessionName   The non-null name of this execution.
     * @param parsedApexLog The non-null parsed Apex log.
     */
    public ApexOfflineDebugger(@NotNull Project project,
                               @NotNull String sessionName,
                               @NotNull ParsedApexLog parsedApexLog,
                               @Nullable ApexOfflineDebuggerListener debuggerListener) {
        // All state starts empty. prepareStackFrames must run before start() or any step, or there
        // is no frame to execute.
        this.stackFrames = new Stack<>();
        this.heapVariablesByAddress = new HashMap<>();
        this.classVariablesByName = new HashMap<>();
        this.processedOverlayResultIds = new HashSet<>();
        this.parsedExpressionTypeCache = new HashMap<>();

        this.project = project;
        this.sessionName = sessionName;
        this.parsedApexLog = parsedApexLog;
        this.debuggerListener = debuggerListener;
    }

    /**
     * Parses the Apex log and constructs a new Apex Offline Debugger.
     *
     * @param project   The non-null project that owns this execution.
     * @param sessionName  The non-null name of the log.
     * @param logBody      The non-null text Apex Log.
     * @param listener     The optional listener for interesting occurrences.
     */
    public ApexOfflineDebugger(@NotNull Project project,
                               @NotNull String sessionName,
                               @NotNull String logBody,
                               @Nullable ApexOfflineDebuggerListener listener) {
        this(
                project,
                sessionName,
                ParsedApexLog.parse(logBody),
                listener);
    }

    /**
     * @return The non-null project owning this execution.
     */
    @NotNull
    public Project getProject() {
        return this.project;
    }

    /**
     * Prepares the stack frames from the parsed Apex log entries.
     */
    public void prepareStackFrames() {
        // push the root frame
        ApexStackFrame rootApexStackFrame = new ApexStackFrame(this, sessionName);
        // Only the root frame goes on the stack here. Other frames are only linked through line
        // events, and run() pushes them as execution reaches them. Each call pushes another root
        // frame.
        ApexStackFrame currentApexStackFrame = stackFrames.push(rootApexStackFrame);

        // names of static variables whose assignments are ignored
        Set<String> duplicateVariableNames = new HashSet<>();
        for (ApexLogExecutionUnit executionUnit : parsedApexLog.getExecutionUnits()) {
            for (ApexLogEntry apexLogEntry : executionUnit.getLogEntries()) {
                ApexLogEvent event = apexLogEntry.getEvent();
                List<String> parameters = apexLogEntry.getParameters();

                // switch over the type of event encountered
                switch (event) {
                    case CODE_UNIT_STARTED: {
                        // A code unit with no line, or with [EXTERNAL], takes the current frame's
                        // last line number. It stays -1 when the frame has no lines yet.
                        int lineNumber = getLineNumber(parameters, 0);

                        // make sure we always have some line number
                        if (lineNumber == PLACEHOLDER_LINE_NUMBER) {
                            ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                            if (currentLine != null) {
                                lineNumber = currentLine.getLineNumber();
                            }
                        }

                        // get the address
                        String historyHash = getParameterValue(parameters, 1);

                        // get the code unit name
                        String codeUnitName;
                        // With three or more fields, the layout is line, history hash, name. With
                        // two, index 1 serves as both hash and name. With one or none, the unit is
                        // treated as anonymous Apex.
                        if (parameters.size() > 2) {
                            codeUnitName = getParameterValue(parameters, 2);
                        } else if (parameters.size() > 1) {
                            codeUnitName = getParameterValue(parameters, 1);
                        } else {
                            codeUnitName = EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME;
                        }

                        // ignore unsupported code units
                        if (isSupportedCodeUnit(codeUnitName)) {

                            // parse the type and method names
                            Pair<String, String> typeAndMethodName = ApexStackFrame.getTypeAndMethodNames(project, codeUnitName);
                            String typeName = typeAndMethodName.getFirst();
                            declareHeapVariable(typeName, historyHash);
                            String methodName = typeAndMethodName.getSecond();

                            // build the full signature
                            String signature = typeName;

                            // Builds the signature, for example "Foo" and "bar" giving "Foo.bar".
                            // Anonymous Apex with no method becomes
                            // "execute_anonymous_apex.<sessionName>", so each session gets its own
                            // signature.
                            if (StringUtil.isNotEmpty(methodName)) {
                                signature += "." + methodName;
                            } else if (EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME.equals(typeName)) {
                                signature += "." + sessionName;
                            }

                            // add a code unit started to the current line of the current frame
                            currentApexStackFrame = currentApexStackFrame
                                    .getOrAddLine(lineNumber)
                                    .codeUnitStarted(apexLogEntry, signature, historyHash);
                        }
                        break;
                    }

                    case CODE_UNIT_FINISHED: {

                        // get the code unit name
                        String codeUnitName = getParameterValue(parameters, 0);

                        // ignore unsupported code units
                        if (isSupportedCodeUnit(codeUnitName)) {

                            // parse the type and method names
                            Pair<String, String> typeAndMethodName = ApexStackFrame.getTypeAndMethodNames(project, codeUnitName);
                            String typeName = typeAndMethodName.getFirst();
                            String methodName = typeAndMethodName.getSecond();

                            // build the full signature
                            String signature = typeName;

                            if (StringUtil.isNotEmpty(methodName)) {
                                signature += "." + methodName;
                            }

                            // add a code unit finished to the current line of the current frame
                            ApexStackFrameLine endLine = currentApexStackFrame.addEndOfFrameLine();
                            // A null end line leaves currentApexStackFrame null. Every case
                            // dereferences it on the next entry, so the log's pops must match its
                            // pushes. This applies to each addEndOfFrameLine pop below.
                            currentApexStackFrame = endLine != null
                                    ? endLine.codeUnitFinished(apexLogEntry, signature)
                                    : null;
                        }
                        break;
                    }

                    case CONSTRUCTOR_ENTRY: {
                        int lineNumber = getLineNumber(parameters, 0);

                        // Index 1 is "<init>" or "<init>()" for system constructors. Those are
                        // skipped here and in CONSTRUCTOR_EXIT by the same case-insensitive test,
                        // which keeps pushes and pops paired.
                        String historyHash = getParameterValue(parameters, 1);

                        // get the type name
                        String typeName = getParameterValue(parameters, 3);

                        // skip system constructors
                        if (!StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE, historyHash)
                                && !StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE_PARENS, historyHash)) {

                            // With no type field, the type comes from the heap variable at this
                            // history hash. If none is known, it falls back to the current frame's
                            // type.
                            if (StringUtil.isEmpty(typeName)) {
                                ApexVariable variable = getHeapVariable(historyHash);
                                typeName = variable != null
                                        ? variable.getVariableType()
                                        : currentApexStackFrame.getTypeName();
                            }

                            // add the constructor pushed to the current line in the current frame
                            currentApexStackFrame = currentApexStackFrame
                                    .getOrAddLine(lineNumber)
                                    .pushConstructor(apexLogEntry, typeName, historyHash);
                        }
                        break;
                    }

                    case CONSTRUCTOR_EXIT: {

                        // CONSTRUCTOR_EXIT puts the compared value at index 1 and the signature at
                        // index 2. The skip test must match the one in CONSTRUCTOR_ENTRY, or the
                        // frames go out of step.
                        String typeName = getParameterValue(parameters, 1);

                        // skip system constructors
                        if (!StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE, typeName)
                                && !StringUtil.equalsIgnoreCase(SYSTEM_CONSTRUCTOR_SIGNATURE_PARENS, typeName)) {

                            String signature = getParameterValue(parameters, 2);

                            // add a constructor finished to the current line of the current frame
                            ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                            currentApexStackFrame =
                                    currentLine != null
                                            ? currentLine.popConstructor(apexLogEntry, signature, typeName)
                                            : null;
                        }
                        break;
                    }

                    case METHOD_ENTRY: {

                        int lineNumber = getLineNumber(parameters, 0);
                        // A METHOD_ENTRY with exactly three fields is line, history hash,
                        // signature. With any other count, the signature is read from index 1 and
                        // there is no hash. METHOD_EXIT below uses the same layout.
                        String historyHash = parameters.size() == 3 ? getParameterValue(parameters, 1) : null;
                        String methodSignature = parameters.size() == 3 ? getParameterValue(parameters, 2) : getParameterValue(parameters, 1);
                        Pair<String, String> typeAndMethodName = ApexStackFrame.getTypeAndMethodNames(project, methodSignature);
                        String typeName = typeAndMethodName.getFirst();
                        String methodName = typeAndMethodName.getSecond();

                        // when the type and method names match, push on the last line instead
                        int expandedLoneMethodExitLineNumber = lineNumber;
                        // When the parsed type and method names are equal, the push goes on the
                        // frame's last line instead of the logged one. If the frame has no lines
                        // yet, the logged line number is kept.
                        if (StringUtil.equalsIgnoreCase(typeName, methodName)) {
                            ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                            if (currentLine != null) {
                                expandedLoneMethodExitLineNumber = currentLine.getLineNumber();
                            }
                        }

                        // add the receiver to the heap
                        declareHeapVariable(typeName, historyHash);

                        // add the method push to the current line in the current frame
                        currentApexStackFrame = currentApexStackFrame
                                .getOrAddLine(expandedLoneMethodExitLineNumber)
                                .pushMethod(apexLogEntry, methodSignature, historyHash);

                        // if the line was moved, add the original line to the new frame as its end of frame line
                        if (lineNumber != expandedLoneMethodExitLineNumber) {
                            // The logged line becomes the new frame's end-of-frame line, with a
                            // statement execution recorded on it, so the pushed frame has at least
                            // that line to stop on.
                            ApexStackFrameLine currentLine = currentApexStackFrame.getOrAddLine(lineNumber);
                            currentLine.setEndOfFrame(true);
                            currentLine.executeStatement(apexLogEntry);
                        }
                        break;
                    }

                    case METHOD_EXIT: {

                        // get the history hash
                        String historyHash = parameters.size() == 3 ? getParameterValue(parameters, 1) : null;

                        // get the signature
                        String signature = parameters.size() == 3 ? getParameterValue(parameters, 2) : getParameterValue(parameters, 1);

                        // add a pop to the current line of the current frame
                        ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                        currentApexStackFrame = currentLine != null
                                ? currentLine.popMethod(apexLogEntry, signature, historyHash)
                                : null;
                        break;
                    }

                    case VF_APEX_CALL_START: {
                        boolean frameHandled = false;

                        // get the line number (expected to be [EXTERNAL])
                        String lineNumber = getParameterValue(parameters, 0);

                        // get the historyHash, method call (plus parameter types), and type/method name
                        String historyHash = getParameterValue(parameters, 1);
                        // The label selects the branch. "MyCtrl <init>" is a constructor of
                        // methodName. "MyCtrl get(accountName)" or "... invoke(x)" is a property
                        // or accessor whose frame is methodName + "." + the name in parentheses,
                        // for example "MyCtrl.accountName". Any other label is pushed as a
                        // constructor named methodName.label. All three go on line -1.
                        String customLabel = getParameterValue(parameters, 2);
                        String methodName = getParameterValue(parameters, 3);

                        // make sure these values are as expected
                        if (EXTERNAL_LINE_NUMBER.equals(lineNumber)
                                && StringUtil.isNotEmpty(historyHash)
                                && StringUtil.isNotEmpty(customLabel)
                                && StringUtil.isNotEmpty(methodName)) {

                            // is this a real constructor, a property, or a getter/setter?
                            if (customLabel.matches("\\S+\\s*<init>")) {
                                currentApexStackFrame = currentApexStackFrame
                                        .getOrAddLine(PLACEHOLDER_LINE_NUMBER)
                                        .pushConstructor(apexLogEntry, methodName, historyHash);

                                frameHandled = true;

                            } else if (customLabel.matches(PROPERTY_OR_ACCESSOR_INVOCATION_PATTERN)) {

                                // get the type and property name
                                String fullyQualifiedName
                                        = methodName + "." + customLabel.replaceFirst(PROPERTY_OR_ACCESSOR_INVOCATION_PATTERN, "$1");

                                // declare this value since it wasn't originally declared in the log
                                declareHeapVariable(methodName, historyHash);

                                // add a method push to the current line of the current frame
                                currentApexStackFrame = currentApexStackFrame
                                        .getOrAddLine(PLACEHOLDER_LINE_NUMBER)
                                        .pushMethod(apexLogEntry, fullyQualifiedName, historyHash);

                                frameHandled = true;

                            } else {

                                // add a constructor push to the current line of the current frame
                                String fullyQualifiedName = methodName + "." + customLabel;
                                // The property and accessor pattern must match the whole label,
                                // because String.matches is used. A label with extra text falls
                                // through to this branch.
                                currentApexStackFrame = currentApexStackFrame
                                        .getOrAddLine(PLACEHOLDER_LINE_NUMBER)
                                        .pushConstructor(apexLogEntry, fullyQualifiedName, historyHash);

                                frameHandled = true;
                            }
                        }

                        // otherwise just record the log entry in the current frame
                        if (!frameHandled) {
                            addLogEntry(currentApexStackFrame, apexLogEntry);
                        }
                        break;
                    }

                    case VF_APEX_CALL_END: {
                        boolean frameHandled = false;

                        // get the type and method name from the current frame
                        String typeName = currentApexStackFrame.getTypeName();
                        String methodName = currentApexStackFrame.getMethodName();

                        // get the method signature and history hash
                        String methodSignature = getParameterValue(parameters, 0);
                        // Index 1 is compared with the current frame's type name, not with an
                        // address. Each branch only pops when that type matches, so a mismatched
                        // end is recorded as a plain entry.
                        String historyHash = getParameterValue(parameters, 1);

                        // do a bit of validation
                        if (StringUtil.isNotEmpty(typeName) && StringUtil.isNotEmpty(methodSignature) && StringUtil.isNotEmpty(historyHash)) {

                            // is this a real constructor, a property, or accessor?
                            if (methodSignature.matches("(?i)" + typeName + "\\s*<init>") && StringUtil.equalsIgnoreCase(typeName, historyHash)) {
                                ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                                currentApexStackFrame = currentLine != null
                                        ? currentLine.popConstructor(apexLogEntry, historyHash, SYSTEM_CONSTRUCTOR_SIGNATURE)
                                        : null;

                                frameHandled = true;

                            } else if (StringUtil.equalsIgnoreCase(typeName, historyHash) && methodSignature.matches(PROPERTY_OR_ACCESSOR_INVOCATION_PATTERN)) {

                                // get the property name
                                String property = methodSignature.replaceFirst(PROPERTY_OR_ACCESSOR_INVOCATION_PATTERN, "$1");

                                // A property or accessor end only pops when the name in
                                // parentheses equals the current frame's method name, ignoring
                                // case. Otherwise the entry is recorded without popping.
                                if (StringUtil.equalsIgnoreCase(methodName, property)) {

                                    // add a pop to the current line of the current frame
                                    ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                                    currentApexStackFrame = currentLine != null
                                            ? currentLine.popMethod(apexLogEntry, methodSignature, null)
                                            : null;

                                    frameHandled = true;
                                }
                            } else if (StringUtil.equalsIgnoreCase(typeName, historyHash)
                                    && StringUtil.equalsIgnoreCase(methodName, methodSignature)) {

                                // add a pop to the current line of the current frame
                                ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                                currentApexStackFrame = currentLine != null
                                        ? currentLine.popConstructor(apexLogEntry, historyHash, null)
                                        : null;

                                frameHandled = true;
                            }
                        }

                        // otherwise just record the log entry in the current frame
                        if (!frameHandled) {
                            addLogEntry(currentApexStackFrame, apexLogEntry);
                        }
                        break;
                    }

                    case SYSTEM_METHOD_ENTRY: {

                        int lineNumber = getLineNumber(parameters, 0);
                        String signature = getParameterValue(parameters, 1);
                        Pair<String, String> typeAndMethodName = ApexStackFrame.getTypeAndMethodNames(project, signature);
                        String typeName = typeAndMethodName.getFirst();
                        String methodName = typeAndMethodName.getSecond();

                        // when the type and method names match, push on the last line instead
                        int expandedLoneMethodExitLineNumber = lineNumber;
                        // Same relocation as for METHOD_ENTRY. System method pushes have no
                        // history hash, so nothing is declared on the heap.
                        if (StringUtil.equalsIgnoreCase(typeName, methodName)) {
                            ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                            if (currentLine != null) {
                                expandedLoneMethodExitLineNumber = currentLine.getLineNumber();
                            }
                        }

                            currentApexStackFrame = currentApexStackFrame
                                    .getOrAddLine(expandedLoneMethodExitLineNumber)
                                    .pushSystemMethod(apexLogEntry, signature, null);

                        // if the line was moved, add the original line to the new frame as its end of frame line
                        if (lineNumber != expandedLoneMethodExitLineNumber) {
                            // Same end-of-frame line as for METHOD_ENTRY, added to the system
                            // method frame that was just pushed.
                            ApexStackFrameLine currentLine = currentApexStackFrame.getOrAddLine(lineNumber);
                            currentLine.setEndOfFrame(true);
                            currentLine.executeStatement(apexLogEntry);
                        }
                        break;
                    }

                    case SYSTEM_METHOD_EXIT: {
                        String signature = getParameterValue(parameters, 1);
                        ApexStackFrameLine endLine = currentApexStackFrame.addEndOfFrameLine();
                        currentApexStackFrame = endLine != null
                                ? endLine.popSystemMethod(apexLogEntry, signature, null)
                                : null;
                        break;
                    }

                    case CALLOUT_REQUEST: {
                        // With two or more fields, the layout is line, signature. With one, the
                        // signature is at index 0 and the line is -1.
                        int lineNumber = parameters.size() >= 2
                                ? getLineNumber(parameters, 0)
                                : PLACEHOLDER_LINE_NUMBER;
                        String signature = parameters.size() >= 2
                                ? getParameterValue(parameters, 1)
                                : getParameterValue(parameters, 0);
                        currentApexStackFrame = currentApexStackFrame
                                .getOrAddLine(lineNumber)
                                .pushCallout(apexLogEntry, signature);
                        break;
                    }

                    case CALLOUT_RESPONSE: {
                        // Pops the synthetic respond() frame pushed for a mock callout before the
                        // callout frame is popped. Without this, CALLOUT_RESPONSE would close the
                        // respond frame as if it were the callout, and the stack would be left one
                        // frame too deep.
                        if (currentApexStackFrame.getInvokableType() == ApexStackFrame.InvokableType.METHOD
                                && HTTP_CALLOUT_MOCK_RESPOND_METHOD_NAME.equals(currentApexStackFrame.getMethodName())) {
                            ApexStackFrameLine methodExitLine = currentApexStackFrame.addEndOfFrameLine();
                            if (methodExitLine != null) {
                                currentApexStackFrame = methodExitLine.popMethod(
                                        apexLogEntry,
                                        currentApexStackFrame.getTypeName() + "." + currentApexStackFrame.getMethodName(),
                                        null);
                            }
                        }
                        String signature = parameters.size() >= 2
                                ? getParameterValue(parameters, 1)
                                : getParameterValue(parameters, 0);
                        ApexStackFrameLine currentLine = currentApexStackFrame.addEndOfFrameLine();
                        currentApexStackFrame = currentLine != null
                                ? currentLine.popCallout(apexLogEntry, signature)
                                : null;
                        break;
                    }

                    case VARIABLE_SCOPE_BEGIN: {

                        // get the line number
                        int lineNumber = getLineNumber(parameters, 0);

                        // return the variable name
                        String variableName = getParameterValue(parameters, 1);

                        // get the variable type
                        String variableType = getParameterValue(parameters, 2);

                        // is this a hidden variable?
                        boolean hidden = getBooleanParameterValue(parameters, 3);

                        // is this a static variable?
                        boolean isStatic = getBooleanParameterValue(parameters, 4);

                        // don't process static variable declarations unless they're hidden
                        if (isStatic && !hidden) {
                            // Static non-hidden declarations are skipped, and their upper-cased
                            // names go into a set that lives for the whole log. Every later
                            // VARIABLE_ASSIGNMENT to that name is then dropped in any frame and
                            // any execution unit, whatever its case. A local variable with the
                            // same name is dropped too.
                            duplicateVariableNames.add(variableName.toUpperCase());
                            break;
                        }

                        // is this faking an HTTP callout?
                        if (currentApexStackFrame.getInvokableType() == ApexStackFrame.InvokableType.CALLOUT
                                && "this".equals(variableName)) {

                            // go back to the line containing the callout request
                            ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                            // A "this" declared while the current frame is a CALLOUT means mock
                            // response code is running. A synthetic METHOD_ENTRY is pushed on the
                            // callout's own line. For example, variableType "MyMock" gives the
                            // signature "MyMock.respond()". The declaration below then lands in
                            // that new frame, because currentApexStackFrame was reassigned first.
                            int calloutLineNumber = currentLine != null ? currentLine.getLineNumber() : lineNumber;

                            // create a new method entry event
                            ApexLogEntry methodEntry = new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.METHOD_ENTRY);

                            // create a new method invocation (sort of a 'fake' resource respond() method)
                            String methodSignature = variableType + "." + HTTP_CALLOUT_MOCK_RESPOND_METHOD_NAME + "()";
                            currentApexStackFrame = currentApexStackFrame
                                    .getOrAddLine(calloutLineNumber)
                                    .pushMethod(methodEntry, methodSignature, null);
                        }

                        // declare the stack variable
                        currentApexStackFrame
                                .getOrAddLine(lineNumber)
                                .declareVariable(apexLogEntry, isStatic, variableType, variableName);
                        break;
                    }

                    case VARIABLE_ASSIGNMENT: {

                        // get the line number
                        int lineNumber = getLineNumber(parameters, 0);

                        // return the variable name
                        String variableName = getParameterValue(parameters, 1);

                        // get the variable value
                        String value = getParameterValue(parameters, 2);

                        // get the address
                        String address = getParameterValue(parameters, 3);

                        // assign the stack variable
                        if (!duplicateVariableNames.contains(variableName.toUpperCase())) {
                            currentApexStackFrame
                                    .getOrAddLine(lineNumber)
                                    .assignVariable(apexLogEntry, variableName, value, address);
                        }
                        break;
                    }

                    case STATEMENT_EXECUTE: {

                        // add a statement executed to the current line of the current frame
                        int lineNumber = getLineNumber(parameters, 0);
                        currentApexStackFrame
                                .getOrAddLine(lineNumber)
                                .executeStatement(apexLogEntry);
                        break;
                    }

                    case HEAP_ALLOCATE: {

                        // add the heap usage to the last processed line (or a pseudo-line)
                        ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                        if (currentLine == null) {
                            currentLine = currentApexStackFrame.getOrAddLine(PLACEHOLDER_LINE_NUMBER);
                        }

                            try {
                                // Reads the number after the first colon, for example "Bytes:24"
                                // gives 24. Text that does not parse is recorded as a plain log
                                // entry. An empty or missing field records nothing at all for this
                                // event.
                                String statement = getParameterValue(parameters, 1);
                                if (StringUtil.isNotEmpty(statement)) {
                                    currentLine.heapAllocated(
                                            apexLogEntry,
                                            Long.parseLong(
                                                    StringUtil.trim(
                                                            StringUtil.substringAfter(statement, ":"))));
                                }
                            } catch (NumberFormatException e) {
                                currentLine.addLogEntry(apexLogEntry);
                            }

                            break;
                    }

                    case HEAP_DEALLOCATE: {

                        // add the heap usage to the last processed line (or a pseudo-line)
                        ApexStackFrameLine currentLine = currentApexStackFrame.getLastLine();
                        if (currentLine == null) {
                            currentLine = currentApexStackFrame.getOrAddLine(PLACEHOLDER_LINE_NUMBER);
                        }

                            try {
                                // Same parsing and fallbacks as HEAP_ALLOCATE.
                                String statement = getParameterValue(parameters, 1);
                                if (StringUtil.isNotEmpty(statement)) {
                                    currentLine.heapDeallocated(
                                            apexLogEntry,
                                            Long.parseLong(
                                                    StringUtil.trim(
                                                            StringUtil.substringAfter(statement, ":"))));
                                }
                            } catch (NumberFormatException e) {
                                currentLine.addLogEntry(apexLogEntry);
                            }

                            break;
                    }

                    case HEAP_DUMP: {

                        // get the line number, address and type of the checkpoint
                        int lineNumber = getLineNumber(parameters, 0);
                        String historyHash = getParameterValue(parameters, 1);
                        String type = getParameterValue(parameters, 2);

                        // find the invokable declaration containing the line
                        ApexInvokableDeclaration invokableDeclaration = null;
                        boolean isHeapDumpInContextOfType = false;
                        // PSI lookups must run inside a read action, and so must the
                        // getParentOfType and getName calls below.
                        ApexTypeDeclaration typeDeclaration =
                                ApplicationManager.getApplication().runReadAction((Computable<ApexTypeDeclaration>)
                                        () -> ApexDeclarationSearch.findTypeDeclaration(type, project));

                        if (typeDeclaration != null) {

                            PsiFile containingFile = IcPsiUtil.getContainingFile(typeDeclaration);
                            if (containingFile != null) {

                                invokableDeclaration =
                                        ApplicationManager.getApplication().runReadAction((Computable<ApexInvokableDeclaration>)
                                                () -> IcPsiUtil.getParentOfType(containingFile, lineNumber, ApexInvokableDeclaration.class, false));
                                if (invokableDeclaration != null) {
                                    String invokableName =
                                            ApplicationManager.getApplication().runReadAction((Computable<String>) invokableDeclaration::getName);

                                    // True when the type declared at this line resolves, but the
                                    // current frame is a different type or method. For example, a
                                    // dump in Foo.bar is taken while the frame is Baz.qux. A dump
                                    // whose type cannot be found, or whose line has no enclosing
                                    // invokable, is attached to the current frame as is.
                                    isHeapDumpInContextOfType = !(StringUtil.equalsIgnoreCase(currentApexStackFrame.getTypeName(), type)
                                            && StringUtil.equalsIgnoreCase(currentApexStackFrame.getMethodName(), invokableName));

                                }
                            }
                        }

                        boolean popFrameAfterHeapDump = false;

                        // if this overlay result's invokable doesn't match the current stack frame,
                        // push/pop a frame momentarily
                        if (isHeapDumpInContextOfType) {
                            // Only constructor and method declarations get a temporary frame. For
                            // any other invokable kind, popFrameAfterHeapDump stays false, and the
                            // synthetic statement and the overlay are added to the current frame.
                            if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                                ApexLogEntry constructorPushedEvent =
                                        new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.CONSTRUCTOR_ENTRY);
                                currentApexStackFrame = currentApexStackFrame
                                        .getOrAddLine(lineNumber)
                                        .pushConstructor(constructorPushedEvent, type, null);

                                popFrameAfterHeapDump = true;
                            } else if (invokableDeclaration instanceof ApexMethodDeclaration) {
                                ApexLogEntry methodPushedEvent =
                                        new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.METHOD_ENTRY);
                                String methodSignature = type + "." +
                                        ApplicationManager.getApplication().runReadAction((Computable<String>) invokableDeclaration::getName);
                                currentApexStackFrame = currentApexStackFrame
                                        .getOrAddLine(lineNumber)
                                        .pushMethod(methodPushedEvent, methodSignature, null);

                                popFrameAfterHeapDump = true;
                            }

                            // add a statement execution to the line
                            currentApexStackFrame
                                    .getOrAddLine(lineNumber)
                                    .executeStatement(new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.STATEMENT_EXECUTE));
                        }

                        // add the checkpoint to the current line of the current frame
                        ApexStackFrameLine currentLine = currentApexStackFrame.getOrAddLine(lineNumber);
                        currentLine.loadOverlayResult(apexLogEntry, type, historyHash);

                        // Mirrors the temporary push above with a pop of the same kind and
                        // signature. This returns currentApexStackFrame to the frame it was before
                        // the dump, so later log entries keep their normal nesting.
                        if (popFrameAfterHeapDump) {
                            if (invokableDeclaration instanceof ApexConstructorDeclaration) {
                                ApexLogEntry constructorPoppedEvent =
                                        new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.CONSTRUCTOR_EXIT);
                                ApexStackFrameLine endLine = currentApexStackFrame.addEndOfFrameLine();
                                currentApexStackFrame = endLine != null
                                        ? endLine.popConstructor(constructorPoppedEvent, type, null)
                                        : null;
                            } else if (invokableDeclaration instanceof ApexMethodDeclaration) {
                                ApexLogEntry methodPoppedEvent =
                                        new ApexLogEntry(apexLogEntry.getTimestamp(), ApexLogEvent.METHOD_EXIT);
                                String methodSignature = type + "." +
                                        ApplicationManager.getApplication().runReadAction((Computable<String>) invokableDeclaration::getName);

                                ApexStackFrameLine endLine = currentApexStackFrame.addEndOfFrameLine();
                                currentApexStackFrame = endLine != null
                                        ? endLine.popMethod(methodPoppedEvent, methodSignature, null)
                                        : null;
                            }
                        }

                        break;
                    }

                    case SOQL_EXECUTE_BEGIN: {

                        int lineNumber = getLineNumber(parameters, 0);

                        // get the aggregations
                        String aggregationsParam = getParameterValue(parameters, 1);
                        // "Aggregations:2" gives 2. A missing field or a missing prefix gives 0.
                        // Any other text after the prefix throws NumberFormatException.
                        String aggregationsString = aggregationsParam != null
                                ? StringUtil.substringAfter(aggregationsParam, "Aggregations:")
                                : null;
                        long aggregations = aggregationsString != null ? Long.parseLong(aggregationsString) : 0;

                        // get the SOQL query
                        String query = getParameterValue(parameters, 2);

                        // add the query to the current line of the current frame
                        ApexStackFrameLine currentLine = currentApexStackFrame.getOrAddLine(lineNumber);
                        currentLine.addLogEntry(apexLogEntry);

                        // also add the query to the root frame
                        ApexStackFrameEvent stackFrameEvent = currentLine.getLastEvent();
                        // The root frame's SOQL summary refers to the event just added. This lets
                        // each observed query point back to the line and frame where it ran.
                        if (stackFrameEvent != null) {
                            rootApexStackFrame.addObservedSoqlQuery(stackFrameEvent, query, aggregations);
                        } else {
                            LOG.warn("Failed to find a SOQL_EXECUTE_BEGIN event when one was expected.");
                        }
                        break;
                    }

                    case DML_BEGIN: {

                        // get the line number
                        int lineNumber = getLineNumber(parameters, 0);

                        // get the DML operation
                        String operationParam = getParameterValue(parameters, 1);
                        // "Op:Insert", "Type:Account" and "Rows:1" give Insert, Account and 1. A
                        // missing field gives "<unknown>" or 0. A present field without its prefix
                        // gives null from substringAfter.
                        String operation = operationParam != null
                                ? StringUtil.substringAfter(operationParam, "Op:")
                                : "<unknown>";

                        // get the SObject type
                        String typeNameParam = getParameterValue(parameters, 2);
                        String typeName = typeNameParam != null
                                ? StringUtil.substringAfter(typeNameParam, "Type:")
                                : "<unknown>";

                        // get the rows processed
                        String rowsParam = getParameterValue(parameters, 3);
                        String rowsString = rowsParam != null
                                ? StringUtil.substringAfter(rowsParam, "Rows:")
                                : null;
                        long rows = rowsString != null ? Long.parseLong(rowsString) : 0;

                        // add the DML statement to the current line of the current frame
                        ApexStackFrameLine currentLine = currentApexStackFrame.getOrAddLine(lineNumber);
                        currentLine.addLogEntry(apexLogEntry);

                        // also add the DML statement to the root frame
                        ApexStackFrameEvent stackFrameEvent = currentLine.getLastEvent();
                        if (stackFrameEvent != null) {
                            rootApexStackFrame.addObservedDmlStatement(stackFrameEvent, operation, typeName, rows);
                        } else {
                            LOG.warn("Failed to find a DML_BEGIN event when one was expected.");
                        }
                        break;
                    }

                    case LIMIT_USAGE: {

                        // get the line number
                        int lineNumber = getLineNumber(parameters, 0);

                        // return the type of limit
                        String resource = getParameterValue(parameters, 1);

                        // get the used and maximum amounts of the resource
                        int used = getIntegerParameterValue(parameters, 2);
                        int max = getIntegerParameterValue(parameters, 3);

                        // update the current frame
                        currentApexStackFrame
                                .getOrAddLine(lineNumber)
                                .setLimitUsage(resource, used, max);

                        // add the limit usage to the current line of the current frame
                        currentApexStackFrame.getOrAddLine(lineNumber).addLogEntry(apexLogEntry);
                        break;
                    }

                    case LIMIT_USAGE_FOR_NS: {

                        // get the namespaces/resource names, values, and possible maximums
                        String[] namespacesAndLimitUsages = StringUtil.splitByLines(getParameterValue(parameters, 0));

                        if (namespacesAndLimitUsages.length > 1) {

                            // get the code unit stack frame
                            ApexStackFrame stackFrame = currentApexStackFrame.getCodeUnitStackFrame();
                            if (stackFrame != null) {

                                // process the namespaces and resource usage
                                String namespace = namespacesAndLimitUsages[0];
                                for (int i = 1; i < namespacesAndLimitUsages.length; ++i) {
                                    String line = namespacesAndLimitUsages[i];
                                    try {
                                        String limitName = StringUtil.substringBefore(line, ":");
                                        String limitUsage = StringUtil.substringAfter(line, ":");
                                        // A row such as "Number of SOQL queries: 1 out of 100"
                                        // gives the name "Number of SOQL queries", used 1 and max
                                        // 100. Text after the maximum is cut at its first space. A
                                        // bad row is only logged and does not stop the remaining
                                        // rows.
                                        int used = Integer.parseInt(StringUtil.trim(StringUtil.substringBefore(limitUsage, " out of ")));
                                        String maxValue = StringUtil.trim(StringUtil.substringAfter(limitUsage, " out of "));
                                        if (maxValue.contains(" ")) {
                                            maxValue = StringUtil.substringBefore(maxValue, " ");
                                        }
                                        int max = Integer.parseInt(maxValue);

                                        stackFrame.setLimitUsageForNamespace(namespace, limitName, used, max);
                                    } catch (Exception e) {
                                        LOG.warn("Failed to parse limit usage string from '" + line + "': " + e.getMessage());
                                    }
                                }
                            } else {
                                LOG.warn("Failed to find the code unit stack frame for " + currentApexStackFrame);
                            }
                        }

                        // always add the original parameters line to the stack frame
                        addLogEntry(currentApexStackFrame, apexLogEntry);
                        break;
                    }

                    case CUMULATIVE_PROFILING: {

                        // get the lines from the body
                        String[] cumulativeProfilingParam = StringUtil.splitByLinesKeepSeparators(getParameterValue(parameters, 0));

                        if (cumulativeProfilingParam.length > 1) {
                            // The first line is the namespace. The remaining lines are joined with
                            // their separators kept, because the method text in a row may span
                            // lines.
                            String namespace = StringUtil.trim(cumulativeProfilingParam[0]);
                            String[] profilingResourceInfoLines = new String[cumulativeProfilingParam.length - 1];
                            System.arraycopy(cumulativeProfilingParam, 1, profilingResourceInfoLines, 0, profilingResourceInfoLines.length);
                            String profilingResourceInfoString = StringUtil.join(profilingResourceInfoLines);

                            // Each match is either "Foo: line 10, column 5: void Foo.bar():
                            // executed 3 times in 12 ms" or "External entry point: name: executed
                            // 1 time in 4 ms". The first gives groups 1 to 4 and the second gives
                            // groups 5 and 6. The lazy method group stops at the first ":
                            // executed".
                            Matcher matcher = PROFILING_RESOURCE_PATTERN.matcher(profilingResourceInfoString);
                            while (matcher.find()) {
                                try {
                                    String classOrTrigger = matcher.group(1);
                                    if (classOrTrigger == null) {
                                        classOrTrigger = matcher.group(5);
                                    }

                                    String linePart = matcher.group(2);
                                    // External entry points have no line or column, so both are
                                    // -1.
                                    int line = linePart != null
                                            ? Integer.parseInt(linePart)
                                            : -1;

                                    String columnPart = matcher.group(3);
                                    int column = columnPart != null
                                            ? Integer.parseInt(columnPart)
                                            : -1;

                                    String methodName = matcher.group(4);
                                    if (methodName == null) {
                                        methodName = matcher.group(6);
                                    }

                                    int counts = Integer.parseInt(matcher.group(7));
                                    int duration = Integer.parseInt(matcher.group(8));

                                    ApexCumulativeProfilingResourceInfo resourceInfo = new ApexCumulativeProfilingResourceInfo(
                                            namespace,
                                            classOrTrigger,
                                            line,
                                            column,
                                            methodName,
                                            counts,
                                            duration);
                                    rootApexStackFrame.addProfilingResourceInfo(namespace, resourceInfo);
                                } catch (Exception e) {
                                    LOG.warn("Failed to parse profiling info from '" + profilingResourceInfoString + "': " + e.getMessage());
                                }
                            }
                        }

                        // always add the original parameters line to the stack frame
                        addLogEntry(currentApexStackFrame, apexLogEntry);
                        break;
                    }

                    default:
                        addLogEntry(currentApexStackFrame, apexLogEntry);
                        break;
                }

                // allow the processing to be canceled
                ProgressManager.checkCanceled();
            }
        }

        List<ApexStackFrameLine> lines = rootApexStackFrame.getLines();

        ApexStackFrameLine firstStackFrameLine = ContainerUtil.getFirstItem(lines);
        ApexStackFrameLine lastStackFrameLine = ContainerUtil.getLastItem(lines);

        // The root frame spans from its first line's start time to its last line's end time. It is
        // 0 to 0 when the log produced no root lines.
        long startTime = firstStackFrameLine != null ? firstStackFrameLine.getStartTime() : 0L;
        long endTime = lastStackFrameLine != null ? lastStackFrameLine.getEndTime() : 0L;
        rootApexStackFrame.setStartTime(startTime);
        rootApexStackFrame.setEndTime(endTime);

        if (debuggerListener != null) {
            // Called once, after all frames and root timings are complete.
            debuggerListener.logParsed(parsedApexLog);
        }
    }

    /**
     * A frame with no lines gets a line -1, so entries seen before any statement are not lost.
     */
    private void addLogEntry(@NotNull ApexStackFrame currentStackFrame, @NotNull ApexLogEntry logEntry) {
        ApexStackFrameLine currentLine = currentStackFrame.getLastLine();
        // create a placeholder stack frame line
        if (currentLine == null) {
            currentLine = currentStackFrame.getOrAddLine(PLACEHOLDER_LINE_NUMBER);
        }
        currentLine.addLogEntry(logEntry);
    }

    /**
     * CODE_UNIT_STARTED and CODE_UNIT_FINISHED both use this test, so an ignored unit gets neither
     * a push nor a pop. Entries inside an ignored unit are attached to the enclosing frame. A null
     * name is never supported.
     */
    private boolean isSupportedCodeUnit(@Nullable String codeUnitName) {

        // ignore validation, workflow, flow, duplicate detection, Aura and future handler code units
        return codeUnitName != null
                && !StringUtil.startsWithIgnoreCase(codeUnitName, "Validation:")
                && !StringUtil.startsWithIgnoreCase(codeUnitName, "Workflow:")
                && !StringUtil.startsWithIgnoreCase(codeUnitName, "Flow:")
                && !(StringUtil.equalsIgnoreCase(codeUnitName, "DuplicateDetector")
                || StringUtil.equalsIgnoreCase(codeUnitName, "Aura")
                || StringUtil.startsWithIgnoreCase(codeUnitName, "FutureHandler -"));
    }

    /**
     * Declares heap variables for values that aren't explicitly sent to the log.
     *
     * @param type    The type name.
     * @param address The history hash, or null if one isn't present.
     */
    public void declareHeapVariable(@Nullable String type, @Nullable String address) {
        if (StringUtil.isEmpty(address) || StringUtil.isEmpty(type)) {
            return;
        }

        // ensure a variable with the same history hash doesn't exist
        if (!heapVariablesByAddress.containsKey(address)) {
            // Keeps the first declaration for an address. A later declaration with a different
            // type does not replace it. Calls with an empty type or address are ignored.
            ApexVariable variable = new ApexVariable(type, address, false, "", address);
            heapVariablesByAddress.put(address, variable);
        }
    }

    /**
     * Assigns a heap variable for values that aren't explicitly sent to the log.
     *
     * @param variableName  The variable name.
     * @param value         The variable value.
     * @param address The non-null address of the variable.
     */
    public void assignHeapVariable(@NotNull String variableName, @Nullable String value, @NotNull String address) {

        // get the heap variable
        ApexVariable variable = getHeapVariable(address);
        // An address with no declared heap variable is silently ignored.
        if (variable != null) {

            // set the value
            variable.setVariableValue(variableName, value);
        }
    }

    /**
     * Finds the variable referenced by a particular address.
     *
     * @param address The address of the variable.
     * @return The found variable, or null if a variable with the <code>address</code> couldn't be found.
     */
    @Nullable
    public ApexVariable getHeapVariable(@Nullable String address) {
        return StringUtil.isNotEmpty(address) ? heapVariablesByAddress.get(address) : null;
    }

    /**
     * Stores the name and type of each class-level variable present.
     *
     * @param variableType The non-null type name.
     * @param variableName The non-null variable name.
     */
    public void declareClassVariable(@NotNull String variableType, @NotNull String variableName) {
        ApexVariable variable = new ApexVariable(variableType, variableName, true, "", null);
        // A later declaration with the same name in any case replaces the earlier one and drops
        // its value.
        classVariablesByName.put(variableName.toUpperCase(), variable);
    }

    /**
     * Assigns a class variable.
     *
     * @param variableName  The non-null variable name.
     * @param variableValue The variable value.
     */
    public void assignClassVariable(@NotNull String variableName, @Nullable String variableValue) {

        // get the class variable
        ApexVariable variable = getClassVariable(variableName);
        // A name with no declared class variable is silently ignored.
        if (variable != null) {

            // set the value
            variable.setVariableValue(variableValue);
        }
    }

    /**
     * Gets the class variable given a variable name.
     *
     * @param variableName The non-null variable name.
     * @return The found ApexVariable, or null.
     */
    @Nullable
    public ApexVariable getClassVariable(@NotNull String variableName) {
        // Names are looked up upper-cased, so class variables match regardless of case.
        return classVariablesByName.get(variableName.toUpperCase());
    }

    /**
     * Determines whether a class variable with the given name exists.
     *
     * @param variableName The non-null variable name.
     * @return True if found; false otherwise.
     */
    public boolean isClassVariable(@NotNull String variableName) {
        return classVariablesByName.containsKey(variableName.toUpperCase());
    }

    /**
     * @return The non-null, possibly empty list of ApexVariables.
     */
    @NotNull
    public List<ApexVariable> getClassVariables() {
        List<ApexVariable> classVariables = new LinkedList<>();
        // Returns a new list, so changes to it do not affect the stored variables.
        ContainerUtil.addAllNotNull(classVariables, classVariablesByName.values());
        return classVariables;
    }

    /**
     * Gets the parameter found at the <code>index</code>.
     *
     * @param parameters The non-null list of parameters.
     * @param index      The index of the desired parameter.
     * @return The found parameter; otherwise, null.
     */
    @Nullable
    private static String getParameterValue(@NotNull List<String> parameters, int index) {
        // Null for a missing index. Callers treat null as an absent field, not as an error.
        return parameters.size() > index ? parameters.get(index) : null;
    }

    /**
     * Gets the line number of the method located at the given index.
     *
     * @param parameters The non-null list of parameters in the Apex log entry.
     * @param index      The index of the parameter.
     * @return The extracted line number.
     */
    private static int getLineNumber(@NotNull List<String> parameters, int index) {
        String lineNumberString = getParameterValue(parameters, index);
        // Strips brackets from a line field, so "[42]" gives 42 and a bare "42" also gives 42. A
        // missing field or "[EXTERNAL]" gives PLACEHOLDER_LINE_NUMBER (-1). Any other text reaches
        // Integer.parseInt unchanged and throws NumberFormatException, and most callers in
        // prepareStackFrames do not catch it.
        return lineNumberString != null && !EXTERNAL_LINE_NUMBER.equals(lineNumberString)
                ? Integer.parseInt(lineNumberString.replaceFirst("(?ms)^\\[(\\d+)\\].*$", "$1"))
                : PLACEHOLDER_LINE_NUMBER;
    }

    /**
     * Gets the parameter value (not including the left-hand portion of the message) give an index of a list of parameters.
     *
     * @param parameters The non-null list of parameters.
     * @param index      The index of the desired parameter.
     * @return The string representation of the parameter.
     */
    @Nullable
    private static String getStringParameterValue(@NotNull List<String> parameters, int index) {
        String parameterValue = getParameterValue(parameters, index);
        return parameterValue != null
                ? parameterValue.replaceFirst("^[^:]:(.*)$", "$1")
                : null;
    }

    /**
     * Gets the boolean parameter value of a given parameter.
     *
     * @param parameters The non-null list of parameters.
     * @param index      The desired index.
     * @return True if the parameter equals the string 'true', ignoring case; false otherwise.
     */
    private static boolean getBooleanParameterValue(@NotNull List<String> parameters, int index) {
        // A missing or unparsable flag reads as false, because Boolean.parseBoolean returns false
        // for null.
        return Boolean.parseBoolean(getStringParameterValue(parameters, index));
    }

    /**
     * Gets the integer parameter value of a given parameter.
     *
     * @param parameters The non-null list of parameters.
     * @param index      The desired index.
     * @return The actual integer value of the parameter.
     */
    private static int getIntegerParameterValue(@NotNull List<String> parameters, int index) {
        // Throws NumberFormatException when the field is missing or not an integer.
        return Integer.parseInt(getStringParameterValue(parameters, index));
    }

    /**
     * @return The stack of executed frames.
     */
    public Stack<ApexStackFrame> getStackFrames() {
        return stackFrames;
    }

    /**
     * Gets the frame at the top of the stack.
     *
     * @return The current frame, or null if the stack is empty.
     */
    @Nullable
    public ApexStackFrame getCurrentStackFrame() {
        return !stackFrames.isEmpty() ? stackFrames.peek() : null;
    }

    /**
     * @return The current line of the current frame.
     */
    @Nullable
    private ApexStackFrameLine getCurrentLine() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        return currentStackFrame != null ? currentStackFrame.getCurrentLine() : null;
    }

    /**
     * Peeks the next line of the current frame.
     *
     * @return The next line of the current frame.
     */
    @Nullable
    private ApexStackFrameLine peekNextLine() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        return currentStackFrame != null ? currentStackFrame.peekNextLine() : null;
    }

    /**
     * Gets the next line of the current frame.
     *
     * @return The next line of the current frame.
     */
    @Nullable
    private ApexStackFrameLine nextLine() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        return currentStackFrame != null ? currentStackFrame.nextLine() : null;
    }

    /**
     * Gets the current event of the current frame's current line .
     *
     * @return The current event of the current frame's current line.
     */
    @Nullable
    private ApexStackFrameEvent getCurrentEvent() {
        ApexStackFrameLine currentLine = getCurrentLine();
        return currentLine != null ? currentLine.getCurrentEvent() : null;
    }

    /**
     * Gets the next event of the current frame's current line.
     *
     * @return The next event of the current frame's current line.
     */
    @Nullable
    private ApexStackFrameEvent nextEvent() {
        ApexStackFrameLine currentLine = getCurrentLine();
        return currentLine != null ? currentLine.nextEvent() : null;
    }

    /**
     * The central multi-purpose execution method.
     *
     * @param runConditions The (optional) run conditions.
     */
    private void run(@Nullable RunConditions runConditions) {
        // Walks lines and events from the current position. runConditions decides where to stop,
        // and a null value runs until a breakpoint or the end of the log.
        try {
            ApexStackFrame currentStackFrame = getCurrentStackFrame();
            if (currentStackFrame != null) {
                ApexStackFrameLine currentLine = getCurrentLine();

                // unbalanced stack frames
                if (currentLine == null) {
                    if (debuggerListener != null) {
                        debuggerListener.reportError("ERROR: unbalanced stack frames.");
                    }
                    stop();
                    return;
                }

                // Fixes the line that was current when run() began. Inside the event loop, a
                // breakpoint only counts once execution has moved off that line, so resuming from
                // a breakpoint does not stop again at the same spot. It is never updated, so every
                // later line, including lines in pushed frames, is checked.
                ApexStackFrameLine currentFrozenLine = currentLine;
                while (currentLine != null) {

                    // should we stop running before processing a line?
                    if (runConditions != null
                            && runConditions.stopBeforeLine(currentStackFrame, currentLine)) {
                        break;
                    }

                    // process the events of the current line
                    ApexStackFrameEvent currentEvent = getCurrentEvent();
                    while (currentEvent != null) {

                        // switch over the log event type
                        switch (currentEvent.getLogEvent()) {

                            case CODE_UNIT_STARTED:
                                enterInvokable(currentEvent);

                                // initialize the root frame
                                if (ApexStackFrame.isRootStackFrame(currentStackFrame)) {
                                    currentStackFrame = getCurrentStackFrame();
                                }
                                break;

                            case CODE_UNIT_FINISHED:
                                exitInvokable(currentEvent);

                                // finalize the root frame
                                if (ApexStackFrame.isRootStackFrame(getCurrentStackFrame())) {
                                    currentStackFrame = getCurrentStackFrame();
                                }
                                break;

                            case CONSTRUCTOR_ENTRY:
                            case METHOD_ENTRY:
                            case VF_APEX_CALL_START:
                            case SYSTEM_METHOD_ENTRY:
                            case CALLOUT_REQUEST:
                                enterInvokable(currentEvent);
                                break;

                            case CONSTRUCTOR_EXIT:
                            case METHOD_EXIT:
                            case VF_APEX_CALL_END:
                            case SYSTEM_METHOD_EXIT:
                            case CALLOUT_RESPONSE:
                                exitInvokable(currentEvent);
                                break;

                            case VARIABLE_SCOPE_BEGIN:
                                declareVariable(currentEvent);
                                break;

                            case VARIABLE_ASSIGNMENT:
                                assignVariable(currentEvent);
                                break;

                            default:
                                break;
                        }

                        // mark the event as processed
                        currentEvent.setProcessed();

                        // report the executed log entry
                        if (debuggerListener != null) {
                            ApexLogEntry logEntry = currentEvent.getLogEntry();
                            debuggerListener.logEntryExecuted(logEntry);
                        }

                        // advance to the next event
                        ApexStackFrameEvent previousEvent = currentEvent;
                        // Reads from whichever frame is now current. After enterInvokable, the
                        // next event comes from the callee's line, so execution descends into
                        // calls.
                        currentEvent = nextEvent();

                        // Should we stop running after processing?
                        if (runConditions != null
                                && runConditions.stopAfterEvent(currentStackFrame, getCurrentStackFrame(), previousEvent, currentEvent)) {
                            return;
                        }

                        // did we move to another line and hit a breakpoint?
                        if (currentEvent != null
                                && currentFrozenLine != getCurrentLine()
                                && hitBreakpoint()) {
                            return;
                        }
                    }

                    // do we need to get the next line?
                    currentLine = nextLine();

                    // did we leave the current stack frame?
                    if (currentLine == null && currentStackFrame == getCurrentStackFrame()) {

                        // pop the finished frame
                        exitInvokable(currentEvent);
                        // Popping the last frame ends the session, and stop() leaves nothing for
                        // later steps to run.
                        if (stackFrames.isEmpty()) {
                            stop();
                            break;
                        }
                    }

                    // check if we have hit any breakpoints by virtue of moving to the next line
                    if (hitBreakpoint()) {
                        return;
                    }
                }
            }
        } finally {

            // load any pending heap dumps on the current line
            ApexStackFrameLine currentLine = getCurrentLine();

            // Runs however run() ends, whether by return, break or exception. Heap dumps still
            // pending on the line where execution stopped are loaded now, so their values show at
            // the stop point before those events are stepped over.
            if (currentLine != null) {
                List<ApexStackFrameEvent> heapDumpEvents = currentLine.peekPendingEventsOfType(ApexLogEvent.HEAP_DUMP);
                heapDumpEvents.forEach(this::loadOverlayResult);
            }
        }
    }

    /**
     * Handles an invokable start event (push).
     */
    private void enterInvokable(@NotNull ApexStackFrameEvent stackFrameEvent) {

        // return the current event's stack frame (if present)
        if (stackFrameEvent.isExecutable()) {
            ApexStackFrame nextStackFrame = stackFrameEvent.getStackFrame();
            if (nextStackFrame != null) {

                // push it down
                stackFrames.push(nextStackFrame);
            }
        }
    }

    /**
     * Handles an invokable finish event (pop).
     */
    private void exitInvokable(@Nullable ApexStackFrameEvent stackFrameEvent) {

        // pop the stack frame
        if (stackFrameEvent == null || stackFrameEvent.isExecutable()) {
            // Stack.pop throws EmptyStackException on an empty stack. A null event pops without
            // checking whether it is executable.
            stackFrames.pop();
        }
    }

    /**
     * Declares a variable in the current stack frame.
     *
     * @param stackFrameEvent The non-null stack frame event wrapper (containing the Apex log entry).
     */
    private void declareVariable(@NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            currentStackFrame.declareVariable(stackFrameEvent.getVariableType(), stackFrameEvent.getVariableName(), stackFrameEvent.isStatic());
        }
    }

    /**
     * Assigns a variable from the current stack frame.
     *
     * @param stackFrameEvent The non-null stack frame event wrapper (containing the Apex log entry).
     */
    private void assignVariable(@NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            currentStackFrame.assignVariable(stackFrameEvent.getVariableName(), stackFrameEvent.getVariableValue(), stackFrameEvent.getAddress());
        }
    }

    /**
     * Loads a checkpoint value.
     *
     * @param stackFrameEvent The non-null stack frame event wrapper (containing the Apex log entry).
     */
    private void loadOverlayResult(@NotNull ApexStackFrameEvent stackFrameEvent) {

        //  don't process checkpoints we've already seen
        if (debuggerListener != null) {
            final String eventHash = stackFrameEvent.getAddress();
            if (StringUtil.isNotEmpty(eventHash)
                    && !processedOverlayResultIds.contains(eventHash.toUpperCase())) {
                // Checkpoints are only looked up when a listener exists. Each address is queried
                // once, compared by upper case, and is marked processed even when the listener
                // returns null, so a missing result is never requested again.
                ApexExecutionOverlayResult overlayResult = debuggerListener.checkpointReached(eventHash);
                if (overlayResult != null) {

                    ApexStackFrame stackFrame = getCurrentStackFrame();

                    // ensure a heap variable by this address exists
                    List<ApexVariable> heapVariables = ApexOfflineDebuggerBreakpointUtil.getHeapVariables(project, overlayResult);
                    for (ApexVariable variable : heapVariables) {
                        // Overwrites any heap variable at the same address. declareHeapVariable,
                        // by contrast, keeps the first one. Values from a checkpoint therefore
                        // replace placeholders built from the log.
                        heapVariablesByAddress.put(variable.getAddress(), variable);

                        // ensure a stack variable by this address exists
                        if (stackFrame != null && variable.isNamedVariable()) {

                            // ensure a variable by this name exists too
                            if (stackFrame.getStackVariable(variable.getVariableName()) == null) {
                                // Named checkpoint variables that the log never declared in this
                                // frame are declared as non-static first, so the assignment below
                                // has a variable to update.
                                stackFrame.declareVariable(variable.getVariableType(), variable.getVariableName(), false);
                            }

                            // update this value in the stack frame
                            stackFrame.assignVariable(variable.getVariableName(), variable.getVariableValue(), variable.getAddress());
                        }
                    }
                }

                // mark this ID as processed
                processedOverlayResultIds.add(eventHash.toUpperCase());
            }
        }
    }

    /**
     * Starts the execution of the log.
     */
    public void start() {
        // Finds the first pending push event on the root's next line and runs until the next event
        // belongs to that entered frame. This stops at the start of the first code unit. When
        // there is nothing to enter, execution resumes to the first breakpoint or the end.
        ApexStackFrame rootFrame = getCurrentStackFrame();
        ApexStackFrameLine rootLine = rootFrame != null ? rootFrame.peekNextLine() : null;
        ApexStackFrameEvent rootEvent = rootLine != null ? rootLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS) : null;
        ApexStackFrame nextFrame = rootEvent != null ? rootEvent.getStackFrame() : null;
        ApexStackFrameLine nextLine = nextFrame != null ? nextFrame.getCurrentLine() : null;
        if (nextLine != null) {
            RunConditions runConditions = new RunConditions() {
                @Override
                boolean stopAfterEvent(@Nullable ApexStackFrame fromStackFrame, @NotNull ApexStackFrame toStackFrame, @NotNull ApexStackFrameEvent fromEvent, @Nullable ApexStackFrameEvent toEvent) {
                    // Also stops when no events remain, so start() never runs past the end.
                    return toEvent == null || toEvent.getStackFrame() == nextLine.getStackFrame();
                }
            };
            run(runConditions);
        } else {
            resume();
        }
    }

    /**
     * Clears the stack of frames.
     */
    public void stop() {

        // clear the stacks
        while (!stackFrames.isEmpty()) {
            // After this, getCurrentStackFrame() returns null and run() does nothing.
            stackFrames.pop();
        }
    }

    /**
     * Resumes execution of the Apex log.
     */
    public void resume() {
        run(null);
    }

    /**
     * Steps over the debug session to the next executable line.
     * This does not step over a logical 'line', i.e. a series of chained invocations.
     */
    public void stepOver() {
        // Targets the current frame's next line. At the end of a frame, it targets the parent's
        // current line if that line still has a pending push, otherwise the parent's next line.
        ApexStackFrameLine nextLine = peekNextLine();

        if (nextLine == null) {
            ApexStackFrame currentStackFrame = getCurrentStackFrame();

            // if there's no next line, continue in the parent frame
            ApexStackFrame previousStackFrame = currentStackFrame != null ? currentStackFrame.getParent() : null;
            if (previousStackFrame != null) {
                nextLine = previousStackFrame.getCurrentLine();
                //Only get the next line from the parent if the parent's current line doesn't have an event that generates a new stack frame.
                if (nextLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS) == null) {
                    nextLine = previousStackFrame.peekNextLine();
                }
            }
        }

        if (nextLine != null) {
            ApexStackFrameLine targetLine = nextLine;
            RunConditions runConditions = new RunConditions() {
                @Override
                boolean stopAfterEvent(@Nullable ApexStackFrame fromStackFrame, @NotNull ApexStackFrame toStackFrame, @NotNull ApexStackFrameEvent fromEvent, @Nullable ApexStackFrameEvent toEvent) {
                    // Stops as soon as the next pending event belongs to the target's frame.
                    // Events inside callees run through without stopping unless a breakpoint is
                    // hit.
                    return toEvent != null && toEvent.getStackFrame() == targetLine.getStackFrame();
                }
            };
            run(runConditions);
        } else {
            resume();
        }

    }

    /**
     * Steps the debug session to the next invokable of the current line.
     * If this operation fails, steps over to the next line.
     */
    public void stepInto() {
        ApexStackFrameLine nextLine = getCurrentLine();
        if (nextLine != null) {
            ApexStackFrameEvent stepInfoEvent = nextLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS);
            if (stepInfoEvent != null) {
                if (stepInto(stepInfoEvent)) {
                    return;
                }
            }
        }
        stepOver();
    }

    /**
     * Steps the debug session to the next invokable of the current line.
     * If this operation fails, steps over to the next line.
     *
     * @param variant The smart step into variant containing interesting information.
     */
    public void stepInto(@NotNull ApexOfflineDebuggerSmartStepIntoVariant variant) {
        // Falls back to stepping over when the chosen event has no frame, or when its frame has no
        // current line.
        if (!stepInto(variant.getStackFramePushEvent())) {
            stepOver();
        }
    }

    /**
     * Handler for the stepInto(stepInfoEvent) method.
     * Handles both the stepInto(...) and stepInto(variant) actions.
     *
     * @param stepInfoEvent The specific event in the line to step into.
     * @return True if this stepInto was successful; otherwise false.
     */
    private boolean stepInto(@NotNull ApexStackFrameEvent stepInfoEvent) {

        // get the stack frame represented by this event (if any)
        ApexStackFrame entryFrame = stepInfoEvent.getStackFrame();
        if (entryFrame != null) {

            // get the frame's current line
            ApexStackFrameLine entryLine = entryFrame.getCurrentLine();
            if (entryLine != null) {

                // for a callout, step into the first line of the mock respond method
                if (entryFrame.getInvokableType() == ApexStackFrame.InvokableType.CALLOUT) {
                    // A callout frame's line holds the synthetic METHOD_ENTRY for the mock
                    // respond() method. Stepping into it targets the first line of that method's
                    // frame. With no such event, the callout frame's current line is the target.
                    for (ApexStackFrameEvent event : entryLine.getEvents()) {
                        if (event.getLogEvent() == ApexLogEvent.METHOD_ENTRY && event.getStackFrame() != null) {
                            ApexStackFrameLine firstLine = ContainerUtil.getFirstItem(event.getStackFrame().getLines());
                            if (firstLine != null) {
                                entryLine = firstLine;
                                break;
                            }
                        }
                    }
                }


                // execute the stack until this line event is reached
                ApexStackFrameLine targetLine = entryLine;
                RunConditions runConditions = new RunConditions() {
                    @Override
                    boolean stopBeforeLine(@NotNull ApexStackFrame toStackFrame,
                                           @NotNull ApexStackFrameLine toLine) {
                        return toLine == targetLine;
                    }
                };
                run(runConditions);
                // Returns true once the run has been issued, whether or not the target line was
                // reached. A breakpoint on the way still stops first.
                return true;
            }
        }
        return false;
    }

    /**
     * Steps out of the current stackFrame.
     */
    public void stepOut() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            ApexStackFrame previousFrame = currentStackFrame.getParent();
            if (previousFrame != null) {
                ApexStackFrameLine previousLine = previousFrame.getCurrentLine();

                //NOTE: When stepping out to a frame that may have been expanded on the current line do not get the next line.
                if (previousLine.peekPendingEventOfType(STACK_FRAME_PUSH_EVENTS) == null) {
                    // If the parent's current line still has a pending push, the stop stays on
                    // that line so the remaining calls on it can be stepped into. Otherwise the
                    // stop is the parent's next line.
                    previousLine = previousFrame.peekNextLine();
                }

                if (previousLine != null) {
                    // execute the stack until the next frame is reached
                    ApexStackFrameLine targetLine = previousLine;
                    RunConditions runConditions = new RunConditions() {
                        @Override
                        boolean stopAfterEvent(@Nullable ApexStackFrame fromStackFrame, @NotNull ApexStackFrame toStackFrame, @NotNull ApexStackFrameEvent fromEvent, @Nullable ApexStackFrameEvent toEvent) {
                            // Stops as soon as the current frame after an event is the parent's
                            // frame.
                            return toStackFrame == targetLine.getStackFrame();
                        }
                    };
                    run(runConditions);
                    return;
                }
            }
        }

        // if unable to step out, then resume
        resume();
    }

    /**
     * Runs to a particular line in the current stack frame.
     * Will not run into another type.
     *
     * @param typeName The non-null name of the type.
     * @param lineNumber The desired line number.
     */
    public void runToLine(@NotNull String typeName, int lineNumber) {
        // Stops on leaving a frame of the target type, on reaching a line whose frame is another
        // type, or on reaching the given line while events remain. The type comparison ignores
        // case.
        RunConditions runConditions = new RunConditions() {
            @Override
            boolean stopAfterEvent(@Nullable ApexStackFrame fromStackFrame, @NotNull ApexStackFrame toStackFrame, @NotNull ApexStackFrameEvent fromEvent, @Nullable ApexStackFrameEvent toEvent) {

                // did we advance before processing and is the stack now unbalanced?
                // if so, stop running
                if (fromStackFrame != toStackFrame && StringUtil.equalsIgnoreCase(fromStackFrame.getTypeName(), typeName)) {
                    return true;
                }

                // get the current line
                ApexStackFrameLine currentStackFrameLine = getCurrentLine();

                // if we are not in the expected frame, we should not continue
                if (currentStackFrameLine != null && !StringUtil.equalsIgnoreCase(typeName, currentStackFrameLine.getStackFrame().getTypeName())) {
                    return true;
                }

                // stop when we reach the target line unless there are no more logs
                return currentStackFrameLine != null && lineNumber == currentStackFrameLine.getLineNumber() && toEvent != null;
            }
        };
        run(runConditions);
    }

    /**
     * Determines whether a stack frame represents an anonymous Apex session.
     *
     * @param stackFrame The non-null stack frame.
     * @return True if the <code>frame</code> matches a typical execute anonymous stack frame; otherwise, false.
     */
    public static boolean isAnonymousApex(@NotNull ApexStackFrame stackFrame) {
        return StringUtil.equalsIgnoreCase(EXECUTE_ANONYMOUS_APEX_CODE_UNIT_NAME, stackFrame.getTypeName());
    }

    /**
     * Was a breakpoint hit?
     *
     * @return true if a breakpoint was found at the current line position.
     */
    private boolean hitBreakpoint() {
        ApexStackFrame currentStackFrame = getCurrentStackFrame();
        if (currentStackFrame != null) {
            ApexStackFrameLine currentLine = getCurrentLine();
            if (currentLine != null) {
                if (hitBreakpoint(currentStackFrame.getTypeName(), currentLine.getLineNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determines whether a breakpoint was hit at a line of the type with the provided name
     *
     * @param typeName                The non-null type name.
     * @param lineNumber             The 1-based line number to match.
     * @return True if a breakpoint was hit; otherwise false.
     */
    private boolean hitBreakpoint(@NotNull String typeName, int lineNumber) {

        // only when a debug session is active and breakpoints aren't muted
        XDebuggerManager manager = XDebuggerManager.getInstance(project);
        // No breakpoint can be hit without an active debug session, or while breakpoints are
        // muted.
        XDebugSession session = manager.getCurrentSession();
        if (session != null && !session.areBreakpointsMuted()) {

            // get the list of local and remote breakpoints
            List<XLineBreakpoint> breakpoints = new LinkedList<>();
            XBreakpointManager breakpointManager = manager.getBreakpointManager();

            // process all enabled local breakpoints
            for (XLineBreakpoint breakpoint : breakpointManager.getBreakpoints(ApexOfflineDebuggerLocalBreakpointType.getInstance())) {
                if (breakpoint.isEnabled()) {
                    breakpoints.add(breakpoint);
                }
            }

            // process all enabled remote breakpoints
            for (XLineBreakpoint breakpoint : breakpointManager.getBreakpoints(ApexOfflineDebuggerBreakpointType.getInstance())) {
                // Remote-type breakpoints only count when their properties say to suspend.
                // Local-type breakpoints only need to be enabled.
                if (breakpoint.isEnabled()
                        && breakpoint.getProperties() != null
                        && ((ApexOfflineDebuggerBreakpointProperties) breakpoint.getProperties()).isSuspend()) {
                    breakpoints.add(breakpoint);
                }
            }

            // ensure it is mapped to a file in the project
            for (XLineBreakpoint breakpoint : breakpoints) {

                // ensure the project still has this file
                String url = breakpoint.getFileUrl();
                // Breakpoints whose file no longer resolves are ignored.
                VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
                if (file != null) {

                    // get the metadata name
                    String metadataName = IcMetadataUtil.getMetadataNameLocalOnly(project, file);

                    // get the namespace of the file
                    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                    String namespace = psiFile != null ? NamespaceUtil.getNamespace(psiFile) : null;

                    // get the fully-qualified metadata name
                    String fullyQualifiedName = StringUtil.isNotEmpty(namespace) ? namespace + "." + metadataName : metadataName;

                    // ensure we are interested in this line
                    int breakpointLineNumber = breakpoint.getLine() + 1;
                    // Breakpoint lines are 0-based and log lines are 1-based, hence the +1. With
                    // metadata name "Foo" and namespace "ns", the types "Foo", "ns.Foo",
                    // "Foo.Inner" and "ns.Foo.Inner" all match, ignoring case.
                    if ((StringUtil.equalsIgnoreCase(typeName, metadataName)
                            || StringUtil.equalsIgnoreCase(typeName, fullyQualifiedName)
                            || StringUtil.startsWithIgnoreCase(typeName, metadataName + ".")
                            || StringUtil.startsWithIgnoreCase(typeName, fullyQualifiedName + "."))
                            && lineNumber == breakpointLineNumber) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Parses the given expression and determines what type the expression is.
     *
     * @return The Apex expression type, or null.
     */
    @Nullable
    public ApexExpressionType parseExpressionType(@NotNull String expression) {

        // construct a unique key
        String expressionKey = project.getName() + "::" + expression.toUpperCase();

        // try to get the expression type
        ApexExpressionType expressionType = parsedExpressionTypeCache.get(expressionKey);

        // not found in cache; compute the type
        if (expressionType == null) {
            // The key is the project name plus the upper-cased expression, so lookups ignore case.
            // A null result is cached as null, which get() cannot tell apart from a miss, so such
            // expressions are parsed again on every call.
            expressionType = ApexExpressionUtil.parseExpressionType(project, expression);
            parsedExpressionTypeCache.put(expressionKey, expressionType);
        }

        return expressionType;
    }

    /**
     * Both hooks default to never stopping. Step operations override one of them. stopBeforeLine
     * is checked before each line runs, including the first, and stopAfterEvent after each event.
     */
    public static class RunConditions {

        boolean stopAfterEvent(@Nullable ApexStackFrame fromStackFrame,
                               @NotNull ApexStackFrame toStackFrame,
                               @NotNull ApexStackFrameEvent fromEvent,
                               @Nullable ApexStackFrameEvent toEvent) {
            return false;
        }

        boolean stopBeforeLine(@NotNull ApexStackFrame fromStackFrame,
                               @NotNull ApexStackFrameLine toLine) {
            return false;
        }
    }
}
