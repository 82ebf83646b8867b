/*
 * Supplies Go To Related targets between Visualforce markup and Apex classes, in both directions,
 * and only when LicenseValidator.isProductEnabled() returns true. From a Visualforce file it adds
 * whatever the inherited addControllerClassRelationships yields for the file's HTML tree. From an
 * Apex class file it searches for references to the top-level class and lists each Visualforce
 * markup file that holds one. Any other file, or a disabled product, yields an empty list.
 */
package com.raldevo.intellij.visualforce.navigation;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.embeddedMarkup.navigation.AbstractEmbeddedMarkupGoToRelatedProvider;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class VisualforceGoToRelatedProvider extends AbstractEmbeddedMarkupGoToRelatedProvider
{
    @NotNull
    @Override
    public List<? extends GotoRelatedItem> getItems( @NotNull PsiElement element )
    {
        // Returned on every path, so callers get an empty list rather than null when nothing
        // matches.
        List<GotoRelatedItem> items = new LinkedList<>();

        if( LicenseValidator.isProductEnabled() )
        {
            PsiFile file = IcPsiUtil.getContainingFile( element );
            if ( VisualforceFileType.isInstance( file ) )
            {
                // Items are computed from the HTML/XML view of the file; when getHtmlFile returns
                // null, this branch contributes nothing.
                XmlFile markupFile = EmbeddedMarkupUtil.getHtmlFile( file );
                if ( markupFile != null )
                {
                    ContainerUtil.addAllNotNull( items, addControllerClassRelationships( markupFile, "Visualforce" ) );
                }
            }
            // If this file is an Apex class, find the
            // Visualforce files that reference the class.
            else if( file instanceof ApexClassFile )
            {
                ApexClassFile apexFile = (ApexClassFile) file;
                ApexDeclaration topLevelDeclaration = apexFile.getTopLevelDeclaration();
                // Only a class at top level is handled; an Apex file whose top-level declaration
                // is another kind, or absent, gets no items.
                if( topLevelDeclaration instanceof ApexClassDeclaration )
                {
                    ApexClassDeclaration classDeclaration = (ApexClassDeclaration) topLevelDeclaration;
                    // findAll gathers every reference within the class's use scope before any
                    // filtering, so the whole search runs here, synchronously.
                    Collection<PsiReference> referencesToClass = ReferencesSearch.search( classDeclaration, classDeclaration.getUseScope() ).findAll();
                    // A LinkedHashSet keeps one entry per markup file even when a page references
                    // the class several times, and keeps the order in which references were found.
                    Set<PsiElement> pageDeclarations = new LinkedHashSet<>();
                    for( PsiReference reference : referencesToClass )
                    {
                        // References of other kinds, and references from files that are not
                        // Visualforce, are skipped.
                        if( reference instanceof ApexDeclarationReference )
                        {
                            PsiFile refFile = IcPsiUtil.getContainingFile( ((ApexDeclarationReference) reference).getElement() );
                            if ( VisualforceFileType.isInstance( refFile ) )
                            {
                                ContainerUtil.addIfNotNull( pageDeclarations, EmbeddedMarkupUtil.getEmbeddedMarkupFile( refFile ) );
                            }
                        }
                    }
                    for( PsiElement element1 : pageDeclarations )
                    {
                        if( element1 != null )
                        {
                            items.add( new GotoRelatedItem( element1, "Visualforce" ) );
                        }
                    }
                }
            }
        }
        return items;
    }
}
