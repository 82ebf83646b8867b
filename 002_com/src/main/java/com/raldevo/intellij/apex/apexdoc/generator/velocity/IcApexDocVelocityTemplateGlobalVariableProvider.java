/*
 * Supplies the Velocity global variables that IcApexDoc templates see in the editor, and only in
 * modules that have the plugin's facet state. Each call checks the product license, the file's
 * module and facet, and whether the filename is one of the known template names. If a check fails,
 * it returns an empty list. Otherwise it returns a cached per-file list: a "context" variable
 * typed by which page the template renders, plus three utility-class variables. The list is
 * rebuilt only when the dependencies from IcCacheUtil change.
 */
package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.velocity.VtlGlobalVariableProvider;
import com.intellij.velocity.psi.VtlLightVariable;
import com.intellij.velocity.psi.VtlVariable;
import com.intellij.velocity.psi.files.VtlFile;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

// The variables are cached per file so that they are not rebuilt on every request.
public class IcApexDocVelocityTemplateGlobalVariableProvider extends VtlGlobalVariableProvider {

    /**
     * The two include templates have no page-specific context of their own, so they fall through
     * to the base context class below.
     */
    private static final String HEAD_INCLUDE_TEMPLATE_FILENAME = "headInclude.vm";
    private static final String BODY_HEADER_INCLUDE_TEMPLATE_FILENAME = "bodyHeaderInclude.vm";
    
    private static final String INDEX_PAGE_TEMPLATE_FILENAME = "indexPage.vm";
    private static final String GROUPS_PAGE_TEMPLATE_FILENAME = "groupsPage.vm";
    private static final String GROUP_PAGE_TEMPLATE_FILENAME = "groupPage.vm";
    private static final String INDEX_ALL_PAGE_TEMPLATE_FILENAME = "indexAllPage.vm";
    private static final String DECLARATION_PAGE_TEMPLATE_FILENAME = "declarationPage.vm";

    /**
     * Set.of rejects duplicate elements, so each filename constant must be distinct or class
     * initialization fails.
     */
    private static final Set<String> TEMPLATE_FILENAMES = Set.of(
        HEAD_INCLUDE_TEMPLATE_FILENAME,
        BODY_HEADER_INCLUDE_TEMPLATE_FILENAME,

        INDEX_PAGE_TEMPLATE_FILENAME,
        GROUPS_PAGE_TEMPLATE_FILENAME,
        GROUP_PAGE_TEMPLATE_FILENAME,
        INDEX_ALL_PAGE_TEMPLATE_FILENAME,
        DECLARATION_PAGE_TEMPLATE_FILENAME
    );

    /**
     * Templates refer to this variable as $context, and its type varies by page.
     */
    private static final String CONTEXT_VARIABLE_NAME = "context";

    /**
     * Types are given as qualified-name strings, which VtlLightVariable uses to resolve members
     * for completion; nothing here loads these classes.
     */
    private static final String INDEX_PAGE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.ApexDocIndexPageContext";
    private static final String INDEX_ALL_PAGE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.ApexDocIndexAllPageContext";
    private static final String GROUPS_PAGE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.ApexDocGroupsPageContext";
    private static final String GROUP_PAGE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.ApexDocGroupPageContext";
    private static final String DECLARATION_PAGE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.ApexDocDeclarationPageContext";
    private static final String INCLUDE_CONTEXT_CLASS_NAME = "com.ic.apexdoc.template.AbstractApexDocPageContext";
    
    /**
     * The simple names double as the variable names, so templates write $CollectionUtil,
     * $StringUtil and $StringUtils.
     */
    private static final String COLLECTION_UTIL_SIMPLE_CLASS_NAME = "CollectionUtil";
    private static final String COLLECTION_UTIL_QUALIFIED_CLASS_NAME = "com.ic.util.CollectionUtil";
    private static final String STRING_UTIL_SIMPLE_CLASS_NAME = "StringUtil";
    private static final String STRING_UTIL_QUALIFIED_CLASS_NAME = "com.ic.util.StringUtil";
    private static final String STRING_UTILS_SIMPLE_CLASS_NAME = "StringUtils";
    private static final String STRING_UTILS_QUALIFIED_CLASS_NAME = "org.apache.commons.lang3.StringUtils";

    @NotNull
    @Override
    // Returns all common template variables required for the given VTL file.
    public Collection<VtlVariable> getGlobalVariables(@NotNull VtlFile vtlFile) {

        // If not enabled, return an empty list.
        if (LicenseValidator.isProductDisabled()) return Collections.emptyList();

        // If the module is not an Illuminated Cloud module, return an empty list.
        Module module = IcPsiUtil.findModuleForPsiElement(vtlFile);
        // A null module and a module without facet state are both treated as not belonging to the
        // plugin.
        if (module == null || RaldeVoModuleFacetState.get(module) == null) return Collections.emptyList();

        // If the Velocity template filename is not used by IcApexDoc, return an empty list.
        String templateFilename = vtlFile.getName();
        // The match is exact and case-sensitive, so "IndexPage.vm" or a renamed copy gets no
        // variables.
        if (!TEMPLATE_FILENAMES.contains(templateFilename)) return Collections.emptyList();

        // Determine the context class for the template. If an include file, use the base context class.
        return CachedValuesManager.getCachedValue(vtlFile, () -> {

            List<VtlVariable> variables = new LinkedList<>();
        
            // For example, "groupPage.vm" maps to the group page context, while "headInclude.vm"
            // and "bodyHeaderInclude.vm" match no branch and get the abstract base context.
            String contextQualifiedClassName = (INDEX_PAGE_TEMPLATE_FILENAME.equals(templateFilename)) ? INDEX_PAGE_CONTEXT_CLASS_NAME :
                (GROUPS_PAGE_TEMPLATE_FILENAME.equals(templateFilename)) ? GROUPS_PAGE_CONTEXT_CLASS_NAME :
                (GROUP_PAGE_TEMPLATE_FILENAME.equals(templateFilename)) ? GROUP_PAGE_CONTEXT_CLASS_NAME :
                (INDEX_ALL_PAGE_TEMPLATE_FILENAME.equals(templateFilename)) ? INDEX_ALL_PAGE_CONTEXT_CLASS_NAME :
                (DECLARATION_PAGE_TEMPLATE_FILENAME.equals(templateFilename)) ? DECLARATION_PAGE_CONTEXT_CLASS_NAME :
                INCLUDE_CONTEXT_CLASS_NAME;
            // The light variable is anchored to this file, so it only resolves inside this
            // template.
            variables.add(new VtlLightVariable(CONTEXT_VARIABLE_NAME, vtlFile, contextQualifiedClassName));

            // Add common include template variables.
            variables.add(new VtlLightVariable(COLLECTION_UTIL_SIMPLE_CLASS_NAME, vtlFile, COLLECTION_UTIL_QUALIFIED_CLASS_NAME));
            variables.add(new VtlLightVariable(STRING_UTIL_SIMPLE_CLASS_NAME, vtlFile, STRING_UTIL_QUALIFIED_CLASS_NAME));
            // StringUtil and StringUtils are separate variables bound to different classes, so
            // templates can use both.
            variables.add(new VtlLightVariable(STRING_UTILS_SIMPLE_CLASS_NAME, vtlFile, STRING_UTILS_QUALIFIED_CLASS_NAME));

            // Until one of these dependencies changes, later calls for this file reuse this list
            // instead of running the lambda again.
            return CachedValueProvider.Result.create(variables, IcCacheUtil.getCacheDependencies(vtlFile));
        });
    }
}
