/*
 * Builds a two-row form with a preset combo box and one combo box per log category, and keeps
 * those boxes, a LogLevelsConfigHolder and an optional listener in step. It also selects whichever
 * preset matches the levels being shown. Callers construct the panel, which only builds the
 * layout, and must then call initialize, which installs models and item listeners and finally
 * loads levels from the holder. Every programmatic change goes through doSetLogLevels, which
 * raises settingLogLevels so the per-box listeners still write into the holder but skip preset
 * matching and notification; selectMatchingLogLevelPreset raises settingLogLevelPreset so
 * selecting the matched preset does not reapply it. Box updates, preset matching and listener
 * callbacks go through UIUtil.invokeLaterIfNeeded, which runs the work at once on the event
 * dispatch thread and queues it there from any other thread.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.raldevo.log.LogLevelsConfigHolder;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.awt.Dimension;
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

/**
 * The LogLevelsPanel provides a GUI for displaying the current log levels and mechanism for modifying the log levels.
 */
public class LogLevelsPanel {
    /**
     * Fallback used wherever a category has no level: a null value in a map given to
     * doSetLogLevels, or a box with nothing selected when getLogLevels reads it.
     */
    private static final ApexLogLevel DEFAULT_LOG_LEVEL = ApexLogLevel.INFO;

    /**
     * Root of the form built in setupUI and returned by $$$getRootComponent$$$; every label and
     * box below is created and placed inside it there.
     */
    private JPanel rootPanel;
    private JLabel logLevelPresetLabel;
    private ComboBox logLevelPresetComboBox;
    private ComboBox apexCodeLogLevelComboBox;
    private JLabel apexCodeLogLevelLabel;
    private ComboBox apexProfilingLogLevelComboBox;
    private JLabel apexProfilingLogLevelLabel;
    private JLabel calloutLogLevelLabel;
    private ComboBox calloutLogLevelComboBox;
    private JLabel databaseLogLevelLabel;
    private ComboBox databaseLogLevelComboBox;
    private JLabel nbaLogLevelLabel;
    private ComboBox nbaLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    private ComboBox systemLogLevelComboBox;
    private ComboBox validationLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private JLabel visualforceLogLevelLabel;
    private ComboBox visualforceLogLevelComboBox;
    private JLabel waveLogLevelLabel;
    private ComboBox waveLogLevelComboBox;
    private JLabel workflowLogLevelLabel;
    private ComboBox workflowLogLevelComboBox;

    /**
     * Receives each level chosen in a category box. The item listeners dereference it, so it is
     * assigned by the setLogLevelConfigHolder call at the end of initialize; after
     * setLogLevelConfigHolder swaps it, box changes are written to the new holder.
     */
    private LogLevelsConfigHolder logLevelsConfigHolder;
    /**
     * May be null; both notifyListener overloads check it before posting a callback.
     */
    private LogLevelsPanelListener listener;
    /**
     * True only while selectMatchingLogLevelPreset sets the preset box, so the preset box's own
     * listener ignores that selection instead of applying the preset's levels again.
     */
    private boolean settingLogLevelPreset = false;
    /**
     * True while doSetLogLevels fills the category boxes. Their listeners still copy each level
     * into the holder but skip preset matching and per-category notification, so one bulk update
     * does not cause ten preset lookups and ten callbacks.
     */
    private boolean settingLogLevels = false;

    /**
     * Only builds the components; the boxes have no level models and no listeners until initialize
     * is called.
     */
    public LogLevelsPanel() {
        setupUI();
    }

