/*
 * Holds one embedded-markup completion candidate and lazily turns it into an IntelliJ
 * LookupElement. A candidate keeps its display text, a unique key, a priority, an icon, an insert
 * handler, tail text and type text. Constructors that take an EmbeddedMarkupLanguageElement fill
 * these through the static helpers, which choose each value from the element's category. Equality
 * and hashing use only the unique key. Ordering puts higher priority first and breaks ties on the
 * unique key, so a sorted collection lists candidates the way the lookup should rank them.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguageElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCompletion implements Comparable<EmbeddedMarkupCompletion> {

  /**
   * Higher values sort earlier in compareTo and are passed to PrioritizedLookupElement, so
   * identifiers rank above globals, then functions, picklist values and keywords.
   */
  public static final int HIGHEST_PRIORITY = 100;
  public static final int IDENTIFIER_PRIORITY = 90;
  public static final int GLOBAL_VARIABLE_PRIORITY = 60;
  public static final int FUNCTION_PRIORITY = 50;
  public static final int PICKLIST_FIELD_VALUE_PRIORITY = 40;
  public static final int KEYWORD_PRIORITY = 20;

  public static final boolean WITH_CASE_SENSITIVITY = true;

  /**
   * This field is volatile for the double-checked locking in getLookupElement. The LookupElement
   * constructor sets it up front, and then the other display fields are never applied to it.
   */
  private volatile LookupElement lookupElement = null;

  private final String text;
  /**
   * This is the key for equals, hashCode and tie-breaking in compareTo. It can differ from text
   * only through the LookupElement constructor.
   */
  private final String uniqueText;
  private final int priority;
  private final Icon icon;
  private final InsertHandler<LookupElement> insertHandler;
  private final String tailText;
  private final String typeText;

  private EmbeddedMarkupCompletion(final String completion,
                            final String uniqueCompletion,
                            final int priority,
                            final Icon icon,
                            final InsertHandler<LookupElement> insertHandler,
                            final String tailText,
                            final String typeText) {
    this.text = completion;
    this.uniqueText = uniqueCompletion;
    this.priority = priority;
    this.icon = icon;
    this.insertHandler = insertHandler;
    this.tailText = tailText;
    this.typeText = typeText;
  }

  public EmbeddedMarkupCompletion(final String completion,
                           final int priority,
                           final Icon icon,
                           final InsertHandler<LookupElement> insertHandler,
                           final String tailText,
                           final String typeText) {

    // The completion text also serves as the unique key, so two candidates with the same text are
    // equal whatever their priority.
    this(completion, completion, priority, icon, insertHandler, tailText, typeText);
  }

  public EmbeddedMarkupCompletion(final EmbeddedMarkupLanguageElement element,
                           final PsiElement context) {
    //Delegating constructor
    this(
        getText(element, context),
        getPriority(element),
        getIcon(element),
        getInsertHandler(element),
        getTailText(element),
        getTypeText(element));
  }

  /**
   * The caller's priority replaces the one derived from the element's category. Icon, handler and
   * texts are still derived from the element.
   */
  public EmbeddedMarkupCompletion(final EmbeddedMarkupLanguageElement element,
                           final PsiElement context,
                           final int priority) {

    // Delegating constructor
    this(getText(element, context),
        priority,
        getIcon(element),
        getInsertHandler(element),
        getTailText(element),
        getTypeText(element));
  }

  /**
   * This wraps a LookupElement that was built elsewhere. The display text is taken from its lookup
   * string, and getLookupElement returns it as given.
   */
  public EmbeddedMarkupCompletion(final LookupElement lookupElement,
                           final String uniqueCompletion,
                           final int priority,
                           final Icon icon,
                           final InsertHandler<LookupElement> insertHandler,
                           final String tailText,
                           final String typeText) {

    this.lookupElement  = lookupElement;
    this.text           = lookupElement.getLookupString();
    this.uniqueText     = uniqueCompletion;
    this.priority       = priority;
    this.icon           = icon;
    this.insertHandler  = insertHandler;
    this.tailText       = tailText;
    this.typeText       = typeText;
  }

  /**
   * The element is built at most once, with the builder options chosen from the stored fields. The
   * second read inside the lock stops two threads from both building it.
   */
  public LookupElement getLookupElement() {
    LookupElement localInstance = lookupElement;
    if (localInstance == null) {
      synchronized (this) {
        localInstance = lookupElement;
        if (localInstance == null) {
          LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(text).
              withCaseSensitivity(WITH_CASE_SENSITIVITY);

          // Bold depends on the priority value, so any candidate created with priority 20 is shown
          // bold, even one that is not a keyword.
          if (priority == KEYWORD_PRIORITY) {
            lookupElementBuilder = lookupElementBuilder.bold();
          }

          if (icon != null) {
            lookupElementBuilder = lookupElementBuilder.withIcon(icon);
          }
          if (insertHandler != null) {
            lookupElementBuilder = lookupElementBuilder.withInsertHandler(insertHandler);
          }
          if (StringUtil.isNotEmpty(tailText)) {
            lookupElementBuilder = lookupElementBuilder.withTailText(tailText);
          }
          if (StringUtil.isNotEmpty(typeText)) {
            lookupElementBuilder = lookupElementBuilder.withTypeText(typeText);
          }
          // The priority is wrapped last, so the lookup list uses the same ranking as compareTo.
          lookupElement = localInstance = PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
        }
      }
    }

    return localInstance;
  }

  public static String getText(EmbeddedMarkupLanguageElement element, PsiElement context) {
    // The preferred spelling depends on the file that contains the context element.
    return element.getPreferredForm(IcPsiUtil.getContainingFile(context));
  }

  public static int getPriority(EmbeddedMarkupLanguageElement element) {
    EmbeddedMarkupLanguageElement.ElementCategory category = element.getElementCategory();
    switch (category) {
      case GLOBAL_VARIABLE:
        return GLOBAL_VARIABLE_PRIORITY;
      case FUNCTION:
        return FUNCTION_PRIORITY;
      case IDENTIFIER:
        return IDENTIFIER_PRIORITY;
      case KEYWORD:
        return KEYWORD_PRIORITY;
      default:
        // Everything else gets the identifier priority
        return IDENTIFIER_PRIORITY;
    }
  }

  public static Icon getIcon(EmbeddedMarkupLanguageElement element) {
    EmbeddedMarkupLanguageElement.ElementCategory category = element.getElementCategory();
    switch (category) {
      case GLOBAL_VARIABLE:
        return Nodes.Variable;
      case FUNCTION:
        return Nodes.Function;
      // Only globals and functions get an icon. Every other category shows none.
      default:
        return null;
    }
  }

  public static InsertHandler<LookupElement> getInsertHandler(EmbeddedMarkupLanguageElement element) {
    EmbeddedMarkupLanguageElement.ElementCategory category = element.getElementCategory();
    switch (category) {
      case FUNCTION:
        // A function with at least one parameter uses the WITH_PARAMETERS parentheses handler. A
        // function with no parameters, or a null parameter list, uses NO_PARAMETERS.
        return !ContainerUtil.isEmpty(EmbeddedMarkupLanguageElement.getFunctionParameters(element)) ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS;
      default:
        return null;
    }
  }

  /**
   * For a function the result is its parameter list in parentheses. Parameters ["a", "b"] give
   * "(a, b)", and no parameters give "()". Any other category gives null, and then no tail text is
   * shown.
   */
  public static String getTailText(EmbeddedMarkupLanguageElement element) {
    String tailText = null;
    if (element.getElementCategory() == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
      String methodArguments = "";
      methodArguments += '(';
      final List<String> parameters = EmbeddedMarkupLanguageElement.getFunctionParameters(element);
      if (!ContainerUtil.isEmpty(parameters)) {
        methodArguments += StringUtil.join(parameters, ", ");
      }
      methodArguments += ')';
      tailText = methodArguments;
    }

    return tailText;
  }

  public static String getTypeText(EmbeddedMarkupLanguageElement element) {
    String typeText = null;
    if (element.getElementCategory() == EmbeddedMarkupLanguageElement.ElementCategory.FUNCTION) {
      ApexDataType returnType = EmbeddedMarkupLanguageElement.getFunctionReturnType(element);
      // A function without a known return type is shown as OBJECT rather than with no type text.
      if (returnType == null) {
        returnType = ApexDataType.OBJECT;
      }

      typeText = returnType.getFullPreferredForm();
    }

    return typeText;
  }

  public String getText() {
    return this.text;
  }

  private String getUniqueText() {
    return uniqueText;
  }
  public int getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    // The classes must match exactly, so a subclass instance never equals a base instance.
    // Priority and display text are ignored.
    return this == o || o != null && o.getClass().equals(getClass()) && ((EmbeddedMarkupCompletion)o).uniqueText.equals(uniqueText);
  }

  @Override
  public int hashCode() {
    return uniqueText.hashCode();
  }

  @Override
  public int compareTo(@NotNull EmbeddedMarkupCompletion other) {
    // The subtraction is reversed so that the higher priority sorts first. For example, this at 90
    // against other at 50 gives 50 - 90 = -40, which places this earlier.
    if (priority != other.getPriority()) {
      return other.getPriority() - priority;
    }

    // Ties are broken on the unique key. That keeps the order stable and makes it return zero only
    // for candidates that are also equal.
    return uniqueText.compareTo(other.getUniqueText());
  }

  @Override
  public String toString() {
    return text;
  }
}
