package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ui.UIUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class persists the state of the module facet
 * and also provides cached references to the associated
 * RaldeVoConnection and DevelopmentPackage.  These are looked
 * up again if any of the names change.
 *
 * Only the names are stored; they are resolved against the RaldeVoConnections
 * in the context of the project-level settings.
 */
public class RaldeVoModuleFacetState
{

    /* Logger */
    final static Logger LOG = Logger.getInstance(RaldeVoModuleFacetState.class);

    /**
     * Only this name is persisted. getConnection resolves it against the project's connections.
     */
    private String connectionName;

    /**
     * Persisted by name and resolved among the packages of the resolved connection.
     */
    private String packageName;

    /**
     * Controls which contents will be associated with the module.
     */
    private ModuleContents moduleContents;

    /**
     * User-defined substitution rules that get applied during deployment.
     */
    private List<SubstitutionRule> deploymentSubstitutionRules    = new LinkedList<SubstitutionRule>();
    /**
     * User-defined substitution rules that get applied during retrieval.
     */
    private List<SubstitutionRule> retrievalSubstitutionRules = new LinkedList<SubstitutionRule>();
    /**
     * A cached instance of the RaldeVoConnection that corresponds to the connectionName.
     * This is a transient field meaning it won't be marshaled as part of the serialization process.
     * The synchronization is on 'this'.
     */

    private transient volatile RaldeVoConnection connection          = null;

    /**
     * A cached instance of the DevelopmentPackage that corresponds to the packageName.
     * This is a transient field meaning it won't be marshaled as part of the serialization process.
     * The synchronization is on 'this'.
     */
    private transient volatile DevelopmentPackageExt      developmentPackage = null;

    public String getConnectionName()
    {
        return connectionName;
    }

