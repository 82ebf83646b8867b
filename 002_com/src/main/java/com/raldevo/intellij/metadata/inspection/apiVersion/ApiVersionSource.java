/*
 * Lists the places an API version can be taken from, each with a long label, a short label and a
 * sentence-style description for messages.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import org.jetbrains.annotations.NotNull;

public enum ApiVersionSource {
    LATEST("latest supported", "latest", "the latest supported API version (60.0)"),
    CONNECTION("configured connection", "connection", "the configured connection API version"),
    SFDX_PROJECT_JSON("sfdx-project.json", "sfdx-project.json", "the sfdx-project.json API version"),
    PACKAGE_XML("package.xml", "package.xml", "the package.xml API version");

    /**
     * The three texts are fixed per constant and exposed as public final fields with no getters.
     */
    public final String label;
    public final String shortLabel;
    public final String description;

    private ApiVersionSource(@NotNull String label, @NotNull String shortLabel, @NotNull String description) {
        this.label = label;
        this.shortLabel = shortLabel;
        this.description = description;
    }
}
