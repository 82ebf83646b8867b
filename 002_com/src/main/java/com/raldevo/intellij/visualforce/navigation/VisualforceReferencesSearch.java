/*
 * Extends reference search so that the usages of Visualforce page files, custom component tags and
 * their attribute tags are reported through helpers inherited from
 * AbstractEmbeddedMarkupReferencesSearch. processQuery picks the helper from the kind of element
 * searched and the file type it sits in. Every other element is left to other searchers.
 */
package com.raldevo.intellij.visualforce.navigation;

import com.raldevo.intellij.embeddedMarkup.navigation.AbstractEmbeddedMarkupReferencesSearch;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch.SearchParameters;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class VisualforceReferencesSearch extends AbstractEmbeddedMarkupReferencesSearch
{
    @Override
    public void processQuery( @NotNull final SearchParameters searchParameters, @NotNull final Processor<? super PsiReference> processor )
    {
        // With the product disabled, the query adds nothing and returns before touching the PSI.
        if( LicenseValidator.isProductDisabled() )
        {
            return;
        }
        Application application = ApplicationManager.getApplication();
        // PSI may only be read under a read lock, which a searcher is not guaranteed to hold, so
        // all inspection of the element happens inside runReadAction.
        application.runReadAction( () -> {
            PsiElement elementToSearch = searchParameters.getElementToSearch();
            if( elementToSearch instanceof PsiFile )
            {
                PsiFile searchingFile = (PsiFile) elementToSearch;
                // A file is handled only when it is a Visualforce page; component files and other
                // files reach no helper on this path.
                if( VisualforcePageFileType.isInstance( searchingFile ) )
                {
                    highlightMetadataFileReferences( searchParameters, searchingFile );
                }
            }
            else if( elementToSearch instanceof XmlTag )
            {
                final PsiFile elementFile = elementToSearch.getContainingFile();
                if( VisualforceComponentFileType.isInstance( elementFile ) )
                {
                    XmlTag tag = (XmlTag) elementToSearch;
                    final String tagName = tag.getName();
                    // Tag names are compared ignoring case, so a tag written as APEX:Component
                    // also matches; any other tag in a component file is ignored.
                    if( StringUtil.equalsIgnoreCase( "apex:component", tagName ) )
                    {
                        highlightCustomComponentReferences( searchParameters, tag );
                    }
                    else if( StringUtil.equalsIgnoreCase( "apex:attribute", tagName ) )
                    {
                        highlightCustomComponentAttributeReferences( searchParameters, tag );
                    }
                }
            }
        } );
    }
}
