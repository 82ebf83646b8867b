/*
 * Accepts XmlTag elements that are div tags whose id names the given member, matched
 * case-insensitively.
 */
package com.raldevo.intellij.apex.editor.documentation;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilterBase;
import com.intellij.psi.xml.XmlTag;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

class MemberDivFilter extends ElementFilterBase<XmlTag> {
    final String memberName;

    MemberDivFilter(ApexDocumentationProvider provider, Class elementClass, String memberName) {
        super(elementClass);
        this.memberName = memberName;
    }

    @Override
    protected boolean isElementAcceptable(@NotNull XmlTag xmlTag, PsiElement ignore) {
        if (StringUtil.equalsIgnoreCase("div", xmlTag.getName())) {
            String id = xmlTag.getAttributeValue("id");
            if (id != null) {
              // The whole id must match, with the name taken literally: for memberName getName,
              // ids Account_getName and x_GETNAME_2 pass, while getName with no leading underscore
              // and Account_getName_a fail.
              return id.matches("(?i).*?_" + Pattern.quote(memberName) + "(_\\d+)?");
            }
        }
        return false;
    }
}
