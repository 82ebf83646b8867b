/*
 * Renders a Salesforce Flow, given as metadata XML, into the text of a Mermaid flowchart. The
 * public toMermaid parses the XML into the Flow model; the private overload then writes a title
 * front matter, an init directive, one classDef per StyleClass, a Start node, one node block per
 * flow element grouped by element kind, an End node, and finally the class assignments. Each node
 * label is markup built from Mermaid entity codes by small helpers such as nb, code and words, and
 * detail sections appear only where the FlowDiagramSettings toggles allow. A MultiMap passed
 * through the whole build collects node names per style class, so it must be filled before the
 * closing class lines are joined.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings.FlowNodeDetails;
import com.raldevo.intellij.util.IcUiUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.Flow;
import com.sforce.soap.metadata.FlowActionCall;
import com.sforce.soap.metadata.FlowActionCallInputParameter;
import com.sforce.soap.metadata.FlowActionCallOutputParameter;
import com.sforce.soap.metadata.FlowApexPluginCall;
import com.sforce.soap.metadata.FlowApexPluginCallInputParameter;
import com.sforce.soap.metadata.FlowApexPluginCallOutputParameter;
import com.sforce.soap.metadata.FlowAssignment;
import com.sforce.soap.metadata.FlowAssignmentItem;
import com.sforce.soap.metadata.FlowAssignmentOperator;
import com.sforce.soap.metadata.FlowCollectionMapItem;
import com.sforce.soap.metadata.FlowCollectionProcessor;
import com.sforce.soap.metadata.FlowCollectionProcessorType;
import com.sforce.soap.metadata.FlowCollectionSortOption;
import com.sforce.soap.metadata.FlowComparisonOperator;
import com.sforce.soap.metadata.FlowCondition;
import com.sforce.soap.metadata.FlowConnector;
import com.sforce.soap.metadata.FlowCustomError;
import com.sforce.soap.metadata.FlowDataTypeMapping;
import com.sforce.soap.metadata.FlowDecision;
import com.sforce.soap.metadata.FlowElementReferenceOrValue;
import com.sforce.soap.metadata.FlowInputFieldAssignment;
import com.sforce.soap.metadata.FlowLoop;
import com.sforce.soap.metadata.FlowNode;
import com.sforce.soap.metadata.FlowOrchestratedStage;
import com.sforce.soap.metadata.FlowOutputFieldAssignment;
import com.sforce.soap.metadata.FlowProcessType;
import com.sforce.soap.metadata.FlowRecordCreate;
import com.sforce.soap.metadata.FlowRecordDelete;
import com.sforce.soap.metadata.FlowRecordFilter;
import com.sforce.soap.metadata.FlowRecordFilterOperator;
import com.sforce.soap.metadata.FlowRecordLookup;
import com.sforce.soap.metadata.FlowRecordRollback;
import com.sforce.soap.metadata.FlowRecordUpdate;
import com.sforce.soap.metadata.FlowRule;
import com.sforce.soap.metadata.FlowSchedule;
import com.sforce.soap.metadata.FlowScreen;
import com.sforce.soap.metadata.FlowScreenAction;
import com.sforce.soap.metadata.FlowScreenField;
import com.sforce.soap.metadata.FlowScreenTrigger;
import com.sforce.soap.metadata.FlowStart;
import com.sforce.soap.metadata.FlowStartFrequency;
import com.sforce.soap.metadata.FlowStep;
import com.sforce.soap.metadata.FlowSubflow;
import com.sforce.soap.metadata.FlowSubflowInputAssignment;
import com.sforce.soap.metadata.FlowSubflowOutputAssignment;
import com.sforce.soap.metadata.FlowTransform;
import com.sforce.soap.metadata.FlowTransformValue;
import com.sforce.soap.metadata.FlowTriggerType;
import com.sforce.soap.metadata.FlowVariable;
import com.sforce.soap.metadata.FlowWait;
import com.sforce.soap.metadata.FlowWaitEvent;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.openapi.util.text.StringUtil.pluralize;
import static com.intellij.openapi.util.text.StringUtil.trim;
import static com.intellij.util.containers.ContainerUtil.find;
import static com.intellij.util.containers.ContainerUtil.isEmpty;

/**
 * Creates a Mermaid flowchart definition from a Flow node model.
 */
class FlowToMermaidConverter {
    /**
     * Opens a Mermaid markdown string label, a double quote followed by a backtick, closed by
     * MERMAID_MARKDOWN_END; this lets labels carry the bold and italic markers produced by b and
     * italic.
     */
    private static final String MERMAID_MARKDOWN_START = "\"`";
    private static final String MERMAID_MARKDOWN_END = "`\"";
    /**
     * Node IDs of the synthetic Start and End nodes. Edges from any element without a target point
     * at END_NODE_NAME, so neither ID may equal a flow element's API name.
     */
    private static final String START_NODE_NAME = "Ic2ProcessStart";
    private static final String END_NODE_NAME = "Ic2ProcessEnd";
    /**
     * Opening and closing brackets of the Mermaid node shapes: stadium for Start and End without
     * details, rounded box for Start with details, rectangle for ordinary elements, rhombus for
     * decisions and waits, and subroutine box for subflows.
     */
    private static final Pair<String, String> TERMINAL_NODE_BOUNDS = Pair.create("([", "])");
    private static final Pair<String, String> START_WITH_DETAILS_NODE_BOUNDS = Pair.create("(", ")");
    private static final Pair<String, String> PROCESS_NODE_BOUNDS = Pair.create("[", "]");
    private static final Pair<String, String> DECISION_NODE_BOUNDS = Pair.create("{", "}");
    private static final Pair<String, String> SUBFLOW_NODE_BOUNDS = Pair.create("[[", "]]");
    /**
     * Plain unlabeled edge; LABELED_CONNECTOR also returns it for a null label.
     */
    private static final String ARROW_CONNECTOR = "-->";
    /**
     * Built during class initialization through LABELED_CONNECTOR and nb. This works although NBSP
     * and NBHYPHEN are declared further down, because those are compile-time constants that the
     * compiler inlines.
     */
    private static final String FOR_EACH_CONNECTOR = LABELED_CONNECTOR("For Each");
    private static final String AFTER_LAST_CONNECTOR = LABELED_CONNECTOR("After Last");
    private static final String INDENT = "    ";
    /**
     * Mermaid entity codes, written with a hash where HTML uses an ampersand, for angle brackets,
     * quotes, non-breaking spaces and the non-breaking hyphen (code point 8209). nb rewrites
     * escaped HTML entities into this form.
     */
    private static final String LT = "#lt;";
    private static final String GT = "#gt;";
    private static final String QUOT = "#quot;";
    private static final String NBSP = "#nbsp;";
    private static final String NBHYPHEN = "#8209;";
    private static final String NL = "\n";
    /**
     * An indented line holding only a non-breaking space, used as a spacer between the title lines
     * and the first detail section and between later sections.
     */
    private static final String BLANK_LINE = INDENT + NBSP + "\n";
    /**
     * Prefix of every click target written by this class. The suffix names the element: either
     * start, or a pluralized element kind followed by the element name in brackets, such as
     * recordLookups[Get_Accounts].
     */
    static final String NAVIGATE_TO_ELEMENT_URL_PREFIX = "https://navigateToElement/";

    /**
     * Supplies the renderer choice, the curve style and the per-section detail toggles that every
     * detail extractor reads.
     */
    private final FlowDiagramSettings settings;
    /**
     * When true, the diagram theme and the style-class colors ignore the IDE's dark theme and use
     * the light palette.
     */
    private final boolean forExport;

    /**
     * Builds a labeled Mermaid edge, e.g. the label Fault gives -- "Fault" -->, and a multi-word
     * label such as After Last has its space turned into #nbsp; by nb. A null label, as from a
     * decision without a default connector label, gives the plain arrow.
     */
    @NotNull
    private static String LABELED_CONNECTOR(@Nullable String label) {
        return label != null ? "-- \"" + nb(label) + "\" -->" : ARROW_CONNECTOR;
    }

    // Separates a detail line from the previous one, if any
    @NotNull
    private static String LINE_BREAK(@NotNull String text) {
        // Empty text means nothing has been written yet, so nothing is prepended and a detail
        // block never starts with a newline.
        return isNotEmpty(text) ? "\n" : "";
    }

    // Separates a detail section from the previous one with a blank line, if there is a previous one
    @NotNull
    private static String EMPTY_OR_LINE_BREAK(@NotNull String text) {
        // For example, once Name and Object lines exist, the next section is prefixed with a
        // newline plus BLANK_LINE; when nothing has been written yet, the section starts directly.
        return isNotEmpty(text) ? "\n" + BLANK_LINE : "";
    }

    /**
     * Creates a new converter instance with the specified general and appearance settings.
     *
     * @param settings
     *         the diagram appearance settings
     */
    FlowToMermaidConverter(@NotNull FlowDiagramSettings settings) {
        // Delegates with forExport false, so colors follow the current IDE theme.
        this(settings, false);
    }

    /**
     * Creates a new converter instance with the specified general and appearance settings.
     *
     * @param settings
     *         the diagram appearance settings
     * @param forExport
     *         whether the converter is being used to generate an export of the diagram
     */
    FlowToMermaidConverter(@NotNull FlowDiagramSettings settings, boolean forExport) {
        this.settings = settings;
        this.forExport = forExport;
    }

    /**
     * Converts the specified XML source into a Mermaid Flowchart diagram definition.
     *
     * @param flowXml
     *         an XML string representing a Salesforce Flow
     *
     * @return the Mermaid text that describes the Flowchart diagram
     */
    @NotNull
    public String toMermaid(@NotNull String flowXml) {
        // Parsing is delegated to IcXmlUtil.readXmlDocument with Flow as the target type; nothing
        // here catches a parse failure, so it reaches the caller.
        return toMermaid(IcXmlUtil.readXmlDocument(flowXml, Flow.class));
    }

