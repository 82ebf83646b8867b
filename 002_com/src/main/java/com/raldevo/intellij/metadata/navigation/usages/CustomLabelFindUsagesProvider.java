/*
 * Decides which elements in a labels file can be searched for usages as custom labels, and
 * supplies the type name and node text that the find-usages views show for them. Only text inside
 * a fullName tag that sits under a labels tag qualifies. Nothing qualifies while licensing reports
 * the product as disabled.
 */
package com.raldevo.intellij.metadata.navigation.usages;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.LabelsFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomLabelFindUsagesProvider implements FindUsagesProvider {
    @Override
    public boolean canFindUsagesFor(@NotNull final PsiElement psiElement) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Make sure we are in a labels file.
        if (!LabelsFileType.isInstance(IcPsiUtil.getContainingFile(psiElement))) {
            return false;
        }

        // Only the text node itself is accepted, not the fullName tag, so a search starts from the
        // label's name text.
        if (!(psiElement instanceof XmlText)) {
            return false;
        }

        // Make sure the text element is a child of a fullName tag
        final XmlTag fullNameTag = IcPsiUtil.getParentOfType(psiElement, XmlTag.class);

        // Tag names are compared ignoring case, so FullName and fullname pass as well.
        if (fullNameTag == null || !StringUtil.equalsIgnoreCase("fullName", fullNameTag.getName())) {
            return false;
        }

        // Make sure the fullName tag is a child of a labels tag
        final XmlTag labelsTag = IcPsiUtil.getParentOfType(fullNameTag, XmlTag.class, true);

        // For example, the text in <labels><fullName>Greeting</fullName></labels> passes both
        // checks, but a fullName tag inside any other tag is rejected.
        if (labelsTag == null || !StringUtil.equalsIgnoreCase("labels", labelsTag.getName())) {
            return false;
        }

        return true;
    }

    @Override
    @Nullable
    public WordsScanner getWordsScanner() {
        return null;
    }

    @Override
    @NotNull
    public String getType(@NotNull final PsiElement element) {
        return "Custom label";
    }

    @Override
    public String getHelpId(@NotNull final PsiElement psiElement) {
        return "reference.dialogs.findUsages.other";
    }

    @Override
    @NotNull
    public String getDescriptiveName(@NotNull final PsiElement element) {
        return getNodeText(element, true);
    }

    @Override
    @NotNull
    public String getNodeText(@NotNull final PsiElement element, final boolean useFullName) {
        // The useFullName flag is ignored, and any element other than XmlText gets an empty
        // string; getDescriptiveName reuses this result.
        return (element instanceof XmlText) ? ((XmlText) element).getValue() : "";
    }
}
