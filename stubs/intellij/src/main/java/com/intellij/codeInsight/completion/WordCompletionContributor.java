// Stand-in for the IntelliJ Platform: completes plain words found in the file being edited.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordCompletionContributor {
    private static final Pattern WORD = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*");

    public static void addWordCompletionVariants(CompletionResultSet result, CompletionParameters parameters, Set<String> excludes) {
        Set<String> seen = new HashSet<>(excludes);
        int offset = parameters.getOffset();
        String text = parameters.getOriginalFile().getText();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            String word = matcher.group();
            if (matcher.end() != offset && result.getPrefixMatcher().prefixMatches(word) && seen.add(word)) {
                result.addElement(LookupElementBuilder.create(word));
            }
        }
    }
}
