/*
 * Reports references whose written text differs only in case from the name of the declaration they
 * resolve to, and attaches a ChangeCaseQuickFix that rewrites just the reference range. As with
 * the keyword check, a visitor exists only for Apex source files when the product is enabled. For
 * each reference cached on an element, the covered text is taken and the target's name is derived
 * according to its kind: stub declaration, namespace reference, file or XML tag. Both names are
 * reduced to namespace-relative form. A problem is registered only when they are equal ignoring
 * case but not exactly equal, and the replacement keeps the namespace written in the usage.
 */
package com.raldevo.intellij.inspection.caseMismatch;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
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
    @Override
    @Nullable
    public String getStaticDescription() {
        return "This inspection reports all usages of declarations where the usage case doesn't match the " +
                "declaration case exactly. While Apex is a case-insensitive language, differences in case between " +
                "declarations and their usages can be confusing." +
                "\n\n" +
                "The quick fix for the inspection changes the usage to its declaration form.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        if (LicenseValidator.isProductDisabled()) return PsiElementVisitor.EMPTY_VISITOR;

        PsiFile file = holder.getFile();
        FileType fileType = file != null ? file.getFileType() : null;

        if (!ApexSourceFileType.isInstance(fileType)) return PsiElementVisitor.EMPTY_VISITOR;

        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Only elements that cache references are inspected; nothing else is compared.
                if (!(element instanceof PsiReferenceCacheHolder)) return;

                PsiReferenceCacheHolder psiReferenceCacheHolder = (PsiReferenceCacheHolder) element;
                PsiReference[] references = psiReferenceCacheHolder.getReferences();
                // A null array means there are no references to check.
                if (references == null) return;

                for (PsiReference ref : references) {
                    PsiElement element1 = ref.getElement();
                    // References whose element is an explicit constructor invocation statement are
                    // skipped entirely.
                    if (element1 instanceof ApexExplicitConstructorInvocationStatement) continue;
                    // Primitive types nested inside a name identifier are skipped.
                    if (element1 instanceof ApexPrimitiveType
                            && ApexPsiUtil.getParentOfType(element1, ApexNameIdentifier.class) != null) continue;

                    TextRange rangeInElement = ref.getRangeInElement();
                    // Ranges falling outside the element's text are skipped, so the substring
                    // below cannot go out of bounds.
                    if (rangeInElement.getStartOffset() < 0
                            || rangeInElement.getEndOffset() > element1.getTextLength()) continue;

                    // The usage exactly as written; for example, element text "acct.Name" with
                    // range (5,9) gives "Name".
                    String changeFrom = element1.getText().substring(rangeInElement.getStartOffset(), rangeInElement.getEndOffset());

                    // Unresolved references and targets that are not named elements report
                    // nothing.
                    PsiElement psiElement = ref.resolve();

                    if (psiElement instanceof PsiNamedElement) {
                        PsiNamedElement namedElement = (PsiNamedElement) psiElement;
                        String changeTo = namedElement.getName();

                        int lastIndex;
                        // Only the last dotted segment of a stub declaration's name is kept:
                        // "Outer.Inner" becomes "Inner", while "Outer." stays whole because its
                        // dot is the last character.
                        if (psiElement instanceof StubApexDeclaration) {
                            lastIndex = changeTo.lastIndexOf(".");
                            if (lastIndex >= 0 && lastIndex < changeTo.length() - 1) {
                                changeTo = changeTo.substring(lastIndex + 1);
                            }
                        }
                        // For namespace references the namespace string replaces any name derived
                        // above, and the file and XML cases are not consulted.
                        if (ref instanceof ApexNamespaceReference) {
                            ApexNamespaceReference namespaceReference = (ApexNamespaceReference) ref;
                            changeTo = namespaceReference.getNamespace();
                        } else if (psiElement instanceof PsiFile) {
                            // File targets compare by name without extension, e.g. "MyClass.cls"
                            // becomes "MyClass".
                            changeTo = FileUtil.getNameWithoutExtension(changeTo);
                        } else if (psiElement instanceof XmlTag) {
                            // For XML tag targets the trimmed text of the first fullName child is
                            // used; if it is missing or empty, the tag's own name is kept.
                            XmlTag xmlTag = (XmlTag) psiElement;
                            XmlTag fullNameTag = xmlTag.findFirstSubTag("fullName");
                            if (fullNameTag != null) {
                                XmlTagValue value = fullNameTag.getValue();
                                if (value != null) {
                                    String text = value.getTrimmedText();
                                    if (StringUtil.isNotEmpty(text)) {
                                        changeTo = text;
                                    }
                                }
                            }
                        }

                        String relativeChangeFrom = ApexLanguage.toNamespaceRelativeName(holder.getProject(), changeFrom);
                        String relativeChangeTo = ApexLanguage.toNamespaceRelativeName(holder.getProject(), changeTo);
                        // Reports only a pure case difference: "myclass" against "MyClass"
                        // reports, while "MyClass" against "MyClass" or "Other" against "MyClass"
                        // does not.
                        if (StringUtil.equalsIgnoreCase(relativeChangeFrom, relativeChangeTo) && !StringUtil.equals(relativeChangeFrom, relativeChangeTo)) {
                            String changeToFullName;
                            // The namespace comes from the written usage; when present, the
                            // replacement is built by toFullName from that namespace, the "__"
                            // separator and the relative target name, otherwise changeTo is used
                            // as is.
                            String namespace = ApexLanguage.getNamespace(holder.getProject(), changeFrom);
                            if (StringUtil.isNotEmpty(namespace)) {
                                changeToFullName = ApexLanguage.toFullName(namespace, "__", relativeChangeTo);
                            } else {
                                changeToFullName = changeTo;
                            }
                            InspectionManager manager = holder.getManager();
                            // The problem is anchored on the reference element and its range, so
                            // the fix replaces only the reference text, not the whole visited
                            // element.
                            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(element1, rangeInElement,
                                    "Usage case does not match declaration case: " + changeFrom + " != " + changeToFullName,
                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                    true,
                                    new ChangeCaseQuickFix("usage", "declaration", changeToFullName));
                            holder.registerProblem(problemDescriptor);
                        }
                    }
                }
            }
        };
    }
}
