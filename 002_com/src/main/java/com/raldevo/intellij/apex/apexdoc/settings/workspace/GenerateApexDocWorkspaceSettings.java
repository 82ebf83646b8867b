package com.raldevo.intellij.apex.apexdoc.settings.workspace;

import com.raldevo.intellij.apex.psi.ApexDeclaration;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Mutable settings bean compared by value. equals, hashCode, compareTo and toString each list the
 * same twenty fields in the same order. A new field must be added to all four, or two settings
 * that differ only in that field will compare equal.
 */
public class GenerateApexDocWorkspaceSettings implements Comparable<GenerateApexDocWorkspaceSettings> {

    private static final String DEFAULT_OUTPUT_DIR_NAME = "apexdoc";
    private static final ApexDeclaration.Visibility DEFAULT_MINIMUM_VISIBILITY =
            ApexDeclaration.Visibility.PROTECTED;
    /**
     * Named defaults let a field and its reset value share one source; a change here moves the
     * initial value of the matching field.
     */
    private static final boolean DEFAULT_USE_INSPECTION_SETTINGS = true;
    private static final boolean DEFAULT_VERBOSE = false;
    private static final boolean DEFAULT_DISPLAY_WARNINGS = true;
    private static final boolean DEFAULT_OPEN_IN_BROWSER = true;

    // The path to the ApexDoc executable
    private String executablePath;

    // Indicates whether this module's source should be used or the entire project.
    private boolean moduleScope = true;

    // The path to the ApexDoc options file
    private String optionsPath;

    /**
     * Defaults to true but, unlike the flags below, has no named default constant. Nothing in this
     * class stops it and generateOrgTypes from both being true.
     */
    private boolean downloadOrgTypes = true;

    private boolean generateOrgTypes = false;

    // The path to the output directory
    private String outputPath = DEFAULT_OUTPUT_DIR_NAME;

    // The paths to be excluded from the search for files to parse
    private List<String> excludePaths = new LinkedList<>();

    // The minimum visibility to include
    private ApexDeclaration.Visibility minimumVisibility = DEFAULT_MINIMUM_VISIBILITY;

    // The namespace specified for the org
    private String namespace;

    // Indicates whether the code is for an org without a namespace
    private boolean noNamespace = false;

    // The path to a directory of custom HTML templates to override the default
    // templates
    private String customTemplatesPath;

    // The path to the file containing group content in HTML form
    private String groupContentPath;

    // The documentation title
    private String title;

    // The path to the documentation overview content in HTML form
    private String overviewPath;

    // The path to documentation custom CSS
    private String cssPath;

    // The path to the validator options file
    private String validatorOptionsPath;

    // Indicates whether the inspection settings should be used to determine if
    // findings should be returned as warnings or errors.
    private boolean useInspectionSettings = DEFAULT_USE_INSPECTION_SETTINGS;

    // Indicates whether verbose logging should be enabled.
    private boolean verbose = DEFAULT_VERBOSE;

    // Indicates whether warnings should be displayed in the output.
    private boolean displayWarnings = DEFAULT_DISPLAY_WARNINGS;

    // Indicates whether the generated documentation should be opened in the default
    // browser.
    private boolean openInBrowser = DEFAULT_OPEN_IN_BROWSER;

    /**
     * Gets the path to the ApexDoc executable.
     *
     * @return The path to the ApexDoc executable.
     */
    public String getExecutablePath() {
        return executablePath;
    }

    /**
     * Sets the path to the ApexDoc executable.
     *
     * @param executablePath The path to the ApexDoc executable.
     */
    public void setExecutablePath(String executablePath) {
        this.executablePath = executablePath;
    }

    /**
     * Gets whether this module's source should be used or the entire project.
     *
     * @return True to show only this module's source, false otherwise.
     */
    public boolean isModuleScope() {
        return moduleScope;
    }

    /**
     * Sets whether this module's source should be used or the entire project.
     *
     * @param moduleScope True to show only this module's source, false otherwise.
     */
    public void setModuleScope(boolean moduleScope) {
        this.moduleScope = moduleScope;
    }

    /**
     * Gets the path to the ApexDoc options file.
     *
     * @return The path to the ApexDoc options file.
     */
    public String getOptionsPath() {
        return optionsPath;
    }

