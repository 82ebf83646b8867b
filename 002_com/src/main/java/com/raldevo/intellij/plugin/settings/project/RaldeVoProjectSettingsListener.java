package com.raldevo.intellij.plugin.settings.project;

/**
 * Listens for changes to Illuminated Cloud project settings.
 */
public interface RaldeVoProjectSettingsListener {
    /**
     * Called when the project settings are modified.
     */
    void projectSettingsChanged();
}
