/*
 * Changes which element IDE actions treat as the target when the caret is in a label's fullName
 * text inside a labels tag. In that case the enclosing XML text itself is returned, so the label
 * definition acts as the referenced element. In every other position, or while the product is
 * disabled, the default evaluator decides.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.TargetElementEvaluatorEx2;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomLabelTargetElementEvaluator extends TargetElementEvaluatorEx2 {

    @Nullable
    @Override
    public PsiElement adjustReferenceOrReferencedElement(@NotNull PsiFile file, @NotNull Editor editor, int offset, int flags, @Nullable PsiElement startingElement) {

        if (LicenseValidator.isProductEnabled()) {
            final PsiElement element = file.findElementAt(offset);
            if (element != null) {
                final XmlText xmlText = IcPsiUtil.getParentOfType(element, XmlText.class, false);
                if (xmlText != null) {
                    final XmlTag xmlTag = IcPsiUtil.getParentOfType(xmlText, XmlTag.class);
                    // Tag names match regardless of case, so FullName inside Labels qualifies as
                    // well.
                    if (xmlTag != null && StringUtil.equalsIgnoreCase("fullName", xmlTag.getName())) {
                        final XmlTag parentTag = IcPsiUtil.getParentOfType(xmlTag, XmlTag.class, true);
                        if (parentTag != null && StringUtil.equalsIgnoreCase("labels", parentTag.getName())) {
                            return xmlText;
                        }
                    }
                }
            }
        }

        // Reached when any check fails, including an offset where the file has no element.
        return super.adjustReferenceOrReferencedElement(file, editor, offset, flags, startingElement);
    }
}
