/*
 * Base for Apex run configurations that holds a connection name and type plus one Apex log level
 * per log category, and persists all of them into the configuration's XML. getModules picks every
 * project module whose facet state has the same connection, comparing the name case-insensitively
 * and the type by identity. getSearchScope joins those modules' scopes and uses the whole
 * project's scope when no module matches. setLogLevels spreads a category-to-level map over the
 * separate per-category fields that the getters and setters expose.
 */
package com.raldevo.intellij.apex.runConfig;

import com.raldevo.intellij.log.model.LogLevelsConfigHolder;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.SearchScopeProvidingRunProfile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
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

public abstract class AbstractApexConfiguration extends LocatableConfigurationBase<RunProfileState>
        implements LogLevelsConfigHolder, SearchScopeProvidingRunProfile
{

    /**
     * The name and type together choose which modules belong to this configuration; see
     * getModules.
     */
    private String connectionName;
    private ConnectionType connectionType;
    /**
     * Defaults: DEBUG for Apex code and system, INFO for every other category; they hold until
     * setLogLevels, a setter or readExternal replaces them.
     */
    private ApexLogLevel apexLogLevel = ApexLogLevel.DEBUG;
    private ApexLogLevel profilingLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel calloutsLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel databaseLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel nbaLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel systemLogLevel = ApexLogLevel.DEBUG;
    private ApexLogLevel validationLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel visualforceLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel waveLogLevel = ApexLogLevel.INFO;
    private ApexLogLevel workflowLogLevel = ApexLogLevel.INFO;

    public AbstractApexConfiguration(final Project project,
            final ConfigurationFactory factory,
            final String name)
    {
        super(project, factory, name);
    }

    /**
     * Returns an empty array when no module matches; since a HashSet is used, the order of the
     * returned modules is unspecified.
     */
    @NotNull
    public Module[] getModules()
    {
        final Set<Module> modules = new HashSet<>();

        for (final Map.Entry<Module, RaldeVoModuleFacetState> entry : RaldeVoModuleFacetState
                .getAll(getProject()).entrySet())
        {
            final Module module = entry.getKey();
            final RaldeVoModuleFacetState state = entry.getValue();

            // Both must match: a module set up with name "Dev" matches a configuration named "dev"
            // only if the connection types are also the same constant.
            if (StringUtil.equalsIgnoreCase(connectionName, state.getConnectionName())
                    && connectionType == state.getConnectionType())
            {
                modules.add(module);
            }
        }

        return modules.toArray(Module.EMPTY_ARRAY);
    }

    /**
     * Combines the scopes of the matching modules into one, so a search covers all of them
     * together.
     */
    @Nullable
    public GlobalSearchScope getSearchScope()
    {
        GlobalSearchScope searchScope = null;
        final Project project = getProject();
        final Module[] modules = getModules();

        if (modules != null && modules.length > 0)
        {
            final Set<String> moduleNames = new HashSet<>();

            for (final Module module : modules)
            {
                // A module whose name has already been added is skipped, so each name adds its
                // scope only once.
                if (!moduleNames.contains(module.getName()))
                {
                    // The first module supplies the starting scope and each later one is unioned
                    // in; modules A and B give scope(A).union(scope(B)).
                    searchScope =
                            searchScope == null ? IcPsiUtil.getSearchScope(module) : searchScope.union(
                                    IcPsiUtil.getSearchScope(module));
                    moduleNames.add(module.getName());
                }
            }
        }

        // When no module matched, the search falls back to the scope of the whole project.
        if (searchScope == null)
        {
            searchScope = IcPsiUtil.getSearchScope(project);
        }

        return searchScope;
    }

    public String getConnectionName()
    {
        return connectionName;
    }

    public void setConnectionName(String connectionName)
    {
        this.connectionName = connectionName;
    }

    public ConnectionType getConnectionType()
    {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    /**
     * A null map changes nothing. Categories missing from the map keep their current level,
     * categories without a case below are ignored, and a null level is stored as it is.
     */
    public void setLogLevels(final Map<LogCategory, ApexLogLevel> logLevelMap)
    {
        if (logLevelMap != null)
        {
            for (final Map.Entry<LogCategory, ApexLogLevel> entry : logLevelMap.entrySet())
            {
                final LogCategory logCategory = entry.getKey();
                final ApexLogLevel apexLogLevel = entry.getValue();

                // Each case sends its value through the matching public setter, so any subclass
                // override of that setter also runs.
                switch (logCategory)
                {
                    case APEX_CODE:
                        setApexLogLevel(apexLogLevel);
                        break;
                    case APEX_PROFILING:
                        setProfilingLogLevel(apexLogLevel);
                        break;
                    case CALLOUT:
                        setCalloutsLogLevel(apexLogLevel);
                        break;
                    case DB:
                        setDatabaseLogLevel(apexLogLevel);
                        break;
                    case NBA:
                        setNbaLogLevel(apexLogLevel);
                        break;
                    case SYSTEM:
                        setSystemLogLevel(apexLogLevel);
                        break;
                    case VALIDATION:
                        setValidationLogLevel(apexLogLevel);
                        break;
                    case VISUALFORCE:
                        setVisualforceLogLevel(apexLogLevel);
                        break;
                    case WAVE:
                        setWaveLogLevel(apexLogLevel);
                        break;
                    case WORKFLOW:
                        setWorkflowLogLevel(apexLogLevel);
                        break;
                }
            }
        }
    }

    @Override
    public ApexLogLevel getApexLogLevel()
    {
        return apexLogLevel;
    }

    @Override
    public void setApexLogLevel(ApexLogLevel apexLogLevel)
    {
        this.apexLogLevel = apexLogLevel;
    }

    @Override
    public ApexLogLevel getProfilingLogLevel()
    {
        return profilingLogLevel;
    }

    @Override
    public void setProfilingLogLevel(ApexLogLevel profilingLogLevel)
    {
        this.profilingLogLevel = profilingLogLevel;
    }

    @Override
    public ApexLogLevel getCalloutsLogLevel()
    {
        return calloutsLogLevel;
    }

    @Override
    public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel)
    {
        this.calloutsLogLevel = calloutsLogLevel;
    }

    @Override
    public ApexLogLevel getDatabaseLogLevel()
    {
        return databaseLogLevel;
    }

    @Override
    public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel)
    {
        this.databaseLogLevel = databaseLogLevel;
    }

    @Override
    public ApexLogLevel getNbaLogLevel()
    {
        return nbaLogLevel;
    }

    @Override
    public void setNbaLogLevel(ApexLogLevel nbaLogLevel)
    {
        this.nbaLogLevel = nbaLogLevel;
    }

    @Override
    public ApexLogLevel getSystemLogLevel()
    {
        return systemLogLevel;
    }

    @Override
    public void setSystemLogLevel(ApexLogLevel systemLogLevel)
    {
        this.systemLogLevel = systemLogLevel;
    }

    @Override
    public ApexLogLevel getValidationLogLevel()
    {
        return validationLogLevel;
    }

    @Override
    public void setValidationLogLevel(ApexLogLevel validationLogLevel)
    {
        this.validationLogLevel = validationLogLevel;
    }

    @Override
    public ApexLogLevel getVisualforceLogLevel()
    {
        return visualforceLogLevel;
    }

    @Override
    public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel)
    {
        this.visualforceLogLevel = visualforceLogLevel;
    }

    @Override
    public ApexLogLevel getWaveLogLevel()
    {
        return waveLogLevel;
    }

    @Override
    public void setWaveLogLevel(ApexLogLevel waveLogLevel)
    {
        this.waveLogLevel = waveLogLevel;
    }

    @Override
    public ApexLogLevel getWorkflowLogLevel()
    {
        return workflowLogLevel;
    }

    @Override
    public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel)
    {
        this.workflowLogLevel = workflowLogLevel;
    }

    /**
     * The base class reads its own settings first, and then XmlSerializer fills this object's
     * properties from the same element.
     */
    @Override
    public void readExternal(@NotNull final Element element) {
        super.readExternal(element);
        XmlSerializer.deserializeInto(this, element);
    }

    @Override
    public void writeExternal(@NotNull final Element element) {
        // Writing follows the same order as readExternal, so a saved configuration reloads the
        // connection and log level values it was saved with.
        super.writeExternal(element);
        XmlSerializer.serializeInto(this, element);
    }
}
