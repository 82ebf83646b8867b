/*
 * Supplies quick documentation for XML text items offered in completion at an ES6 import's from
 * clause in the JavaScript file of an LWC bundle. The lookup step returns such a completion object
 * itself as the element to document, after checking the licence, the file type and the bundle
 * type. The doc step then renders it with the metadata helper when the original element sits in a
 * from clause. Both steps return null when the product is disabled, so the IDE can fall back to
 * other providers.
 */
package com.raldevo.intellij.lwc.editor.fileEditorProvider;

import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlText;

import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsJavaScriptDocumentationProvider implements DocumentationProvider
{
    public LightningWebComponentsJavaScriptDocumentationProvider()
    {

    }

    @Override
    public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return null;
        }

        final VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(element);
        if (contextVirtualFile == null)
        {
            return null;
        }

        if (!IcJavaScriptUtil.isJavaScriptFile(contextVirtualFile))
        {
            return null;
        }

        // A null manager gives a null project, which is passed on to the bundle lookups unchanged.
        final Project project = psiManager != null ? psiManager.getProject() : null;
        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, contextVirtualFile);
        if (bundleDirectory == null)
        {
            return null;
        }

        if (LightningBundleUtil.getLightningBundleType(project, bundleDirectory) != LightningBundleType.LWC)
        {
            return null;
        }

        // Only completion objects that are XML text, offered at a from clause, are claimed; the
        // object itself becomes the element to document.
        if (element instanceof ES6FromClause && object instanceof XmlText)
        {
            return (XmlText) object;
        }

        return null;
    }

    @Override
    public String generateDoc(PsiElement element, @Nullable PsiElement originalElement)
    {
        if (LicenseValidator.isProductDisabled())
        {
            return null;
        }

        if (element == null)
        {
            return null;
        }

        final VirtualFile contextVirtualFile = IcPsiUtil.getVirtualFile(element);
        if (contextVirtualFile == null)
        {
            return null;
        }

        // No bundle check happens here; the from-clause test on the original element limits this
        // to import completions, and because the search is not strict, an original element that is
        // itself the from clause also qualifies.
        if (element instanceof XmlText)
        {
            ES6FromClause es6FromClause = IcPsiUtil.getParentOfType(originalElement, ES6FromClause.class, false);
            if (es6FromClause != null)
            {
                return IcMetadataUtil.generateXmlDoc((XmlText) element);
            }
        }

        return null;
    }
}
