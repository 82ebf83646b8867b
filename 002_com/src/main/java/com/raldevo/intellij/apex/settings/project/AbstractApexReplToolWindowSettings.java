/*
 * Holds the state shared by the Apex REPL tool windows: which saved document is selected, whether
 * closing an unsaved tab prompts, and whether the default namespace is used. Subclasses own the
 * list of saved documents of type D. T is the concrete settings type, so compareTo accepts only
 * that subclass. equals, hashCode and compareTo here use just these three fields;
 * AnonymousApexSettings adds its document list and its own flag on top.
 */
package com.raldevo.intellij.apex.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Base settings for the Apex REPL tool windows, such as {@link AnonymousApexSettings}.
 */
public abstract class AbstractApexReplToolWindowSettings<T extends AbstractApexReplToolWindowSettings<T, D>, D extends ApexReplSavedDocument<D>>
        implements Comparable<T> {

    /**
     * Starts at -1, below any valid list index, so a fresh settings object has no saved document
     * selected.
     */
    private int selectedSavedDocumentIndex = -1;

    private boolean promptOnUnsavedTabClose = true;

    private boolean useDefaultNamespace = true;

    /**
     * Storage belongs to the subclass; this class never reads the list, so the list plays no part
     * in the equality or ordering defined here.
     */
    public abstract List<D> getSavedDocuments();

    public abstract void setSavedDocuments(List<D> savedDocuments);

    public int getSelectedSavedDocumentIndex() {
        return selectedSavedDocumentIndex;
    }

    public void setSelectedSavedDocumentIndex(int selectedSavedDocumentIndex) {
        this.selectedSavedDocumentIndex = selectedSavedDocumentIndex;
    }

    public boolean isPromptOnUnsavedTabClose() {
        return promptOnUnsavedTabClose;
    }

    public void setPromptOnUnsavedTabClose(boolean promptOnUnsavedTabClose) {
        this.promptOnUnsavedTabClose = promptOnUnsavedTabClose;
    }

    public boolean isUseDefaultNamespace() {
        return useDefaultNamespace;
    }

    public void setUseDefaultNamespace(boolean useDefaultNamespace) {
        this.useDefaultNamespace = useDefaultNamespace;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, not instanceof, so two different tool-window settings types
        // are never equal even when all three fields match.
        if (o == null || getClass() != o.getClass()) return false;

        AbstractApexReplToolWindowSettings<?, ?> that = (AbstractApexReplToolWindowSettings<?, ?>) o;
        return new EqualsBuilder()
                .append(selectedSavedDocumentIndex, that.getSelectedSavedDocumentIndex())
                .append(promptOnUnsavedTabClose, that.isPromptOnUnsavedTabClose())
                .append(useDefaultNamespace, that.isUseDefaultNamespace())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal settings hash alike.
        return new HashCodeBuilder(17, 37)
                .append(selectedSavedDocumentIndex)
                .append(promptOnUnsavedTabClose)
                .append(useDefaultNamespace)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull T that) {
        // The selection index decides first, then the prompt flag, then the namespace flag; for
        // the flags, false sorts before true.
        return new CompareToBuilder()
                .append(selectedSavedDocumentIndex, that.getSelectedSavedDocumentIndex())
                .append(promptOnUnsavedTabClose, that.isPromptOnUnsavedTabClose())
                .append(useDefaultNamespace, that.isUseDefaultNamespace())
                .toComparison();
    }

    // region Deprecated properties
    /** @deprecated Top level values moved into {@link ApexReplSavedDocument} */
    @Deprecated private String connectionName = null;
    /** @deprecated Top level values moved into {@link ApexReplSavedDocument} */
    @Deprecated private RaldeVoConnectionConfig.ConnectionType connectionType;
    /** @deprecated Top level values moved into {@link ApexReplSavedDocument} */
    @Deprecated private String documentText = null;
    /** @deprecated Top level values moved into {@link ApexReplSavedDocument} */
    @Deprecated private float splitterProportion = 0.3f;

    /**
     * None of the deprecated fields enter equals, hashCode or compareTo, so two settings that
     * differ only in these values still compare as equal.
     */
    @Deprecated
    public String getConnectionName() {
        return connectionName;
    }

    @Deprecated
    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    @Deprecated
    public RaldeVoConnectionConfig.ConnectionType getConnectionType() {
        return connectionType;
    }

    @Deprecated
    public void setConnectionType(RaldeVoConnectionConfig.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    @Deprecated
    public String getDocumentText() {
        return documentText;
    }

    @Deprecated
    public void setDocumentText(String documentText) {
        this.documentText = documentText;
    }

    /**
     * The 0.3 default is the same as the splitter default in ApexReplSavedDocument.
     */
    @Deprecated
    public float getSplitterProportion() {
        return splitterProportion;
    }

    @Deprecated
    public void setSplitterProportion(float splitterProportion) {
        this.splitterProportion = splitterProportion;
    }
    // endregion

}
