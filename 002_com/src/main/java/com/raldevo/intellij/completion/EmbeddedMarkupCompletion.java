/*
 * Holds one completion candidate for embedded markup: display text, a unique key, a numeric
 * priority, icon, insert handler, and tail and type text. It is built either from a language
 * element, where static helpers derive each property from the element's category, or around an
 * existing LookupElement. The IDE lookup element is built on first request and cached. Instances
 * order by descending priority and then by unique text, and two are equal when their unique text
 * matches.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCompletion implements Comparable<EmbeddedMarkupCompletion> {

    /**
     * Priority constants: a higher value sorts earlier in compareTo and is also passed to
     * PrioritizedLookupElement for the IDE's own ranking.
     */
    public static final int HIGHEST_PRIORITY = 100;

    public static final int IDENTIFIER_PRIORITY = 90;

    public static final int GLOBAL_VARIABLE_PRIORITY = 60;

    public static final int FUNCTION_PRIORITY = 50;

    public static final int PICKLIST_FIELD_VALUE_PRIORITY = 40;

    public static final int KEYWORD_PRIORITY = 20;

    /**
     * Passed to withCaseSensitivity when the lookup element is built.
     */
    public static final boolean WITH_CASE_SENSITIVITY = true;

    /**
     * Volatile so the double-checked locking in getLookupElement publishes a fully built element.
     * The LookupElement constructor presets it, so lazy building never runs for those instances.
     */
    private volatile LookupElement lookupElement = null;

    private final String text;
    /**
     * Key for equals, hashCode and compareTo. It equals text unless a constructor supplies it
     * separately.
     */
    private final String uniqueText;
    private final int priority;
    private final Icon icon;
    private final InsertHandler<LookupElement> insertHandler;
    private final String tailText;
    private final String typeText;

    private EmbeddedMarkupCompletion(String text, String uniqueText, int priority, Icon icon,
                                     InsertHandler<LookupElement> insertHandler, String tailText,
                                     String typeText) {
        this.text = text;
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.icon = icon;
        this.insertHandler = insertHandler;
        this.tailText = tailText;
        this.typeText = typeText;
    }

    public EmbeddedMarkupCompletion(String text, int priority, Icon icon, InsertHandler<LookupElement> insertHandler,
                                    String tailText, String typeText) {
        // Unique text defaults to the display text.
        this(text, text, priority, icon, insertHandler, tailText, typeText);
    }

    public EmbeddedMarkupCompletion(EmbeddedMarkupLanguageElement languageElement, PsiElement currentElement) {
        this(getText(languageElement, currentElement), getPriority(languageElement), getIcon(languageElement),
             getInsertHandler(languageElement), getTailText(languageElement), getTypeText(languageElement));
    }

    /**
     * Same as the constructor above, except the caller's priority replaces the one derived from
     * the element's category.
     */
    public EmbeddedMarkupCompletion(EmbeddedMarkupLanguageElement languageElement, PsiElement currentElement, int priority) {
        this(getText(languageElement, currentElement), priority, getIcon(languageElement),
             getInsertHandler(languageElement), getTailText(languageElement), getTypeText(languageElement));
    }

    /**
     * The given lookup element is returned as is by getLookupElement, so the icon, handler, tail
     * and type text stored here are not applied to it.
     */
    public EmbeddedMarkupCompletion(LookupElement lookupElement, String uniqueText, int priority, Icon icon,
                                    InsertHandler<LookupElement> insertHandler, String tailText, String typeText) {
        this.lookupElement = lookupElement;
        // Display text comes from the lookup string of the supplied element.
        this.text = lookupElement.getLookupString();
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.icon = icon;
        this.insertHandler = insertHandler;
        this.tailText = tailText;
        this.typeText = typeText;
    }

    public LookupElement getLookupElement() {
        // Lazily built with double-checked locking
        if (lookupElement == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an element.
            synchronized (this) {
                if (lookupElement == null) {
                    LookupElementBuilder lookupElementBuilder =
                            LookupElementBuilder.create(text).withCaseSensitivity(WITH_CASE_SENSITIVITY);
                    // Bold styling is chosen by priority alone: anything created with
                    // KEYWORD_PRIORITY is bold, and a keyword given another priority is not.
                    if (priority == KEYWORD_PRIORITY) {
                        lookupElementBuilder = lookupElementBuilder.bold();
                    }
                    if (icon != null) {
                        lookupElementBuilder = lookupElementBuilder.withIcon(icon);
                    }
                    if (insertHandler != null) {
                        lookupElementBuilder = lookupElementBuilder.withInsertHandler(insertHandler);
                    }
                    // Null or empty tail and type text are skipped rather than shown.
                    if (StringUtil.isNotEmpty(tailText)) {
                        lookupElementBuilder = lookupElementBuilder.withTailText(tailText);
                    }
                    if (StringUtil.isNotEmpty(typeText)) {
                        lookupElementBuilder = lookupElementBuilder.withTypeText(typeText);
                    }
                    lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
                }
            }
        }
        return lookupElement;
    }

    public static String getText(EmbeddedMarkupLanguageElement languageElement, PsiElement currentElement) {
        PsiFile containingFile = ApexPsiUtil.getContainingFile(currentElement);
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = languageElement.getElementCategory();
        // Outside Visualforce files, function names are offered in lower case, so a preferred form
        // "IF" is shown as "if". Every other case keeps the preferred form.
        if (!VisualforceFileType.isInstance(containingFile)
                && elementCategory == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
            return languageElement.getPreferredForm().toLowerCase();
        }
        return languageElement.getPreferredForm();
    }

    public static int getPriority(EmbeddedMarkupLanguageElement languageElement) {
        EmbeddedMarkupLanguageElement.ElementCategory completionCategory = languageElement.getElementCategory();
        switch (completionCategory) {
            case IDENTIFIER:
                return IDENTIFIER_PRIORITY;
            case GLOBAL_VARIABLE:
                return GLOBAL_VARIABLE_PRIORITY;
            case FUNCTION:
                return FUNCTION_PRIORITY;
            case KEYWORD:
                return KEYWORD_PRIORITY;
            default:
                // Categories not listed fall back to identifier priority.
                return IDENTIFIER_PRIORITY;
        }
    }

    public static Icon getIcon(EmbeddedMarkupLanguageElement languageElement) {
        EmbeddedMarkupLanguageElement.ElementCategory category = languageElement.getElementCategory();
        switch(category) {
            case GLOBAL_VARIABLE:
                return AllIcons.Nodes.Variable;
            case FUNCTION:
                return AllIcons.Nodes.Function;
            default:
                // Only global variables and functions get an icon; everything else gets none.
                return null;
        }
    }

    public static InsertHandler<LookupElement> getInsertHandler(EmbeddedMarkupLanguageElement languageElement) {
        EmbeddedMarkupLanguageElement.ElementCategory category = languageElement.getElementCategory();
        switch(category) {
            case FUNCTION:
                List<String> functionParameters = EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(languageElement.getPreferredForm());
                // A function with a non-empty parameter list gets WITH_PARAMETERS, which leaves
                // the caret inside the inserted parentheses. A function with no entry or an empty
                // list gets NO_PARAMETERS, which places the caret after them.
                return !ContainerUtil.isEmpty(functionParameters) ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS;
            default:
                return null;
        }
    }

    public static String getTailText(EmbeddedMarkupLanguageElement languageElement) {
        String tailText = null;
        EmbeddedMarkupLanguageElement.ElementCategory category = languageElement.getElementCategory();
        if (category == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
            String functionName = languageElement.getPreferredForm();
            // Example: parameters ["a", "b"] give "(a, b)", and a function with no listed
            // parameters gives "()". Non-functions keep null, so no tail text is shown.
            tailText = "(";
            List<String> functionParameters = EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(functionName);
            if (!ContainerUtil.isEmpty(functionParameters)) {
                tailText += StringUtil.join(functionParameters, ", ");
            }
            tailText += ")";
        }
        return tailText;
    }

    public static String getTypeText(EmbeddedMarkupLanguageElement languageElement) {
        String typeText = null;
        EmbeddedMarkupLanguageElement.ElementCategory category = languageElement.getElementCategory();
        if (category == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
            String functionName = languageElement.getPreferredForm();
            ApexDataType apexDataType = EmbeddedMarkupLanguageElement.FUNCTION_RETURN_TYPES.get(functionName);
            // A function with no known return type is shown as OBJECT.
            if (apexDataType == null) {
                apexDataType = ApexDataType.OBJECT;
            }
            typeText = apexDataType.getFullPreferredForm();
        }
        return typeText;
    }

    public String getText() {
        return text;
    }

    private String getUniqueText() {
        return uniqueText;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on runtime class and unique text, so priority, icon and display
        // text do not affect deduplication.
        return this == other || other != null && other.getClass().equals(getClass())
                && ((EmbeddedMarkupCompletion) other).uniqueText.equals(uniqueText);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, which keeps the two consistent in hash-based
        // collections.
        return uniqueText.hashCode();
    }

    @Override
    public int compareTo(@NotNull EmbeddedMarkupCompletion other) {
        // Higher priority first, then by unique text
        if (priority != other.getPriority()) {
            // Example: comparing priority 90 with 20 yields 20 - 90 = -70, so the identifier sorts
            // before the keyword.
            return other.getPriority() - priority;
        } else {
            // Equal priorities fall back to the natural string order of unique text, which gives a
            // stable alphabetical order.
            return uniqueText.compareTo(other.getUniqueText());
        }
    }

    @Override
    public String toString() {
        // Returns the display text rather than the unique key.
        return text;
    }
}