    /**
     * Initializes the panel with a reference to the log level configuration holder and sets an optional listener.
     *
     * @param logLevelsConfigHolder Required {@link LogLevelsConfigHolder} for controlling log levels.
     * @param listener              Optional listener for receiving notifications when a log level changes.
     */
    public void initialize(@NotNull LogLevelsConfigHolder logLevelsConfigHolder,
                           @Nullable LogLevelsPanelListener listener) {
        this.listener = listener;

        // The preset box holds LogLevelPreset items; a null selection is what
        // selectMatchingLogLevelPreset sets when the current levels match no preset.
        logLevelPresetComboBox.setModel(new LogLevelPresetComboBoxModel());
        logLevelPresetComboBox.setRenderer(new LogLevelPresetCellRenderer());
        // Only SELECTED events that were not raised by preset matching act here. A preset picked
        // by hand applies all of its levels in one bulk update, so no per-category callbacks fire,
        // and then one logLevelsChanged is sent with the levels read back from the boxes.
        // DESELECTED events for the old item are ignored.
        logLevelPresetComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (!settingLogLevelPreset) {
                    final Object selectedItem = e.getItem();
                    // The instanceof check skips any item that is not a preset.
                    if (selectedItem instanceof LogLevelPreset) {
                        setLogLevelPreset((LogLevelPreset) selectedItem);
                        notifyListener(getLogLevels());
                    }
                }
            }
        });

        // Each category box follows this pattern: a fresh ApexLogLevelComboBoxModel, then a
        // listener that copies the selected level into the holder's matching setter and, for user
        // changes only, re-matches the preset and reports that single category. Adding a category
        // means repeating this block and extending computePreferredLogLevelWidths,
        // setLogLevelConfigHolder, setLogLevels(DebugLevel), doSetLogLevels and getLogLevels.
        apexCodeLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        apexCodeLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = apexCodeLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    // The holder is written even during a bulk update; that is how presets,
                    // defaults and DebugLevel values reach the holder.
                    this.logLevelsConfigHolder.setApexLogLevel(apexLogLevel);
                    // Example: the user moves Apex Code from DEBUG to FINE; the holder gets FINE,
                    // the preset box is re-matched against all ten levels, and
                    // logLevelChanged(APEX_CODE, FINE) is posted.
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.APEX_CODE, apexLogLevel);
                    }
                }
            }
        });

        apexProfilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        apexProfilingLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = apexProfilingLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setProfilingLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.APEX_PROFILING, apexLogLevel);
                    }
                }
            }
        });

        calloutLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        calloutLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = calloutLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setCalloutsLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.CALLOUT, apexLogLevel);
                    }
                }
            }
        });

        // The database level is keyed as LogCategory.DB here and in every other map this class
        // builds.
        databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        databaseLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = databaseLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setDatabaseLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.DB, apexLogLevel);
                    }
                }
            }
        });

        nbaLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        nbaLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = nbaLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setNbaLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.NBA, apexLogLevel);
                    }
                }
            }
        });

        systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        systemLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = systemLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setSystemLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.SYSTEM, apexLogLevel);
                    }
                }
            }
        });

        validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        validationLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = validationLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setValidationLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.VALIDATION, apexLogLevel);
                    }
                }
            }
        });

        visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        visualforceLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = visualforceLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setVisualforceLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.VISUALFORCE, apexLogLevel);
                    }
                }
            }
        });

        waveLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        waveLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = waveLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setWaveLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.WAVE, apexLogLevel);
                    }
                }
            }
        });

        // Last of the ten category boxes; these ten are exactly the entries getLogLevels returns.
        workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        workflowLogLevelComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                final Object selectedItem = workflowLogLevelComboBox.getSelectedItem();
                if (selectedItem instanceof ApexLogLevel) {
                    final ApexLogLevel apexLogLevel = (ApexLogLevel) selectedItem;
                    this.logLevelsConfigHolder.setWorkflowLogLevel(apexLogLevel);
                    if (!settingLogLevels) {
                        selectMatchingLogLevelPreset();
                        notifyListener(LogCategory.WORKFLOW, apexLogLevel);
                    }
                }
            }
        });

        // Runs before any levels are loaded. Only widths are set; each box keeps its own preferred
        // height.
        computePreferredLogLevelWidths();

        // Loading from the holder comes last: it stores the holder, fills every box and re-matches
        // the preset. The box listeners are already attached, so wherever a selection changes they
        // write that level back into the holder.
        setLogLevelConfigHolder(logLevelsConfigHolder);
    }

    /**
     * Makes all ten category boxes equally wide, matching the widest category label text. Example:
     * if the label texts measured 60, 85 and 40 pixels, every box gets preferred width 85.
     * Starting from Integer.MIN_VALUE means the first measured label always wins its comparison.
     * The preset box and its label are not included.
     */
    private void computePreferredLogLevelWidths() {
        int maxLabelWidth = Integer.MIN_VALUE;
        maxLabelWidth = Math.max(getLogLevelLabelWidth(apexCodeLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(apexProfilingLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(calloutLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(databaseLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(nbaLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(systemLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(validationLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(visualforceLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(waveLogLevelLabel), maxLabelWidth);
        maxLabelWidth = Math.max(getLogLevelLabelWidth(workflowLogLevelLabel), maxLabelWidth);

        setLogLevelComboBoxWidth(apexCodeLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(apexProfilingLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(calloutLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(databaseLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(nbaLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(systemLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(validationLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(visualforceLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(waveLogLevelComboBox, maxLabelWidth);
        setLogLevelComboBoxWidth(workflowLogLevelComboBox, maxLabelWidth);
    }

    /**
     * Measures only the label's text in the label's own font, without icon, insets or gap, so the
     * result is the pixel width of the string alone.
     */
    private int getLogLevelLabelWidth(@NotNull JLabel logLevelLabel) {
        final FontMetrics fontMetrics = logLevelLabel.getFontMetrics(logLevelLabel.getFont());
        return fontMetrics.stringWidth(logLevelLabel.getText());
    }

    /**
     * Keeps the box's current preferred height and replaces only the width. Because this fixes the
     * preferred size, later changes to the box's contents will not change it.
     */
    private void setLogLevelComboBoxWidth(@NotNull ComboBox logLevelComboBox, int width) {
        final Dimension preferredSize = logLevelComboBox.getPreferredSize();
        logLevelComboBox.setPreferredSize(new Dimension(width, (int) preferredSize.getHeight()));
    }


    /**
     * Updates the log levels configuration holder.
     *
     * @param logLevelsConfigHolder {@link LogLevelsConfigHolder} for controlling log levels.
     */
    public void setLogLevelConfigHolder(@NotNull LogLevelsConfigHolder logLevelsConfigHolder) {
        // Stored before the boxes are filled, so the box listeners that fire as selections change
        // write into this holder rather than the previous one.
        this.logLevelsConfigHolder = logLevelsConfigHolder;

        // Reads every category from the holder into a map; a null from any getter becomes
        // DEFAULT_LOG_LEVEL when doSetLogLevels applies it.
        final Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
        logLevels.put(LogCategory.APEX_CODE, logLevelsConfigHolder.getApexLogLevel());
        logLevels.put(LogCategory.APEX_PROFILING, logLevelsConfigHolder.getProfilingLogLevel());
        logLevels.put(LogCategory.CALLOUT, logLevelsConfigHolder.getCalloutsLogLevel());
        logLevels.put(LogCategory.DB, logLevelsConfigHolder.getDatabaseLogLevel());
        logLevels.put(LogCategory.NBA, logLevelsConfigHolder.getNbaLogLevel());
        logLevels.put(LogCategory.SYSTEM, logLevelsConfigHolder.getSystemLogLevel());
        logLevels.put(LogCategory.VALIDATION, logLevelsConfigHolder.getValidationLogLevel());
        logLevels.put(LogCategory.VISUALFORCE, logLevelsConfigHolder.getVisualforceLogLevel());
        logLevels.put(LogCategory.WAVE, logLevelsConfigHolder.getWaveLogLevel());
        logLevels.put(LogCategory.WORKFLOW, logLevelsConfigHolder.getWorkflowLogLevel());

        // Goes through the public setLogLevels so the preset box is re-matched as well.
        setLogLevels(logLevels);
    }

    /**
     * Posts a single category change to the listener on the event dispatch thread; nothing is
     * posted when no listener was given.
     */
    private void notifyListener(@NotNull LogCategory logCategory, @NotNull ApexLogLevel logLevel) {
        if (listener != null) {
            UIUtil.invokeLaterIfNeeded(() -> listener.logLevelChanged(logCategory, logLevel));
        }
    }

    @SuppressWarnings("BoundedWildcard")
    private void notifyListener(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {
        if (listener != null) {
            UIUtil.invokeLaterIfNeeded(() -> listener.logLevelsChanged(logLevels));
        }
    }

    /**
     * Compares the levels now shown against each preset in LogLevelPreset.values() order and
     * selects the first one that is equal, or clears the preset box when none match. Map.equals
     * needs the same keys and values, so a preset map that lacks any of the ten categories never
     * matches. The method is skipped while settingLogLevels is raised; setLogLevels calls it once
     * the bulk update is done.
     */
    private void selectMatchingLogLevelPreset() {
        if (!settingLogLevels) {
            UIUtil.invokeLaterIfNeeded(() -> {
                LogLevelPreset presetToSelect = null;
                // Read inside the runnable. When called off the event dispatch thread, this sees
                // the boxes as they are when the queued task runs, after any bulk update that was
                // queued earlier.
                Map<LogCategory, ApexLogLevel> currentLogLevels = getLogLevels();

                for (LogLevelPreset logLevelPreset : LogLevelPreset.values()) {
                    if (Objects.equals(currentLogLevels, logLevelPreset.getLogLevels())) {
                        presetToSelect = logLevelPreset;
                        break;
                    }
                }

                // The finally block keeps settingLogLevelPreset from staying true if selection
                // throws; otherwise the preset box would ignore every later user choice.
                try {
                    this.settingLogLevelPreset = true;
                    logLevelPresetComboBox.setSelectedItem(presetToSelect);
                } finally {
                    settingLogLevelPreset = false;
                }
            });
        }
    }

    private void setLogLevelPreset(@NotNull LogLevelPreset logLevelPreset) {
        // Applies the preset's levels without re-matching, since the chosen preset is already
        // selected in the box.
        doSetLogLevels(logLevelPreset.getLogLevels());
    }

    /**
     * Sets log levels to those specified by the {@link DebugLevel}.
     *
     * @param debugLevel {@link DebugLevel} to set
     */
    public void setLogLevels(@NotNull DebugLevel debugLevel) {
        // Copies the ten levels of the DebugLevel into a category map; any null field falls back
        // to DEFAULT_LOG_LEVEL when applied.
        final Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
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

        setLogLevels(logLevels);
    }

    /**
     * Sets the log levels to the following:
     * <ul>
     * <li>Apex Code: Debug</li>
     * <li>Apex Profiling: Info</li>
     * <li>Callout: Info</li>
     * <li>Database: Info</li>
     * <li>NBA: Info</li>
     * <li>System: Info</li>
     * <li>Validation: Info</li>
     * <li>Visualforce: Info</li>
     * <li>Wave: Info</li>
     * <li>Workflow: Info</li>
     * </ul>
     */
    public void setLogLevelDefaults() {
        // Applied like any other map: the box listeners write these levels into the holder and the
        // preset box is re-matched, but no listener callback is sent because both steps run under
        // the guard flags.
        final Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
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

        setLogLevels(logLevels);
    }

    /**
     * Sets the log levels to those specified by the provided map to their respective combo boxes, and if the provided
     * log levels match that of a {@link LogLevelPreset}, then that preset is selected in the preset combo box.
     *
     * @param newLogLevels {@link Map} containing the log levels with the key being the {@link LogCategory}
     *                     and the value being the {@link ApexLogLevel}.
     */
    public void setLogLevels(@NotNull Map<LogCategory, ApexLogLevel> newLogLevels) {
        // Order matters: the boxes are filled first so that matching compares the new levels. Off
        // the event dispatch thread both steps are queued in this order.
        doSetLogLevels(newLogLevels);
        selectMatchingLogLevelPreset();
    }

    /**
     * Sets the log levels to those specified by the provided map to their respective combo boxes.
     * The new log level values aren't checked against any {@link LogLevelPreset}.
     *
     * @param newLogLevels {@link Map} containing the log levels with the key being the {@link LogCategory}
     *                     and the value being the {@link ApexLogLevel}.
     */
    private void doSetLogLevels(@NotNull Map<LogCategory, ApexLogLevel> newLogLevels) {
        // On the event dispatch thread this runs synchronously, and each box's item listener fires
        // inside it. From another thread the whole update is queued and the method returns before
        // any box changes.
        UIUtil.invokeLaterIfNeeded(() -> {
            try {
                this.settingLogLevels = true;

                for (Map.Entry<LogCategory, ApexLogLevel> entry : newLogLevels.entrySet()) {
                    final LogCategory logCategory = entry.getKey();
                    // A null level becomes DEFAULT_LOG_LEVEL; for example, {NBA=null} selects INFO
                    // in the NBA box.
                    final ApexLogLevel apexLogLevel = entry.getValue() != null ? entry.getValue() : DEFAULT_LOG_LEVEL;

                    // Only the keys present in the map are touched. A map holding just {DB=FINEST}
                    // changes the Database box and leaves the other nine as they were.
                    switch (logCategory) {
                        case APEX_CODE:
                            apexCodeLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case APEX_PROFILING:
                            apexProfilingLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case CALLOUT:
                            calloutLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case DB:
                            databaseLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case NBA:
                            nbaLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case SYSTEM:
                            systemLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case VALIDATION:
                            validationLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case VISUALFORCE:
                            visualforceLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case WAVE:
                            waveLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        case WORKFLOW:
                            workflowLogLevelComboBox.setSelectedItem(apexLogLevel);
                            break;
                        // Categories without a box here are ignored.
                        default:
                            break;
                    }
                }
            } finally {
                // Cleared in finally so that a failing setSelectedItem cannot leave every later
                // user change unreported.
                this.settingLogLevels = false;
            }
        });
    }

    /**
     * @return the currently selected log levels for each log category.
     */
    @NotNull
    public Map<LogCategory, ApexLogLevel> getLogLevels() {
        // Builds a new map on each call that always holds all ten categories. A box with no
        // selection reads as DEFAULT_LOG_LEVEL, so the map never holds null values, and callers
        // may keep or change it without affecting the panel.
        final Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();

        ApexLogLevel apexLogLevel =
                (ApexLogLevel) apexCodeLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.APEX_CODE, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) apexProfilingLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.APEX_PROFILING, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) calloutLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.CALLOUT, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) databaseLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.DB, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) nbaLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.NBA, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) systemLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.SYSTEM, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) validationLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.VALIDATION, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) visualforceLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.VISUALFORCE, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) waveLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.WAVE, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        apexLogLevel = (ApexLogLevel) workflowLogLevelComboBox.getSelectedItem();
        logLevels.put(LogCategory.WORKFLOW, apexLogLevel != null ? apexLogLevel : DEFAULT_LOG_LEVEL);

        return logLevels;
    }

    /**
     * GUI layout setup
     */
    private void setupUI() {
        rootPanel = new JPanel();
        // FormLayout with 21 columns: the odd columns hold components at their default size and
        // the even ones are 4dlu gaps, and only the first (preset) column does not grow. Row 1
        // holds the labels and row 2 the boxes, so the preset sits in column 1 and the ten
        // categories in columns 3 through 21.
        rootPanel.setLayout(new FormLayout(
                "fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,"
                        + "fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,"
                        + "fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,"
                        + "fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow",
                "center:d:grow,center:d:grow"));
        logLevelPresetLabel = new JLabel();
        logLevelPresetLabel.setText("Preset");
        logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
        CellConstraints cc = new CellConstraints();
        // CellConstraints.xy takes the column first and then the row, both counted from 1.
        rootPanel.add(logLevelPresetLabel, cc.xy(1, 1));
        logLevelPresetComboBox = new ComboBox();
        logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
        rootPanel.add(logLevelPresetComboBox, cc.xy(1, 2));
        apexCodeLogLevelLabel = new JLabel();
        apexCodeLogLevelLabel.setText("Apex Code");
        apexCodeLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        rootPanel.add(apexCodeLogLevelLabel, cc.xy(3, 1));
        apexCodeLogLevelComboBox = new ComboBox();
        // This placeholder model is replaced by an ApexLogLevelComboBoxModel in initialize.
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
        // Links each label to its box, which Swing uses for accessibility and mnemonic focus.
        logLevelPresetLabel.setLabelFor(logLevelPresetComboBox);
        apexCodeLogLevelLabel.setLabelFor(apexCodeLogLevelComboBox);
        apexProfilingLogLevelLabel.setLabelFor(apexProfilingLogLevelComboBox);
        calloutLogLevelLabel.setLabelFor(calloutLogLevelComboBox);
        databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
        systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
        validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
        visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
        workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
    }

    /**
     * @return The root component which should be placed in a container.
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same rootPanel instance every time, available right after construction,
        // although the boxes only respond once initialize has run.
        return rootPanel;
    }

    /**
     * Callbacks are posted to the event dispatch thread through invokeLaterIfNeeded.
     * logLevelChanged reports one box changed by the user, and logLevelsChanged reports the full
     * ten-category map after the user picks a preset. Programmatic updates through setLogLevels,
     * setLogLevelDefaults or setLogLevelConfigHolder call neither.
     */
    public interface LogLevelsPanelListener {
        void logLevelChanged(@NotNull LogCategory logCategory, @NotNull ApexLogLevel apexLogLevel);

        void logLevelsChanged(@NotNull Map<LogCategory, ApexLogLevel> logLevels);
    }
}
