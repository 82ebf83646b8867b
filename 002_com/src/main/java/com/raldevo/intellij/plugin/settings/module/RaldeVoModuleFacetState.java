/*
 * Holds the per-module settings of the plugin facet and resolves namespaces through the connection
 * that RaldeVoConnectionLocator finds for a module. The settings are the connection name and type,
 * package name, default source root, module contents, the deployment and retrieval substitution
 * rule lists, and the ignored package directories. The static get and getAll methods reach this
 * state through FacetManager, the facet of RaldeVoFacetType.TYPE_ID and its
 * RaldeVoFacetConfiguration. Each of those calls first lets updateFacetIfNecessary schedule a
 * rename of that facet to a fixed name. Namespace lookups chain: getOfficialNamespace calls
 * getDevelopmentPackage and getOrganizationNamespace, and each of these looks up the connection
 * again.
 */
package com.raldevo.intellij.plugin.settings.module;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.SubstitutionRule;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcPsiUtil;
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

public class RaldeVoModuleFacetState
{
    private static final Logger LOG = Logger.getInstance(RaldeVoModuleFacetState.class);

    private String defaultSourceRootUrl;
    private String connectionName;
    private RaldeVoConnectionConfig.ConnectionType connectionType;
    private String packageName;
    /**
     * Starts non-null, but the setter stores whatever it is given, including null.
     */
    private ModuleContents moduleContents = new ModuleContents();
    /**
     * The three lists start empty; their setters may store null, which the matching getters
     * replace with a new empty list on first read.
     */
    private List<SubstitutionRule> deploymentSubstitutionRules = new LinkedList<>();
    private List<SubstitutionRule> retrievalSubstitutionRules = new LinkedList<>();
    private List<String> ignoredPackageDirectories = new LinkedList<>();

    public String getDefaultSourceRootUrl() {
        return defaultSourceRootUrl;
    }

    public void setDefaultSourceRootUrl(String defaultSourceRootUrl) {
        this.defaultSourceRootUrl = defaultSourceRootUrl;
    }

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ModuleContents getModuleContents() {
        return moduleContents;
    }

    public void setModuleContents(ModuleContents moduleContents) {
        this.moduleContents = moduleContents;
    }

    public void addDeploymentSubstitutionRule(@NotNull SubstitutionRule deploymentSubstitutionRule) {
        deploymentSubstitutionRules.add(deploymentSubstitutionRule);
    }

    public void removeDeploymentSubstitutionRule(@NotNull SubstitutionRule deploymentSubstitutionRule) {
        deploymentSubstitutionRules.remove(deploymentSubstitutionRule);
    }