    /**
     * Joins the complete Mermaid text in a fixed order: front matter, init directive, a Mermaid
     * comment line with the generation time in the default locale's format, the flowchart TD
     * header, class definitions, node blocks and class assignments.
     */
    @NotNull
    private String toMermaid(@NotNull Flow flow) {
        // The front matter title is the flow label plus its status split into words with ordinary
        // spaces, e.g. the status value InvalidDraft gives the suffix (Invalid Draft); a flow
        // without a status gets no suffix.
        String info = "---\ntitle: \"" + flow.getLabel() + (flow.getStatus() != null ? " (" + words(flow.getStatus().value(), " ") + ")" : "") + "\"\n---";
        // Exports always use the default theme, so the written diagram does not depend on the IDE
        // theme in effect.
        boolean isDarkTheme = !forExport && IcUiUtil.isDarkTheme();
        boolean useElkRenderer = settings.isUseElkRenderer();
        FlowDiagramSettings.CurveStyle curveStyle = settings.getCurveStyle();
        // A LinkedHashMap keeps the options in the order they are added; useMaxWidth is always
        // present.
        var options = new LinkedHashMap<String, String>();
        options.put("useMaxWidth", "true");
        // The curve option is written only when the ELK renderer is off; its value is the enum
        // constant's name in single quotes.
        if (!useElkRenderer && curveStyle != null) {
            options.put("curve", "'" + curveStyle.name() + "'");
        }
        if (useElkRenderer) {
            options.put("defaultRenderer", "'elk'");
        }
        // Mermaid init directive; optionText indents each option three levels so it sits inside
        // the flowchart block.
        String config = "%%{\n" +
                INDENT + "init: {\n" +
                INDENT + INDENT + "'theme': '" + (isDarkTheme ? "dark" : "default") + "',\n" +
                INDENT + INDENT + "'flowchart': {\n" +
                join(options.entrySet(), (option) -> optionText(option), ",\n") + "\n" +
                INDENT + INDENT + "}\n" +
                INDENT + "}\n}%%";
        // Every node builder fills this map as a side effect; the linked set keeps style classes
        // and names in first-seen order and drops a repeated name. Java evaluates the
        // concatenation below left to right, so getAllMermaidNodes fills the map before
        // classAssignmentText joins its entries; joining the map earlier would emit no class
        // lines.
        MultiMap<StyleClass, String> nodeNamesByStyleClass = MultiMap.createLinkedSet();
        //noinspection UnnecessaryLocalVariable
        String diagram = info + "\n" +
                config + "\n" +
                "%% Generated by Illuminated Cloud on " + SimpleDateFormat.getDateTimeInstance().format(new Date()) + "\n" +
                "flowchart TD\n" +
                join(StyleClass.values(), this::classDefText, "\n") + "\n\n" +
                join(getAllMermaidNodes(flow, nodeNamesByStyleClass), "\n\n") + "\n\n" +
                join(nodeNamesByStyleClass.entrySet(), FlowToMermaidConverter::classAssignmentText, "\n");
        return diagram;
    }

    /**
     * Start comes first and End last, with every element node between them; the caller separates
     * these blocks with blank lines.
     */
    @NotNull
    private List<String> getAllMermaidNodes(@NotNull Flow flow, @NotNull MultiMap<StyleClass, String> nodeNamesByStyleClass) {
        List<String> allNodes = new LinkedList<>();
        allNodes.add(getMermaidStartNode(flow, nodeNamesByStyleClass));
        allNodes.addAll(getMermaidNodes(flow, nodeNamesByStyleClass));
        allNodes.add(getMermaidEndNode(nodeNamesByStyleClass));
        return allNodes;
    }

