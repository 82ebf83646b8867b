/*
 * Flags Apex references whose text matches the resolved declaration's name only when letter case
 * is ignored, and offers a fix that rewrites the usage in the declaration's case. buildVisitor
 * returns a visitor that does nothing when the product is disabled or the file is not an Apex
 * source file. Otherwise the visitor resolves every cached reference on each visited element. It
 * adjusts the declaration name by target kind (stub declaration, namespace, file or XML tag), and
 * reduces both names to namespace-relative form before comparing them. Each mismatch registers a
 * problem over just the reference's text range, carrying a ChangeCaseFix with the declaration's
 * spelling.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUsageCaseMismatchInspection extends LocalInspectionTool {

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection reports all usages of declarations where the usage case doesn't match the declaration case exactly. While Apex is a case-insensitive language, differences in case between declarations and their usages can be confusing.\n" +
                "\n" +
                "The quick fix for the inspection changes the usage to its declaration form.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // With the product disabled, no element is visited, so this inspection reports nothing in
        // any file.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // The null check keeps getFileType from being called when the holder has no file; a null
        // type is then passed to isInstance.
        PsiFile file = holder.getFile();
        FileType fileType = file != null ? file.getFileType() : null;
        if (!ApexSourceFileType.isInstance(fileType)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Only elements implementing PsiReferenceCacheHolder are examined; every other
                // element is passed over without a report.
                if (element instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
                    PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder) element;
                    PsiReference[] references = referenceCacheHolder.getReferences();
                    // A null reference array skips the element entirely, while an empty one simply
                    // runs no iterations.
                    if (references != null) {
                        for (PsiReference reference : references) {
                            PsiElement referencingElement = reference.getElement();

                            // exclusions
                            if (referencingElement instanceof ApexExplicitConstructorInvocationStatement ||
                                    (referencingElement instanceof ApexPrimitiveType && ApexPsiUtil.getParentOfType(referencingElement, ApexNameIdentifier.class) != null)) {
                                // Explicit constructor invocations, and primitive types nested
                                // inside a name identifier, are never compared for case.
                                continue;
                            }

                            TextRange rangeInReferencingElement = reference.getRangeInElement();
                            // The substring below would throw StringIndexOutOfBoundsException for
                            // a range that starts before zero or runs past the element's text, so
                            // such references are skipped.
                            if (rangeInReferencingElement.getStartOffset() < 0 ||
                                    rangeInReferencingElement.getEndOffset() > referencingElement.getTextLength()) {
                                continue;
                            }

                            // For example, element text "myClass.run" with range (0,7) gives the
                            // usage name "myClass".
                            String referencingName = referencingElement.getText().substring(
                                    rangeInReferencingElement.getStartOffset(), rangeInReferencingElement.getEndOffset());

                            // Get the declaration name
                            PsiElement referencedElement = reference.resolve();
                            // Unresolved references (null) and targets that are not named elements
                            // fail this test and produce no problem.
                            if (referencedElement instanceof PsiNamedElement) {
                                PsiNamedElement referencedNamedElement = (PsiNamedElement) referencedElement;
                                String referencedName = referencedNamedElement.getName();

                                if (referencedElement instanceof StubApexDeclaration) {
                                    // For stub declarations, use the simple name instead of the qualified name
                                    int lastDot = referencedName.lastIndexOf(".");
                                    // For "Outer.Inner", lastDot is 5 and the length is 11, giving
                                    // "Inner"; a name ending in a dot, such as "Foo.", is kept
                                    // whole because lastDot equals length - 1.
                                    if (lastDot > -1 && lastDot < referencedName.length() - 1) {
                                        referencedName = referencedName.substring(lastDot + 1);
                                    }
                                }

                                // This check is on the reference rather than the target, so a
                                // namespace reference always takes its name from getNamespace,
                                // overriding any stub trimming above.
                                if (reference instanceof ApexNamespaceReference) {
                                    // For namespaces, use the namespace info
                                    ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
                                    referencedName = namespaceReference.getNamespace();
                                }
                                else if (referencedElement instanceof PsiFile) {
                                    // for files, use the name without the extension
                                    referencedName = FileUtil.getNameWithoutExtension(referencedName);
                                }
                                else if (referencedElement instanceof XmlTag) {
                                    // For custom labels, use the fullName
                                    XmlTag xmlTag = (XmlTag) referencedElement;
                                    // The first fullName child's trimmed text replaces the tag
                                    // name only when the child, its value and the text all exist
                                    // and are non-empty; otherwise the tag's getName result is
                                    // kept.
                                    XmlTag fullNameTag = xmlTag.findFirstSubTag("fullName");
                                    if (fullNameTag != null) {
                                        XmlTagValue customLabelNameValue = fullNameTag.getValue();
                                        if (customLabelNameValue != null) {
                                            String customLabelName = customLabelNameValue.getTrimmedText();
                                            if (StringUtil.isNotEmpty(customLabelName)) {
                                                referencedName = customLabelName;
                                            }
                                        }
                                    }
                                }

                                // For namespaced declarations, compare the non-namespaced names
                                String relativeReferencingName = ApexLanguage.toNamespaceRelativeName(holder.getProject(), referencingName);
                                String relativeReferencedName = ApexLanguage.toNamespaceRelativeName(holder.getProject(), referencedName);

                                // A problem is raised only when the names differ by case alone:
                                // "myclass" against "MyClass" is reported, "MyClass" against
                                // "MyClass" is not, and "Other" against "MyClass" is not, because
                                // those are different names.
                                if (StringUtil.equalsIgnoreCase(relativeReferencingName, relativeReferencedName) &&
                                        !StringUtil.equals(relativeReferencingName, relativeReferencedName)) {
                                    // For namespaced references, use the namespace + relative name
                                    String namespace = ApexLanguage.getNamespace(holder.getProject(), referencingName);
                                    // The namespace is taken from the usage text; when there is
                                    // one, the replacement becomes namespace + "__" + the
                                    // declaration's relative name, so the fix does not drop the
                                    // prefix the usage carries.
                                    if (StringUtil.isNotEmpty(namespace)) {
                                        referencedName = ApexLanguage.toFullName(namespace, "__", relativeReferencedName);
                                    }

                                    InspectionManager manager = holder.getManager();
                                    // Anchoring on the referencing element with the reference
                                    // range lets the quick fix replace only the mismatched span;
                                    // the message shows both spellings side by side.
                                    ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(referencingElement, rangeInReferencingElement,
                                            "Usage case does not match declaration case: " + referencingName + " != " + referencedName,
                                            ProblemHighlightType.GENERIC_ERROR_OR_WARNING, true, new LocalQuickFix[]{new ChangeCaseFix("usage", "declaration", referencedName)});
                                    holder.registerProblem(problemDescriptor);
                                }
                            }
                        }
                    }
                }
            }
        };
    }
}