    public void setDeploymentSubstitutionRules(List<SubstitutionRule> deploymentSubstitutionRules) {
        this.deploymentSubstitutionRules = deploymentSubstitutionRules;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change this state. A null
     * stored by the setter is swapped here for an empty list, which is kept.
     */
    @NotNull
    public List<SubstitutionRule> getDeploymentSubstitutionRules() {
        if (deploymentSubstitutionRules == null) {
            deploymentSubstitutionRules = new LinkedList<>();
        }

        return deploymentSubstitutionRules;
    }

    public void addRetrievalSubstitutionRule(@NotNull SubstitutionRule retrievalSubstitutionRule) {
        retrievalSubstitutionRules.add(retrievalSubstitutionRule);
    }

    public void removeRetrievalSubstitutionRule(@NotNull SubstitutionRule retrievalSubstitutionRule) {
        retrievalSubstitutionRules.remove(retrievalSubstitutionRule);
    }

    public void setRetrievalSubstitutionRules(List<SubstitutionRule> retrievalSubstitutionRules) {
        this.retrievalSubstitutionRules = retrievalSubstitutionRules;
    }

    @NotNull
    public List<SubstitutionRule> getRetrievalSubstitutionRules() {
        if (retrievalSubstitutionRules == null) {
            retrievalSubstitutionRules = new LinkedList<>();
        }

        return retrievalSubstitutionRules;
    }

    /**
     * Goes through the getter, so this works even after setIgnoredPackageDirectories was given
     * null.
     */
    public void addIgnoredPackageDirectory(@NotNull String packageDirectory) {
        getIgnoredPackageDirectories().add(packageDirectory);
    }

    public void setIgnoredPackageDirectories(List<String> ignoredPackageDirectories) {
        this.ignoredPackageDirectories = ignoredPackageDirectories;
    }

    @NotNull
    public List<String> getIgnoredPackageDirectories() {
        if (ignoredPackageDirectories == null) {
            ignoredPackageDirectories = new LinkedList<>();
        }

        return ignoredPackageDirectories;
    }

    /**
     * A null directory never matches. Otherwise List.contains compares entries with String.equals,
     * which is exact and case-sensitive.
     */
    public boolean isIgnoredPackageDirectory(@Nullable String packageDirectory) {
        return packageDirectory != null && getIgnoredPackageDirectories().contains(packageDirectory);
    }

    /**
     * Scans the connection's development packages in order and returns the first whose name equals
     * packageName. It returns null when the module has no connection or nothing matches.
     * StringUtil.equals treats two nulls as equal, so a null packageName matches a package whose
     * name is null.
     */
    @Nullable
    public DevelopmentPackageExt getDevelopmentPackage(@Nullable Module module) {
        DevelopmentPackageExt result = null;

        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        if (connection != null) {
            for (DevelopmentPackageExt developmentPackage : connection.getDevelopmentPackages()) {
                if (StringUtil.equals(packageName, developmentPackage.getName())) {
                    result = developmentPackage;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Starts from the namespace of the matching development package and falls back to the
     * connection's default official namespace when no package matches.
     */
    @Nullable
    public String getOfficialNamespace(@Nullable Module module) {
        String officialNamespace = null;
        DevelopmentPackageExt developmentPackage = getDevelopmentPackage(module);
        if (developmentPackage != null) {
            officialNamespace = developmentPackage.getNamespace();
        } else {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                officialNamespace = connection.getDefaultOfficialNamespace();
            }
        }

        String organizationNamespace = getOrganizationNamespace(module);

        // The organization namespace wins when no official namespace was found or when the two
        // differ only in case. For example, official "acme" with organization "ACME" yields
        // "ACME". With no connection both are null, so the result is null.
        if (StringUtil.isEmpty(officialNamespace) || StringUtil.equalsIgnoreCase(organizationNamespace, officialNamespace)) {
            officialNamespace = organizationNamespace;
        }

        return officialNamespace;
    }

    /**
     * Resolves both the facet state and the module from the same element. Returns null when the
     * element's module has no facet state.
     */
    @Nullable
    public static String getOfficialNamespace(@Nullable PsiElement psiElement) {
        RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(psiElement);
        Module module = IcPsiUtil.findModuleForPsiElement(psiElement);
        return moduleFacetState != null ?  moduleFacetState.getOfficialNamespace(module) : null;
    }

    /**
     * Null when the module has no connection; otherwise whatever the connection's config holds.
     */
    @Nullable
    public String getOrganizationNamespace(@Nullable Module module) {
        String organizationNamespace = null;

        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        if (connection != null) {
            organizationNamespace = connection.config().getOrganizationNamespace();
        }

        return organizationNamespace;
    }

    /**
     * Compares the facet name with a fixed name and, when they differ, renames the facet on the UI
     * thread inside a write action, as facet model changes need. A disposed module, or one without
     * the facet, is left alone.
     */
    private static void updateFacetIfNecessary(@NotNull final Module module)
    {
        final FacetManager facetManager = !module.isDisposed() ? FacetManager.getInstance(module) : null;
        final RaldeVoFacet raldeVoFacet = facetManager != null ? (RaldeVoFacet) facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID) : null;
        if (raldeVoFacet != null && !StringUtil.equals("Illuminated Cloud", raldeVoFacet.getName())) {
            UIUtil.invokeLaterIfNeeded(() -> {
                ApplicationManager.getApplication().runWriteAction(() -> {
                    FacetManager manager = FacetManager.getInstance(module);
                    final RaldeVoFacet raldeVoFacet1 = manager != null ? (RaldeVoFacet) manager.getFacetByType(RaldeVoFacetType.TYPE_ID) : null;
                    // The name is checked again here because the facet may have been renamed or
                    // removed between scheduling and running.
                    if (raldeVoFacet1 != null && !StringUtil.equals("Illuminated Cloud", raldeVoFacet1.getName()))
                    {
                        LOG.info("Updating the facet name for module " + module.getName() + " to Illuminated Cloud.");
                        // The rename goes through a modifiable model and takes effect only on
                        // commit.
                        ModifiableFacetModel facetModel = manager.createModifiableModel();
                        facetModel.rename(raldeVoFacet1, "Illuminated Cloud");
                        facetModel.commit();
                    }
                });
            });
        }
    }

    /**
     * Builds a fresh HashMap, so iteration order does not follow module order. Modules without the
     * facet, without a configuration, or with a null state are left out. A null project yields an
     * empty map.
     */
    @NotNull
    public static Map<Module, RaldeVoModuleFacetState> getAll(@Nullable Project project) {
        Map<Module, RaldeVoModuleFacetState> moduleFacetStateMap = new HashMap<>();
        if (project != null) {
            // Get all the modules
            for (Module module : ModuleManager.getInstance(project).getModules()) {
                updateFacetIfNecessary(module);
                final RaldeVoFacet raldeVoFacet = (RaldeVoFacet) FacetManager.getInstance(module).getFacetByType(RaldeVoFacetType.TYPE_ID);
                final RaldeVoFacetConfiguration raldeVoFacetConfiguration = raldeVoFacet != null ? (RaldeVoFacetConfiguration) raldeVoFacet.getConfiguration() : null;
                final RaldeVoModuleFacetState raldeVoModuleFacetState = raldeVoFacetConfiguration != null ? raldeVoFacetConfiguration.getState() : null;
                if (raldeVoModuleFacetState != null) {
                    moduleFacetStateMap.put(module, raldeVoModuleFacetState);
                }
            }
        }

        return moduleFacetStateMap;
    }

    /**
     * Returns null for a null or disposed module. It also returns null when the module has no
     * facet or its configuration has no state.
     */
    @Nullable
    public static RaldeVoModuleFacetState get(@Nullable Module module) {
        if (module != null && !module.isDisposed()) {
            updateFacetIfNecessary(module);

            FacetManager facetManager = FacetManager.getInstance(module);
            RaldeVoFacet raldeVoFacet = (RaldeVoFacet) facetManager.getFacetByType(RaldeVoFacetType.TYPE_ID);
            RaldeVoFacetConfiguration raldeVoFacetConfiguration = raldeVoFacet != null ? (RaldeVoFacetConfiguration) raldeVoFacet.getConfiguration() : null;
            RaldeVoModuleFacetState raldeVoModuleFacetState = raldeVoFacetConfiguration != null ? raldeVoFacetConfiguration.getState() : null;
            return raldeVoModuleFacetState;
        }

        return null;
    }

    @Nullable
    public static RaldeVoModuleFacetState get(@Nullable PsiElement psiElement) {
        // Whatever module IcPsiUtil finds, including null, is passed to get(Module), which returns
        // null for a null module.
        Module module = IcPsiUtil.findModuleForPsiElement(psiElement);
        return get(module);
    }
}