    /**
     * Sets the path to the ApexDoc options file.
     *
     * @param optionsPath The path to the ApexDoc options file.
     */
    public void setOptionsPath(String optionsPath) {
        this.optionsPath = optionsPath;
    }

    /**
     * Gets whether the org types should be downloaded.
     *
     * @return True to have the org types downloaded, false otherwise.
     */
    public boolean isDownloadOrgTypes() {
        return downloadOrgTypes;
    }

    /**
     * Sets whether the org types should be downloaded.
     *
     * @param downloadOrgTypes True to have the org types downloaded, false
     *                         otherwise.
     */
    public void setDownloadOrgTypes(boolean downloadOrgTypes) {
        this.downloadOrgTypes = downloadOrgTypes;
    }

    /**
     * Gets whether the org types should be generated.
     *
     * @return True to have the org types generated, false otherwise.
     */
    public boolean isGenerateOrgTypes() {
        return generateOrgTypes;
    }

    /**
     * Sets whether the org types should be generated.
     *
     * @param generateOrgTypes True to have the org types generated, false
     *                         otherwise.
     */
    public void setGenerateOrgTypes(boolean generateOrgTypes) {
        this.generateOrgTypes = generateOrgTypes;
    }

    /**
     * Gets the path to the output directory.
     *
     * @return The path to the output directory.
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Sets the path to the output directory.
     *
     * @param outputPath The path to the output directory.
     */
    public void setOutputPath(String outputPath) {
        // Accepts null or an empty string without checks, which replaces the default directory
        // name.
        this.outputPath = outputPath;
    }

    /**
     * Gets the list of paths to be excluded from the search for files to parse.
     *
     * @return The list of paths to be excluded from the search for files to parse.
     */
    public List<String> getExcludePaths() {
        // Returns the stored list itself, not a copy. Changing it changes this object's state,
        // including its equals and hashCode results, so don't mutate it while the object is a key
        // in a hash-based collection.
        return excludePaths;
    }

    /**
     * Sets the list of paths to be excluded from the search for files to parse.
     *
     * @param excludePaths The list of paths to be excluded from the search for
     *                     files to parse.
     */
    public void setExcludePaths(List<String> excludePaths) {
        // Stores the caller's list by reference without copying or checking it. Later changes to
        // that list show up here, and null is accepted, after which getExcludePaths returns null.
        this.excludePaths = excludePaths;
    }

    /**
     * Gets the minimum visibility to include in the documentation.
     *
     * @return The minimum visibility to include in the documentation.
     */
    public ApexDeclaration.Visibility getMinimumVisibility() {
        return minimumVisibility;
    }

    /**
     * Sets the minimum visibility to include in the documentation.
     *
     * @param minimumVisibility The minimum visibility to include in the
     *                          documentation.
     */
    public void setMinimumVisibility(ApexDeclaration.Visibility minimumVisibility) {
        // Accepts null without checks, which replaces the PROTECTED default.
        this.minimumVisibility = minimumVisibility;
    }

    /**
     * Gets the namespace for the org.
     *
     * @return The namespace for the org.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace for the org.
     *
     * @param namespace The namespace for the org.
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Gets whether the code is for an org without a namespace.
     *
     * @return True if the code is for an org without a namespace, false otherwise.
     */
    public boolean isNoNamespace() {
        return noNamespace;
    }

    /**
     * Sets whether the code is for an org without a namespace.
     *
     * @param noNamespace True if the code is for an org without a namespace, false
     *                    otherwise.
     */
    public void setNoNamespace(boolean noNamespace) {
        this.noNamespace = noNamespace;
    }

    /**
     * Gets the path to a directory containing HTML templates to override the
     * default ApexDoc templates.
     *
     * @return The path to a directory containing HTML templates to override the
     *         default ApexDoc templates.
     */
    public String getCustomTemplatesPath() {
        return customTemplatesPath;
    }

    /**
     * Sets the path to a directory containing HTML templates to override the
     * default ApexDoc templates.
     *
     * @param customTemplatesPath The path to a directory containing HTML templates
     *                            to override the default ApexDoc templates.
     */
    public void setCustomTemplatesPath(String customTemplatesPath) {
        this.customTemplatesPath = customTemplatesPath;
    }

