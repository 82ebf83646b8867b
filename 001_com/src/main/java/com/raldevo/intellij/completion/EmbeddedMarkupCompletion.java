/*
 * Holds one completion candidate's display data and lazily turns it into an IntelliJ
 * LookupElement. The element-based constructors derive text, priority, icon, insert handler, tail
 * text and type text from the element's category through the static helpers. Equality and hashing
 * use only uniqueText, and sorting puts higher priority first and then orders by uniqueText. The
 * lookup element is built at most once per instance, guarded by double-checked locking on a
 * volatile field.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.EmbeddedMarkupLanguageElement;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCompletion implements Comparable<EmbeddedMarkupCompletion> {
    /**
     * Volatile so the double-checked locking in getLookupElement publishes a fully built element
     * to other threads; it is preset only by the LookupElement constructor.
     */
    private volatile LookupElement lookupElement = null;
    private final String text;
    /**
     * Key for equals, hashCode and compareTo; it equals text except when the LookupElement
     * constructor supplies a different value.
     */
    private final String uniqueText;
    private final int priority;
    private final Icon icon;
    private final InsertHandler<LookupElement> insertHandler;
    private final String tailText;
    private final String typeText;

    /**
     * Priorities resolve to 100, 90, 60, 50 and 20; a higher value sorts earlier in compareTo and
     * is also given to PrioritizedLookupElement.
     */
    public static final int HIGHEST_PRIORITY = 100;
    public static final int IDENTIFIER_PRIORITY = HIGHEST_PRIORITY - 10;
    public static final int GLOBAL_VARIABLE_PRIORITY = HIGHEST_PRIORITY - 40;
    public static final int FUNCTION_PRIORITY = HIGHEST_PRIORITY - 50;
    public static final int KEYWORD_PRIORITY = HIGHEST_PRIORITY - 80;

    public static final boolean WITH_CASE_SENSITIVITY = true;

    private EmbeddedMarkupCompletion(String text, String uniqueText, int priority, Icon icon, InsertHandler<LookupElement> insertHandler, String tailText, String typeText) {
        this.text = text;
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.icon = icon;
        this.insertHandler = insertHandler;
        this.tailText = tailText;
        this.typeText = typeText;
    }

    public EmbeddedMarkupCompletion(String text, int priority, Icon icon, InsertHandler<LookupElement> insertHandler, String tailText, String typeText) {
        this(text, text, priority, icon, insertHandler, tailText, typeText);
    }

    public EmbeddedMarkupCompletion(EmbeddedMarkupLanguageElement element) {
        this(getText(element),
                getPriority(element),
                getIcon(element),
                getInsertHandler(element),
                getTailText(element),
                getTypeText(element));
    }

    public EmbeddedMarkupCompletion(EmbeddedMarkupLanguageElement element, int priority) {
        this(getText(element),
                priority,
                getIcon(element),
                getInsertHandler(element),
                getTailText(element),
                getTypeText(element));
    }

    /**
     * Because lookupElement is already set, getLookupElement returns it as given, and the icon,
     * handler, tail and type text stored here are not applied to it.
     */
    public EmbeddedMarkupCompletion(LookupElement lookupElement, String uniqueText, int priority, Icon icon, InsertHandler<LookupElement> insertHandler, String tailText, String typeText) {
        this.lookupElement = lookupElement;
        this.text = lookupElement.getLookupString();
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.icon = icon;
        this.insertHandler = insertHandler;
        this.tailText = tailText;
        this.typeText = typeText;
    }

    public LookupElement getLookupElement() {

        // The first check skips locking once the element exists; the second check inside the lock
        // stops two threads from both building it.
        if (lookupElement == null) {
            synchronized (this) {
                if (lookupElement == null) {
                    LookupElementBuilder builder = LookupElementBuilder.create(text).withCaseSensitivity(WITH_CASE_SENSITIVITY);

                    // Bolding depends only on the numeric value, so any completion whose priority
                    // is exactly 20 is bold, even one built with an explicit priority.
                    if (priority == KEYWORD_PRIORITY) {
                        builder = builder.bold();
                    }

                    if (icon != null) {
                        builder = builder.withIcon(icon);
                    }

                    if (insertHandler != null) {
                        builder = builder.withInsertHandler(insertHandler);
                    }

                    // Null or empty tail and type text are left off, which covers the null that
                    // getTailText and getTypeText return for non-functions.
                    if (StringUtil.isNotEmpty(tailText)) {
                        builder = builder.withTailText(tailText);
                    }

                    if (StringUtil.isNotEmpty(typeText)) {
                        builder = builder.withTypeText(typeText);
                    }

                    // Publishing happens only after the builder is complete, so other threads
                    // never see a half-configured element.
                    lookupElement = PrioritizedLookupElement.withPriority(builder, priority);
                }
            }
        }

        return lookupElement;
    }

    public static String getText(EmbeddedMarkupLanguageElement element) {
        return element.getPreferredForm();
    }

    /**
     * Categories other than the four listed get IDENTIFIER_PRIORITY, for example 90.
     */
    public static int getPriority(EmbeddedMarkupLanguageElement element) {
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = element.getElementCategory();

        switch (elementCategory) {
            case IDENTIFIER: return IDENTIFIER_PRIORITY;
            case GLOBAL_VARIABLE: return GLOBAL_VARIABLE_PRIORITY;
            case FUNCTION: return FUNCTION_PRIORITY;
            case KEYWORD: return KEYWORD_PRIORITY;
        }

        return IDENTIFIER_PRIORITY;
    }

    /**
     * Only global variables and functions get an icon; every other category returns null, and no
     * icon is set.
     */
    public static Icon getIcon(EmbeddedMarkupLanguageElement element) {
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = element.getElementCategory();

        switch (elementCategory) {
            case GLOBAL_VARIABLE: return AllIcons.Nodes.Variable;
            case FUNCTION: return AllIcons.Nodes.Function;
        }

        return null;
    }

    public static InsertHandler<LookupElement> getInsertHandler(EmbeddedMarkupLanguageElement element) {
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = element.getElementCategory();

        switch (elementCategory) {
            // Parameters are looked up by preferred form; a non-empty list selects
            // WITH_PARAMETERS, while a missing or empty list selects NO_PARAMETERS, and both
            // insert the parentheses.
            case FUNCTION: List<String> parameterList = EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(element.getPreferredForm());
                           if (! ContainerUtil.isEmpty(parameterList)) {
                              return ParenthesesInsertHandler.WITH_PARAMETERS;
                           }
                           else {
                               return ParenthesesInsertHandler.NO_PARAMETERS;
                           }
        }

        // Non-function categories get no insert handler, so accepting them inserts only the text.
        return null;
    }

    /**
     * For a function whose parameter list is ["a", "b"] this returns "(a, b)", with no list it
     * returns "()", and for any other category it returns null.
     */
    public static String getTailText(EmbeddedMarkupLanguageElement element) {
        String tailText = null;
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = element.getElementCategory();

        if (elementCategory == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
            String elementText = element.getPreferredForm();
            tailText = "(";
            List<String> parameterList = EmbeddedMarkupLanguageElement.FUNCTION_PARAMETERS.get(elementText);

            if (! ContainerUtil.isEmpty(parameterList)) {
                tailText += StringUtil.join(parameterList, ", ");
            }

            tailText += ")";
        }

        return tailText;
    }
    /**
     * Functions with no recorded return type are shown as OBJECT's full preferred form; other
     * categories get null and show no type.
     */
    public static String getTypeText(EmbeddedMarkupLanguageElement element) {
        String typeText = null;
        EmbeddedMarkupLanguageElement.ElementCategory elementCategory = element.getElementCategory();

        if (elementCategory == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
            String elementText = element.getPreferredForm();
            ApexDataType type = EmbeddedMarkupLanguageElement.FUNCTION_RETURN_TYPES.get(elementText);

            if (type == null) {
                type = ApexDataType.OBJECT;
            }

            typeText = type.getFullPreferredForm();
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
    public boolean equals(Object o) {
        // The class must match exactly, so a subclass instance is never equal to this one even
        // with the same uniqueText.
        if (this == o || (o != null && o.getClass().equals(this.getClass()) && ((EmbeddedMarkupCompletion)o).uniqueText.equals(this.uniqueText))) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return uniqueText.hashCode();
    }

    @Override
    public int compareTo(@NotNull EmbeddedMarkupCompletion other) {
        if (this.priority != other.getPriority()) {
            // Subtraction gives descending order: this at 90 and other at 20 yields 20 - 90 = -70,
            // so this sorts first.
            return other.getPriority() - this.priority;
        }
        else {
            // Equal priorities fall back to String ordering of uniqueText, for example "abs"
            // before "max".
            return this.uniqueText.compareTo(other.getUniqueText());
        }
    }

    @Override
    public String toString() {
        // Returns the display text, not uniqueText.
        return text;
    }
}
