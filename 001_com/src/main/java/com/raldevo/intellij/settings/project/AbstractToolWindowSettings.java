/*
 * Holds the settings shared by tool windows: the chosen connection's name, the text of the tool
 * window's document and the splitter position.
 */
package com.raldevo.intellij.settings.project;

/**
 * Base settings for a Tool Window
 */
public abstract class AbstractToolWindowSettings {

    /**
     * This field and documentText stay null until set, meaning no connection chosen and no saved
     * text.
     */
    private String connectionName = null;
    private String documentText = null;
    /**
     * The splitter position defaults to 0.3.
     */
    private float splitterProportion = 0.3f;

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDocumentText() {
        return documentText;
    }

    public void setDocumentText(String documentText) {
        this.documentText = documentText;
    }

    public float getSplitterProportion() {
        return splitterProportion;
    }

    public void setSplitterProportion(float splitterProportion) {
        this.splitterProportion = splitterProportion;
    }
}
