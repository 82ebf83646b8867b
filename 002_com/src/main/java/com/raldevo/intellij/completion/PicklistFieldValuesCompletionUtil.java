package com.raldevo.intellij.completion;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PicklistFieldValuesCompletionUtil {
    private static final Logger LOG = Logger.getInstance(ApexPicklistFieldValuesCompletionRule.class);

    private PicklistFieldValuesCompletionUtil() {
    }

    /**
     * Loads all field values for all SObject picklist fields found in the PicklistFieldValues.json
     * file found in the search scope of the reference element specified.
     *
     * @param referenceElement Reference element.
     * @return Map of picklist field values, or an empty map if none could be loaded.
     */
    @NotNull
    public static Map<String, List<String[]>> getPicklistFieldValues(@NotNull PsiElement referenceElement) {
        // Stays null unless exactly one PicklistFieldValues.json is in scope and parses; the
        // return turns null into an empty map.
        Map<String, List<String[]>> picklistFieldValues = null;
        try {
            Project project = referenceElement.getProject();
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
            PsiFile[] files = FilenameIndex
                .getFilesByName(project, "PicklistFieldValues.json", searchScope);
            if (files != null && files.length == 1) {
                PsiFile picklistFieldValuesFile = files[0];
                String picklistFieldValuesJson = picklistFieldValuesFile.getText();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic map type that erasure would
                // otherwise hide from Gson.
                Type deserializeType =
                    new TypeToken<Map<String, List<String[]>>>() {
                    }.getType();
                picklistFieldValues = gson.fromJson(picklistFieldValuesJson, deserializeType);
            }
        } catch (Exception ex) {
            LOG.warn("Failed to load picklist field values.", ex);
        }

        return picklistFieldValues != null ? picklistFieldValues : Collections.<String, List<String[]>>emptyMap();
    }
}
