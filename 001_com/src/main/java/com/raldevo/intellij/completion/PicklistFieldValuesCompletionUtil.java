/*
 * Loads picklist values for completion from the single `PicklistFieldValues.json` found in the
 * reference element's search scope. The file is re-read and re-parsed by Gson on every call, and
 * the result is always non-null.
 */
package com.raldevo.intellij.completion;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PicklistFieldValuesCompletionUtil {

    private static final Logger LOG = Logger.getInstance(ApexPicklistFieldValuesCompletionRule.class);

    private PicklistFieldValuesCompletionUtil() {}

    public @NotNull static Map<String, List<String[]>> getPicklistFieldValues(@NotNull PsiElement referenceElement) {
        Map<String, List<String[]>> picklistFieldValues = null;
        try {
            // Looks the file up by exact name within the scope that `ApexDeclarationUtil` gives
            // for the element's project.
            PsiFile[] files = FilenameIndex
                .getFilesByName(
                    referenceElement.getProject(),
                    "PicklistFieldValues.json",
                    ApexDeclarationUtil.getSearchScope(referenceElement));
            // Zero matches or several matches both count as no data, so an ambiguous project gets
            // an empty map instead of an arbitrary pick.
            if (files != null && files.length == 1) {
                PsiFile psiFile = files[0];
                String text = psiFile.getText();
                Gson gson = new Gson();
                // The JSON must be an object whose values are arrays of string arrays, for example
                // {"A.B": [["label","value"]]}.
                picklistFieldValues = gson.fromJson(text, new TypeToken<Map<String, List<String[]>>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is logged and leaves the result null, which
            // then becomes an empty map.
            LOG.warn("Failed to load picklist field values.", e);
        }
        // Gson returns null for empty text, so this also covers an empty file.
        if (picklistFieldValues == null) {
            picklistFieldValues = Collections.emptyMap();
        }
        return picklistFieldValues;
    }

}
