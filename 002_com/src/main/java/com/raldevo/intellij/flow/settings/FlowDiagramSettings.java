/*
 * Holds the options that shape a flow diagram: which detail sections appear for each kind of flow
 * node, the edge curve style, and whether the ELK renderer is used. getSettings picks the instance
 * for a project by asking the project-level settings first and falling back to the
 * application-level settings. The copy constructor builds a new list, so later edits to the copy's
 * enabled details leave the source untouched. isEnabled combines the all-details switch with the
 * explicit list, and equals and hashCode compare all four fields.
 */
package com.raldevo.intellij.flow.settings;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.intellij.openapi.project.Project;
import com.sforce.soap.metadata.FlowActionCall;
import com.sforce.soap.metadata.FlowApexPluginCall;
import com.sforce.soap.metadata.FlowAssignment;
import com.sforce.soap.metadata.FlowCollectionProcessor;
import com.sforce.soap.metadata.FlowDecision;
import com.sforce.soap.metadata.FlowLoop;
import com.sforce.soap.metadata.FlowNode;
import com.sforce.soap.metadata.FlowOrchestratedStage;
import com.sforce.soap.metadata.FlowRecordCreate;
import com.sforce.soap.metadata.FlowRecordDelete;
import com.sforce.soap.metadata.FlowRecordLookup;
import com.sforce.soap.metadata.FlowRecordRollback;
import com.sforce.soap.metadata.FlowRecordUpdate;
import com.sforce.soap.metadata.FlowScreen;
import com.sforce.soap.metadata.FlowStart;
import com.sforce.soap.metadata.FlowStep;
import com.sforce.soap.metadata.FlowSubflow;
import com.sforce.soap.metadata.FlowTransform;
import com.sforce.soap.metadata.FlowWait;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowDiagramSettings {

    /**
     * Constant names are lowercase camel case, and name() returns them exactly as written here.
     */
    public enum CurveStyle {
        basis, bumpX, bumpY, cardinal, catmullRom, linear, monotoneX, monotoneY, natural, step, stepAfter, stepBefore
    }

    /**
     * Each constant pairs a flow node class with a section label; many constants share a label
     * such as "Header", so the label alone does not identify a constant.
     */
    public enum FlowNodeDetails {
        START_HEADER(FlowStart.class, "Header"),
        START_VARIABLES(FlowStart.class, "Variables"),

        ACTION_CALL_HEADER(FlowActionCall.class, "Header"),
        ACTION_CALL_INPUT_PARAMETERS(FlowActionCall.class, "Inputs"),
        ACTION_CALL_OUTPUT_PARAMETERS(FlowActionCall.class, "Outputs"),
        ACTION_CALL_DATA_TYPE_MAPPINGS(FlowActionCall.class, "Mappings"),

        APEX_PLUGIN_CALL_HEADER(FlowApexPluginCall.class, "Header"),
        APEX_PLUGIN_CALL_INPUT_PARAMETERS(FlowApexPluginCall.class, "Inputs"),
        APEX_PLUGIN_CALL_OUTPUT_PARAMETERS(FlowApexPluginCall.class, "Outputs"),

        ASSIGNMENT_HEADER(FlowAssignment.class, "Header"),
        ASSIGNMENT_ITEMS(FlowAssignment.class, "Assignments"),

        COLLECTION_PROCESSOR_HEADER(FlowCollectionProcessor.class, "Header"),
        COLLECTION_PROCESSOR_CONDITIONS(FlowCollectionProcessor.class, "Conditions"),
        COLLECTION_PROCESSOR_SORT_LIMIT_OPTIONS(FlowCollectionProcessor.class, "Sort by/limit options"),
        COLLECTION_PROCESSOR_MAP_ITEMS(FlowCollectionProcessor.class, "Map items"),

        DECISION_HEADER(FlowDecision.class, "Header"),
        DECISION_RULES(FlowDecision.class, "Rules"),

        LOOP_HEADER(FlowLoop.class, "Header"),

        ORCHESTRATED_STAGE_HEADER(FlowOrchestratedStage.class, "Header"),
        ORCHESTRATED_STAGE_STEPS(FlowOrchestratedStage.class, "Steps"),
        ORCHESTRATED_STAGE_EXIT_CONDITIONS(FlowOrchestratedStage.class, "Exit conditions"),
        ORCHESTRATED_STAGE_EXIT_INPUT_PARAMETERS(FlowOrchestratedStage.class, "Exit inputs"),
        ORCHESTRATED_STAGE_EXIT_OUTPUT_PARAMETERS(FlowOrchestratedStage.class, "Exit outputs"),

        RECORD_CREATE_HEADER(FlowRecordCreate.class, "Header"),
        RECORD_CREATE_INPUT_FIELD_ASSIGNMENTS(FlowRecordCreate.class, "Input assignments"),
        RECORD_DELETE_HEADER(FlowRecordDelete.class, "Header"),
        RECORD_DELETE_FILTERS(FlowRecordDelete.class, "Filters"),
        RECORD_LOOKUP_HEADER(FlowRecordLookup.class, "Header"),
        RECORD_LOOKUP_QUERIED_FIELDS(FlowRecordLookup.class, "Query fields"),
        RECORD_LOOKUP_FILTERS(FlowRecordLookup.class, "Filters"),
        RECORD_LOOKUP_SORT_LIMIT_OPTIONS(FlowRecordLookup.class, "Sort by/limit options"),
        RECORD_LOOKUP_OUTPUT_FIELD_ASSIGNMENTS(FlowRecordLookup.class, "Output assignments"),
        RECORD_ROLLBACK_HEADER(FlowRecordRollback.class, "Header"),
        RECORD_UPDATE_HEADER(FlowRecordUpdate.class, "Header"),
        RECORD_UPDATE_FILTERS(FlowRecordUpdate.class, "Filters"),
        RECORD_UPDATE_INPUT_FIELD_ASSIGNMENTS(FlowRecordUpdate.class, "Input assignments"),

        SCREEN_HEADER(FlowScreen.class, "Header"),
        SCREEN_FIELDS(FlowScreen.class, "Fields"),
        SCREEN_TRIGGERS(FlowScreen.class, "Triggers"),
        SCREEN_ACTIONS(FlowScreen.class, "Actions"),

        STEP_HEADER(FlowStep.class, "Header"),

        SUBFLOW_HEADER(FlowSubflow.class, "Header"),
        SUBFLOW_INPUT_ASSIGNMENTS(FlowSubflow.class, "Inputs"),
        SUBFLOW_OUTPUT_ASSIGNMENTS(FlowSubflow.class, "Outputs"),

        TRANSFORM_HEADER(FlowTransform.class, "Header"),
        TRANSFORM_VALUES(FlowTransform.class, "Mappings"),

        WAIT_HEADER(FlowWait.class, "Header"),
        WAIT_EVENTS(FlowWait.class, "Events")
        ;

        /**
         * Filtering the constants by this class gives the sections that belong to one node type.
         */
        public final Class<? extends FlowNode> nodeClass;
        public final String label;

        FlowNodeDetails(@NotNull Class<? extends FlowNode> nodeClass, @NotNull String label) {
            this.nodeClass = nodeClass;
            this.label = label;
        }
    }

    /**
     * While true, every detail is treated as enabled whatever the list holds.
     */
    private boolean enableAllNodeDetails = true;
    /**
     * Consulted only when enableAllNodeDetails is false; with this empty default, turning that
     * switch off shows no details until entries are added.
     */
    private List<FlowNodeDetails> enabledNodeDetails = new LinkedList<>();
    /**
     * Null means no style has been chosen; the copy constructor and equals carry null through
     * unchanged.
     */
    private CurveStyle curveStyle = null;
    private boolean useElkRenderer = false;

    @NotNull
    public static FlowDiagramSettings getSettings(@NotNull Project project) {
        // Project-level settings take precedence over application-level settings
        var projectSettings = RaldeVoProjectSettings.getInstance(project);
        // A null result means the project has no settings of its own, which triggers the
        // application-level fallback below.
        var settings = projectSettings.getFlowDiagramSettings();
        if (settings == null) {
            var appSettings = RaldeVoApplicationSettings.getInstance();
            settings = appSettings.getFlowDiagramSettings();
        }
        // No copy is made here; the instance held by the chosen settings service is returned as
        // is.
        return settings;
    }

    public FlowDiagramSettings() {
    }

    /**
     * s.getEnabledNodeDetails() must be non-null, because the ArrayList constructor throws on a
     * null collection; the enum values can be shared because enum constants are immutable.
     */
    public FlowDiagramSettings(@NotNull FlowDiagramSettings s) {
        setEnableAllNodeDetails(s.isEnableAllNodeDetails());
        // The copy holds an ArrayList rather than a LinkedList; equals still matches because List
        // equality compares elements in order, not list classes.
        setEnabledNodeDetails(new ArrayList<>(s.getEnabledNodeDetails()));
        setCurveStyle(s.getCurveStyle());
        setUseElkRenderer(s.isUseElkRenderer());
    }

    public boolean isEnableAllNodeDetails() {
        return enableAllNodeDetails;
    }

    public void setEnableAllNodeDetails(boolean enableAllNodeDetails) {
        this.enableAllNodeDetails = enableAllNodeDetails;
    }

    /**
     * Returns the live list, so adding or removing entries changes these settings directly.
     */
    public List<FlowNodeDetails> getEnabledNodeDetails() {
        return enabledNodeDetails;
    }

    /**
     * Stores the given reference without copying; a null list is tolerated by isEnabled but makes
     * the copy constructor throw.
     */
    public void setEnabledNodeDetails(List<FlowNodeDetails> enabledNodeDetails) {
        this.enabledNodeDetails = enabledNodeDetails;
    }

    /**
     * Example: with enableAllNodeDetails false and the list [DECISION_RULES], DECISION_RULES gives
     * true and DECISION_HEADER gives false; a null argument is false even when all details are
     * enabled.
     */
    public boolean isEnabled(@Nullable FlowNodeDetails details) {
        return details != null
                && (enableAllNodeDetails || (enabledNodeDetails != null && enabledNodeDetails.contains(details)));
    }

    public CurveStyle getCurveStyle() {
        return curveStyle;
    }

    public void setCurveStyle(CurveStyle curveStyle) {
        this.curveStyle = curveStyle;
    }

    public boolean isUseElkRenderer() {
        return useElkRenderer;
    }

    public void setUseElkRenderer(boolean useElkRenderer) {
        this.useElkRenderer = useElkRenderer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FlowDiagramSettings that = (FlowDiagramSettings) o;
        // List comparison is order-sensitive, so [A, B] and [B, A] are unequal even though
        // isEnabled answers the same for both; curveStyle can use == because it is an enum.
        return enableAllNodeDetails == that.enableAllNodeDetails && useElkRenderer == that.useElkRenderer && Objects.equals(enabledNodeDetails, that.enabledNodeDetails) && curveStyle == that.curveStyle;
    }

    @Override
    public int hashCode() {
        // The hash includes the mutable list, so changing the list after putting this object in a
        // hash-based collection changes its hash code.
        return Objects.hash(enableAllNodeDetails, enabledNodeDetails, curveStyle, useElkRenderer);
    }

    @Override
    public String toString() {
        // The list prints through its own toString, for example
        // enabledNodeDetails=[DECISION_RULES].
        return "FlowDiagramSettings{" +
                "enableAllNodeDetails=" + enableAllNodeDetails +
                ", enabledNodeDetails=" + enabledNodeDetails +
                ", curveStyle=" + curveStyle +
                ", useElkRenderer=" + useElkRenderer +
                '}';
    }

}
