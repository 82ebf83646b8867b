package com.raldevo.intellij.apex.inspection.deprecatedApiUsage;

/**
 * Callbacks the options panel uses to report checkbox changes.
 */
interface ApexDeprecatedApiUsageOptionsPanelListener {

    void checkAnnotationSet(boolean checked);

    void checkApexDocTagSet(boolean checked);
}
