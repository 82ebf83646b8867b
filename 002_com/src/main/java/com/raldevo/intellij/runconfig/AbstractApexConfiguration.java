package com.raldevo.intellij.runconfig;

import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.SearchScopeProvidingRunProfile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xmlb.XmlSerializer;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base Apex run configuration bound to a Salesforce connection, with a log level for each log category.
 */
public abstract class AbstractApexConfiguration extends RaldeVoLocatableConfigurationBase
        implements SearchScopeProvidingRunProfile {

    /**
     * The name of the connection associated with this configuration.
     */
    private String connectionName;

    /**
     * The various log levels.
     */
    private ApexLogLevel databaseLogLevel = ApexLogLevel.INFO;
    /**
     * These defaults hold until setLogLevels, a setter or readExternal changes them. Apex code and
     * system start at DEBUG, every other category at INFO.
     */
    private ApexLogLevel calloutsLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel apexLogLevel = ApexLogLevel.DEBUG;
    private ApexLogLevel validationLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel workflowLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel profilingLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel visualforceLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel systemLogLevel = ApexLogLevel.DEBUG;

    /**
     * Constructs a new instance of AbstractApexConfiguration.
     *
     * @param project       The IntelliJ IDEA project for this configuration
     * @param factory       The configuration factory responsible for creation
     * @param name          The name of this configuration
     */
    public AbstractApexConfiguration(Project project, ConfigurationFactory factory, String name) {
        super(project, factory, name);
    }

    /**
     * Retrieve the list of modules configured to this configuration's connection.
     *
     * @return all valid modules for searching Apex artifacts
     */
    @NotNull
    public Module[] getModules() {
        // Find all modules with matching connectionName, which have a salesforce facet
        Set<Module> modules = new HashSet<>();
        // Matches every module whose facet names this configuration's connection. The result is
        // empty when none match.
        Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                RaldeVoModuleFacetState.getAll(getProject());
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();
            // Connection names are compared ignoring case, so "Dev" and "dev" select the same
            // modules.
            if (StringUtil.equalsIgnoreCase(connectionName, facetState.getConnectionName())) {
                modules.add(module);
            }
        }

        // Going through a set means each module appears once, in no defined order.
        return modules.toArray(new Module[modules.size()]);
    }

    // ==============================================================
    // SearchScopeProvidingRunProfile implementation region
    // ==============================================================

    /**
     * Retrieves a global search scope for all possible modules that can be associated with this configuration.
     *
     * @return a global search scope for all possible modules that can be associated with this configuration
     */
    @Nullable
    @Override
    public GlobalSearchScope getSearchScope() {
        // The scope is built as the union of each matching module's Apex search scope.
        GlobalSearchScope searchScope = null;

        Project project = getProject();

        // Search through all modules associated with this configuration
        Module[] modules = getModules();
        if (modules != null && modules.length > 0) {
            Set<String> processedModuleNames = new HashSet<>();
            for (Module module : modules) {
                // Modules are also deduplicated by name, so only the first module seen with a
                // given name contributes its scope.
                if (!processedModuleNames.contains(module.getName())) {
                    // Add the module's search scope to the accumulated scope
                    GlobalSearchScope moduleSearchScope = (searchScope == null)
                            ? ApexDeclarationUtil.getSearchScope(module)
                            : searchScope.union(ApexDeclarationUtil.getSearchScope(module));
                    // The first module's scope is used as is; each later one is unioned onto the
                    // scope built so far.
                    searchScope = moduleSearchScope;
                    processedModuleNames.add(module.getName());
                }
            }
        }

        // Default the search scope to the project's global search scope
        if (searchScope == null) {
            // When no module matches the connection, the whole project's Apex scope is used, so
            // this method never returns null.
            searchScope = ApexDeclarationUtil.getSearchScope(project);
        }

        return searchScope;
    }

    // ==============================================================
    // AbstractApexConfiguration implementation region
    // ==============================================================

    /**
     * Returns the Force.com Connection Name associated with this configuration.
     * The connection of this configuration determines its associated project modules.
     *
     * @return the connection name associated with this configuration
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Sets the connection name for this configuration.
     *
     * @param connectionName The connection name to associate with this configuration
     */
    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    /**
     * Sets the log level for each categories.
     *
     * @param logLevels the log level for each categories
     */
    public void setLogLevels(Map<LogCategory, ApexLogLevel> logLevels) {
        // A null map changes nothing. Categories absent from the map keep their current levels,
        // and a null value sets that level to null.
        if (logLevels != null) {
            for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                LogCategory logCategory = entry.getKey();
                ApexLogLevel logLevel = entry.getValue();
                // Any category other than these eight is ignored.
                switch (logCategory) {
                    case DB:
                        setDatabaseLogLevel(logLevel);
                        break;
                    case WORKFLOW:
                        setWorkflowLogLevel(logLevel);
                        break;
                    case VALIDATION:
                        setValidationLogLevel(logLevel);
                        break;
                    case CALLOUT:
                        setCalloutsLogLevel(logLevel);
                        break;
                    case APEX_CODE:
                        setApexLogLevel(logLevel);
                        break;
                    case APEX_PROFILING:
                        setProfilingLogLevel(logLevel);
                        break;
                    case VISUALFORCE:
                        setVisualforceLogLevel(logLevel);
                        break;
                    case SYSTEM:
                        setSystemLogLevel(logLevel);
                        break;
                }
            }
        }
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.DB</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.DB</code>
     */
    public ApexLogLevel getDatabaseLogLevel() {
        return databaseLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.DB</code>.
     *
     * @param databaseLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.DB</code>
     */
    public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel) {
        this.databaseLogLevel = databaseLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.CALLOUT</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.CALLOUT</code>
     */
    public ApexLogLevel getCalloutsLogLevel() {
        return calloutsLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.CALLOUT</code>.
     *
     * @param calloutsLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.CALLOUT</code>
     */
    public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel) {
        this.calloutsLogLevel = calloutsLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_CODE</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_CODE</code>
     */
    public ApexLogLevel getApexLogLevel() {
        return apexLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_CODE</code>.
     *
     * @param apexLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_CODE</code>
     */
    public void setApexLogLevel(ApexLogLevel apexLogLevel) {
        this.apexLogLevel = apexLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.VALIDATION</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.VALIDATION</code>
     */
    public ApexLogLevel getValidationLogLevel() {
        return validationLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.VALIDATION</code>.
     *
     * @param validationLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.VALIDATION</code>
     */
    public void setValidationLogLevel(ApexLogLevel validationLogLevel) {
        this.validationLogLevel = validationLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.WORKFLOW</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.WORKFLOW</code>
     */
    public ApexLogLevel getWorkflowLogLevel() {
        return workflowLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.WORKFLOW</code>.
     *
     * @param workflowLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.WORKFLOW</code>
     */
    public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel) {
        this.workflowLogLevel = workflowLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_PROFILING</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_PROFILING</code>
     */
    public ApexLogLevel getProfilingLogLevel() {
        return profilingLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_PROFILING</code>.
     *
     * @param profilingLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.APEX_PROFILING</code>
     */
    public void setProfilingLogLevel(ApexLogLevel profilingLogLevel) {
        this.profilingLogLevel = profilingLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.VISUALFORCE</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.VISUALFORCE</code>
     */
    public ApexLogLevel getVisualforceLogLevel() {
        return visualforceLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.VISUALFORCE</code>.
     *
     * @param visualforceLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.VISUALFORCE</code>
     */
    public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel) {
        this.visualforceLogLevel = visualforceLogLevel;
    }

    /**
     * Gets the <code>ApexLogLevel</code> for the <code>LogCategory.SYSTEM</code>.
     *
     * @return the <code>ApexLogLevel</code> for the <code>LogCategory.SYSTEM</code>
     */
    public ApexLogLevel getSystemLogLevel() {
        return systemLogLevel;
    }

    /**
     * Sets the <code>ApexLogLevel</code> for the <code>LogCategory.SYSTEM</code>.
     *
     * @param systemLogLevel the <code>ApexLogLevel</code> for the <code>LogCategory.SYSTEM</code>
     */
    public void setSystemLogLevel(ApexLogLevel systemLogLevel) {
        this.systemLogLevel = systemLogLevel;
    }

    // ==============================================================
    // RaldeVoLocatableConfigurationBase implementation region
    // ==============================================================

    /**
     * Deserializes this configuration from the passed element, after the base implementation
     * has read its own state.
     *
     * @param element           the element to deserialize
     * @throws InvalidDataException if the configuration is not valid
     */
    @Override
    public void readExternal(Element element) throws InvalidDataException {
        // The base state is read first; XmlSerializer then fills this object's properties from the
        // same element.
        super.readExternal(element);
        XmlSerializer.deserializeInto(this, element);
    }

    /**
     * Serializes this configuration into the specified element, after the base implementation
     * has written its own state.
     *
     * @param element           the element which is used to store serialized data in
     * @throws WriteExternalException if the configuration is not serialized properly
     */
    @Override
    public void writeExternal(Element element) throws WriteExternalException {
        super.writeExternal(element);
        // The base writes first, then this object's properties are serialized into the same
        // element. The log levels and connection name are persisted through their getter and
        // setter pairs.
        XmlSerializer.serializeInto(this, element);
    }
}
