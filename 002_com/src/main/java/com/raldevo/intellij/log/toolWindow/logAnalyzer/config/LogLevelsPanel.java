/*
 * Shows a row of drop-downs for choosing a log level per log category, plus a preset drop-down
 * that sets all categories at once. Each category combo writes its selection into the shared
 * LogLevelsConfigHolder. After a user edit, the panel reselects whichever preset matches the full
 * set of levels and notifies the optional LogLevelsPanelListener. Two boolean flags keep the two
 * kinds of combo from setting each other off while values are applied in code. The constructor
 * only builds the components; initialize must run before use, as it installs the models and
 * listeners and supplies the holder.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.log.model.LogLevelsConfigHolder;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogLevelsPanel {

    /**
     * Used in place of a null level, both when levels are applied to the combos and when they are
     * read back in getLogLevels.
     */
    private static final ApexLogLevel DEFAULT_LOG_LEVEL = ApexLogLevel.INFO;

    private JPanel rootPanel;
    private JLabel logLevelPresetLabel;
    private ComboBox<LogLevelPreset> logLevelPresetComboBox;
    private JLabel apexCodeLogLevelLabel;
    private ComboBox<ApexLogLevel> apexCodeLogLevelComboBox;
    private JLabel apexProfilingLogLevelLabel;
    private ComboBox<ApexLogLevel> apexProfilingLogLevelComboBox;
    private JLabel calloutLogLevelLabel;
    private ComboBox<ApexLogLevel> calloutLogLevelComboBox;
    private JLabel databaseLogLevelLabel;
    private ComboBox<ApexLogLevel> databaseLogLevelComboBox;
    private JLabel nbaLogLevelLabel;
    private ComboBox<ApexLogLevel> nbaLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    private ComboBox<ApexLogLevel> systemLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private ComboBox<ApexLogLevel> validationLogLevelComboBox;
    private JLabel visualforceLogLevelLabel;
    private ComboBox<ApexLogLevel> visualforceLogLevelComboBox;
    private JLabel waveLogLevelLabel;
    private ComboBox<ApexLogLevel> waveLogLevelComboBox;
    private JLabel workflowLogLevelLabel;
    private ComboBox<ApexLogLevel> workflowLogLevelComboBox;

    /**
     * Receives every category selection through the combo listeners, including selections made in
     * code, so it stays in step with the combos.
     */
    private LogLevelsConfigHolder logLevelsConfigHolder;
    /**
     * May be null, in which case both notifyListener overloads do nothing.
     */
    private LogLevelsPanelListener listener;
    /**
     * True only while selectMatchingLogLevelPreset changes the preset combo, so the preset
     * listener does not apply that preset's levels again and send a bulk notification.
     */
    private boolean settingLogLevelPreset = false;
    /**
     * True while doSetLogLevels writes into the category combos. The category listeners still
     * update the holder, but they skip preset matching and per-category notifications.
     */
    private boolean settingLogLevels = false;

    /**
     * Fields stay without models, listeners or a holder until initialize is called.
     */
    public LogLevelsPanel() {
        this.setupUI();
    }

    /**
     * Each call adds a new set of item listeners to every combo, and it ends by loading the
     * holder's current values into the combos.
     */
    public void initialize(
            @NotNull LogLevelsConfigHolder logLevelsConfigHolder,
            @Nullable LogLevelsPanelListener listener) {

        this.listener = listener;

        this.logLevelPresetComboBox.setModel(new LogLevelPresetComboBoxModel());
        this.logLevelPresetComboBox.setRenderer(new LogLevelPresetCellRenderer());
        // Fires only for selections the user makes, or for calls to setLogLevelPreset.
        this.logLevelPresetComboBox.addItemListener(e -> {

            // A selection change sends a DESELECTED event for the old item before the SELECTED
            // one, so only SELECTED is handled. The flag test drops changes made by
            // selectMatchingLogLevelPreset.
            if (e.getStateChange() == ItemEvent.SELECTED
                    && !settingLogLevelPreset) {

                Object object = e.getItem();
                // A null selection, as when no preset matches, fails this check and changes
                // nothing.
                if (object instanceof LogLevelPreset) {
                    // On the event dispatch thread doSetLogLevels applies the preset at once. Its
                    // flag stops each category listener from notifying separately, and the single
                    // map notification that follows then reads the preset's values.
                    doSetLogLevelPreset((LogLevelPreset) object);
                    this.notifyListener(this.getLogLevels());
                }
            }
        });

        this.apexCodeLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        // The same pattern is used for all ten category combos: store the new level in the holder,
        // then, only for edits not made by doSetLogLevels, re-match the preset and report the
        // single changed category.
        this.apexCodeLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.apexCodeLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    // Runs before the flag test, so levels applied in code also reach the holder.
                    this.logLevelsConfigHolder.setApexLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.APEX_CODE, logLevel);
                    }
                }
            }
        });

        this.apexProfilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.apexProfilingLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.apexProfilingLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setProfilingLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.APEX_PROFILING, logLevel);
                    }
                }
            }
        });

        this.calloutLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.calloutLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.calloutLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setCalloutsLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.CALLOUT, logLevel);
                    }
                }
            }
        });

        this.databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.databaseLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.databaseLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setDatabaseLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.DB, logLevel);
                    }
                }
            }
        });

        this.nbaLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.nbaLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.nbaLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setNbaLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.NBA, logLevel);
                    }
                }
            }
        });

        this.systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.systemLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.systemLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setSystemLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.SYSTEM, logLevel);
                    }
                }
            }
        });

        this.validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.validationLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.validationLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setValidationLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.VALIDATION, logLevel);
                    }
                }
            }
        });

        this.visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.visualforceLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.visualforceLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setVisualforceLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.VISUALFORCE, logLevel);
                    }
                }
            }
        });

        this.waveLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.waveLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.waveLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setWaveLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.WAVE, logLevel);
                    }
                }
            }
        });

        this.workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        this.workflowLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object object = this.workflowLogLevelComboBox.getSelectedItem();
                if (object instanceof ApexLogLevel) {
                    ApexLogLevel logLevel = (ApexLogLevel) object;
                    this.logLevelsConfigHolder.setWorkflowLogLevel(logLevel);
                    if (!settingLogLevels) {
                        this.selectMatchingLogLevelPreset();
                        this.notifyListener(LogCategory.WORKFLOW, logLevel);
                    }
                }
            }
        });

        // The widths depend only on label and preset texts, not on the current selections. Loading
        // the holder comes last, after every listener is in place, so that the initial values
        // reach the holder.
        this.setLogLevelPresetComboBoxWidth();
        this.computePreferredLogLevelWidths();
        this.setLogLevelConfigHolder(logLevelsConfigHolder);
    }

    /**
     * Sizes the preset combo to fit its longest entry text, "label (category label)", measured in
     * the combo's font, plus 40 pixels. For example, if the widest text is 150 pixels, the minimum
     * and preferred width become 190.
     */
    private void setLogLevelPresetComboBoxWidth() {
        Font font = this.logLevelPresetComboBox.getFont();
        FontMetrics fontMetrics = this.logLevelPresetComboBox.getFontMetrics(font);
        int width = 0;
        for (LogLevelPreset preset : LogLevelPreset.allButNone()) {
            width = Math.max(width,
                    fontMetrics.stringWidth(
                            preset.getLabel()
                                    + " ("
                                    + preset.getCategory().getLabel()
                                    + ")"));
        }
        this.logLevelPresetComboBox.setMinimumAndPreferredWidth(width + 40);
    }

    /**
     * Gives every category combo the same preferred width, equal to the widest of the ten category
     * label texts, so that all level columns line up. For example, if "Apex Profiling" is the
     * widest label, even the combo under "NBA" gets that width.
     */
    private void computePreferredLogLevelWidths() {

        int apexCodeWidth = getLogLevelLabelWidth(this.apexCodeLogLevelLabel);
        int apexProfilingWidth = getLogLevelLabelWidth(this.apexProfilingLogLevelLabel);
        int calloutWidth = getLogLevelLabelWidth(this.calloutLogLevelLabel);
        int databaseWidth = getLogLevelLabelWidth(this.databaseLogLevelLabel);
        int nbaWidth = getLogLevelLabelWidth(this.nbaLogLevelLabel);
        int systemWidth = getLogLevelLabelWidth(this.systemLogLevelLabel);
        int validationWidth = getLogLevelLabelWidth(this.validationLogLevelLabel);
        int visualforceWidth = getLogLevelLabelWidth(this.visualforceLogLevelLabel);
        int waveWidth = getLogLevelLabelWidth(this.waveLogLevelLabel);
        int workflowWidth = getLogLevelLabelWidth(this.workflowLogLevelLabel);

        int maxLogLevelWidth = Math.max(apexCodeWidth, apexProfilingWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, calloutWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, databaseWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, nbaWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, systemWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, validationWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, visualforceWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, waveWidth);
        maxLogLevelWidth = Math.max(maxLogLevelWidth, workflowWidth);

        this.setLogLevelComboBoxWidth(this.apexCodeLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.apexProfilingLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.calloutLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.databaseLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.nbaLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.systemLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.validationLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.visualforceLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.waveLogLevelComboBox, maxLogLevelWidth);
        this.setLogLevelComboBoxWidth(this.workflowLogLevelComboBox, maxLogLevelWidth);
    }

    /**
     * Returns the pixel width of the label's text in the label's own font.
     */
    private int getLogLevelLabelWidth(@NotNull JLabel logLevelLabel) {
        FontMetrics fontMetrics = logLevelLabel.getFontMetrics(logLevelLabel.getFont());
        return fontMetrics.stringWidth(logLevelLabel.getText());
    }

    /**
     * Only the width is overridden; the combo keeps its own preferred height.
     */
    private void setLogLevelComboBoxWidth(@NotNull ComboBox<ApexLogLevel> logLevelComboBox, int width) {
        double height = logLevelComboBox.getPreferredSize().getHeight();
        logLevelComboBox.setPreferredSize(new Dimension(width, (int) height));
    }

    /**
     * Records the holder first, because the category listeners write into this field as soon as
     * setLogLevels changes their selections. The holder's values are then gathered into a map and
     * applied, and any null value is stored back as INFO.
     */
    public void setLogLevelConfigHolder(@NotNull LogLevelsConfigHolder logLevelsConfigHolder) {
        this.logLevelsConfigHolder = logLevelsConfigHolder;

        Map<LogCategory, ApexLogLevel> logLevelsMap = new HashMap<>();
        logLevelsMap.put(LogCategory.APEX_CODE, this.logLevelsConfigHolder.getApexLogLevel());
        logLevelsMap.put(LogCategory.APEX_PROFILING, this.logLevelsConfigHolder.getProfilingLogLevel());
        logLevelsMap.put(LogCategory.CALLOUT, this.logLevelsConfigHolder.getCalloutsLogLevel());
        logLevelsMap.put(LogCategory.DB, this.logLevelsConfigHolder.getDatabaseLogLevel());
        logLevelsMap.put(LogCategory.NBA, this.logLevelsConfigHolder.getNbaLogLevel());
        logLevelsMap.put(LogCategory.SYSTEM, this.logLevelsConfigHolder.getSystemLogLevel());
        logLevelsMap.put(LogCategory.VALIDATION, this.logLevelsConfigHolder.getValidationLogLevel());
        logLevelsMap.put(LogCategory.VISUALFORCE, this.logLevelsConfigHolder.getVisualforceLogLevel());
        logLevelsMap.put(LogCategory.WAVE, this.logLevelsConfigHolder.getWaveLogLevel());
        logLevelsMap.put(LogCategory.WORKFLOW, this.logLevelsConfigHolder.getWorkflowLogLevel());

        this.setLogLevels(logLevelsMap);
    }

    /**
     * Delivers the callback through invokeLaterIfNeeded, so it runs on the event dispatch thread,
     * right away if already there.
     */
    private void notifyListener(
            @NotNull LogCategory logCategory,
            @NotNull ApexLogLevel logLevel) {

        if (this.listener != null) {
            UIUtil.invokeLaterIfNeeded(() -> {
                this.listener.logLevelChanged(logCategory, logLevel);
            });
        }
    }

    /**
     * Used only after a preset is applied. The map comes from getLogLevels, so it holds all ten
     * categories.
     */
    private void notifyListener(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {

        if (this.listener != null) {
            UIUtil.invokeLaterIfNeeded(() -> {
                this.listener.logLevelsChanged(logLevels);
            });
        }
    }

    /**
     * Compares the current ten levels with each preset from allButNone and selects the first
     * preset whose map is equal. If none matches it selects null, leaving the preset combo without
     * a preset. Off the event dispatch thread this runs as a queued task.
     */
    private void selectMatchingLogLevelPreset() {
        // Skipped while doSetLogLevels runs, so that matching happens once, after all the levels
        // are in place, and not once per combo.
        if (!this.settingLogLevels) {
            UIUtil.invokeLaterIfNeeded(() -> {
                LogLevelPreset matchingLogLevelPreset = null;
                Map<LogCategory, ApexLogLevel> logLevels = this.getLogLevels();
                for (LogLevelPreset logLevelPreset : LogLevelPreset.allButNone()) {
                    // Map equality needs the same keys as well as the same values, so a preset
                    // matches only if its map covers exactly the ten categories that getLogLevels
                    // returns.
                    if (Objects.equals(logLevels, logLevelPreset.getLogLevels())) {
                        matchingLogLevelPreset = logLevelPreset;
                        break;
                    }
                }
                // The finally block resets the flag even if the selection throws, so later user
                // choices of a preset are not ignored.
                try {
                    this.settingLogLevelPreset = true;
                    this.logLevelPresetComboBox.setSelectedItem(matchingLogLevelPreset);
                } finally {
                    this.settingLogLevelPreset = false;
                }
            });
        }
    }

    /**
     * Returns null when the current levels match no preset.
     */
    @Nullable
    public LogLevelPreset getLogLevelPreset() {
        return (LogLevelPreset) this.logLevelPresetComboBox.getSelectedItem();
    }

    /**
     * Goes through the preset combo's item listener. It applies the preset's levels and sends a
     * bulk notification, unless this preset is already selected, in which case no item event
     * fires.
     */
    public void setLogLevelPreset(@NotNull LogLevelPreset logLevelPreset) {
        this.logLevelPresetComboBox.setSelectedItem(logLevelPreset);
    }

    /**
     * Only the levels are applied here; the preset combo's selection is left as it is.
     */
    private void doSetLogLevelPreset(@NotNull LogLevelPreset logLevelPreset) {
        this.doSetLogLevels(logLevelPreset.getLogLevels());
    }

    /**
     * Copies the ten levels of a DebugLevel into a map. Any null getter result becomes INFO when
     * the map is applied.
     */
    public void setLogLevels(@NotNull DebugLevel debugLevel) {
        Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
        logLevels.put(LogCategory.APEX_CODE, debugLevel.getApexCode());
        logLevels.put(LogCategory.APEX_PROFILING, debugLevel.getApexProfiling());
        logLevels.put(LogCategory.CALLOUT, debugLevel.getCallout());
        logLevels.put(LogCategory.DB, debugLevel.getDatabase());
        logLevels.put(LogCategory.NBA, debugLevel.getNba());
        logLevels.put(LogCategory.SYSTEM, debugLevel.getSystem());
        logLevels.put(LogCategory.VALIDATION, debugLevel.getValidation());
        logLevels.put(LogCategory.VISUALFORCE, debugLevel.getVisualforce());
        logLevels.put(LogCategory.WAVE, debugLevel.getWave());
        logLevels.put(LogCategory.WORKFLOW, debugLevel.getWorkflow());
        this.setLogLevels(logLevels);
    }

    /**
     * Apex Code starts at DEBUG and the other nine categories at INFO. The preset combo then shows
     * whichever preset matches these values.
     */
    public void setLogLevelDefaults() {
        Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
        logLevels.put(LogCategory.APEX_CODE, ApexLogLevel.DEBUG);
        logLevels.put(LogCategory.APEX_PROFILING, ApexLogLevel.INFO);
        logLevels.put(LogCategory.CALLOUT, ApexLogLevel.INFO);
        logLevels.put(LogCategory.DB, ApexLogLevel.INFO);
        logLevels.put(LogCategory.NBA, ApexLogLevel.INFO);
        logLevels.put(LogCategory.SYSTEM, ApexLogLevel.INFO);
        logLevels.put(LogCategory.VALIDATION, ApexLogLevel.INFO);
        logLevels.put(LogCategory.VISUALFORCE, ApexLogLevel.INFO);
        logLevels.put(LogCategory.WAVE, ApexLogLevel.INFO);
        logLevels.put(LogCategory.WORKFLOW, ApexLogLevel.INFO);
        this.setLogLevels(logLevels);
    }

    /**
     * Both steps go through invokeLaterIfNeeded. On the event dispatch thread they run in order
     * right away; elsewhere they are queued in the same order, so matching sees the new levels.
     */
    public void setLogLevels(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {
        this.doSetLogLevels(logLevels);
        this.selectMatchingLogLevelPreset();
    }

    /**
     * Only categories present as keys are changed; any combo whose category is missing from the
     * map keeps its selection. Category listeners still fire and update the holder, but with
     * settingLogLevels set they neither notify nor re-match the preset.
     */
    private void doSetLogLevels(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {
        UIUtil.invokeLaterIfNeeded(() -> {
            try {
                this.settingLogLevels = true;
                for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                    LogCategory logCategory = entry.getKey();
                    ApexLogLevel logLevel = entry.getValue();
                    // A null value selects INFO. For example, a map entry of WAVE to null selects
                    // INFO in the Wave combo.
                    if (logLevel == null) {
                        logLevel = DEFAULT_LOG_LEVEL;
                    }
                    // The switch has no default, so a category not listed here is ignored.
                    switch (logCategory) {
                        case APEX_CODE:
                            this.apexCodeLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case APEX_PROFILING:
                            this.apexProfilingLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case CALLOUT:
                            this.calloutLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case DB:
                            this.databaseLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case NBA:
                            this.nbaLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case SYSTEM:
                            this.systemLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case VALIDATION:
                            this.validationLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case VISUALFORCE:
                            this.visualforceLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case WAVE:
                            this.waveLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                        case WORKFLOW:
                            this.workflowLogLevelComboBox.setSelectedItem(logLevel);
                            break;
                    }
                }
            } finally {
                this.settingLogLevels = false;
            }
        });
    }

    /**
     * Always returns a new map with all ten categories; a combo with no selection is reported as
     * INFO.
     */
    @NotNull
    public Map<LogCategory, ApexLogLevel> getLogLevels() {
        Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();

        ApexLogLevel logLevel = (ApexLogLevel) this.apexCodeLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.APEX_CODE, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.apexProfilingLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.APEX_PROFILING, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.calloutLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.CALLOUT, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.databaseLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.DB, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.nbaLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.NBA, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.systemLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.SYSTEM, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.validationLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.VALIDATION, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.visualforceLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.VISUALFORCE, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.waveLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.WAVE, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        logLevel = (ApexLogLevel) this.workflowLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.WORKFLOW, logLevel != null ? logLevel : DEFAULT_LOG_LEVEL);

        return logLevels;
    }

    /**
     * Lays the panel out as a two-row FormLayout grid. Labels sit in row 1 and their combos in row
     * 2. The 11 label and combo pairs take the odd columns 1 to 21, and the even columns are fixed
     * 4dlu gaps. Column 1 holds the preset and does not grow; the ten level columns share any
     * extra width.
     */
    private void setupUI() {
        rootPanel = new JPanel();
        rootPanel.setLayout(
                new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow",
                        "center:d:grow,center:d:grow"));
        logLevelPresetLabel = new JLabel();
        logLevelPresetLabel.setText("Preset");
        logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(logLevelPresetLabel, cc.xy(1, 1));
        logLevelPresetComboBox = new ComboBox();
        logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
        rootPanel.add(logLevelPresetComboBox, cc.xy(1, 2));
        apexCodeLogLevelLabel = new JLabel();
        apexCodeLogLevelLabel.setText("Apex Code");
        apexCodeLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        rootPanel.add(apexCodeLogLevelLabel, cc.xy(3, 1));
        apexCodeLogLevelComboBox = new ComboBox();
        // This model is replaced by an ApexLogLevelComboBoxModel in initialize.
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        apexCodeLogLevelComboBox.setModel(defaultComboBoxModel1);
        apexCodeLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
        rootPanel.add(apexCodeLogLevelComboBox, cc.xy(3, 2));
        apexProfilingLogLevelLabel = new JLabel();
        apexProfilingLogLevelLabel.setText("Apex Profiling");
        apexProfilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
        rootPanel.add(apexProfilingLogLevelLabel, cc.xy(5, 1));
        apexProfilingLogLevelComboBox = new ComboBox();
        apexProfilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
        rootPanel.add(apexProfilingLogLevelComboBox, cc.xy(5, 2));
        calloutLogLevelLabel = new JLabel();
        calloutLogLevelLabel.setText("Callout");
        calloutLogLevelLabel.setToolTipText("Log level for the Callout log category.");
        rootPanel.add(calloutLogLevelLabel, cc.xy(7, 1));
        calloutLogLevelComboBox = new ComboBox();
        calloutLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
        rootPanel.add(calloutLogLevelComboBox, cc.xy(7, 2));
        databaseLogLevelLabel = new JLabel();
        databaseLogLevelLabel.setText("Database");
        databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
        rootPanel.add(databaseLogLevelLabel, cc.xy(9, 1));
        databaseLogLevelComboBox = new ComboBox();
        databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
        rootPanel.add(databaseLogLevelComboBox, cc.xy(9, 2));
        nbaLogLevelLabel = new JLabel();
        nbaLogLevelLabel.setText("NBA");
        nbaLogLevelLabel.setToolTipText("Log level for the NBA log category.");
        rootPanel.add(nbaLogLevelLabel, cc.xy(11, 1));
        nbaLogLevelComboBox = new ComboBox();
        nbaLogLevelComboBox.setToolTipText("Log level for the NBA log category.");
        rootPanel.add(nbaLogLevelComboBox, cc.xy(11, 2));
        systemLogLevelLabel = new JLabel();
        systemLogLevelLabel.setText("System");
        systemLogLevelLabel.setToolTipText("Log level for the System log category.");
        rootPanel.add(systemLogLevelLabel, cc.xy(13, 1));
        systemLogLevelComboBox = new ComboBox();
        systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
        rootPanel.add(systemLogLevelComboBox, cc.xy(13, 2));
        validationLogLevelLabel = new JLabel();
        validationLogLevelLabel.setText("Validation");
        validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
        rootPanel.add(validationLogLevelLabel, cc.xy(15, 1));
        validationLogLevelComboBox = new ComboBox();
        validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
        rootPanel.add(validationLogLevelComboBox, cc.xy(15, 2));
        visualforceLogLevelLabel = new JLabel();
        visualforceLogLevelLabel.setText("Visualforce");
        visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
        rootPanel.add(visualforceLogLevelLabel, cc.xy(17, 1));
        visualforceLogLevelComboBox = new ComboBox();
        visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
        rootPanel.add(visualforceLogLevelComboBox, cc.xy(17, 2));
        waveLogLevelLabel = new JLabel();
        waveLogLevelLabel.setText("Wave");
        waveLogLevelLabel.setToolTipText("Log level for the Wave log category.");
        rootPanel.add(waveLogLevelLabel, cc.xy(19, 1));
        waveLogLevelComboBox = new ComboBox();
        waveLogLevelComboBox.setToolTipText("Log level for the Wave log category.");
        rootPanel.add(waveLogLevelComboBox, cc.xy(19, 2));
        workflowLogLevelLabel = new JLabel();
        workflowLogLevelLabel.setText("Workflow");
        workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
        rootPanel.add(workflowLogLevelLabel, cc.xy(21, 1));
        workflowLogLevelComboBox = new ComboBox();
        workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
        rootPanel.add(workflowLogLevelComboBox, cc.xy(21, 2));
        // Links each label to its combo for accessibility and label mnemonics.
        logLevelPresetLabel.setLabelFor(logLevelPresetComboBox);
        apexCodeLogLevelLabel.setLabelFor(apexCodeLogLevelComboBox);
        apexProfilingLogLevelLabel.setLabelFor(apexProfilingLogLevelComboBox);
        calloutLogLevelLabel.setLabelFor(calloutLogLevelComboBox);
        databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
        nbaLogLevelLabel.setLabelFor(nbaLogLevelComboBox);
        systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
        validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
        visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
        waveLogLevelLabel.setLabelFor(waveLogLevelComboBox);
        workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
    }

    /**
     * Gives callers the panel's root component to place in their own containers.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * Callbacks arrive on the event dispatch thread. logLevelChanged reports a user edit to one
     * category. logLevelsChanged reports the full set of ten levels after a preset is chosen.
     */
    public interface LogLevelsPanelListener {
        void logLevelChanged(
                @NotNull LogCategory logCategory,
                @NotNull ApexLogLevel logLevel);

        void logLevelsChanged(@NotNull Map<LogCategory, ApexLogLevel> logLevels);
    }
}