    /**
     * Builds the Start node: a label naming the flow's kind, an optional header with object,
     * trigger or schedule details, an optional list of variables, a click link and a single edge
     * to the first element.
     */
    @NotNull
    private String getMermaidStartNode(@NotNull Flow flow, @NotNull MultiMap<StyleClass, String> nodeNamesByStyleClass) {
        // Falls back to Unknown Type when the flow has no process type; otherwise the raw enum
        // value stays the label unless a branch below replaces it.
        var processType = flow.getProcessType();
        String label = processType != null ? processType.value() : "Unknown Type";
        String header = null;
        FlowStart start = flow.getStart();
        FlowConnector startConnector = start != null ? start.getConnector() : null;
        // The first element comes from the start element's connector when present, else from the
        // flow's startElementReference; when both are missing the Start edge goes straight to End.
        String startElementReference = startConnector != null ? startConnector.getTargetReference() : flow.getStartElementReference();
        // Auto-launched flows are classified further by the start trigger type; a missing start or
        // trigger type reaches the final else and is labeled Autolaunched Flow.
        if (processType == FlowProcessType.AUTO_LAUNCHED_FLOW) {
            var startTriggerType = start != null ? start.getTriggerType() : null;
            if (startTriggerType == FlowTriggerType.PLATFORM_EVENT) {
                label = "Platform Event-Triggered Flow";
                header = INDENT + bnb("Object:") + NBSP + code(nb(start.getObject()));
            } else if (startTriggerType == FlowTriggerType.RECORD_AFTER_SAVE || startTriggerType == FlowTriggerType.RECORD_BEFORE_DELETE || startTriggerType == FlowTriggerType.RECORD_BEFORE_SAVE) {
                // The three record trigger types share one label; trigger and operation enum
                // values are split into words, e.g. RecordAfterSave becomes
                // Record#nbsp;After#nbsp;Save.
                label = "Record-Triggered Flow";
                header = INDENT + bnb("Object:") + NBSP + code(nb(start.getObject())) + "\n" +
                        INDENT + bnb("Trigger:") + NBSP + words(start.getTriggerType().value()) + "\n" +
                        INDENT + bnb("Operations:") + NBSP + words(start.getRecordTriggerType().value());
            } else if (startTriggerType == FlowTriggerType.SCHEDULED) {
                FlowSchedule schedule = start.getSchedule();
                if (schedule != null) {
                    // Start date and start time are formatted separately, with the default
                    // locale's date and time styles, and then followed by the frequency split into
                    // words after a comma.
                    Date startDate = schedule.getStartDate().toGregorianCalendar().getTime();
                    Date startTime = schedule.getStartTime().toGregorianCalendar().getTime();
                    FlowStartFrequency frequency = schedule.getFrequency();
                    label = "Scheduled";
                    header = INDENT + bnb("Schedule:") + nb(" " + SimpleDateFormat.getDateInstance().format(startDate) + " " +
                            SimpleDateFormat.getTimeInstance().format(startTime) + ", " +
                            words(frequency.value()));
                } else {
                    // Without a schedule no header is built; the label itself reports that none
                    // was found.
                    label = "No schedule found";
                }
            } else {
                label = "Autolaunched Flow";
            }
        } else if (processType == FlowProcessType.ORCHESTRATOR) {
            // Orchestrations take object, trigger type and record trigger type from the start
            // element, giving the same header as record-triggered flows.
            label = "Record-Triggered Orchestration";
            header = INDENT + bnb("Object:") + NBSP + code(nb(start.getObject())) + "\n" +
                    INDENT + bnb("Trigger:") + NBSP + words(start.getTriggerType().value()) + "\n" +
                    INDENT + bnb("Operations:") + NBSP + words(start.getRecordTriggerType().value());
        } else if (processType == FlowProcessType.FLOW && startElementReference != null) {
            // A plain FLOW process type is called Screen Flow only when its first element is one
            // of the flow's screens; otherwise the label stays the raw process type value.
            for (var screen : flow.getScreens()) {
                if (startElementReference.equals(screen.getName())) {
                    label = "Screen Flow";
                    break;
                }
            }
        }
        List<FlowVariable> variables = flow.getVariables();
        // One line per variable via variableText under a bold heading; empty when the flow
        // declares no variables.
        String details = !isEmpty(variables) ?
                INDENT + bnb("Variables:") + "\n" + join(variables, FlowToMermaidConverter::variableText, "\n") :
                "";
        boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.START_HEADER);
        boolean hasVariableToggle = settings.isEnabled(FlowNodeDetails.START_VARIABLES);
        // The rounded shape is used only when at least one enabled section has content; with both
        // toggles off, or nothing to show, Start keeps the stadium shape like End.
        var nodeBounds = (hasHeaderToggle && isNotEmpty(header)) || (hasVariableToggle && isNotEmpty(details)) ? START_WITH_DETAILS_NODE_BOUNDS : TERMINAL_NODE_BOUNDS;
        // The label opens with the markdown-string marker and a font tag, then the bold italic
        // kind and a play icon with an italic Start; the closing font tag and shape bracket are
        // appended after the optional sections.
        String node = INDENT + START_NODE_NAME + nodeBounds.getFirst() + MERMAID_MARKDOWN_START + NL +
                INDENT + openFont() + binb(label) + NL +
                INDENT + icon(new FlowStart()) + italic("Start") + NL;
        // Each section is preceded by BLANK_LINE so it stands apart from the lines above it.
        if (hasHeaderToggle && isNotEmpty(header)) {
            node += BLANK_LINE +
                    header + NL;
        }
        if (hasVariableToggle && isNotEmpty(details)) {
            node += BLANK_LINE +
                    details + NL;
        }
        node += INDENT + closeFont() + MERMAID_MARKDOWN_END + nodeBounds.getSecond() + NL;
        // The click link is written only when the flow has a start element; a flow that relies on
        // startElementReference alone gets no link.
        if (start != null) {
            node += INDENT + "click " + START_NODE_NAME + " \"" + NAVIGATE_TO_ELEMENT_URL_PREFIX + "start\"" + NL;
        }
        node += INDENT + START_NODE_NAME + " --> " + (startElementReference != null ? startElementReference : END_NODE_NAME);
        // Registering Start here produces a class line for the Start style at the end of the
        // diagram.
        nodeNamesByStyleClass.putValue(StyleClass.START, START_NODE_NAME);
        return node;
    }

    /**
     * Emits node blocks kind by kind. Each call hands the generic builder a detail extractor that
     * assembles the optional label sections from the settings toggles, a connector extractor that
     * lists outgoing edges with their labels, a node shape and a style class. Inside every detail
     * extractor the first line of a section uses EMPTY_OR_LINE_BREAK and later lines LINE_BREAK,
     * so sections are separated by a blank line and lines within a section by one newline.
     */
    @NotNull
    private List<String> getMermaidNodes(@NotNull Flow flow, @NotNull MultiMap<StyleClass, String> nodeNamesByStyleClass) {
        List<String> definitions = new LinkedList<>();

        // Process nodes in alphabetical order

        // Actions
        definitions.addAll(getMermaidNodes(flow.getActionCalls(), (actionCall) -> {
                    // Toggles are read once per element; with all four off the detail text stays
                    // empty and the node shows only its label, icon and kind.
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.ACTION_CALL_HEADER);
                    boolean hasInputsToggle = settings.isEnabled(FlowNodeDetails.ACTION_CALL_INPUT_PARAMETERS);
                    boolean hasOutputsToggle = settings.isEnabled(FlowNodeDetails.ACTION_CALL_OUTPUT_PARAMETERS);
                    boolean hasDataTypeMappingsToggle = settings.isEnabled(FlowNodeDetails.ACTION_CALL_DATA_TYPE_MAPPINGS);
                    // Collects every section of this node, not only the header lines; inputs,
                    // outputs and mappings are appended to it too.
                    String header = "";
                    if (hasHeaderToggle) {
                        var usage = actionCall.getActionType();
                        String name = actionCall.getName();
                        if (name != null) {
                            // As the first line written, Name uses EMPTY_OR_LINE_BREAK, which adds
                            // nothing to an empty string.
                            header +=
                                    EMPTY_OR_LINE_BREAK(header) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String actionName = actionCall.getActionName();
                        if (actionName != null) {
                            header +=
                                    LINE_BREAK(header) + INDENT + bnb("Action name:") + NBSP + code(nb(actionName));
                        }
                        if (usage != null) {
                            // The action type value is capitalized before being split, so the
                            // first word starts upper-case even if the value does not.
                            header +=
                                    LINE_BREAK(header) + INDENT + bnb("Action type:") + NBSP + words(StringUtil.capitalize(usage.value()));
                        }
                        var transactionModel = actionCall.getFlowTransactionModel();
                        if (transactionModel != null) {
                            header +=
                                    LINE_BREAK(header) + INDENT + bnb("Transaction model:") + NBSP + words(transactionModel.value());
                        }
                        // A Boolean, so null means the attribute is absent and the line is
                        // skipped; true or false is rendered through the Object overload of code.
                        var storeOutputs = actionCall.isStoreOutputAutomatically();
                        if (storeOutputs != null) {
                            header +=
                                    LINE_BREAK(header) + INDENT + bnb("Store output automatically:") + NBSP + code(storeOutputs);
                        }
                    }
                    if (hasInputsToggle) {
                        List<FlowActionCallInputParameter> inputParameters = actionCall.getInputParameters();
                        if (!isEmpty(inputParameters)) {
                            // The count drives pluralize, e.g. one parameter gives Input: and
                            // three give Inputs:; each parameter becomes name = value, with the
                            // value resolved by getValueText.
                            int inputCount = inputParameters.size();
                            header +=
                                    EMPTY_OR_LINE_BREAK(header) + INDENT + bnb(pluralize("Input", inputCount) + ":") + "\n" +
                                            join(inputParameters,
                                                    (assignment) -> INDENT + code(nb(assignment.getName() + " = " + getValueText(flow, assignment.getValue()))), "\n");
                        }
                    }
                    if (hasOutputsToggle) {
                        List<FlowActionCallOutputParameter> outputParameters = actionCall.getOutputParameters();
                        if (!isEmpty(outputParameters)) {
                            // Output lines show the target reference as written, without
                            // resolution through getValueText.
                            int inputCount = outputParameters.size();
                            header +=
                                    EMPTY_OR_LINE_BREAK(header) + INDENT + bnb(pluralize("Output", inputCount) + ":") + "\n" +
                                            join(outputParameters,
                                                    (assignment) -> INDENT + code(nb(assignment.getName() + " = " + assignment.getAssignToReference())), "\n");
                        }
                    }
                    if (hasDataTypeMappingsToggle) {
                        List<FlowDataTypeMapping> dataTypeMappings = actionCall.getDataTypeMappings();
                        if (!isEmpty(dataTypeMappings)) {
                            int inputCount = dataTypeMappings.size();
                            // Each data type mapping renders as typeName => typeValue inside a
                            // code span.
                            header +=
                                    EMPTY_OR_LINE_BREAK(header) + INDENT + bnb(pluralize("Mapping", inputCount) + ":") + "\n" +
                                            join(dataTypeMappings,
                                                    (mapping) -> INDENT + code(nb(mapping.getTypeName() + " => " + mapping.getTypeValue())), "\n");
                        }
                    }
                    return header;
                },
                (actionCall) -> {
                    // The normal connector is always listed first, even when null, in which case
                    // the generic builder draws that edge to End; a fault connector adds a second
                    // edge labeled Fault.
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    connectors.add(Pair.create(actionCall.getConnector(), ARROW_CONNECTOR));
                    if (actionCall.getFaultConnector() != null) {
                        connectors.add(Pair.create(actionCall.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.ACTION,
                nodeNamesByStyleClass));

        // Apex Plugins
        definitions.addAll(getMermaidNodes(flow.getApexPluginCalls(), (pluginCall) -> {
                    // Same section layout as action calls: Name and Apex class in the header, then
                    // inputs and outputs.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.APEX_PLUGIN_CALL_HEADER);
                    boolean hasInputsToggle = settings.isEnabled(FlowNodeDetails.APEX_PLUGIN_CALL_INPUT_PARAMETERS);
                    boolean hasOutputsToggle = settings.isEnabled(FlowNodeDetails.APEX_PLUGIN_CALL_OUTPUT_PARAMETERS);
                    if (hasHeaderToggle) {
                        String name = pluginCall.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String apexClass = pluginCall.getApexClass();
                        if (apexClass != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Apex class:") + NBSP + code(nb(apexClass));
                        }
                    }
                    if (hasInputsToggle) {
                        List<FlowApexPluginCallInputParameter> inputParameters = pluginCall.getInputParameters();
                        if (!isEmpty(inputParameters)) {
                            int inputCount = inputParameters.size();
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Input", inputCount) + ":") + "\n" +
                                            join(inputParameters,
                                                    (assignment) -> INDENT + code(nb(assignment.getName() + " = " + getValueText(flow, assignment.getValue()))), "\n");
                        }
                    }
                    if (hasOutputsToggle) {
                        List<FlowApexPluginCallOutputParameter> outputParameters = pluginCall.getOutputParameters();
                        if (!isEmpty(outputParameters)) {
                            int inputCount = outputParameters.size();
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Output", inputCount) + ":") + "\n" +
                                            join(outputParameters,
                                                    (assignment) -> INDENT + code(nb(assignment.getName() + " = " + assignment.getAssignToReference())), "\n");
                        }
                    }
                    return details;
                },
                (actionCall) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    // Apex plugin calls use the same normal-plus-fault edge pattern as action
                    // calls.
                    connectors.add(Pair.create(actionCall.getConnector(), ARROW_CONNECTOR));
                    if (actionCall.getFaultConnector() != null) {
                        connectors.add(Pair.create(actionCall.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.ACTION,
                nodeNamesByStyleClass));

        // Assignments
        definitions.addAll(getMermaidNodes(flow.getAssignments(), (assignment) -> {
                    // Assignments have a Name header and one items section.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.ASSIGNMENT_HEADER);
                    boolean hasItemsToggle = settings.isEnabled(FlowNodeDetails.ASSIGNMENT_ITEMS);
                    if (hasHeaderToggle) {
                        String name = assignment.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                    }
                    if (hasItemsToggle) {
                        List<FlowAssignmentItem> assignmentItems = assignment.getAssignmentItems();
                        if (!isEmpty(assignmentItems)) {
                            int itemCount = assignmentItems.size();
                            // Each item renders as target, operator symbol and resolved value,
                            // e.g. an ASSIGN item on status with string value Open becomes status
                            // = "Open" before nb escapes the spaces and quotes.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Assignment", itemCount) + ":") + "\n" +
                                            join(assignmentItems,
                                                    (item) -> INDENT + code(nb(item.getAssignToReference() + " " + getOperatorText(item.getOperator()) + " " + getValueText(flow, item.getValue()))), "\n");
                        }
                    }
                    return details;
                },
                (assignment) -> Collections.singletonList(Pair.create(assignment.getConnector(), ARROW_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        // Collection Processors
        definitions.addAll(getMermaidNodes(flow.getCollectionProcessors(), (processor) -> {
                    // Collection processors have four independent sections: header, conditions
                    // with formula, sort and limit options, and map items.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.COLLECTION_PROCESSOR_HEADER);
                    boolean hasConditionsToggle = settings.isEnabled(FlowNodeDetails.COLLECTION_PROCESSOR_CONDITIONS);
                    boolean hasOptionsToggle = settings.isEnabled(FlowNodeDetails.COLLECTION_PROCESSOR_SORT_LIMIT_OPTIONS);
                    boolean hasMapItemsToggle = settings.isEnabled(FlowNodeDetails.COLLECTION_PROCESSOR_MAP_ITEMS);
                    if (hasHeaderToggle) {
                        String name = processor.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        FlowCollectionProcessorType processorType = processor.getCollectionProcessorType();
                        // The processor type value is split into words, e.g.
                        // SortCollectionProcessor becomes Sort#nbsp;Collection#nbsp;Processor.
                        if (processorType != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Processor type:") + NBSP + words(processorType.value());
                        }
                        String collectionReference = processor.getCollectionReference();
                        if (collectionReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Collection:") + NBSP + code(nb(collectionReference));
                        }
                        String outputSObjectType = processor.getOutputSObjectType();
                        if (outputSObjectType != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Output type:") + NBSP + code(nb(outputSObjectType));
                        }
                        String assignNextValueToReference = processor.getAssignNextValueToReference();
                        if (assignNextValueToReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Assign next value to:") + NBSP + code(nb(assignNextValueToReference));
                        }
                    }
                    if (hasConditionsToggle) {
                        String formula = processor.getFormula();
                        // The formula joins the previous line with a single newline, not a blank
                        // line, so it reads as part of whatever section came before.
                        if (formula != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Formula:") + NBSP + code(nb(formula));
                        }
                        List<FlowCondition> conditions = processor.getConditions();
                        if (!isEmpty(conditions)) {
                            // Conditions are numbered 1., 2. and so on only when there are
                            // several; a condition type, when present, is shown in bold before the
                            // comparison, and the right operand is left out for IS_NULL.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Condition", conditions.size()) + ":") + "\n" +
                                            join(conditions,
                                                    (condition) -> INDENT + code(
                                                            (conditions.size() > 1 ? (conditions.indexOf(condition) + 1) + "." + NBSP : "") +
                                                                    (condition.getConditionType() != null ? bnb(condition.getConditionType() + ":") + NBSP : "") +
                                                                    nb(condition.getLeftValueReference() + " " +
                                                                            getOperatorText(condition.getOperator()) +
                                                                            (condition.getOperator() != FlowComparisonOperator.IS_NULL ? " " + getValueText(flow,
                                                                                    condition.getRightValue()) : ""))
                                                    ),
                                                    "\n");
                            String customLogic = processor.getConditionLogic();
                            // Custom logic such as 1 AND (2 OR 3) refers to the condition numbers,
                            // so it is shown only when there are several numbered conditions.
                            if (customLogic != null && conditions.size() > 1) {
                                details +=
                                        LINE_BREAK(details) + INDENT + bnb("Condition Logic:") + NBSP + code(nb(customLogic));
                            }
                        }
                    }
                    if (hasOptionsToggle) {
                        List<FlowCollectionSortOption> sortOptions = processor.getSortOptions();
                        if (!isEmpty(sortOptions)) {
                            // Each sort option renders as the field followed by its raw sort order
                            // value.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Sort by:") + "\n" +
                                            join(sortOptions,
                                                    (option) -> INDENT + code(nb(option.getSortField() + " " + option.getSortOrder().value())), "\n");
                        }
                        // Limit forms its own section with a blank line before it, although it
                        // shares the toggle with sorting.
                        Integer limit = processor.getLimit();
                        if (limit != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Limit:") + NBSP + code(limit);
                        }
                    }
                    if (hasMapItemsToggle) {
                        List<FlowCollectionMapItem> mapItems = processor.getMapItems();
                        if (!isEmpty(mapItems)) {
                            // Each map item renders as target field, operator symbol and resolved
                            // value, pluralized from the item count.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Map item", mapItems.size()) + ":") + "\n" +
                                            join(mapItems,
                                                    (item) -> INDENT + code(nb(item.getAssignToFieldReference() + " " + getOperatorText(item.getOperator()) + " " + getValueText(flow, item.getValue()))), "\n");
                        }
                    }
                    return details;
                },
                (processor) -> Collections.singletonList(Pair.create(processor.getConnector(), ARROW_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        // Decisions
        definitions.addAll(getMermaidNodes(flow.getDecisions(), (decision) -> {
                    // Decisions show a Name header and a RULES section.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.DECISION_HEADER);
                    boolean hasRulesToggle = settings.isEnabled(FlowNodeDetails.DECISION_RULES);
                    if (hasHeaderToggle) {
                        String name = decision.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                    }
                    if (hasRulesToggle) {
                        List<FlowRule> rules = decision.getRules();
                        if (!isEmpty(rules)) {
                            // Rules are separated by BLANK_LINE rather than a plain newline, so
                            // each rule's label and conditions form a visual block; ruleText
                            // builds each one.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + binb("RULES") + "\n" +
                                            join(rules,
                                                    (rule) -> ruleText(flow, rule), "\n" + BLANK_LINE);
                        }
                    }
                    return details;
                },
                (decision) -> {
                    // One edge per rule, labeled with the rule's label and in rule order, then the
                    // default edge with the default label; any rule or default without a connector
                    // therefore points at End.
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    for (var rule : decision.getRules()) {
                        connectors.add(Pair.create(rule.getConnector(), LABELED_CONNECTOR(rule.getLabel())));
                    }
                    connectors.add(Pair.create(decision.getDefaultConnector(), LABELED_CONNECTOR(decision.getDefaultConnectorLabel())));
                    return connectors;
                },
                DECISION_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL, nodeNamesByStyleClass));

        // Loops
        definitions.addAll(getMermaidNodes(flow.getLoops(), (loop) -> {
                    // Loops have only a header section. A loop always gets exactly two edges, For
                    // Each to the next-value connector and After Last to the no-more-values
                    // connector, each going to End when its connector is missing.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.LOOP_HEADER);
                    if (hasHeaderToggle) {
                        String name = loop.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String collectionReference = loop.getCollectionReference();
                        if (collectionReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Collection reference:") + NBSP + code(nb(collectionReference));
                        }
                        var iterationOrder = loop.getIterationOrder();
                        if (iterationOrder != null) {
                            // The iteration order value is split into words and then wrapped in a
                            // code span.
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Iteration order:") + NBSP + code(words(iterationOrder.value()));
                        }
                        var assignNextValueToReference = loop.getAssignNextValueToReference();
                        if (assignNextValueToReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Assign next value to:") + NBSP + code(nb(assignNextValueToReference));
                        }
                    }
                    return details;
                },
                (loop) -> List.of(Pair.create(loop.getNextValueConnector(), FOR_EACH_CONNECTOR), Pair.create(loop.getNoMoreValuesConnector(), AFTER_LAST_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        // Orchestrated Stages
        definitions.addAll(getMermaidNodes(flow.getOrchestratedStages(), (stage) -> {
                    // Orchestrated stages have five toggled sections: header, steps, exit
                    // conditions, exit inputs and exit outputs.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.ORCHESTRATED_STAGE_HEADER);
                    boolean hasStepsToggle = settings.isEnabled(FlowNodeDetails.ORCHESTRATED_STAGE_STEPS);
                    boolean hasExitConditionsToggle = settings.isEnabled(FlowNodeDetails.ORCHESTRATED_STAGE_EXIT_CONDITIONS);
                    boolean hasExitInputsToggle = settings.isEnabled(FlowNodeDetails.ORCHESTRATED_STAGE_EXIT_INPUT_PARAMETERS);
                    boolean hasExitOutputsToggle = settings.isEnabled(FlowNodeDetails.ORCHESTRATED_STAGE_EXIT_OUTPUT_PARAMETERS);
                    if (hasHeaderToggle) {
                        String name = stage.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                    }
                    if (hasStepsToggle) {
                        var steps = stage.getStageSteps();
                        if (!isEmpty(steps)) {
                            // Steps are numbered from 1 by list position and show their subtype in
                            // bold words followed by the step label.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Steps:") + "\n" +
                                    join(steps,
                                            (step) -> INDENT + (steps.indexOf(step) + 1) + "." + NBSP + b(words(step.getStepSubtype().value()) + ":") + NBSP + nb(step.getLabel()),
                                            "\n");
                        }
                    }
                    if (hasExitConditionsToggle) {
                        // The exit action name opens a new section; its type, if any, follows on
                        // the next line without a blank line.
                        var exitActionName = stage.getExitActionName();
                        if (exitActionName != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Exit action name:") + NBSP + code(nb(exitActionName));
                        }
                        var exitActionType = stage.getExitActionType();
                        if (exitActionType != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Exit action type:") + NBSP + words(StringUtil.capitalize(exitActionType.value()));
                        }
                        var exitConditions = stage.getExitConditions();
                        if (!isEmpty(exitConditions)) {
                            // Exit conditions go through conditionText, so they are never
                            // numbered, unlike collection-processor conditions.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Exit condition", exitConditions.size()) + ":") + "\n" +
                                    join(exitConditions, (condition) -> conditionText(flow, condition), "\n");
                        }
                    }
                    if (hasExitInputsToggle) {
                        var exitInputs = stage.getExitActionInputParameters();
                        if (!isEmpty(exitInputs)) {
                            // Exit inputs resolve their values through getValueText; exit outputs
                            // show the target reference as written.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Exit input", exitInputs.size()) + ":") + "\n" +
                                    join(exitInputs, (input) -> INDENT + code(nb(input.getName() + " = " + getValueText(flow, input.getValue()))), "\n");
                        }
                    }
                    if (hasExitOutputsToggle) {
                        var exitOutputs = stage.getExitActionOutputParameters();
                        if (!isEmpty(exitOutputs)) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Exit output", exitOutputs.size()) + ":") + "\n" +
                                    join(exitOutputs, (output) -> INDENT + code(nb(output.getName() + " = " + output.getAssignToReference())), "\n");
                        }
                    }
                    return details;
                },
                (stage) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    // Stages share the normal-plus-fault edge pattern of action calls.
                    connectors.add(Pair.create(stage.getConnector(), ARROW_CONNECTOR));
                    if (stage.getFaultConnector() != null) {
                        connectors.add(Pair.create(stage.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.ACTION,
                nodeNamesByStyleClass));

        // Record Create
        definitions.addAll(getMermaidNodes(flow.getRecordCreates(), (create) -> {
                    // Record creates show object, input reference, record-ID target and the
                    // store-output flag in the header, then field input assignments.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.RECORD_CREATE_HEADER);
                    boolean hasInputsToggle = settings.isEnabled(FlowNodeDetails.RECORD_CREATE_INPUT_FIELD_ASSIGNMENTS);
                    if (hasHeaderToggle) {
                        String name = create.getName();
                        if (name != null) {
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String object = create.getObject();
                        if (object != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Object:") + NBSP + code(nb(object));
                        }
                        String inputReference = create.getInputReference();
                        if (inputReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Input:") + NBSP + code(nb(inputReference));
                        }
                        String assignToReference = create.getAssignRecordIdToReference();
                        if (assignToReference != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Assign record ID to:") + NBSP + code(nb(assignToReference));
                        }
                        var storeOutputs = create.isStoreOutputAutomatically();
                        if (storeOutputs != null) {
                            details +=
                                    LINE_BREAK(details) + INDENT + bnb("Store output automatically:") + NBSP + code(storeOutputs);
                        }
                    }
                    if (hasInputsToggle) {
                        List<FlowInputFieldAssignment> inputAssignments = create.getInputAssignments();
                        if (!isEmpty(inputAssignments)) {
                            int itemCount = inputAssignments.size();
                            // Each input assignment renders as field = resolved value.
                            details +=
                                    EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Input assignment", itemCount) + ":") + "\n" +
                                            join(inputAssignments,
                                                    (assignment) -> INDENT + code(nb(assignment.getField() + " = " + getValueText(flow, assignment.getValue()))), "\n");
                        }
                    }
                    return details;
                },
                (create) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    connectors.add(Pair.create(create.getConnector(), ARROW_CONNECTOR));
                    if (create.getFaultConnector() != null) {
                        connectors.add(Pair.create(create.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.DATA,
                nodeNamesByStyleClass));

        // Record Delete
        definitions.addAll(getMermaidNodes(flow.getRecordDeletes(), (delete) -> {
                    // Record deletes show object and input reference, then filters.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.RECORD_DELETE_HEADER);
                    boolean hasFiltersToggle = settings.isEnabled(FlowNodeDetails.RECORD_DELETE_FILTERS);
                    if (hasHeaderToggle) {
                        String name = delete.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String object = delete.getObject();
                        if (object != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Object:") + NBSP + code(nb(object));
                        }
                        String inputReference = delete.getInputReference();
                        if (inputReference != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Input:") + NBSP + code(nb(inputReference));
                        }
                    }
                    if (hasFiltersToggle) {
                        List<FlowRecordFilter> filters = delete.getFilters();
                        if (!isEmpty(filters)) {
                            // Filters are numbered by filterText when there are several; the
                            // custom filter logic line follows only in that case.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Filter", filters.size()) + ":") + "\n" +
                                    join(filters,
                                            (filter) -> filterText(flow, filters, filter), "\n");
                            String customFilterLogic = delete.getFilterLogic();
                            if (customFilterLogic != null && filters.size() > 1) {
                                details += LINE_BREAK(details) + INDENT + bnb("Filter Logic:") + NBSP + code(nb(customFilterLogic));
                            }
                        }
                    }
                    return details;
                },
                (delete) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    connectors.add(Pair.create(delete.getConnector(), ARROW_CONNECTOR));
                    if (delete.getFaultConnector() != null) {
                        connectors.add(Pair.create(delete.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.DATA,
                nodeNamesByStyleClass));

        // Record Lookups
        definitions.addAll(getMermaidNodes(flow.getRecordLookups(), (lookup) -> {
                    // Record lookups order their sections as header, queried fields, filters,
                    // sort, then output assignments.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.RECORD_LOOKUP_HEADER);
                    boolean hasFiltersToggle = settings.isEnabled(FlowNodeDetails.RECORD_LOOKUP_FILTERS);
                    boolean hasQueriedFieldsToggle = settings.isEnabled(FlowNodeDetails.RECORD_LOOKUP_QUERIED_FIELDS);
                    boolean hasOptionsToggle = settings.isEnabled(FlowNodeDetails.RECORD_LOOKUP_SORT_LIMIT_OPTIONS);
                    boolean hasOutputsToggle = settings.isEnabled(FlowNodeDetails.RECORD_LOOKUP_OUTPUT_FIELD_ASSIGNMENTS);
                    if (hasHeaderToggle) {
                        String name = lookup.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String object = lookup.getObject();
                        if (object != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Object:") + NBSP + code(nb(object));
                        }
                        String outputReference = lookup.getOutputReference();
                        if (outputReference != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Output:") + NBSP + code(nb(outputReference));
                        }
                        var storeOutputs = lookup.isStoreOutputAutomatically();
                        if (storeOutputs != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Store output automatically:") + NBSP + code(storeOutputs);
                        }
                    }
                    // Queried fields appear before filters even though the filter toggle is read
                    // first; section order follows these if blocks, not the toggle declarations.
                    if (hasQueriedFieldsToggle) {
                        List<String> queriedFields = lookup.getQueriedFields();
                        if (!isEmpty(queriedFields)) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Query field", queriedFields.size()) + ":") + "\n" +
                                    join(queriedFields, (queriedField) -> INDENT + code(nb(queriedField)), "\n");
                        }
                    }
                    if (hasFiltersToggle) {
                        List<FlowRecordFilter> filters = lookup.getFilters();
                        if (!isEmpty(filters)) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Filter", filters.size()) + ":") + "\n" +
                                    join(filters, (filter) -> filterText(flow, filters, filter), "\n");
                            String customFilterLogic = lookup.getFilterLogic();
                            if (customFilterLogic != null && filters.size() > 1) {
                                details += LINE_BREAK(details) + INDENT + bnb("Filter Logic:") + NBSP + code(nb(customFilterLogic));
                            }
                        }
                    }
                    if (hasOptionsToggle) {
                        var sortField = lookup.getSortField();
                        // The sort order appears only alongside a sort field; an order without a
                        // field prints nothing. This line joins the previous section without a
                        // blank line.
                        if (sortField != null) {
                            var sortOrder = lookup.getSortOrder();
                            details += LINE_BREAK(details) + INDENT + bnb("Sort by:") + NBSP + code(sortField + (sortOrder != null ? NBSP + words(sortOrder.value()) : ""));
                        }
                    }
                    if (hasOutputsToggle) {
                        List<FlowOutputFieldAssignment> outputAssignments = lookup.getOutputAssignments();
                        if (!isEmpty(outputAssignments)) {
                            int itemCount = outputAssignments.size();
                            // Each output assignment renders as field = target reference.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Output assignment", itemCount) + ":") + "\n" +
                                    join(outputAssignments, (assignment) -> INDENT + code(nb(assignment.getField() + " = " + assignment.getAssignToReference())), "\n");
                        }
                    }
                    return details;
                },
                (lookup) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    connectors.add(Pair.create(lookup.getConnector(), ARROW_CONNECTOR));
                    if (lookup.getFaultConnector() != null) {
                        connectors.add(Pair.create(lookup.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.DATA,
                nodeNamesByStyleClass));

        // Record Rollback
        definitions.addAll(getMermaidNodes(flow.getRecordRollbacks(), (rollback) -> {
                    // Rollbacks only show their name; their single edge comes from their
                    // connector.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.RECORD_ROLLBACK_HEADER);
                    if (hasHeaderToggle) {
                        String name = rollback.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                    }
                    return details;
                },
                (rollback) -> Collections.singletonList(Pair.create(rollback.getConnector(), ARROW_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.DATA,
                nodeNamesByStyleClass));

        // Record Update
        definitions.addAll(getMermaidNodes(flow.getRecordUpdates(), (update) -> {
                    // Record updates show object and input reference, then filters with optional
                    // logic, then input assignments.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.RECORD_UPDATE_HEADER);
                    boolean hasFiltersToggle = settings.isEnabled(FlowNodeDetails.RECORD_UPDATE_FILTERS);
                    boolean hasInputsToggle = settings.isEnabled(FlowNodeDetails.RECORD_UPDATE_INPUT_FIELD_ASSIGNMENTS);
                    if (hasHeaderToggle) {
                        String name = update.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String object = update.getObject();
                        if (object != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Object:") + NBSP + code(nb(object));
                        }
                        String inputReference = update.getInputReference();
                        if (inputReference != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Input:") + NBSP + code(nb(inputReference));
                        }
                    }
                    if (hasFiltersToggle) {
                        List<FlowRecordFilter> filters = update.getFilters();
                        if (!isEmpty(filters)) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Filter", filters.size()) + ":") + "\n" +
                                    join(filters, (filter) -> filterText(flow, filters, filter), "\n");
                            String customFilterLogic = update.getFilterLogic();
                            if (customFilterLogic != null && filters.size() > 1) {
                                details += LINE_BREAK(details) + INDENT + bnb("Filter Logic:") + NBSP + code(nb(customFilterLogic));
                            }
                        }
                    }
                    if (hasInputsToggle) {
                        List<FlowInputFieldAssignment> inputAssignments = update.getInputAssignments();
                        if (!isEmpty(inputAssignments)) {
                            int itemCount = inputAssignments.size();
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Input assignment", itemCount) + ":") + "\n" +
                                    join(inputAssignments, (assignment) -> INDENT + code(nb(assignment.getField() + " = " + getValueText(flow, assignment.getValue()))), "\n");
                        }
                    }
                    return details;
                },
                (update) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    connectors.add(Pair.create(update.getConnector(), ARROW_CONNECTOR));
                    if (update.getFaultConnector() != null) {
                        connectors.add(Pair.create(update.getFaultConnector(), LABELED_CONNECTOR("Fault")));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.DATA,
                nodeNamesByStyleClass));

        // Screens
        definitions.addAll(getMermaidNodes(flow.getScreens(), (screen) -> {
                    // Screens show button labels and texts as plain escaped text, then fields,
                    // triggers and actions.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.SCREEN_HEADER);
                    boolean hasFieldsToggle = settings.isEnabled(FlowNodeDetails.SCREEN_FIELDS);
                    boolean hasTriggersToggle = settings.isEnabled(FlowNodeDetails.SCREEN_TRIGGERS);
                    boolean hasActionsToggle = settings.isEnabled(FlowNodeDetails.SCREEN_ACTIONS);
                    if (hasHeaderToggle) {
                        String name = screen.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String backLabel = screen.getBackButtonLabel();
                        if (backLabel != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Back button label:") + NBSP + nb(backLabel);
                        }
                        String nextOrFinishLabel = screen.getNextOrFinishButtonLabel();
                        if (nextOrFinishLabel != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Next/finish button label:") + NBSP + nb(nextOrFinishLabel);
                        }
                        String pauseLabel = screen.getPauseButtonLabel();
                        if (pauseLabel != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Pause button label:") + NBSP + nb(pauseLabel);
                        }
                        String pausedText = screen.getPausedText();
                        if (pausedText != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Paused text:") + NBSP + nb(pausedText);
                        }
                        String helpText = screen.getHelpText();
                        if (helpText != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Help text:") + NBSP + nb(helpText);
                        }
                    }
                    if (hasFieldsToggle) {
                        List<FlowScreenField> fields = screen.getFields();
                        if (!isEmpty(fields)) {
                            // Each field line comes from screenFieldText.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Field", fields.size()) + ":") + "\n" +
                                    join(fields, (field) -> screenFieldText(flow, field), "\n");
                        }
                    }
                    if (hasTriggersToggle) {
                        List<FlowScreenTrigger> triggers = screen.getTriggers();
                        if (!isEmpty(triggers)) {
                            // Each trigger renders as eventName: eventSource inside a code span.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Trigger", triggers.size()) + ":") + "\n" +
                                    join(triggers, (trigger) -> INDENT + code(nb(trigger.getEventName() + ": " + trigger.getEventSource())), "\n");
                        }
                    }
                    if (hasActionsToggle) {
                        List<FlowScreenAction> actions = screen.getActions();
                        if (!isEmpty(actions)) {
                            // Each action shows its label, the action name in a code span and the
                            // capitalized action type split into words in parentheses.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Action", actions.size()) + ":") + "\n" +
                                    join(actions,
                                            (action) -> INDENT + nb(action.getLabel() + ": " + code(action.getActionName()) + " (" + words(StringUtil.capitalize(action.getActionType().value())) + ")"), "\n");
                        }
                    }
                    return details;
                },
                (screen) -> Collections.singletonList(Pair.create(screen.getConnector(), ARROW_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.SCREEN,
                nodeNamesByStyleClass));

        // Steps
        definitions.addAll(getMermaidNodes(flow.getSteps(), (step) -> {
                    // Steps show only their name.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.STEP_HEADER);
                    if (hasHeaderToggle) {
                        String name = step.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                    }
                    return details;
                },
                (step) -> {
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    // A step can have any number of connectors, each drawn as an unlabeled arrow;
                    // with none, the generic builder adds one edge to End.
                    for (var connector : step.getConnectors()) {
                        connectors.add(Pair.create(connector, ARROW_CONNECTOR));
                    }
                    return connectors;
                },
                PROCESS_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        // Subflows
        definitions.addAll(getMermaidNodes(flow.getSubflows(), (subflow) -> {
                    // Subflows use the subroutine shape and show the called flow's name, then
                    // input and output assignments.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.SUBFLOW_HEADER);
                    boolean hasInputsToggle = settings.isEnabled(FlowNodeDetails.SUBFLOW_INPUT_ASSIGNMENTS);
                    boolean hasOutputsToggle = settings.isEnabled(FlowNodeDetails.SUBFLOW_OUTPUT_ASSIGNMENTS);
                    if (hasHeaderToggle) {
                        String name = subflow.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String flowName = subflow.getFlowName();
                        if (flowName != null) {
                            // The called flow's name is shown as plain text, not in a code span.
                            details += LINE_BREAK(details) + INDENT + bnb("Flow name:") + NBSP + nb(flowName);
                        }
                    }
                    if (hasInputsToggle) {
                        List<FlowSubflowInputAssignment> inputAssignments = subflow.getInputAssignments();
                        if (!isEmpty(inputAssignments)) {
                            int itemCount = inputAssignments.size();
                            // Subflow inputs resolve their values through getValueText; outputs
                            // show the target reference as written.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Input", itemCount) + ":") + "\n" +
                                    join(inputAssignments, (assignment) -> INDENT + code(nb(assignment.getName() + " = " + getValueText(flow, assignment.getValue()))), "\n");
                        }
                    }
                    if (hasOutputsToggle) {
                        List<FlowSubflowOutputAssignment> outputAssignments = subflow.getOutputAssignments();
                        if (!isEmpty(outputAssignments)) {
                            int itemCount = outputAssignments.size();
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Output", itemCount) + ":") + "\n" +
                                    join(outputAssignments, (assignment) -> INDENT + code(nb(assignment.getName() + " = " + assignment.getAssignToReference())), "\n");
                        }
                    }
                    return details;
                },
                (subflow) -> Collections.singletonList(Pair.create(subflow.getConnector(), ARROW_CONNECTOR)),
                SUBFLOW_NODE_BOUNDS,
                StyleClass.ACTION,
                nodeNamesByStyleClass));

        // Transforms
        definitions.addAll(getMermaidNodes(flow.getTransforms(), (transform) -> {
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.TRANSFORM_HEADER);
                    boolean hasTransformsToggle = settings.isEnabled(FlowNodeDetails.TRANSFORM_VALUES);
                    if (hasHeaderToggle) {
                        String name = transform.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        // Type text appears only when a data type is set, even if an object type
                        // or Apex class exists; a collection adds [] to whichever type won.
                        String typeText = null;
                        var dataType = transform.getDataType();
                        if (dataType != null) {
                            typeText = dataType.value();
                            // An object type or Apex class takes precedence over the plain data type
                            var typeValue = transform.getObjectType();
                            if (typeValue != null) {
                                typeText = typeValue;
                            }
                            var classValue = transform.getApexClass();
                            if (classValue != null) {
                                typeText = classValue;
                            }
                            boolean isCollection = transform.isIsCollection() != null && transform.isIsCollection();
                            if (isCollection) {
                                typeText += "[]";
                            }
                        }
                        if (typeText != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Data type:") + NBSP + code(nb(typeText));
                        }
                        var scale = transform.getScale();
                        // The scale goes through the Object overload of code, so a null scale
                        // writes nothing.
                        if (scale != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Scale:") + NBSP + code(scale);
                        }
                    }
                    if (hasTransformsToggle) {
                        List<FlowTransformValue> transforms = transform.getTransformValues();
                        if (!isEmpty(transforms)) {
                            // The heading's plural counts individual value actions rather than
                            // transform values, e.g. two values holding two and one actions give
                            // Mappings for three lines.
                            int transformCount = 0;
                            for (var value : transforms) {
                                transformCount += value.getTransformValueActions().size();
                            }
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Mapping", transformCount) + ":") + "\n" +
                                    join(transforms,
                                            (item) -> {
                                                // Each value contributes one line per action, output
                                                // field => resolved value; the values are then
                                                // joined with single newlines, so all lines form one
                                                // list.
                                                String mapping = join(item.getTransformValueActions(),
                                                        (assignment) -> INDENT + code(nb(assignment.getOutputFieldApiName() + " => " + getValueText(flow, assignment.getValue()))),
                                                        "\n");
                                                return mapping;
                                            },
                                            "\n");
                        }
                    }
                    return details;
                },
                (transform) -> Collections.singletonList(Pair.create(transform.getConnector(), ARROW_CONNECTOR)),
                PROCESS_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        // Waits
        definitions.addAll(getMermaidNodes(flow.getWaits(), (wait) -> {
                    // Waits show name and time zone, then their events.
                    String details = "";
                    boolean hasHeaderToggle = settings.isEnabled(FlowNodeDetails.WAIT_HEADER);
                    boolean hasEventsToggle = settings.isEnabled(FlowNodeDetails.WAIT_EVENTS);
                    if (hasHeaderToggle) {
                        String name = wait.getName();
                        if (name != null) {
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb("Name:") + NBSP + code(nb(name));
                        }
                        String timeZone = wait.getTimeZoneId();
                        if (timeZone != null) {
                            details += LINE_BREAK(details) + INDENT + bnb("Time zone:") + NBSP + nb(timeZone);
                        }
                    }
                    if (hasEventsToggle) {
                        List<FlowWaitEvent> events = wait.getWaitEvents();
                        if (!isEmpty(events)) {
                            int itemCount = events.size();
                            // Each event line is label: event type. The inner nb escapes the type
                            // and the outer nb escapes the whole line; the second pass leaves
                            // existing entity codes unchanged because they hold no ampersand,
                            // space or hyphen.
                            details += EMPTY_OR_LINE_BREAK(details) + INDENT + bnb(pluralize("Event", itemCount) + ":") + "\n" +
                                    join(events, (event) -> INDENT + nb(event.getLabel() + ": " + nb(event.getEventType())), "\n");
                        }
                    }
                    return details;
                },
                (wait) -> {
                    // Like a decision: one edge per wait event labeled with the event label, then
                    // the default edge.
                    List<Pair<FlowConnector, String>> connectors = new LinkedList<>();
                    for (var event : wait.getWaitEvents()) {
                        connectors.add(Pair.create(event.getConnector(), LABELED_CONNECTOR(event.getLabel())));
                    }
                    connectors.add(Pair.create(wait.getDefaultConnector(), LABELED_CONNECTOR(wait.getDefaultConnectorLabel())));
                    return connectors;
                },
                DECISION_NODE_BOUNDS,
                StyleClass.FLOW_CONTROL,
                nodeNamesByStyleClass));

        return definitions;
    }

    /**
     * Turns each element of one kind into a node block: label lines, optional details, a click
     * link and one edge per connector, then records the element's name under the given style
     * class. An empty element list contributes no blocks. The element's API name is both the
     * Mermaid node ID and the name other elements' connectors refer to.
     */
    @NotNull
    private <T extends FlowNode> List<String> getMermaidNodes(@NotNull List<T> flowNodes, @Nullable Function<T, String> detailExtractor, @NotNull Function<T, List<Pair<FlowConnector, String>>> connectorExtractor, @NotNull Pair<String, String> nodeBounds, @NotNull StyleClass styleClass, @NotNull MultiMap<StyleClass, String> nodeNamesByStyleClass) {
        List<String> definitions = new LinkedList<>();
        for (T node : flowNodes) {
            String name = node.getName();
            String label = node.getLabel();
            // Strips only a leading Flow, e.g. FlowRecordLookup yields RecordLookup, shown italic
            // as Record#nbsp;Lookup; the same string also builds the click target.
            String type = node.getClass().getSimpleName().replaceFirst("^Flow", "");
            String definition =
                    INDENT + name + nodeBounds.getFirst() + MERMAID_MARKDOWN_START + NL +
                            INDENT + openFont() + binb(label) + NL +
                            INDENT + icon(node) + inb(words(type)) + NL;
            // A null extractor or an empty result leaves the node with just its title lines.
            String details = detailExtractor != null ? detailExtractor.apply(node) : null;
            if (isNotEmpty(details)) {
                definition +=
                        BLANK_LINE +
                                details + NL;
            }
            definition += INDENT + closeFont() + MERMAID_MARKDOWN_END + nodeBounds.getSecond() + NL;
            // The click target is the pluralized, decapitalized kind plus the element name, e.g.
            // kind RecordLookup and name Get_Accounts give recordLookups[Get_Accounts].
            String targetValue = StringUtil.decapitalize(pluralize(type)) + "[" + name + "]";
            definition += INDENT + "click " + name + " \"" + NAVIGATE_TO_ELEMENT_URL_PREFIX + targetValue + "\"" + NL;
            var targets = connectorExtractor.apply(node);
            // With no connectors at all, one plain edge to End is added so every element still
            // leads somewhere.
            if (targets.isEmpty()) {
                targets.add(Pair.create(null, ARROW_CONNECTOR));
            }
            definition += join(targets,
                    (item) -> {
                        var target = item.getFirst();
                        var label2 = item.getSecond();
                        // A null connector, or one without a target reference, sends the edge to
                        // End. The edge string sits between the two IDs, e.g. Update_Case --
                        // "Fault" --> Handle_Error.
                        String targetName = target != null ? target.getTargetReference() : null;
                        return INDENT + name + " " + label2 + " " + (targetName != null ? targetName : END_NODE_NAME);
                    }, "\n");
            definitions.add(definition);
            // Names are registered in build order, which is the order they later appear in each
            // class line.
            nodeNamesByStyleClass.putValue(styleClass, name);
        }
        return definitions;
    }

    /**
     * The End node has no details, no click and no outgoing edges; it uses the stadium shape, the
     * stop icon and the word End followed by a non-breaking space.
     */
    @NotNull
    private String getMermaidEndNode(@NotNull MultiMap<StyleClass, String> nodeNamesByStyleClass) {
        String node = INDENT + END_NODE_NAME + TERMINAL_NODE_BOUNDS.getFirst() + MERMAID_MARKDOWN_START + openFont() +
                icon("stop") + "End" + NBSP + closeFont() +
                MERMAID_MARKDOWN_END + TERMINAL_NODE_BOUNDS.getSecond();
        nodeNamesByStyleClass.putValue(StyleClass.END, END_NODE_NAME);
        return node;
    }

    /**
     * Uses Mermaid's fa:fa- icon prefix; the trailing #nbsp; separates the icon from the text
     * after it, e.g. icon("play") gives fa:fa-play#nbsp;.
     */
    @NotNull
    private static String icon(@NotNull String imageName) {
        return "fa:fa-" + imageName + "#nbsp;";
    }

    /**
     * Picks an icon by runtime type through an instanceof chain. Collection processors pick by
     * processor type and use table when the type is missing; a processor type that matches no
     * case, or a node of any unlisted class, gets no icon.
     */
    @NotNull
    private static String icon(@NotNull FlowNode flowNode) {
        if (flowNode instanceof FlowActionCall) {
            return icon("bolt");
        } else if (flowNode instanceof FlowApexPluginCall) {
            return icon("code");
        } else if (flowNode instanceof FlowAssignment) {
            return icon("equals");
        } else if (flowNode instanceof FlowCollectionProcessor) {
            var type = ((FlowCollectionProcessor) flowNode).getCollectionProcessorType();
            if (type == null) {
                return icon("table");
            }
            switch (type) {
                case FILTER_COLLECTION_PROCESSOR:
                    return icon("filter");
                case RECOMMENDATION_MAP_COLLECTION_PROCESSOR:
                    return icon("random");
                case SORT_COLLECTION_PROCESSOR:
                    return icon("sort-alpha-up");
            }
        } else if (flowNode instanceof FlowCustomError) {
            return icon("exclamation-triangle");
        } else if (flowNode instanceof FlowDecision) {
            return icon("exchange-alt");
        } else if (flowNode instanceof FlowLoop) {
            return icon("sync-alt");
        } else if (flowNode instanceof FlowOrchestratedStage) {
            return icon("tasks");
        } else if (flowNode instanceof FlowRecordCreate) {
            return icon("plus");
        } else if (flowNode instanceof FlowRecordDelete) {
            return icon("trash-alt");
        } else if (flowNode instanceof FlowRecordLookup) {
            return icon("search");
        } else if (flowNode instanceof FlowRecordRollback) {
            return icon("undo");
        } else if (flowNode instanceof FlowRecordUpdate) {
            return icon("edit");
        } else if (flowNode instanceof FlowScreen) {
            return icon("desktop");
        } else if (flowNode instanceof FlowStart) {
            return icon("play");
        } else if (flowNode instanceof FlowStep) {
            return icon("step-forward");
        } else if (flowNode instanceof FlowSubflow) {
            return icon("sitemap");
        } else if (flowNode instanceof FlowTransform) {
            return icon("random");
        } else if (flowNode instanceof FlowWait) {
            return icon("pause");
        }
        return "";
    }

    /**
     * Wraps trimmed text in markdown bold markers; null yields an empty string.
     */
    @NotNull
    private static String b(@Nullable String str) {
        var trimmed = trim(str);
        return trimmed != null ? "**" + trimmed + "**" : "";
    }

    /**
     * Same as b with underscore markers; binb nests them as bold around italic.
     */
    @NotNull
    private static String italic(@Nullable String str) {
        var trimmed = trim(str);
        return trimmed != null ? "_" + trimmed + "_" : "";
    }

    /**
     * Wraps the value in a code element whose angle brackets are written as the LT and GT entity
     * codes; a null value still gives an empty element.
     */
    @NotNull
    private static String code(@Nullable String value) {
        return tag("code", value);
    }

    /**
     * Overload for non-string values such as Boolean flags and Integer limits; null yields nothing
     * at all, unlike the String overload, which still emits empty tags.
     */
    @NotNull
    private String code(@Nullable Object value) {
        return value != null ? code(String.valueOf(value)) : "";
    }

    /**
     * The font color follows the current IDE theme: white when dark, black otherwise.
     */
    @NotNull
    private static String openFont() {
        return openTag("font", "color", IcUiUtil.isDarkTheme() ? "white" : "black");
    }

    @NotNull
    private static String closeFont() {
        return closeTag("font");
    }

    @NotNull
    private static String tag(@NotNull String tag, @Nullable String value) {
        // Joins opening tag, value and closing tag; a null value gives an empty element.
        String text = openTag(tag) + (value != null ? value : "") + closeTag(tag);
        return text;
    }

    /**
     * Attributes come as name, value pairs; an odd count drops every attribute and emits the bare
     * tag. For example openTag("font", "color", "black") gives #lt;font
     * color=#quot;black#quot;#gt;.
     */
    @NotNull
    private static String openTag(@NotNull String tagName, @Nullable String... attributeNameValues) {
        var tag = LT + tagName;
        if (attributeNameValues != null && attributeNameValues.length % 2 == 0) {
            for (int i = 0; i < attributeNameValues.length; i += 2) {
                tag += " " + attributeNameValues[i] + "=" + QUOT + attributeNameValues[i + 1] + QUOT;
            }
        }
        tag += GT;
        return tag;
    }

    @NotNull
    private static String closeTag(@NotNull String tag) {
        // e.g. closeTag("code") gives #lt;/code#gt;.
        return LT + "/" + tag + GT;
    }

    /**
     * HTML-escapes the text, rewrites each &name; entity into Mermaid's #name; form using a lazy
     * match up to the first semicolon, then turns spaces into #nbsp; and hyphens into #8209;. For
     * example A & B-1 becomes A#nbsp;#amp;#nbsp;B#8209;1. Null becomes an empty string.
     */
    @NotNull
    private static String nb(@Nullable String text) {
        return text != null ? StringEscapeUtils.escapeHtml4(text).replaceAll("(?ms)&(.*?;)", "#$1").replace(" ", NBSP).replace("-", NBHYPHEN) : "";
    }

    /**
     * Escapes first, then bolds, e.g. Name: becomes **Name:**.
     */
    @NotNull
    private static String bnb(@Nullable String text) {
        return b(nb(text));
    }

    /**
     * Escapes first, then italicizes, e.g. RecordLookup kind words become _Record#nbsp;Lookup_.
     */
    @NotNull
    private static String inb(@Nullable String text) {
        return italic(nb(text));
    }

    /**
     * Bold around italic around escaped text, e.g. the label Get Accounts becomes
     * **_Get#nbsp;Accounts_**.
     */
    @NotNull
    private static String binb(@Nullable String text) {
        return b(italic(nb(text)));
    }

    /**
     * Splits an identifier-style value into words joined by #nbsp;, e.g. RecordAfterSave becomes
     * Record#nbsp;After#nbsp;Save; null gives an empty string.
     */
    @NotNull
    private static String words(@Nullable String text) {
        return words(text, NBSP);
    }

    /**
     * The separator parameter lets the title use ordinary spaces instead of #nbsp;.
     */
    @NotNull
    private static String words(@Nullable String text, @NotNull String space) {
        var words = text != null ? NameUtil.splitNameIntoWords(text) : null;
        var value = words != null ? join(words, space) : "";
        return value;
    }

    /**
     * Takes the first populated field in a fixed order: Apex value, boolean, date, date-time,
     * element reference, formula data type, formula expression, number, setup reference, setup
     * reference type, sObject value, then string. Anything that ends up null or empty shows as an
     * italic empty marker.
     */
    @NotNull
    private static String getValueText(@NotNull Flow flow, @Nullable FlowElementReferenceOrValue refOrValue) {
        String text = "";
        if (refOrValue != null) {
            if (refOrValue.getApexValue() != null) {
                text = refOrValue.getApexValue();
            } else if (refOrValue.isBooleanValue() != null) {
                text = refOrValue.isBooleanValue().toString();
            } else if (refOrValue.getDateValue() != null) {
                text = SimpleDateFormat.getDateInstance().format(refOrValue.getDateValue().toGregorianCalendar().getTime());
            } else if (refOrValue.getDateTimeValue() != null) {
                text = SimpleDateFormat.getDateTimeInstance().format(refOrValue.getDateTimeValue().toGregorianCalendar().getTime());
            } else if (refOrValue.getElementReference() != null) {
                // Null marks the reference as not yet resolved; each lookup below runs only while
                // text is still null.
                text = null; // We want to fall through here
                var value = refOrValue.getElementReference();
                // A formula resolves to its expression text, so the diagram shows the formula
                // itself instead of its name.
                var formula = find(flow.getFormulas(), (item) -> value.equals(item.getName()));
                if (formula != null) {
                    text = formula.getExpression();
                }
                // A constant resolves recursively through its own value; a constant without a
                // value leaves text null, so the variable search still runs.
                var constant = text != null ? null : find(flow.getConstants(), (item) -> value.equals(item.getName()));
                FlowElementReferenceOrValue reference = constant != null ? constant.getValue() : null;
                if (reference != null) {
                    text = getValueText(flow, reference);
                }
                // A variable resolves recursively through its value in the same way; a variable
                // without one leaves text null for the later steps.
                var variable = text != null ? null : find(flow.getVariables(), (item) -> value.equals(item.getName()));
                if ((reference = variable != null ? variable.getValue() : null) != null) {
                    text = getValueText(flow, reference);
                }
                // As the last lookup the reference is matched against each screen's field names,
                // giving Screen.Field, e.g. a field Email on screen Contact_Info shows as
                // Contact_Info.Email; the first matching screen wins.
                for (FlowScreen screen : text != null ? Collections.<FlowScreen>emptyList() : flow.getScreens()) {
                    FlowScreenField field = find(screen.getFields(), (item) -> value.equals(item.getName()));
                    if (field != null) {
                        text = screen.getName() + "." + field.getName();
                        break;
                    }
                }
                if (text == null) {
                    // Nothing matched, so the raw reference name is shown.
                    text = value;
                }
            } else if (refOrValue.getFormulaDataType() != null) {
                text = refOrValue.getFormulaDataType().value();
            } else if (refOrValue.getFormulaExpression() != null) {
                text = refOrValue.getFormulaExpression();
            } else if (refOrValue.getNumberValue() != null) {
                text = String.valueOf(refOrValue.getNumberValue());
            } else if (refOrValue.getSetupReference() != null) {
                text = refOrValue.getSetupReference();
            } else if (refOrValue.getSetupReferenceType() != null) {
                text = refOrValue.getSetupReferenceType();
            } else if (refOrValue.getSobjectValue() != null) {
                text = refOrValue.getSobjectValue();
            } else if (refOrValue.getStringValue() != null) {
                // Surrounding quotes are removed first and then added back, so a value stored with
                // or without quotes shows exactly one pair.
                text = "\"" + StringUtil.unquoteString(refOrValue.getStringValue()) + "\"";
            }
        }
        // For example, a null refOrValue prints _empty_, while an unmatched element reference
        // prints its own name.
        return isNotEmpty(text) ? text : italic("empty");
    }

    /**
     * Maps filter operators to symbols for the six comparisons and to words for the rest, e.g.
     * StartsWith becomes Starts#nbsp;With. The raw < and > reach the label as #lt; and #gt;
     * because callers pass the result through nb.
     */
    @NotNull
    private String getOperatorText(@Nullable FlowRecordFilterOperator operator) {
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case EQUAL_TO:
                return "==";
            case NOT_EQUAL_TO:
                return "<>";
            case GREATER_THAN:
                return ">";
            case LESS_THAN:
                return "<";
            case GREATER_THAN_OR_EQUAL_TO:
                return ">=";
            case LESS_THAN_OR_EQUAL_TO:
                return "<=";
            default:
                return words(operator.value());
        }
    }

    /**
     * ADD and SUBTRACT use compound symbols and other assignment operators are split into words;
     * after nb, the minus in -= becomes the non-breaking hyphen code.
     */
    @NotNull
    private String getOperatorText(@Nullable FlowAssignmentOperator operator) {
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case ASSIGN:
                return "=";
            case ADD:
                return "+=";
            case SUBTRACT:
                return "-=";
            default:
                return words(operator.value());
        }
    }

    /**
     * Same table as the filter overload, for condition operators; IS_NULL takes the word form, and
     * callers then leave out the right operand.
     */
    @NotNull
    private String getOperatorText(@Nullable FlowComparisonOperator operator) {
        if (operator == null) {
            return "";
        }
        switch (operator) {
            case EQUAL_TO:
                return "==";
            case NOT_EQUAL_TO:
                return "<>";
            case GREATER_THAN:
                return ">";
            case LESS_THAN:
                return "<";
            case GREATER_THAN_OR_EQUAL_TO:
                return ">=";
            case LESS_THAN_OR_EQUAL_TO:
                return "<=";
            default:
                return words(operator.value());
        }
    }

    /**
     * Formats one Start-node variable line as name, type and kind, e.g. an input collection
     * variable accounts of object type Account gives accounts: Account[] (Input). The kind is
     * Input/Output when both flags are true and Local when neither is; null flags count as false.
     */
    private static String variableText(FlowVariable variable) {
        String name = variable.getName();

        // Without a data type no type text is shown, even if an object type or Apex class is set.
        String typeText = null;
        var dataType = variable.getDataType();
        if (dataType != null) {
            typeText = dataType.value();
            // An object type or Apex class takes precedence over the plain data type
            var typeValue = variable.getObjectType();
            if (typeValue != null) {
                typeText = typeValue;
            }
            var classValue = variable.getApexClass();
            if (classValue != null) {
                typeText = classValue;
            }
            boolean isCollection = variable.isIsCollection() != null && variable.isIsCollection();
            if (isCollection) {
                typeText += "[]";
            }
        }

        boolean isInput = variable.isIsInput() != null && variable.isIsInput();
        boolean isOutput = variable.isIsOutput() != null && variable.isIsOutput();
        String kind = isInput && isOutput ? "Input/Output" : isInput ? "Input" : isOutput ? "Output" : "Local";

        // The code span is escaped by nb as a whole, so spaces inside name and type become #nbsp;,
        // while the tag codes pass unchanged because they hold no ampersand, space or hyphen.
        return INDENT + nb(code(name + (typeText != null ? ": " + typeText : "") + " ") +
                "(" + italic(kind) + ")");
    }

    /**
     * e.g. the entry useMaxWidth with value true gives 'useMaxWidth': true, indented three levels;
     * values such as 'elk' carry their own quotes.
     */
    private static String optionText(Map.Entry<String, String> option) {
        return INDENT + INDENT + INDENT + "'" + option.getKey() + "': " + option.getValue();
    }

    /**
     * e.g. FLOW_CONTROL in light mode gives classDef FlowControl
     * fill:#ff999a,stroke:#cc5c5d,color:#000000.
     */
    private String classDefText(StyleClass styleClass) {
        return INDENT + "classDef " + styleClass.getName() + " " + styleClass.getValue(forExport);
    }

    /**
     * Assigns all collected node names of one style class at once, e.g. class
     * Get_Accounts,Update_Case Data.
     */
    private static String classAssignmentText(Map.Entry<StyleClass, Collection<String>> entry) {
        var styleClass = entry.getKey();
        return INDENT + "class " + join(entry.getValue(), ",") + " " + styleClass.getName();
    }

    /**
     * Renders one decision rule: its label in bold, one line per condition, then the condition
     * logic only when there are several conditions and the record-changed flag only when it is
     * set.
     */
    private String ruleText(Flow flow, FlowRule rule) {
        String label = rule.getLabel();
        List<FlowCondition> conditions = rule.getConditions();
        String logic = rule.getConditionLogic();
        Boolean requiresChangeCheck = rule.isDoesRequireRecordChangedToMeetCriteria();
        return INDENT + bnb(label + ":") + "\n" +
                join(conditions, (condition) -> conditionText(flow, condition), "\n") +
                (logic != null && conditions.size() > 1 ? "\n" + INDENT + bnb("Condition logic:") + NBSP + code(nb(logic)) : "") +
                (requiresChangeCheck != null ? "\n" + INDENT + bnb("Requires record changed to meet criteria:") + NBSP + code(requiresChangeCheck) : "");
    }

    /**
     * e.g. left Stage, EQUAL_TO and string value Closed give Stage == "Closed", escaped by nb; for
     * IS_NULL only the left side and the operator words appear. A condition type, when set, is
     * shown bold in front.
     */
    private String conditionText(Flow flow, FlowCondition condition) {
        String condType = condition.getConditionType();
        String left = condition.getLeftValueReference();
        var operator = condition.getOperator();
        var right = condition.getRightValue();
        return INDENT + code((condType != null ? bnb(condType + ":") + NBSP : "") +
                nb(left + " " +
                        getOperatorText(operator) +
                        (operator != FlowComparisonOperator.IS_NULL ? " " + getValueText(flow, right) : ""))
        );
    }

    /**
     * Numbers each filter by its position in the list when there are several, e.g. the second of
     * three starts with 2. followed by a non-breaking space; a sole filter is unnumbered.
     */
    private String filterText(Flow flow, List<FlowRecordFilter> filters, FlowRecordFilter filter) {
        int filterIndex = filters.indexOf(filter);
        String field = filter.getField();
        var operator = filter.getOperator();
        var value = filter.getValue();
        return INDENT + code((filters.size() > 1 ? (filterIndex + 1) + "." + NBSP : "") +
                nb(field + " " +
                        getOperatorText(operator) +
                        (operator != FlowRecordFilterOperator.IS_NULL ? " " + getValueText(flow, value) : ""))
        );
    }

    /**
     * A data type wins over the field type: a data type is shown in a code span, a field type
     * alone as plain words, and neither gives no type. A default value appears as an italic
     * parenthesized suffix, and a field without a name shows italic unnamed.
     */
    private String screenFieldText(Flow flow, FlowScreenField field) {
        String fieldName = field.getName();
        var dataType = field.getDataType();
        var inputType = field.getFieldType();
        String typeName = dataType != null ? nb(dataType.value()) : (inputType != null ? words(inputType.value()) : null);
        FlowElementReferenceOrValue value = field.getDefaultValue();
        String details = INDENT + nb((fieldName != null ? code(fieldName) : italic("unnamed")) +
                (typeName != null ? code(": ") + (dataType != null ? code(typeName) : typeName) : "") +
                (value != null ? code(" (" + italic(getValueText(flow, value)) + ")") : "")
        );
        return details;
    }

    /**
     * The Mermaid style classes applied to the diagram nodes.
     */
    private enum StyleClass {
        /**
         * Each constant gives light fill, dark fill and text color; the dark fill also serves as
         * the stroke in both themes.
         */
        ACTION("#25ff00", "#269908", "#000000"),
        DATA("#00ffff", "#00a9d8", "#000000"),
        FLOW_CONTROL("#ff999a", "#cc5c5d", "#000000"),
        SCREEN("#b28eff", "#4a2fb4", "#000000"),
        START("white", "gray", "black"),
        END("white", "gray", "black");

        /**
         * Matches an underscore plus the next word character; getName uses it to turn constant
         * names into camel case.
         */
        private static final Pattern WORD_SEPARATOR_PATTERN = Pattern.compile("_(\\w)");

        private final String darkFill;
        private final String darkStroke;
        private final String darkColor;
        private final String lightFill;
        private final String lightStroke;
        private final String lightColor;

        /**
         * Both strokes come from darkFill and one color serves both themes, so only the fill
         * differs between light and dark.
         */
        StyleClass(String lightFill, String darkFill, String color) {
            this.lightFill = lightFill;
            this.darkFill = darkFill;
            this.lightStroke = darkFill;
            this.darkStroke = darkFill;
            this.darkColor = color;
            this.lightColor = color;
        }

        @NotNull
        public String getValue(boolean forExport) {
            // Exports always take the light values, matching the theme choice in toMermaid.
            boolean darkThemed = !forExport && IcUiUtil.isDarkTheme();
            String value =
                    "fill:" + (darkThemed ? darkFill : lightFill) +
                            ",stroke:" + (darkThemed ? darkStroke : lightStroke) +
                            ",color:" + (darkThemed ? darkColor : lightColor);
            return value;
        }

        @NotNull
        public String getName() {
            // e.g. FLOW_CONTROL becomes flow_control, then flowControl, then FlowControl, and
            // START becomes Start. classDef lines and class assignment lines both take their names
            // from this method, which keeps them matched.
            return StringUtil.capitalize(WORD_SEPARATOR_PATTERN.matcher(name().toLowerCase()).replaceAll((m) -> {
                return m.group(1).toUpperCase();
            }));
        }
    }
}
