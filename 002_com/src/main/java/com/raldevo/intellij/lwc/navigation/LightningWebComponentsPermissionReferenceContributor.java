/*
 * Resolves LWC import sources of the form "@salesforce/customPermission/<name>" to
 * CustomPermission metadata files of the module. isApplicable accepts only ES6 from-clauses whose
 * unquoted text starts with the custom-permission prefix. doGetAllReferences splits an optional
 * namespace off the permission name. It finds candidate files by the bare name and keeps those
 * matching the namespace-qualified full name. Matches become one element reference over the whole
 * unquoted import text.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsPermissionReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    public static final String SALESFORCE_USER_PERMISSION_PREFIX = "@salesforce/userPermission/";
    /**
     * The name after this prefix may carry a namespace before the first dot, as in "acme.ViewAll".
     */
    public static final String SALESFORCE_CUSTOM_PERMISSION_PREFIX = "@salesforce/customPermission/";

    @Override
    protected @NotNull PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement element, int i, @Nullable PsiReferenceProvider psiReferenceProvider) {
        List<PsiReference> references = new LinkedList<>();

        if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_CUSTOM_PERMISSION_PREFIX)) {
            String permissionName = StringUtil.substringAfter(unquotedRefText, SALESFORCE_CUSTOM_PERMISSION_PREFIX);

            // An import consisting only of the prefix leaves permissionName empty and produces no
            // reference.
            if (StringUtil.isNotEmpty(permissionName)) {
                String namespace = null;
                if (permissionName.contains(".")) {
                    namespace = StringUtil.substringBefore(permissionName, ".");
                }
                // A "c" qualifier is treated as no namespace, compared ignoring case, so
                // "c.ViewAll" and "ViewAll" both end with fullName "ViewAll".
                if ("c".equalsIgnoreCase(namespace)) {
                    namespace = null;
                }
                String name = permissionName;
                if (permissionName.contains(".")) {
                    // Only the first dot splits, so "acme.a.b" gives namespace "acme" and name
                    // "a.b".
                    name = StringUtil.substringAfter(permissionName, ".");
                }

                // Example: "acme.ViewAll" gives name "ViewAll" and fullName "acme__ViewAll"; the
                // filename lookup uses name, while the per-file match uses fullName.
                String fullName = StringUtil.isNotEmpty(namespace) ? (namespace + "__" + name) : name;

                try {
                    // Each step may yield null (no module, builder, describe index or
                    // CustomPermission entry), and any null ends the search with no reference.
                    Module module = IcPsiUtil.findModuleForPsiElement(element);
                    ForceComBuilder forceComBuilder = module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
                    MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
                    DescribeMetadataObject describeMetadataObject = describeIndex != null ? describeIndex.getByXmlName("CustomPermission") : null;

                    if (describeMetadataObject != null) {
                        // The filename is derived from the CustomPermission describe entry and the
                        // bare name, so files from every namespace with that name come back here.
                        PsiFile[] files = FilenameIndex.getFilesByName(element.getProject(), IcMetadataUtil.getMetadataFilename(module, describeMetadataObject, name), IcPsiUtil.getSearchScope(element));
                        if (files != null && files.length > 0) {
                            List<PsiFile> matchingFiles = new LinkedList<>();
                            for (PsiFile file : files) {
                                // This check uses the file's own namespace and metadata name,
                                // which filters the candidates down to those matching fullName.
                                if (IcMetadataUtil.isReferenceToMetadata(NamespaceUtil.getNamespace(file), IcMetadataUtil.getMetadataName(file), fullName, element)) {
                                    matchingFiles.add(file);
                                }
                            }

                            if (!ContainerUtil.isEmpty(matchingFiles)) {
                                // The range starts at offset i and spans the full unquoted text,
                                // e.g. i = 1 with a 35-character text gives 1..36.
                                TextRange textRange = new TextRange(i, i + unquotedRefText.length());
                                references.add(new PsiElementReference<>(element, textRange, matchingFiles));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return references.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        // Beyond the base check, the host must be an ES6 from-clause whose unquoted text starts
        // with the custom-permission prefix, matched case-sensitively over the whole string by
        // String.matches.
        boolean result = super.isApplicable(host);

        if (result) {
            if (host instanceof ES6FromClause) {
                ES6FromClause fromClause = (ES6FromClause)host;
                String referenceText = fromClause.getReferenceText();
                referenceText = StringUtil.unquoteString(referenceText);
                if (referenceText.matches("^" + SALESFORCE_CUSTOM_PERMISSION_PREFIX + ".*")) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }
}
