/*
 * Reports references in Apex code that resolve to declarations marked deprecated, either by the
 * @Deprecated annotation or by a deprecated tag in their ApexDoc comment. The visitor picks
 * reference-holding elements, skips broken, SOSL or unresolvable ones, and walks the declarations
 * they resolve to. For interface methods, enum constants and static enum members, it also consults
 * the containing type. The first deprecated match goes to reportDeprecatedApiUsage, which builds
 * the message and registers a LIKE_DEPRECATED problem over the reference range. Two public flags,
 * written back by the options panel listener, switch each kind of check on or off.
 */
package com.raldevo.intellij.apex.inspection.deprecatedApiUsage;

import com.raldevo.intellij.apex.apexdoc.ApexDocUtil;
import com.raldevo.intellij.apex.apexdoc.ParsedApexDoc;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeprecatedApiUsageInspection extends AbstractApexLocalInspection {

    /**
     * Gates isDeprecatedByAnnotation; both flags start true and are changed only through the
     * options panel listener below.
     */
    public boolean checkAnnotation = true;
    /**
     * Gates isDeprecatedByApexDocTag.
     */
    public boolean checkApexDocTag = true;

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection flags usages of Apex declarations with the @Deprecated Apex annotation and/or the @deprecated ApexDoc tag.";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(@NotNull PsiElement element) {
                // Declared-type elements are left out even when they hold a reference cache.
                if (element instanceof PsiReferenceCache.PsiReferenceCacheHolder && !(element instanceof ApexDeclaredType)) {
                    PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) element;
                    // While editing, an element whose subtree contains parse errors is skipped;
                    // batch runs still check it.
                    if (isOnTheFly && PsiTreeUtil.hasErrorElements(referenceCacheHolder)) return;
                    // In an injected fragment, any parse error anywhere in the fragment file
                    // suppresses checks for every element, in both modes.
                    if (InjectedLanguageManager.getInstance(holder.getProject()).isInjectedFragment(file) && PsiTreeUtil.hasErrorElements(file)) return;
                    if (IcPsiUtil.getParentOfType(element, ApexSoslQuery.class, false) != null) return; // SOSL queries are skipped
                    if (!referenceCacheHolder.canResolve()) return;

                    ApexDeclarationReference.visitReferencedDeclarations(referenceCacheHolder, (reference, declaration) -> {
                        ApexDeclaration referencedDeclaration = declaration;
                        if (declaration instanceof ApexInterfaceMethodDeclaration || declaration instanceof ApexEnumConstant || declaration.hasModifier(ApexTypes.STATIC) && declaration.getContainingTypeDeclaration() instanceof ApexEnumDeclaration) {
                            // interface methods, enum constants and static enum members are also checked through their containing type
                            referencedDeclaration = declaration.getContainingTypeDeclaration();
                        }
                        // The ApexDoc tag is tested on the resolved declaration itself first, so a
                        // deprecated enum constant is named rather than its enum.
                        if (isDeprecatedByApexDocTag(declaration)) {
                            reportDeprecatedApiUsage(holder, reference, declaration, declaration);
                            return false; // stop visiting
                        }
                        else if (referencedDeclaration != declaration && isDeprecatedByApexDocTag(referencedDeclaration)) {
                            reportDeprecatedApiUsage(holder, reference, declaration, referencedDeclaration);
                            return false; // stop visiting
                        }
                        else if (isDeprecatedByAnnotation(referencedDeclaration)) {
                            reportDeprecatedApiUsage(holder, reference, declaration, referencedDeclaration);
                            return false; // stop visiting
                        }
                        // No deprecation found for this declaration, so the walk continues with
                        // the next one.
                        return true;
                    });
                }
            }
        };
    }

    /**
     * Returns false when the annotation check is switched off or the declaration is null.
     */
    final boolean isDeprecatedByAnnotation(@Nullable ApexDeclaration declaration) {
        return checkAnnotation && declaration != null && declaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION);
    }

    /**
     * True only when the tag check is on, the declaration's documentation comment is an ApexDoc
     * comment, and its parsed form reports deprecation; a null parse gives false.
     */
    final boolean isDeprecatedByApexDocTag(@Nullable ApexDeclaration declaration) {
        if (checkApexDocTag && declaration != null) {
            PsiElement documentationCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(declaration);
            if (ApexCommenter.isApexDocComment(documentationCommentElement)) {
                // The cast to PsiComment happens only after isApexDocComment has accepted the
                // element.
                ParsedApexDoc parsedApexDoc = ApexDocUtil.parseApexDoc((PsiComment) documentationCommentElement);
                if (parsedApexDoc != null && parsedApexDoc.isDeprecated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * originalDeclaration is what the reference resolved to, while deprecatedDeclaration is where
     * deprecation was found, which may be its containing type.
     */
    final void reportDeprecatedApiUsage(@NotNull final ProblemsHolder holder, @NotNull ApexDeclarationReference declarationReference, @NotNull ApexDeclaration originalDeclaration, @NotNull ApexDeclaration deprecatedDeclaration) {
        PsiElement referenceElement = declarationReference.getReferenceElement();
        String name = deprecatedDeclaration.getName();
        if (deprecatedDeclaration instanceof ApexInvokableDeclaration) {
            // Invokables get their parameter text appended so overloads can be told apart in the
            // message.
            name += ((ApexInvokableDeclaration) deprecatedDeclaration).getParametersPresentableText(referenceElement, false);
        }
        String description = "'" + name + "' is deprecated";
        // Derived references get a verb-based message instead of the plain one.
        if (declarationReference instanceof ApexDerivedDeclarationReference) {
            // Type declarations get no " in '...'" suffix because they have no declaring class
            // recorded here.
            ApexTypeDeclaration overallDeclaringClass = originalDeclaration instanceof ApexTypeDeclaration ? null : originalDeclaration.getContainingTypeDeclaration();
            // Class gives "Extends"; interface, interface method or abstract member gives
            // "Implements"; anything else "Overrides". For example, a plain method in type
            // Outer.Base reads "Overrides deprecated " plus the lowercased type name plus " in
            // 'Outer.Base'".
            description = (deprecatedDeclaration instanceof ApexClassDeclaration ? "Extends" : deprecatedDeclaration instanceof ApexInterfaceDeclaration || deprecatedDeclaration instanceof ApexInterfaceMethodDeclaration || deprecatedDeclaration.hasModifier(ApexTypes.ABSTRACT) ? "Implements" : "Overrides")
                    + " deprecated " + StringUtil.toLowerCase(originalDeclaration.getDeclarationTypeName())
                    + (overallDeclaringClass != null ? " in '" + overallDeclaringClass.getFullName() + "'" : "");
        }
        // The highlight covers only the reference's range within its element, not the whole
        // element.
        holder.registerProblem(holder.getManager().createProblemDescriptor(
                referenceElement,
                declarationReference.getRangeInElement(),
                description,
                ProblemHighlightType.LIKE_DEPRECATED,
                holder.isOnTheFly()));
    }

    @Nullable
    @Override
    public JComponent createOptionsPanel() {
        // The anonymous listener writes straight into this instance's flags, so each checkbox
        // toggle changes the next inspection run.
        return wrapOptionsPanel(new ApexDeprecatedApiUsageOptionsPanel(checkAnnotation, checkApexDocTag, new ApexDeprecatedApiUsageOptionsPanelListener() {
            @Override
            public void checkAnnotationSet(boolean checkAnnotation) {
                ApexDeprecatedApiUsageInspection.this.checkAnnotation = checkAnnotation;
            }

            @Override
            public void checkApexDocTagSet(boolean checkApexDocTag) {
                ApexDeprecatedApiUsageInspection.this.checkApexDocTag = checkApexDocTag;
            }
        }).$$$getRootComponent$$$());
    }
}
