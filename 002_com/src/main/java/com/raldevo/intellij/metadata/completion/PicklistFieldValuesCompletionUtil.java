/*
 * Loads a module's picklist field values from a single JSON file named PicklistFieldValues.json in
 * the module's search scope and parses it with Gson into a map from string keys to lists of string
 * arrays. The parsed map is cached per module through CachedValuesManager, with the JSON file
 * recorded as a cache dependency. Callers get an empty map whenever there is no module, no single
 * matching file or no parsed content.
 */
package com.raldevo.intellij.metadata.completion;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PicklistFieldValuesCompletionUtil
{
    private PicklistFieldValuesCompletionUtil()
    {
    }

    /**
     * Returns the cached map for the element's module; when no module is found the cache is never
     * consulted and the result falls back to an empty map.
     */
    @NotNull
    public static Map<String, List<String[]>> getPicklistFieldValues(@NotNull final PsiElement referenceElement)
    {
        Map<String, List<String[]>> result = null;
        final Module module = IcPsiUtil.findModuleForPsiElement(referenceElement);
        if (module != null)
        {
            final Project project = module.getProject();

            result = CachedValuesManager.getManager(project).getCachedValue(
                    module,
                    () ->
                    {
                        Map<String, List<String[]>> picklistValues = null;
                        Set<PsiFile> dependencyFiles = new HashSet<>();
                        try
                        {
                            PsiFile[] psiFiles = FilenameIndex.getFilesByName(project, "PicklistFieldValues.json", IcPsiUtil.getSearchScope(module));

                            // The file is read only when exactly one match exists; zero or several
                            // matches leave picklistValues null.
                            if (psiFiles != null && psiFiles.length == 1)
                            {
                                PsiFile psiFile = psiFiles[0];
                                // The file is collected so it can be handed to
                                // IcCacheUtil.getCacheDependencies when the cached result is
                                // built.
                                dependencyFiles.add(psiFile);
                                String json = psiFile.getText();
                                picklistValues = new Gson().fromJson(json, new TypeToken<Map<String, List<String[]>>>(){}.getType());
                            }
                        }
                        catch (ProcessCanceledException e)
                        {
                            // Cancellation is rethrown so the platform can abort the computation;
                            // any other failure is only logged and produces no map.
                            throw e;
                        }
                        catch (Exception e)
                        {
                            LOG.warn("Failed to load picklist field values.", e);
                        }
                        // Returning null rather than a Result means a missing or failed load
                        // yields no map, and the caller substitutes an empty one.
                        return picklistValues != null ? CachedValueProvider.Result.create(picklistValues, IcCacheUtil.getCacheDependencies(dependencyFiles.toArray())) : null;
                    });
        }

        if (result == null)
        {
            // Keeps the @NotNull contract: a missing module, file or parse result becomes an empty
            // map.
            result = Collections.emptyMap();
        }

        return result;
    }

    private static final Logger LOG = Logger.getInstance(PicklistFieldValuesCompletionUtil.class);
}
