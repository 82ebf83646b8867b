/*
 * Holds one autocompletion candidate: display text, a unique key, an integer priority and an
 * optional insert handler. equals and hashCode use only the unique key, and compareTo uses the
 * priority first and then the key, so sorting puts higher priorities first. The IDE LookupElement
 * is either passed in or built lazily on first request. A built element is case sensitive, bold at
 * keyword priority and wrapped with the priority.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * The ApexCompletion class represents a potential completion candidate for autocompletion.  Each
 * candidate has an insert handler, a priority, and a text rendering.
 * <p/>
 */
public class ApexCompletion implements Comparable<ApexCompletion> {

    // Constants
    public static final int HIGHEST_PRIORITY = 100;
    /**
     * Priorities step down by 10 from 100: name suggestion 90, variable 80, constant 70, method 60
     * and type 50.
     */
    public static final int NAME_SUGGESTION_PRIORITY = HIGHEST_PRIORITY - 10;
    public static final int VARIABLE_PRIORITY = NAME_SUGGESTION_PRIORITY - 10;
    public static final int CONSTANT_PRIORITY = VARIABLE_PRIORITY - 10;
    public static final int METHOD_PRIORITY = CONSTANT_PRIORITY - 10;
    public static final int TYPE_PRIORITY = METHOD_PRIORITY - 10;
    /**
     * Keyword is 50 - 30 = 20 and other is 50 - 40 = 10, so keywords rank below types but above
     * other declarations.
     */
    public static final int KEYWORD_PRIORITY = TYPE_PRIORITY - 30;
    public static final int OTHER_PRIORITY = TYPE_PRIORITY - 40;

    public static final boolean WITH_CASE_SENSITIVITY = true;

    // Volatile Variables
    private volatile LookupElement lookupElement = null;

    // Final Variables
    private final String text;
    /**
     * Used by equals, hashCode and the tie-break in compareTo, so it must not be null for those
     * calls.
     */
    private final String uniqueText;
    private final int priority;
    private final InsertHandler<LookupElement> insertHandler;

    public ApexCompletion(final String text, final String uniqueText, final int priority,
                          final InsertHandler<LookupElement> insertHandler) {
        this.text = text;
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    public ApexCompletion(final String text, final String uniqueText, final int priority) {
        this(text, uniqueText, priority, null);
    }

    /**
     * Uses the display text as its own unique key.
     */
    public ApexCompletion(final String text, final int priority,
                          final InsertHandler<LookupElement> insertHandler) {
        this(text, text, priority, insertHandler);
    }

    /**
     * The text is chosen by completion language, and the priority comes from the element's
     * category.
     */
    public ApexCompletion(final ApexLanguageElement element, CompletionLanguage completionLanguage) {
        this(getText(element, completionLanguage), getPriority(element), element.getInsertHandler());
    }

    public ApexCompletion(final ApexLanguageElement element, CompletionLanguage completionLanguage,
                          int priority) {
        this(getText(element, completionLanguage), priority, element.getInsertHandler());
    }

    /**
     * The text is taken from the given element's lookup string, and getLookupElement returns this
     * element as is, without the bolding, case sensitivity or insert handler it applies to
     * elements it builds.
     */
    public ApexCompletion(final LookupElement lookupElement, final String uniqueText,
                          final int priority, final InsertHandler<LookupElement> insertHandler) {
        this.lookupElement = lookupElement;
        this.text = lookupElement.getLookupString();
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    public ApexCompletion(final LookupElement lookupElement, final String uniqueText,
                          final int priority) {
        this(lookupElement, uniqueText, priority, null);
    }

    /**
     * Double-checked locking on the volatile field builds the element at most once, even when
     * several threads ask at the same time; after the first build the outer check skips the lock.
     */
    public LookupElement getLookupElement() {
        if (lookupElement == null) {
            synchronized (this) {
                if (lookupElement == null) {
                    LookupElementBuilder builder =
                            LookupElementBuilder.create(text).withCaseSensitivity(
                                    WITH_CASE_SENSITIVITY);
                    // Bolding tests the number, so any candidate given priority 20 is bolded,
                    // including non-keyword categories that getPriority maps to 20.
                    if (priority == KEYWORD_PRIORITY) {
                        // Bold all the keywords
                        builder = builder.bold();
                    }
                    if (insertHandler != null) {
                        builder = builder.withInsertHandler(insertHandler);
                    }
                    lookupElement = PrioritizedLookupElement.withPriority(builder, priority);
                }
            }
        }
        return lookupElement;
    }

    private static String getText(final ApexLanguageElement element,
                                  CompletionLanguage completionLanguage) {
        // Only APEX gets the Apex form; any other value, including null, gets the query form.
        if (completionLanguage == CompletionLanguage.APEX) {
            return element.getPreferredApexForm();
        }
        return element.getPreferredQueryForm();
    }

    /**
     * CONSTANT maps to 70; KEYWORD and every other category map to 20.
     */
    private static int getPriority(final ApexLanguageElement element) {
        // Base priority on element category
        final ApexLanguageElement.ElementCategory elementCategory = element.getElementCategory();
        switch (elementCategory) {
            case KEYWORD:
                return KEYWORD_PRIORITY;

            case CONSTANT:
                return CONSTANT_PRIORITY;

            default:
                return KEYWORD_PRIORITY;
        }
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

    /**
     * Maps a declaration's identifier type: variable 80, method or constructor 60, class,
     * interface or enum 50, and anything else 10.
     */
    public static int getPriority(final ApexDeclaration decl) {
        switch (decl.getIdentifierType()) {
            case VARIABLE:
                return VARIABLE_PRIORITY;

            case METHOD:
            case CONSTRUCTOR:
                return METHOD_PRIORITY;

            case CLASS:
            case INTERFACE:
            case ENUM:
                return TYPE_PRIORITY;

            default:
                return OTHER_PRIORITY;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals an
        // ApexCompletion, which keeps equals symmetric.
        if (o == null || !o.getClass().equals(getClass())) {
            return false;
        }

        final ApexCompletion that = (ApexCompletion) o;
        // Only the unique key counts; text, priority and insert handler are ignored.
        return (that.getUniqueText().equals(uniqueText));
    }

    @Override
    public int hashCode() {
        return uniqueText.hashCode();
    }

    @Override
    public int compareTo(@NotNull final ApexCompletion other) {
        // Throws IllegalArgumentException for a null argument at runtime, in addition to the
        // annotation.
        if (other == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                            "other", "com/raldevo/intellij/completion/ApexCompletion",
                            "compareTo"));
        }
        // Higher priority sorts first. Example: comparing 80 with 60 returns 60 - 80 = -20, so the
        // 80 candidate is placed first.
        if (priority != other.getPriority()) {
            return other.getPriority() - priority;
        } else {
            // Equal priorities fall back to the natural, case-sensitive String order of the unique
            // keys.
            return uniqueText.compareTo(other.getUniqueText());
        }
    }

    @Override
    public String toString() {
        // Returns the display text, not the unique key.
        return text;
    }
}
