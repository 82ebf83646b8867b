/*
 * Base state for a named REPL document: its connection, file path, name, body, editor splitter
 * position and pinned flag. T is the concrete document type, so compareTo compares like with like.
 * Equality, hashing and ordering rest only on connection name, connection type, file path, name
 * and body. Changing the splitter proportion or the pinned flag never alters how two documents
 * compare.
 */
package com.raldevo.intellij.apex.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * State for ApexRepl saved documents which allow for named documents which can be loaded across sessions and
 * switched between within the Tool Windows
 *
 * @param <T> the concrete saved document type
 */
public abstract class ApexReplSavedDocument<T extends ApexReplSavedDocument<T>> implements Comparable<T> {

    private String connectionName = null;
    private RaldeVoConnectionConfig.ConnectionType connectionType;
    private String filePath;
    private String name;
    private String body;
    /**
     * The 0.3 default matches the deprecated top-level splitter default in
     * AbstractApexReplToolWindowSettings.
     */
    private float splitterProportion = 0.3f;
    private boolean pinned = false;

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public RaldeVoConnectionConfig.ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(RaldeVoConnectionConfig.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public float getSplitterProportion() {
        return splitterProportion;
    }

    public void setSplitterProportion(float splitterProportion) {
        this.splitterProportion = splitterProportion;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets an instance of any subclass match when its base fields are equal;
        // AnonymousApexSavedDocument adds its own exact class check on top.
        if (!(o instanceof ApexReplSavedDocument)) return false;

        ApexReplSavedDocument that = (ApexReplSavedDocument) o;
        return new EqualsBuilder()
                .append(this.connectionName, that.getConnectionName())
                .append(this.connectionType, that.getConnectionType())
                .append(this.filePath, that.getFilePath())
                .append(this.name, that.getName())
                .append(this.body, that.getBody())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal documents hash alike.
        return new HashCodeBuilder(17, 37)
                .append(connectionName)
                .append(connectionType)
                .append(filePath)
                .append(name)
                .append(body)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull T that) {
        // The first differing field in the order connection name, connection type, file path,
        // name, body decides the result. A null value sorts before any non-null one, and two nulls
        // count as equal.
        return new CompareToBuilder()
                .append(this.connectionName, that.getConnectionName())
                .append(this.connectionType, that.getConnectionType())
                .append(this.filePath, that.getFilePath())
                .append(this.name, that.getName())
                .append(this.body, that.getBody())
                .toComparison();
    }
}