    /**
     * Gets the path to the file containing group content in HTML form.
     *
     * @return The path to the file containing group content in HTML form.
     */
    public String getGroupContentPath() {
        return groupContentPath;
    }

    /**
     * Sets the path to the file containing group content in HTML form.
     *
     * @param groupContentPath The path to the file containing group content in HTML
     *                         form.
     */
    public void setGroupContentPath(String groupContentPath) {
        this.groupContentPath = groupContentPath;
    }

    /**
     * Gets the documentation title.
     *
     * @return The documentation title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the documentation title.
     *
     * @param title The documentation title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the path to the documentation overview content in HTML form.
     *
     * @return The path to the documentation overview content in HTML form.
     */
    public String getOverviewPath() {
        return overviewPath;
    }

    /**
     * Sets the path to the documentation overview content in HTML form.
     *
     * @param overviewPath The path to the documentation overview content in HTML
     *                     form.
     */
    public void setOverviewPath(String overviewPath) {
        this.overviewPath = overviewPath;
    }

    /**
     * Gets the path to documentation custom CSS.
     *
     * @return The path to documentation custom CSS.
     */
    public String getCssPath() {
        return cssPath;
    }

    /**
     * Sets the path to documentation custom CSS.
     *
     * @param cssPath The path to documentation custom CSS.
     */
    public void setCssPath(String cssPath) {
        this.cssPath = cssPath;
    }

    /**
     * Gets the path to the validator options file.
     *
     * @return The path to the validator options file.
     */
    public String getValidatorOptionsPath() {
        return validatorOptionsPath;
    }

    /**
     * Sets the path to the validator options file.
     *
     * @param validatorOptionsPath The path to the validator options file.
     */
    public void setValidatorOptionsPath(String validatorOptionsPath) {
        this.validatorOptionsPath = validatorOptionsPath;
    }

    /**
     * Gets whether the inspection settings should be used when returning findings
     * from running ApexDoc.
     *
     * @return True to use the inspection settings when returning findings, false
     *         otherwise.
     */
    public boolean isUseInspectionSettings() {
        return useInspectionSettings;
    }

    /**
     * Sets whether the inspection settings should be used when returning findings
     * from running ApexDoc.
     *
     * @param useInspectionSettings True to use the inspection settings when
     *                              returning findings, false otherwise.
     */
    public void setUseInspectionSettings(boolean useInspectionSettings) {
        this.useInspectionSettings = useInspectionSettings;
    }

    /**
     * Gets whether verbose logging should be enabled.
     *
     * @return True if verbose logging should be enabled, false otherwise.
     */
    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Sets whether verbose logging should be enabled.
     *
     * @param verbose True if verbose logging should be enabled, false otherwise.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Gets whether warnings should be displayed in the output.
     *
     * @return True if warnings should be displayed in the output, false otherwise.
     */
    public boolean isDisplayWarnings() {
        return displayWarnings;
    }

    /**
     * Sets whether warnings should be displayed in the output.
     *
     * @param displayWarnings True if warnings should be displayed in the output,
     *                        false otherwise.
     */
    public void setDisplayWarnings(boolean displayWarnings) {
        this.displayWarnings = displayWarnings;
    }

    /**
     * Gets whether the generated documentation should be opened in the default
     * browser.
     *
     * @return True if the generated documentation should be opened in the default
     *         browser, false otherwise.
     */
    public boolean isOpenInBrowser() {
        return openInBrowser;
    }

