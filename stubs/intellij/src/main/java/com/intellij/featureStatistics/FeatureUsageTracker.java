// Stand-in for the IntelliJ Platform: records which IDE features are used (nothing is recorded here).
package com.intellij.featureStatistics;

public class FeatureUsageTracker {
    private static final FeatureUsageTracker INSTANCE = new FeatureUsageTracker();

    public static FeatureUsageTracker getInstance() { return INSTANCE; }

    public void triggerFeatureUsed(String featureId) {}
}
