/*
 * Creates a missing inner class inside the parent type, using the APEX_CLASS token. Its only
 * change to the shared template is a sharing-model choice placed ahead of the rest of the
 * declaration.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class ApexCreateUnresolvableInnerClassQuickFix extends AbstractApexCreateUnresolvableInnerTypeQuickFix {
    ApexCreateUnresolvableInnerClassQuickFix(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
                                             @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder, ApexUnresolvableDeclarationType.INNER_CLASS, parentTypeDeclaration, ApexTypes.APEX_CLASS);
    }

    /**
     * Add a popup for the sharing model
     * @param template the template to add to
     */
    @Override
    protected void addModifiers(@NotNull Template template) {
        Project project = getProject();
        // Each keyword is taken in the project's Apex form, so the default and all lookup choices
        // match each other.
        String withSharing = ApexLanguageElement.getApexForm(project, ApexTypes.WITH_SHARING);
        String withoutSharing = ApexLanguageElement.getApexForm(project, ApexTypes.WITHOUT_SHARING);
        String inheritedSharing = ApexLanguageElement.getApexForm(project, ApexTypes.INHERITED_SHARING);
        String[] sharingVariables = {withSharing, withoutSharing, inheritedSharing};
        // The default value is the with-sharing form, and the other two forms are offered as
        // lookup strings. The final true makes the template always stop on this variable, so the
        // user gets the chance to pick one.
        template.addVariable("SHARING_MODEL", new ConstantNode(withSharing).withLookupStrings(sharingVariables), true);
        // The space keeps the chosen keyword apart from the declaration text that follows.
        template.addTextSegment(" ");
    }
}
