/*
 * Reports Apex references that resolve to nothing and highlights just the unresolved name.
 * buildVisitor returns a visitor that does nothing when the product is disabled or the file is not
 * an Apex source file. Otherwise the visitor looks only at reference cache holders. It skips
 * holders with parse errors during live inspection and holders inside a SOSL query. A holder is
 * reported when it says it cannot resolve. It is also reported when it says it can, has
 * references, and none of them yields any target. The problem range is given relative to the
 * holder so that it marks only the reference text.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnresolvableReferenceInspection extends LocalInspectionTool
{
    /**
     * Used only to log holders that claim to resolve but have no targets.
     */
    private static final Logger LOG = Logger.getInstance(ApexUnresolvableReferenceInspection.class);

    @Nullable
    @Override
    public String getStaticDescription()
    {
        return "This inspection reports references that cannot be resolved to corresponding declarations.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull LocalInspectionToolSession session)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        PsiFile file = holder.getFile();
        // holder.getFile() is checked for null before its file type is read, and a null type then
        // fails the Apex check below.
        FileType fileType = file != null ? file.getFileType() : null;

        if (!ApexSourceFileType.isInstance(fileType))
        {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        return new PsiElementVisitor()
        {
            @Override
            public void visitElement(PsiElement element)
            {
                // Only holders carry the canResolve flag and the reference range that the checks
                // below rely on.
                if (element instanceof PsiReferenceCache.PsiReferenceCacheHolder)
                {
                    PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) element;

                    // when inspecting live, skip elements that contain parse errors
                    if (isOnTheFly && PsiTreeUtil.hasErrorElements(referenceCacheHolder))
                    {
                        return;
                    }

                    // references inside a SOSL query are not reported
                    ApexSoslQuery soslQuery = ApexPsiUtil.getParentOfType(element, ApexSoslQuery.class, false);
                    if (soslQuery != null)
                    {
                        return;
                    }

                    // canResolve is only the holder's own claim; it is checked against real
                    // targets below.
                    boolean resolvable = referenceCacheHolder.canResolve();
                    if (resolvable)
                    {
                        PsiReference[] references = referenceCacheHolder.getReferences();
                        // A holder that claims to resolve but has no references is left
                        // unreported.
                        if (references.length > 0)
                        {
                            // A set is used because only whether any target exists matters, not
                            // how many there are.
                            Set<PsiElement> targets = new HashSet<PsiElement>();
                            for (PsiReference reference : references)
                            {
                                if (reference instanceof PsiPolyVariantReference)
                                {
                                    PsiPolyVariantReference polyVariantReference = (PsiPolyVariantReference) reference;
                                    // Every candidate of a poly-variant reference counts, so an
                                    // ambiguous reference still counts as resolved.
                                    ResolveResult[] resolveResults = polyVariantReference.multiResolve(false);
                                    for (ResolveResult resolveResult : resolveResults)
                                    {
                                        ContainerUtil.addIfNotNull(targets, resolveResult.getElement());
                                    }
                                }
                                else
                                {
                                    // resolve() may return null, and addIfNotNull drops such a
                                    // result.
                                    ContainerUtil.addIfNotNull(targets, reference.resolve());
                                }
                            }

                            // The claim is downgraded to false only when none of the references
                            // produced a single non-null target.
                            resolvable &= !ContainerUtil.isEmpty(targets);

                            if (!resolvable)
                            {
                                // the holder claims it can resolve, but none of its references has a target
                                LOG.warn("Received dead references from " + element);
                            }
                        }
                    }

                    if (!resolvable)
                    {
                        TextRange referenceTextRange = referenceCacheHolder.getReferenceTextRange();
                        TextRange elementTextRange = element.getTextRange();
                        // The descriptor wants a range relative to the element; for an element at
                        // 100 and a reference at 104 to 109, the range is 4 to 9.
                        int highlightStartOffset = referenceTextRange.getStartOffset() - elementTextRange.getStartOffset();
                        int highlightEndOffset = referenceTextRange.getEndOffset() - elementTextRange.getStartOffset();
                        TextRange textRange = TextRange.create(highlightStartOffset, highlightEndOffset);

                        InspectionManager manager = holder.getManager();
                        // The same relative offsets cut the symbol name out of the element text,
                        // so the message names exactly the highlighted characters.
                        String unresolvableSymbolName = element.getText().substring(highlightStartOffset, highlightEndOffset);
                        String message = "Cannot resolve symbol '" + unresolvableSymbolName + "'";
                        // LIKE_UNKNOWN_SYMBOL makes the editor draw this problem the way it draws
                        // unknown symbols.
                        ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                                element,
                                textRange,
                                message,
                                ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                                true);

                        holder.registerProblem(problemDescriptor);
                    }
                }
            }
        };
    }
}