    public void setConnectionName(final String connectionName)
    {
        // The name is written before the caches are cleared, so a lookup after the reset resolves
        // the new name.
        this.connectionName = connectionName;
        synchronized (this)
        {
            // The package cache is cleared too, because packages are looked up inside the
            // connection. Keeping it would leave a package from the old connection.
            connection = null;
            developmentPackage = null;
        }
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(final String packageName)
    {
        this.packageName = packageName;
        synchronized (this)
        {
            // Only the package depends on this name, so the cached connection remains valid.
            developmentPackage = null;
        }
    }

    public ModuleContents getModuleContents()
    {
        return moduleContents;
    }

    public void setModuleContents(final ModuleContents moduleContents)
    {
        this.moduleContents = moduleContents;
    }

    public void addDeploymentSubstitutionRule(@NotNull final SubstitutionRule deploymentSubstitutionRule)
    {
        deploymentSubstitutionRules.add(deploymentSubstitutionRule);
    }

    public void removeDeploymentSubstitutionRule(@NotNull final SubstitutionRule deploymentSubstitutionRule)
    {
        deploymentSubstitutionRules.remove(deploymentSubstitutionRule);
    }

    public void setDeploymentSubstitutionRules(final List<SubstitutionRule> deploymentSubstitutionRules)
    {
        // Stores the given list itself. A null list is replaced with an empty one by the next
        // getDeploymentSubstitutionRules call.
        this.deploymentSubstitutionRules = deploymentSubstitutionRules;
    }

    /**
     * Never returns null. A null list is replaced with an empty one, and that list is kept, so
     * later adds land in it.
     */
    @NotNull
    public List<SubstitutionRule> getDeploymentSubstitutionRules()
    {
        // initialize if null
        if (deploymentSubstitutionRules == null)
        {
            deploymentSubstitutionRules = new LinkedList<SubstitutionRule>();
        }
        /* List<SubstitutionRule> */
        final List<SubstitutionRule> toReturn = deploymentSubstitutionRules;
        if (toReturn == null)
        {
            throw new IllegalStateException("@NotNull method com/raldevo/intellij/settings/module/RaldeVoModuleFacetState.getDeploymentSubstitutionRules must not return null");
        }
        return toReturn;
    }

    public void addRetrievalSubstitutionRule(@NotNull final SubstitutionRule retrievalSubstitutionRule)
    {
        retrievalSubstitutionRules.add(retrievalSubstitutionRule);
    }

    public void removeRetrievalSubstitutionRule(@NotNull final SubstitutionRule retrievalSubstitutionRule)
    {
        retrievalSubstitutionRules.remove(retrievalSubstitutionRule);
    }

    public void setRetrievalSubstitutionRules(final List<SubstitutionRule> retrievalSubstitutionRules)
    {
        // Stores the given list itself. A null list is replaced with an empty one by the next
        // getRetrievalSubstitutionRules call.
        this.retrievalSubstitutionRules = retrievalSubstitutionRules;
    }

    /**
     * Never returns null. A null list is replaced with an empty one and kept.
     */
    @NotNull
    public List<SubstitutionRule> getRetrievalSubstitutionRules()
    {
        // initialize if null
        if (retrievalSubstitutionRules == null)
        {
            retrievalSubstitutionRules = new LinkedList<SubstitutionRule>();
        }
        /* List<SubstitutionRule> */
        final List<SubstitutionRule> toReturn = retrievalSubstitutionRules;
        if (toReturn == null)
        {
            throw new IllegalStateException("@NotNull method com/raldevo/intellij/settings/module/RaldeVoModuleFacetState.getRetrievalSubstitutionRules must not return null");
        }
        return toReturn;
    }

    /**
     * Gets a reference to the {@link RaldeVoConnection} as defined in the
     * project settings that is associated with this Facet.
     * The lookup is synchronized so that the same object is returned.
     *
     * @param project the project to scope the plugin settings to
     * @return a {@link RaldeVoConnection} with connection details
     */
    public RaldeVoConnection getConnection(Project project)
    {
        // Uses double-checked locking. The field is volatile, so the unlocked read sees a fully
        // assigned value. The second check under the lock stops two threads from both resolving
        // it.
        if (this.connection == null)
        {
            synchronized (this)
            {
                if (this.connection == null)
                {
                    /* RaldeVoProjectSettings */
                    final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
                    /* List<RaldeVoConnection> */
                    final List<RaldeVoConnection> conns = projectSettings.getConnections();
                    for (RaldeVoConnection conn : conns)
                    {
                        // A null connectionName matches only a connection whose name is also null.
                        // With no match the cache stays null, and every later call searches again.
                        if (StringUtil.equals(connectionName, conn.getName()))
                        {
                            this.connection = conn;
                            break;
                        }
                    }
                }
            }
        }
        return this.connection;
    }

    /**
     * Gets a reference to the {@link DevelopmentPackageExt} as defined in the
     * {@link RaldeVoConnection} that is associated with this Facet.
     * The lookup is synchronized so that the same object is returned.
     *
     * @param project the project to scope the plugin settings to
     * @return a {@link DevelopmentPackageExt} with package details
     */
    public DevelopmentPackageExt getDevelopmentPackage(Project project)
    {
        // Uses the same double-checked pattern. getConnection locks the same monitor, this, so
        // calling it while holding the lock is reentrant.
        if (developmentPackage == null)
        {
            synchronized (this)
            {
                if (developmentPackage == null)
                {
                    /* RaldeVoConnection */
                    final RaldeVoConnection conn = getConnection(project);
                    // Without a resolved connection or a matching package, null is returned and
                    // nothing is cached, so the next call tries again.
                    if (conn != null)
                    {
                        for (final DevelopmentPackageExt _pkg : conn.getDevelopmentPackages())
                        {
                            if (StringUtil.equals(packageName, _pkg.getName()))
                            {
                                developmentPackage = _pkg;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return developmentPackage;
    }

    /**
     * Gets the official namespace for the associated {@link DevelopmentPackageExt}.
     *
     * @param project the current project (required; cannot be <code>null</code>)
     * @return the namespace for the package (may be <code>null</code>)
     */
    public String getOfficialNamespace(Project project)
    {
        /* DevelopmentPackageExt */
        final DevelopmentPackageExt pkg = getDevelopmentPackage(project);
        // The official namespace comes from the package, while getDevelopmentNamespace reads the
        // connection's organization namespace.
        return pkg != null ? pkg.getNamespace() : null;
    }

    /**
     * Gets the development namespace for the associated {@link RaldeVoConnection}.
     *
     * @param project the current project (required; cannot be <code>null</code>)
     * @return the namespace for the package (may be <code>null</code>)
     */
    public String getDevelopmentNamespace(Project project)
    {
        /* RaldeVoConnection */
        final RaldeVoConnection conn = getConnection(project);
        return conn != null ? conn.getOrganizationNamespace() : null;
    }

    // renames the module's facet to "Illuminated Cloud" if it currently has another name
    private static void updateFacetIfNecessary(@NotNull final Module module)
    {
        /* FacetManager */
        final FacetManager facetManager = FacetManager.getInstance(module);
        /* RaldeVoFacet */
        final RaldeVoFacet facet = (RaldeVoFacet)(facetManager != null ? facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID) : null);
        // The cheap first check avoids scheduling any work when the name is already correct.
        if (facet != null && !StringUtil.equals("Illuminated Cloud", facet.getName()))
        {
            // Renaming changes the module's facet model, so it runs inside a write action on the
            // event thread. invokeLaterIfNeeded runs it at once when already on that thread, and
            // otherwise later.
            UIUtil.invokeLaterIfNeeded(new Runnable()
            {

                @Override
                public final void run()
                {
                    ApplicationManager.getApplication().runWriteAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            /* FacetManager */
                            final FacetManager facetManager = FacetManager.getInstance(module);
                            /* RaldeVoFacet */
                            final RaldeVoFacet facet = (RaldeVoFacet)(facetManager != null ? facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID) : null);
                            // Checked again because the facet may have been renamed or removed
                            // between scheduling and running.
                            if (facet != null && !StringUtil.equals("Illuminated Cloud", facet.getName()))
                            {
                                LOG.info("Updating the facet name for module " + module.getName() + " to Illuminated Cloud" + ".");
                                /* ModifiableFacetModel */
                                final ModifiableFacetModel model = facetManager.createModifiableModel();
                                model.rename(facet, "Illuminated Cloud");
                                model.commit();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Facets are found by type ID, not by name, so the result does not depend on whether the
     * scheduled rename has run yet.
     */
    @NotNull
    public static Map<Module, RaldeVoModuleFacetState> getAll(@Nullable Project project)
    {
        /* Map<Module,RaldeVoModuleFacetState> */
        final Map<Module, RaldeVoModuleFacetState> states = new HashMap<Module, RaldeVoModuleFacetState>();
        // A null project yields an empty map.
        if (project != null)
        {
            /* Module[] */
            final Module[] modules = ModuleManager.getInstance(project).getModules();
            for (final Module module : modules)
            {
                // make sure the facets are named correctly
                updateFacetIfNecessary(module);

                /* FacetManager */
                final FacetManager facetManager = FacetManager.getInstance(module);
                /* RaldeVoFacet */
                final RaldeVoFacet facet = (RaldeVoFacet)facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID);
                /* RaldeVoFacetConfiguration */
                final RaldeVoFacetConfiguration config = facet != null ? facet.getConfiguration() : null;
                /* RaldeVoModuleFacetState */
                final RaldeVoModuleFacetState state = config != null ? config.getState() : null;

                // Modules without the facet, or whose facet has no state, are left out of the map.
                if (state != null)
                {
                    states.put(module, state);
                }
            }
        }
        return states;
    }

    @Nullable
    public static RaldeVoModuleFacetState get(@Nullable Module module)
    {
        // Returns null for a missing module, a module without the facet, or a facet with no state.
        if (module == null) return null;
        // first make sure the facet is named correctly
        updateFacetIfNecessary(module);
        /* FacetManager */
        final FacetManager facetManager = FacetManager.getInstance(module);
        /* RaldeVoFacet */
        final RaldeVoFacet facet = (RaldeVoFacet)facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID);
        /* RaldeVoFacetConfiguration */
        final RaldeVoFacetConfiguration config = facet != null ? facet.getConfiguration() : null;
        /* RaldeVoModuleFacetState */
        final RaldeVoModuleFacetState state = config != null ? config.getState() : null;
        return state;
    }

    @Nullable
    public static RaldeVoModuleFacetState get(@Nullable PsiElement psiElement)
    {
        /* Module */
        final Module module = ApexPsiUtil.findModuleForPsiElement(psiElement);
        // Delegates to get(Module), so the facet name check runs here as well.
        return get(module);
    }

    /**
     * Gets the namespace of the development package configured in the Illuminated Cloud facet of the given module.
     *
     * @param module the module (may be <code>null</code>)
     * @return the corresponding Apex namespace; may return <code>null</code>
     */
    public static String getOfficialNamespace(Module module)
    {
        if (module == null) return null;
        /* RaldeVoModuleFacetState */
        final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        // Uses the module's own project to resolve the connection and package names.
        return state != null ? state.getOfficialNamespace(module.getProject()) : null;
    }

    /**
     * Gets the namespace of the development package configured in the Illuminated Cloud facet of the module
     * that contains the given {@link PsiElement}.
     *
     * @param psiElement the PSI element (may be <code>null</code>)
     * @return the corresponding Apex namespace; may return <code>null</code>
     */
    public static String getOfficialNamespace(PsiElement psiElement)
    {
        /* RaldeVoModuleFacetState */
        final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(psiElement);
        /* Project */
        final Project project = psiElement != null ? psiElement.getProject() : null;
        // Both the state and the element's project are needed to resolve the names. If either is
        // missing, the result is null.
        return state != null && project != null ? state.getOfficialNamespace(project) : null;
    }
}
