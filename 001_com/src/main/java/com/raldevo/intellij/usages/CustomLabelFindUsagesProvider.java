/*
 * Decides which elements in a labels metadata file IntelliJ may run Find Usages on. An element
 * qualifies only if it is the text inside a fullName tag, and that tag's enclosing tag is named
 * labels. Nothing qualifies while the product is disabled. The remaining methods return fixed type
 * and help strings and use the XML text value as the display name.
 */
package com.raldevo.intellij.usages;

import com.raldevo.intellij.filetype.LabelsFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomLabelFindUsagesProvider implements FindUsagesProvider
{

    @Override
    public boolean canFindUsagesFor(@NotNull PsiElement element)
    {
        // The product-disabled check runs before any PSI inspection, so a disabled product offers
        // no element at all.
        if (LicenseValidator.isProductDisabled())
        {
            return false;
        }
        PsiFile file = ApexPsiUtil.getContainingFile(element);
        if(! LabelsFileType.isInstance(file))
        {
            return false;
        }
        if (!(element instanceof XmlText))
        {
            return false;
        }
        XmlTag fullNameTag = ApexPsiUtil.getParentOfType(element, XmlTag.class);
        // Tag names are compared case-insensitively, so FullName or FULLNAME is accepted as well.
        if (fullNameTag == null || !StringUtil.equalsIgnoreCase("fullName", fullNameTag.getName()))
        {
            return false;
        }
        // The search starts from the fullName tag itself. For example, labels > fullName > text
        // qualifies, but a fullName tag sitting directly under some other tag is rejected.
        XmlTag labelsTag = ApexPsiUtil.getParentOfType(fullNameTag, XmlTag.class, true);
        if (labelsTag != null && StringUtil.equalsIgnoreCase("labels", labelsTag.getName()))
        {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public WordsScanner getWordsScanner()
    {
        // No scanner is returned, so this provider adds no word scanning of its own.
        return null;
    }

    @NotNull
    @Override
    public String getType(@NotNull PsiElement element)
    {
        return "Custom label";
    }

    @Override
    public String getHelpId(@NotNull PsiElement element)
    {
        return "reference.dialogs.findUsages.other";
    }

    @NotNull
    @Override
    public String getDescriptiveName(@NotNull PsiElement element)
    {
        return getNodeText(element, true);
    }

    @NotNull
    @Override
    public String getNodeText(@NotNull PsiElement element, boolean useFullName)
    {
        // getDescriptiveName delegates here, so both show the label's raw text value. The
        // useFullName flag is ignored.
        return (element instanceof XmlText) ? ((XmlText) element).getValue() : null;
    }
}