    /**
     * Sets whether the generated documentation should be opened in the default
     * browser.
     *
     * @param openInBrowser True if the generated documentation should be opened in
     *                      the default browser, false otherwise.
     */
    public void setOpenInBrowser(boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class test means a subclass instance never equals a base instance, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GenerateApexDocWorkspaceSettings that = (GenerateApexDocWorkspaceSettings) o;

        // Uses the same field order as hashCode and compareTo. Booleans and the enum are compared
        // by value, and the list by element-wise List equality, so order in excludePaths matters.
        return new EqualsBuilder()
                .append(executablePath, that.executablePath)
                .append(moduleScope, that.moduleScope)
                .append(optionsPath, that.optionsPath)
                .append(downloadOrgTypes, that.downloadOrgTypes)
                .append(generateOrgTypes, that.generateOrgTypes)
                .append(outputPath, that.outputPath)
                .append(excludePaths, that.excludePaths)
                .append(minimumVisibility, that.minimumVisibility)
                .append(namespace, that.namespace)
                .append(noNamespace, that.noNamespace)
                .append(customTemplatesPath, that.customTemplatesPath)
                .append(groupContentPath, that.groupContentPath)
                .append(title, that.title)
                .append(overviewPath, that.overviewPath)
                .append(cssPath, that.cssPath)
                .append(validatorOptionsPath, that.validatorOptionsPath)
                .append(useInspectionSettings, that.useInspectionSettings)
                .append(verbose, that.verbose)
                .append(displayWarnings, that.displayWarnings)
                .append(openInBrowser, that.openInBrowser)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Must append exactly the fields used in equals, so that equal settings always give equal
        // hash codes. HashCodeBuilder requires its two seeds to be odd and non-zero; 17 and 37
        // meet that.
        return new HashCodeBuilder(17, 37)
                .append(executablePath)
                .append(moduleScope)
                .append(optionsPath)
                .append(downloadOrgTypes)
                .append(generateOrgTypes)
                .append(outputPath)
                .append(excludePaths)
                .append(minimumVisibility)
                .append(namespace)
                .append(noNamespace)
                .append(customTemplatesPath)
                .append(groupContentPath)
                .append(title)
                .append(overviewPath)
                .append(cssPath)
                .append(validatorOptionsPath)
                .append(useInspectionSettings)
                .append(verbose)
                .append(displayWarnings)
                .append(openInBrowser)
                .toHashCode();
    }

    @Override
    public int compareTo(@NotNull GenerateApexDocWorkspaceSettings that) {
        // Compares field by field in the listed order, and the first field that differs decides
        // the result, so reordering these lines changes the sort order. CompareToBuilder puts a
        // null value before any non-null one. minimumVisibility is an enum, so it compares by
        // declaration order, not by name.
        return new CompareToBuilder()
                .append(executablePath, that.executablePath)
                .append(moduleScope, that.moduleScope)
                .append(optionsPath, that.optionsPath)
                .append(downloadOrgTypes, that.downloadOrgTypes)
                .append(generateOrgTypes, that.generateOrgTypes)
                .append(outputPath, that.outputPath)
                .append(excludePaths, that.excludePaths)
                .append(minimumVisibility, that.minimumVisibility)
                .append(namespace, that.namespace)
                .append(noNamespace, that.noNamespace)
                .append(customTemplatesPath, that.customTemplatesPath)
                .append(groupContentPath, that.groupContentPath)
                .append(title, that.title)
                .append(overviewPath, that.overviewPath)
                .append(cssPath, that.cssPath)
                .append(validatorOptionsPath, that.validatorOptionsPath)
                .append(useInspectionSettings, that.useInspectionSettings)
                .append(verbose, that.verbose)
                .append(displayWarnings, that.displayWarnings)
                .append(openInBrowser, that.openInBrowser)
                .toComparison();
    }

    @Override
    public String toString() {
        // The label is fixed text and does not follow the class name. Paths and the title appear
        // unquoted, so a null field prints as "null".
        return "IcApexDocWorkspaceSettings{" +
                "executablePath=" + executablePath +
                ", moduleScope=" + moduleScope +
                ", optionsPath=" + optionsPath +
                ", downloadOrgTypes=" + downloadOrgTypes +
                ", generateOrgTypes=" + generateOrgTypes +
                ", outputPath=" + outputPath +
                ", excludePaths=" + excludePaths +
                ", minimumVisibility=" + minimumVisibility +
                ", namespace=" + namespace +
                ", noNamespace=" + noNamespace +
                ", customTemplatesPath=" + customTemplatesPath +
                ", groupContentPath=" + groupContentPath +
                ", title=" + title +
                ", overviewPath=" + overviewPath +
                ", cssPath=" + cssPath +
                ", validatorOptionsPath=" + validatorOptionsPath +
                ", useInspectionSettings=" + useInspectionSettings +
                ", verbose=" + verbose +
                ", displayWarnings=" + displayWarnings +
                ", openInBrowser=" + openInBrowser +
                '}';
    }

}
