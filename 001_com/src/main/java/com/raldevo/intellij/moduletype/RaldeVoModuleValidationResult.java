/*
 * Collects the configuration problems found for one module as eight independent boolean flags, all
 * false at first. A validator sets the flags through the fluent setters. Callers then use
 * hasErrors to decide whether anything is wrong, and getMessage and getDescription to build
 * user-facing text. The description lists one sentence per set flag in a fixed order, as HTML or
 * plain text.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.RaldeVoConstants;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoModuleValidationResult
{
    /**
     * Static factory; the constructor is private, so this is the only way to obtain an instance.
     */
    @NotNull
    public static RaldeVoModuleValidationResult create(@NotNull Module module)
    {
        return new RaldeVoModuleValidationResult(module);
    }

    /**
     * The module being described; its name is read each time a message or description is built.
     */
    private final Module module;

    /**
     * Each flag marks one missing or wrong part of the configuration; hasErrors ORs all eight
     * together.
     */
    private boolean needsSourceRoot;
    private boolean needsModuleType;
    private boolean needsFacet;
    private boolean needsConnection;
    private boolean needsUniqueConnection;
    private boolean needsOfflineSymbolTable;
    private boolean needsSdk;
    private boolean needsResourceBundlesConfig;

    private RaldeVoModuleValidationResult(@NotNull Module module)
    {
        // Starting every flag at false means a freshly created result reports no errors until a
        // setter marks one.
        this.needsSourceRoot = false;
        this.needsModuleType = false;
        this.needsFacet = false;
        this.needsConnection = false;
        this.needsUniqueConnection = false;
        this.needsOfflineSymbolTable = false;
        this.needsSdk = false;
        this.needsResourceBundlesConfig = false;

        this.module = module;
    }

    public final Module getModule()
    {
        return this.module;
    }

    /**
     * Like the other setNeeds methods except the last one, this returns this so calls can be
     * chained, e.g. create(m).setNeedsFacet(true).setNeedsSdk(true).
     */
    public final RaldeVoModuleValidationResult setNeedsSourceRoot(boolean needsSourceRoot)
    {
        this.needsSourceRoot = needsSourceRoot;
        return this;
    }

    public final boolean needsSourceRoot()
    {
        return this.needsSourceRoot;
    }

    public final RaldeVoModuleValidationResult setNeedsModuleType(boolean needsModuleType)
    {
        this.needsModuleType = needsModuleType;
        return this;
    }

    public final boolean needsModuleType()
    {
        return this.needsModuleType;
    }

    public final RaldeVoModuleValidationResult setNeedsFacet(boolean needsFacet)
    {
        this.needsFacet = needsFacet;
        return this;
    }

    public final boolean needsFacet()
    {
        return this.needsFacet;
    }

    public final RaldeVoModuleValidationResult setNeedsConnection(boolean needsConnection)
    {
        this.needsConnection = needsConnection;
        return this;
    }

    public final boolean needsConnection()
    {
        return this.needsConnection;
    }

    public final RaldeVoModuleValidationResult setNeedsUniqueConnection(boolean needsUniqueConnection)
    {
        this.needsUniqueConnection = needsUniqueConnection;
        return this;
    }

    public final boolean needsUniqueConnection()
    {
        return this.needsUniqueConnection;
    }

    public final RaldeVoModuleValidationResult setNeedsOfflineSymbolTable(boolean needsOfflineSymbolTable)
    {
        this.needsOfflineSymbolTable = needsOfflineSymbolTable;
        return this;
    }

    public final boolean needsOfflineSymbolTable()
    {
        return this.needsOfflineSymbolTable;
    }

    public final RaldeVoModuleValidationResult setNeedsSdk(boolean needsSdk)
    {
        this.needsSdk = needsSdk;
        return this;
    }

    public final boolean needsSdk()
    {
        return this.needsSdk;
    }

    /**
     * Unlike the other setters this returns void, so it cannot appear in the middle of a chain; it
     * has to be the last call or a separate statement.
     */
    public final void setNeedsResourceBundlesConfig(boolean needsResourceBundlesConfig)
    {
        this.needsResourceBundlesConfig = needsResourceBundlesConfig;
    }

    public final boolean needsResourceBundlesConfig()
    {
        return this.needsResourceBundlesConfig;
    }

    /**
     * True when at least one flag is set, and false only when all eight are false. A result with
     * errors always produces at least one item in getDescription.
     */
    public final boolean hasErrors()
    {
        return needsSourceRoot()
                || needsModuleType()
                || needsFacet()
                || needsConnection()
                || needsUniqueConnection()
                || needsOfflineSymbolTable()
                || needsSdk()
                || needsResourceBundlesConfig();
    }

    /**
     * A short headline that names the module but not which checks failed; getDescription carries
     * the details.
     */
    public final String getMessage()
    {
        return "Invalid configuration for module '" + this.module.getName() + "'.";
    }

    /**
     * With html=true the items are wrapped in ul/li tags and each line ends in a br tag. With
     * html=false the list becomes bullet characters and spaces, and each item ends with a period.
     * Example, plain text with only needsSdk set: the header line, a line holding a single space,
     * "• module must use an Illuminated Cloud SDK. ", a line holding a single space, then the
     * closing sentence, each followed by LINE_SEPARATOR.
     */
    public final String getDescription(boolean html)
    {
        String breakTag = html ? "<br/>" : "";
        String listTagStart = html ? "<ul>" : " ";
        String listTagEnd = html ? "</ul>" : " ";
        String itemTagStart = html ? "<li>" : "\u2022 ";
        String itemTagEnd = html ? "</li>" : ". ";

        String description = "Module '" + this.module.getName() + "': The following must be configured properly:" + breakTag + RaldeVoConstants.LINE_SEPARATOR;
        description += listTagStart + RaldeVoConstants.LINE_SEPARATOR;

        // Items are appended in this fixed order no matter which setter ran first. If no flag is
        // set, the list is empty but the header and footer are still produced.
        if(needsSourceRoot())
            description += itemTagStart + "module must have at least one source root" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsModuleType())
            description += itemTagStart + "module must have the Illuminated Cloud" + " module type" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsFacet())
            description += itemTagStart + "module must have an Illuminated Cloud" + " facet" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsConnection())
            description += itemTagStart + "module must have a configured connection" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsUniqueConnection())
            description += itemTagStart + "module must have no more than one configured connection" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsOfflineSymbolTable())
            description += itemTagStart + "module must have a generated offline symbol table" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsSdk())
            description += itemTagStart + "module must use an Illuminated Cloud" + " SDK" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        if(needsResourceBundlesConfig())
            description += itemTagStart + "module is not properly configured for existing static resource bundles" + itemTagEnd + RaldeVoConstants.LINE_SEPARATOR;

        description += listTagEnd + RaldeVoConstants.LINE_SEPARATOR;
        description += "Full resolution of these items may require multiple steps." + breakTag + RaldeVoConstants.LINE_SEPARATOR;

        return description;
    }

    @Override
    public final String toString()
    {
        // Puts the hasErrors summary first, followed by every flag, for logging.
        final StringBuilder sb = new StringBuilder("RaldeVoModuleValidationResult{");
        sb.append("hasErrors=").append(hasErrors());
        sb.append(", needsSourceRoot=").append(needsSourceRoot());
        sb.append(", needsModuleType=").append(needsModuleType());
        sb.append(", needsFacet=").append(needsFacet());
        sb.append(", needsConnection=").append(needsConnection());
        sb.append(", needsUniqueConnection=").append(needsUniqueConnection());
        sb.append(", needsOfflineSymbolTable=").append(needsOfflineSymbolTable());
        sb.append(", needsSdk=").append(needsSdk());
        sb.append(", needsResourceBundlesConfig=").append(needsResourceBundlesConfig());
        sb.append('}');
        return sb.toString();
    }
}
