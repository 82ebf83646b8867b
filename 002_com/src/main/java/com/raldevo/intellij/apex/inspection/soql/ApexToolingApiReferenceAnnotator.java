/*
 * Reports an SObject type reference when it is used in the wrong API context, and only when the
 * product licence check passes. A Tooling SObject type is flagged in a query that is not a Tooling
 * API query, unless the element sits in a scratch file or a local SOQL query file. A non-Tooling
 * namespaced type is flagged in a Tooling API query. The API flag, scratch flag and local-file
 * flag are worked out once per element and shared by every declaration the reference visitor
 * reports.
 */
package com.raldevo.intellij.apex.inspection.soql;

import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexToolingApiReferenceAnnotator implements Annotator {

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (LicenseValidator.isProductEnabled()) {
            checkToolingApiUsage(element, holder);
        }
    }

    private static void checkToolingApiUsage(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {

        if (element instanceof PsiReferenceCacheHolder) {

            String toolingApiNamespace = ApexSystemNamespace.TOOLINGAPI.getPreferredForm();
            // Elements whose own namespace is the Tooling namespace are not checked at all; the
            // comparison ignores case.
            if (toolingApiNamespace.equalsIgnoreCase(NamespaceUtil.getNamespace(element))) {
                return;
            }

            final boolean isToolingApiUsage = SoqlUtil.isUseToolingApi(element);
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
            final boolean isScratchFile = ScratchUtil.isScratch(virtualFile);
            // A local SOQL query file gets the same exemption as a scratch file, so it may
            // reference Tooling types without being marked as a Tooling API query.
            final boolean isLocalSoqlFile = virtualFile.isInLocalFileSystem() && SoqlQueryFileType.isInstance(virtualFile);

            // The callback returns false right after it reports an error and true in every other
            // case, so each error ends that callback's run.
            ApexDeclarationReference.visitReferencedDeclarations(element, (pr, decl) -> {
                ApexTypeDeclaration refType;

                if ((decl instanceof ApexTypeDeclaration) && SObjectUtil.isSObjectType(refType = (ApexTypeDeclaration) decl)) {
                    String typeNamespace = NamespaceUtil.getNamespace(refType);
                    // A type with a null or empty namespace is never reported in either direction.
                    if (StringUtil.isNotEmpty(typeNamespace)) {
                        // Example: a Partner query in an ordinary Apex file that references a type
                        // whose namespace is the Tooling namespace gets the first error.
                        if (!isToolingApiUsage && !isScratchFile && !isLocalSoqlFile && toolingApiNamespace.equalsIgnoreCase(typeNamespace)) {
                            holder.newAnnotation(HighlightSeverity.ERROR,
                                    "Partner API queries cannot use Tooling SObject types.")
                                    .range(pr.getAbsoluteRange())
                                    .create();
                            return false;
                        }
                        else if (isToolingApiUsage && !toolingApiNamespace.equalsIgnoreCase(typeNamespace)) {
                            holder.newAnnotation(HighlightSeverity.ERROR,
                                    "Tooling API queries must use Tooling SObject types.")
                                    .range(pr.getAbsoluteRange())
                                    .create();
                            return false;
                        }
                    }
                }
                return true;
            });
        }
    }
}
