/*
 * Flags SLDS class names written with the double-dash delimiter in class and style attribute
 * values of embedded-markup and Lightning Web Component files, and offers a fix that converts each
 * one to underscore form. buildVisitor first checks licensing and file kind, and returns an empty
 * visitor when either check fails. Otherwise the XML visitor scans each matching attribute value
 * with the shared pattern and maps each match to a range inside the attribute value element. For
 * each match it registers one deprecation-styled problem, carrying a quick fix built from the
 * matched text. The quick fix also reads the delimiter constants.
 */
package com.raldevo.intellij.css.inspection.slds;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SldsDeprecatedClassInspection extends LocalInspectionTool {

    static final String BEM_NOTATION_DELIMITER = "--";
    static final String UNDERSCORE_NOTATION_DELIMITER = "_";
    /**
     * A match starts at a word boundary with "slds", has non-whitespace on both sides of "--", and
     * ends at a word boundary, e.g. "slds-button--brand". Since \S excludes whitespace, one match
     * never spans two space-separated classes.
     */
    static final Pattern BEM_NOTATION_PATTERN = Pattern.compile("\\bslds\\S+" + Pattern.quote(BEM_NOTATION_DELIMITER) + "\\S+\\b");

    public static boolean isDeprecatedClass(@NotNull String className) {
        // matches() needs the whole string to be a single such token, so "slds-a--b extra" returns
        // false.
        return BEM_NOTATION_PATTERN.matcher(className).matches();
    }

    @Nullable
    @Override
    public String getStaticDescription() {
        return "This inspection flags usages of deprecated SLDS classes to indicate to the user they should be migrated " +
                "to the corresponding replacing classes where possible.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // When the product is disabled, no element is visited and no problem is reported.
        if (LicenseValidator.isProductDisabled()) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        final PsiFile psiFile = holder.getFile();
        // Files with no backing virtual file, and files that are neither embedded markup nor a
        // Lightning Web Component, get no checks.
        if (IcPsiUtil.getVirtualFile(psiFile) == null || (!EmbeddedMarkupFileType.isInstance(psiFile) && !LightningWebComponentsUtil.isLightningWebComponent(psiFile))) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        final InspectionManager inspectionManager = holder.getManager();
        return new XmlElementVisitor() {
            @Override
            public void visitXmlAttributeValue(@NotNull XmlAttributeValue attributeValue) {
                if (IcCssUtil.inClassAttributeValue(attributeValue) || IcCssUtil.inStyleAttributeValue(attributeValue)) {
                    final String value = attributeValue.getValue();
                    final TextRange valueRange = attributeValue.getValueTextRange();

                    final Matcher matcher = BEM_NOTATION_PATTERN.matcher(value);
                    // Each match in the value is reported separately, so a class list with two
                    // such tokens yields two problems.
                    while (matcher.find()) {
                        final String matched = matcher.group();
                        if (!matched.contains(BEM_NOTATION_DELIMITER)) {
                            continue;
                        }

                        final int startIdx = matcher.start();
                        final int endIdx = matcher.end();

                        // The match is converted from value-relative offsets to a range relative
                        // to the attribute value element. With the element at 100, the value at
                        // 101 and a match at 5..20, the range becomes 106..121 and then 6..21.
                        final TextRange matchedBemNotationRange = TextRange.create(
                                valueRange.getStartOffset() + startIdx, valueRange.getStartOffset() + endIdx
                        ).shiftLeft(attributeValue.getTextRange().getStartOffset());

                        // The quick fix receives the exact matched token and searches for it again
                        // from this range's start when applied.
                        final ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(
                                attributeValue,
                                matchedBemNotationRange,
                                "The BEM notation with double dashes ('" + BEM_NOTATION_DELIMITER + "') in SLDS will be deprecated " +
                                        "and should replaced with single underscore notation ('" + UNDERSCORE_NOTATION_DELIMITER + "').",
                                ProblemHighlightType.LIKE_DEPRECATED,
                                isOnTheFly,
                                new ReplaceBemNotationWithUnderscoreNotationQuickFix(matched)
                        );

                        holder.registerProblem(problemDescriptor);
                    }

                }
            }
        };
    }
}
