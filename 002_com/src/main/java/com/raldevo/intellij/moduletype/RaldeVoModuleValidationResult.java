/*
 * Holds the outcome of checking one module as twelve problem flags, all false at creation. A
 * caller obtains an instance from create and sets flags through the setters. All setters except
 * setNeedsResourceBundlesConfig return the same object, so calls can be chained. hasErrors reports
 * whether any flag is set. getMessage gives a one-line summary naming only the module.
 * getDescription turns every set flag into a list item, as HTML or as plain text.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.RaldeVoConstants;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoModuleValidationResult {

    @NotNull
    public static RaldeVoModuleValidationResult create(@NotNull Module module) {
        RaldeVoModuleValidationResult result = new RaldeVoModuleValidationResult(module);
        return result;
    }

    /**
     * The module being reported on; its name is used in both getMessage and getDescription.
     */
    private final Module module;
    /**
     * Each flag below marks one problem, and true means the problem is present.
     */
    private boolean needsSourceRoot;
    private boolean needsModuleType;
    private boolean needsFacet;
    private boolean needsConnection;
    private boolean needsConnectionConfig;
    private boolean needsUniqueConnection;
    private boolean needsCredentials;
    private boolean needsModuleContents;
    private boolean needsOfflineSymbolTable;
    private boolean needsSdk;
    /**
     * Although it is named as a state rather than a need, this flag still counts as an error in
     * hasErrors and adds a list item in getDescription.
     */
    private boolean hasOutOfDateOfflineSymbolTable;
    private boolean needsResourceBundlesConfig;

    private RaldeVoModuleValidationResult(@NotNull Module module) {
        // These match Java's defaults; they make explicit that a new result has no errors until a
        // setter turns a flag on.
        this.needsSourceRoot = false;
        this.needsModuleType = false;
        this.needsFacet = false;
        this.needsConnection = false;
        this.needsConnectionConfig = false;
        this.needsUniqueConnection = false;
        this.needsCredentials = false;
        this.needsModuleContents = false;
        this.needsOfflineSymbolTable = false;
        this.needsSdk = false;
        this.hasOutOfDateOfflineSymbolTable = false;
        this.needsResourceBundlesConfig = false;

        this.module = module;
    }

    public Module getModule() {
        return this.module;
    }

    /**
     * Returning this lets checks chain, e.g. create(m).setNeedsFacet(true).setNeedsSdk(true) flags
     * two problems on one object.
     */
    public RaldeVoModuleValidationResult setNeedsSourceRoot(boolean needsSourceRoot) {
        this.needsSourceRoot = needsSourceRoot;
        return this;
    }

    public boolean needsSourceRoot() {
        return this.needsSourceRoot;
    }

    public RaldeVoModuleValidationResult setNeedsModuleType(boolean needsModuleType) {
        this.needsModuleType = needsModuleType;
        return this;
    }

    public boolean needsModuleType() {
        return this.needsModuleType;
    }

    public RaldeVoModuleValidationResult setNeedsFacet(boolean needsFacet) {
        this.needsFacet = needsFacet;
        return this;
    }

    public boolean needsFacet() {
        return this.needsFacet;
    }

    public RaldeVoModuleValidationResult setNeedsConnection(boolean needsConnection) {
        this.needsConnection = needsConnection;
        return this;
    }

    public boolean needsConnection() {
        return this.needsConnection;
    }

    public RaldeVoModuleValidationResult setNeedsConnectionConfig(boolean needsConnectionConfig) {
        this.needsConnectionConfig = needsConnectionConfig;
        return this;
    }

    public boolean needsConnectionConfig() {
        return this.needsConnectionConfig;
    }

    public RaldeVoModuleValidationResult setNeedsUniqueConnection(boolean needsUniqueConnection) {
        this.needsUniqueConnection = needsUniqueConnection;
        return this;
    }

    public boolean needsUniqueConnection() {
        return this.needsUniqueConnection;
    }

    public RaldeVoModuleValidationResult setNeedsCredentials(boolean needsCredentials) {
        this.needsCredentials = needsCredentials;
        return this;
    }

    public boolean needsCredentials() {
        return this.needsCredentials;
    }

    public RaldeVoModuleValidationResult setNeedsModuleContents(boolean needsModuleContents) {
        this.needsModuleContents = needsModuleContents;
        return this;
    }

    public boolean needsModuleContents() {
        return this.needsModuleContents;
    }

    public RaldeVoModuleValidationResult setNeedsOfflineSymbolTable(boolean needsOfflineSymbolTable) {
        this.needsOfflineSymbolTable = needsOfflineSymbolTable;
        return this;
    }

    public boolean needsOfflineSymbolTable() {
        return this.needsOfflineSymbolTable;
    }

    public RaldeVoModuleValidationResult setNeedsSdk(boolean needsSdk) {
        this.needsSdk = needsSdk;
        return this;
    }

    public boolean needsSdk() {
        return this.needsSdk;
    }

    public RaldeVoModuleValidationResult setHasOutOfDateOfflineSymbolTable(boolean hasOutOfDateOfflineSymbolTable) {
        this.hasOutOfDateOfflineSymbolTable = hasOutOfDateOfflineSymbolTable;
        return this;
    }

    public boolean hasOutOfDateOfflineSymbolTable() {
        return this.hasOutOfDateOfflineSymbolTable;
    }

    /**
     * This setter returns void, so it cannot sit in the middle of a chain and must be called as a
     * separate statement.
     */
    public void setNeedsResourceBundlesConfig(boolean needsResourceBundlesConfig) {
        this.needsResourceBundlesConfig = needsResourceBundlesConfig;
    }

    public boolean needsResourceBundlesConfig() {
        return this.needsResourceBundlesConfig;
    }

    public boolean hasErrors() {
        // A single true flag is enough. For example, if only hasOutOfDateOfflineSymbolTable is
        // set, the result is true. When all twelve flags are false, the result is false.
        return needsSourceRoot()
                || needsModuleType()
                || needsFacet()
                || needsConnection()
                || needsConnectionConfig()
                || needsUniqueConnection()
                || needsCredentials()
                || needsModuleContents()
                || needsOfflineSymbolTable()
                || needsSdk()
                || hasOutOfDateOfflineSymbolTable()
                || needsResourceBundlesConfig();
    }

    public String getMessage() {
        // Names the module only; getDescription gives the list of problems.
        return "Invalid configuration for module '"+module.getName()+"'.";
    }

    public String getDescription(boolean html) {

        // In plain text the break is empty, so lines are separated only by
        // RaldeVoConstants.LINE_SEPARATOR.
        String lineBreak = html ? "<br/>" : "";

        // In plain text the list opens and closes with a single space, and each item is a bullet
        // character plus a space, then the text, then ". ".
        String listBegin = html ? "<ul>" : " ";
        String listEnd = html ? "</ul>" : " ";
        String listItemBegin = html ? "<li>" : "\u2022 ";
        String listItemEnd = html ? "</li>" : ". ";

        //Add Error list here
        String description = "Module '"+module.getName()+"': The following must be configured properly:" + lineBreak
                + RaldeVoConstants.LINE_SEPARATOR;

        // Trace for html=false, module "core", only needsSdk set: header line, then " " line, one
        // item line "• module must use an … SDK. ", another " " line, then the footer line. Each
        // line ends with LINE_SEPARATOR.
        description += listBegin + RaldeVoConstants.LINE_SEPARATOR;
        // Items always follow this fixed order, whatever order the flags were set in. With no flag
        // set, the list markers, header and footer are still emitted around an empty list.
        if (needsSourceRoot())
            description += listItemBegin + "module must have at least one source root" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsModuleType())
            description += listItemBegin + "module must have the " + "Illuminated Cloud" + " module type" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsFacet())
            description += listItemBegin + "module must have an " + "Illuminated Cloud" + " facet" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsConnection())
            description += listItemBegin + "module must have a configured connection" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsConnectionConfig())
            description += listItemBegin + "module's configured connection must resolve to a global connection" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsUniqueConnection())
            description += listItemBegin + "module must have no more than one configured connection" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsCredentials())
            description += listItemBegin + "module connections must have configured credentials" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsModuleContents())
            description += listItemBegin + "module must have a configured metadata subscription" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsOfflineSymbolTable())
            description += listItemBegin + "module must have a generated offline symbol table" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsSdk())
            description += listItemBegin + "module must use an " + "Illuminated Cloud" + " SDK" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (hasOutOfDateOfflineSymbolTable())
            description += listItemBegin + "module has an out-of-date offline symbol table" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        if (needsResourceBundlesConfig())
            description += listItemBegin + "module is not properly configured for existing static resource bundles" + listItemEnd + RaldeVoConstants.LINE_SEPARATOR;
        description += listEnd + RaldeVoConstants.LINE_SEPARATOR;

        // The footer is appended every time, even when no problem is listed.
        description += "Full resolution of these items may require multiple steps." + lineBreak + RaldeVoConstants.LINE_SEPARATOR;

        return description;
    }

    @Override
    public String toString() {
        // Gives hasErrors first, then every flag in declaration order, for logging.
        return "RaldeVoModuleValidationResult{" +
                "hasErrors=" + hasErrors() +
                ", needsSourceRoot=" + needsSourceRoot() +
                ", needsModuleType=" + needsModuleType() +
                ", needsFacet=" + needsFacet() +
                ", needsConnection=" + needsConnection() +
                ", needsConnectionConfig=" + needsConnectionConfig() +
                ", needsUniqueConnection=" + needsUniqueConnection() +
                ", needsCredentials=" + needsCredentials() +
                ", needsModuleContents=" + needsModuleContents() +
                ", needsOfflineSymbolTable=" + needsOfflineSymbolTable() +
                ", needsSdk=" + needsSdk() +
                ", hasOutOfDateOfflineSymbolTable=" + hasOutOfDateOfflineSymbolTable() +
                ", needsResourceBundlesConfig=" + needsResourceBundlesConfig() +
                '}';
    }
}
