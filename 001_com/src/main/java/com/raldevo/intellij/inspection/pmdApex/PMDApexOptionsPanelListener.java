/*
 * Callback pair that passes edited PMD executable and ruleset paths back.
 */
package com.raldevo.intellij.inspection.pmdApex;

import org.jetbrains.annotations.Nullable;

interface PMDApexOptionsPanelListener {
    void pmdPathSet(@Nullable final String pmdPath);
    void rulesetPathSet(@Nullable final String rulesetPath);
}
