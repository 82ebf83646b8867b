/*
 * Gives reference-search executors a shared helper that asks the search optimizer for text
 * occurrences of a metadata file's reference name. The name starts as the file's metadata name. It
 * gets the file's namespace as a prefix when there is one, or is converted by the Lightning
 * message channel file type otherwise. The word search uses the metadata file as its target.
 */
package com.raldevo.intellij.metadata.navigation;

import com.raldevo.intellij.metadata.fileType.LightningMessageChannelFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMetadataReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    protected static void highlightMetadataFileReferences(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull PsiFile metadataFile) {

        final String elementName = IcMetadataUtil.getMetadataName(metadataFile);
        final String namespace = NamespaceUtil.getNamespace(metadataFile);
        
        // Namespaced metadata is referenced by its qualified name
        String searchName = elementName;
        if (StringUtil.isNotEmpty(namespace)) {
            // For example, namespace acme and name Invoice give acme__Invoice.
            searchName = namespace + "__" + elementName;
        } else if (LightningMessageChannelFileType.isInstance(metadataFile)) {
            searchName = LightningMessageChannelFileType.metadataNameToReferenceName(searchName);
        }

        // Passing false makes the word match ignore case within the effective search scope.
        searchParameters.getOptimizer().searchWord(searchName, searchParameters.getEffectiveSearchScope(), false, metadataFile);
    }

}
