/*
 * Declares the package-private callbacks that the PMD options panel uses to report edits, one
 * method per setting. Paths and the minimum priority arrive as nullable values, and toggles arrive
 * as plain booleans.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import org.jetbrains.annotations.Nullable;

/**
 * Receives each change made in the PMD inspection options panel.
 */
interface PMDInspectionOptionsPanelListener {
    void pmdPathSet(@Nullable String pmdPath);

    void rulesetPathSet(@Nullable String rulesetPath);

    void additionalJarsPathSet(@Nullable String additionalJarsPath);

    void enablePmdAppExchangeSet(boolean enablePmdAppExchange);

    void pmdAppExchangePathSet(@Nullable String pmdAppExchangePath);

    void pmdAppExchangeRulesetPathSet(@Nullable String pmdAppExchangeRulesetPath);

    /**
     * A null priority can reach the listener. PMDRulePriority.valueOf maps a stored name, label or
     * number back to a constant, and falls back to a default when nothing matches.
     */
    void minimumRulePrioritySet(@Nullable PMDRulePriority minimumRulePriority);

    void showRuleNameSet(boolean showRuleName);

    void showRuleSetNameSet(boolean showRuleSetName);

    void showRulePrioritySet(boolean showRulePriority);

    void showDescriptionSet(boolean showDescription);

    void showExternalInfoUrlSet(boolean showExternalInfoUrl);

    void ignoreRedundantRulesSet(boolean ignoreRedundantRules);
}
