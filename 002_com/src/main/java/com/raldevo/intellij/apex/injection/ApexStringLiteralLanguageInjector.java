/*
 * Chooses a language to inject into Apex string literals, either regular expressions, Apex, or
 * JSON, and also links SOQL "WithBinds" calls to the Map variable that supplies their bind values.
 * A literal gets a language when it is the first argument of a method whose resolved full name is
 * in a fixed table, or else when a preceding comment says language=<id>. getInjectedLanguage is
 * shared with the concatenation injector, so single literals and concatenations pick their
 * language the same way. The two public static helpers find the Map passed to a WithBinds method
 * and read the key/value expressions from that Map's `new` initializer.
 */
package com.raldevo.intellij.apex.injection;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationTypeFilter;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.json.JsonLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.intellij.lang.regexp.RegExpLanguage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference.findFirstReferencedDeclaration;
import static com.raldevo.intellij.apex.util.ApexExpressionUtil.getExpressionTypes;
import static com.raldevo.intellij.util.IcPsiUtil.getContainingFile;
import static com.raldevo.intellij.util.IcPsiUtil.getElementType;
import static com.raldevo.intellij.util.IcPsiUtil.getParentOfType;
import static com.raldevo.intellij.util.IcPsiUtil.getPreviousNonWhitespaceSibling;
import static com.intellij.openapi.util.text.StringUtil.endsWithIgnoreCase;
import static com.intellij.util.containers.ContainerUtil.find;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static java.util.Collections.emptyList;

public class ApexStringLiteralLanguageInjector implements LanguageInjector {
  /**
   * Built from the namespace's preferred form, so table keys match the full names that resolved
   * method declarations report, once both sides are uppercased.
   */
  static final String PATTERN_CLASS_NAME =
      ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Pattern";
  static final String DATABASE_CLASS_NAME =
      ApexSystemNamespace.SYSTEM.getPreferredForm() + ".Database";
  static final String FUNCTION_CLASS_NAME =
      ApexSystemNamespace.FUNCTIONS.getPreferredForm() + ".Function";
  /**
   * Keys are uppercased, and the lookup below uppercases the resolved name too, so matching
   * ignores case.
   */
  static final Map<String, Language> INJECTED_LANGUAGES_BY_FULL_METHOD_NAME = new HashMap<String, Language>() {
    {
      put((PATTERN_CLASS_NAME + ".compile").toUpperCase(), RegExpLanguage.INSTANCE);
      put((PATTERN_CLASS_NAME + ".matches").toUpperCase(), RegExpLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".countQuery").toUpperCase(), ApexLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".countQueryWithBinds").toUpperCase(), ApexLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".getQueryLocator").toUpperCase(), ApexLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".getQueryLocatorWithBinds").toUpperCase(), ApexLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".query").toUpperCase(), ApexLanguage.INSTANCE);
      put((DATABASE_CLASS_NAME + ".queryWithBinds").toUpperCase(), ApexLanguage.INSTANCE);
      put((FUNCTION_CLASS_NAME + ".invoke").toUpperCase(), JsonLanguage.INSTANCE);
    }
  };
  /**
   * Holds the simple method names, the part after the last dot, such as COMPILE from
   * ...PATTERN.COMPILE. They are already uppercase because the keys are. This set must be declared
   * after the map, because static initializers run in textual order.
   */
  private static final Set<String> INJECTED_LANGUAGE_METHOD_NAMES =
      new HashSet<String>() {
        {
          for (String methodFullName : INJECTED_LANGUAGES_BY_FULL_METHOD_NAME.keySet()) {
            add(StringUtil.substringAfterLast(methodFullName, "."));
          }
        }
      };
  /**
   * Case-insensitive, and it must match the whole comment text: "// language=JSON" captures JSON.
   * Since '.' does not match line breaks here, a comment spanning several lines never matches.
   */
  private static final String LANGUAGE_INJECTION_COMMENT_PATTERN =
      "(?i).*\\blanguage\\s*=\\s*(\\w+).*";
  /**
   * Compared with the invoked method name ignoring case, so queryWithBinds and countQueryWithBinds
   * both qualify.
   */
  private static final String WITH_BINDS_METHOD_NAME_SUFFIX = "WithBinds";

  @Override
  public void getLanguagesToInject(
      @NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
    if(LicenseValidator.isProductDisabled()) {
      return;
    }
    if (host instanceof ApexLiteralExpression) {
      ApexLiteralExpression literalExpr = (ApexLiteralExpression) host;
      PsiElement stringLiteral = literalExpr.getStringLiteral();

      // Only literal expressions that wrap a string literal token get an injection.
      if (stringLiteral != null) {
        Language injectedLanguage = getInjectedLanguage(stringLiteral);

        if (injectedLanguage != null) {
          // The range drops the enclosing quotes: a literal of length 5 yields 1..4.
          injectionPlacesRegistrar.addPlace(
              injectedLanguage,
              TextRange.create(1, literalExpr.getTextLength() - 1),
              null,
              null);
        }
      }
    }
  }

  @Nullable
  static Language getInjectedLanguage(@Nullable PsiElement stringLiteral) {
    Language result = null;
    ApexArgument arg = getParentOfType(stringLiteral, ApexArgument.class);

    if (arg != null) {
      ApexSimpleRefExpression refExpr = getParentOfType(arg, ApexSimpleRefExpression.class);

      if (refExpr != null) {
        ApexArguments argsTuple = getParentOfType(arg, ApexArguments.class);
        List<ApexArgument> args = argsTuple != null ? argsTuple.getArgumentList() : null;
        // -1 when the argument list is missing or the argument isn't in it, which rules out the
        // method rule.
        int argIdx = args != null ? args.indexOf(arg) : -1;

        // Only the first argument is injected: in Pattern.matches(regex, input), the input string
        // gets no regex language.
        if (argIdx == 0) {
          ApexIdentifier refExprIdentifier = refExpr.getIdentifier();
          String refName = refExprIdentifier != null ? refExprIdentifier.getText() : null;

          // A cheap check on the simple name lets only names from the table go on to reference
          // resolution.
          if (StringUtil.isNotEmpty(refName) && INJECTED_LANGUAGE_METHOD_NAMES.contains(refName.toUpperCase())) {
            // The callback maps a resolved method declaration to its language by uppercased full
            // name, so a user method that merely shares a simple name such as "query" yields null.
            result = findFirstReferencedDeclaration(
                refExpr,
                declaration -> {
                  if (declaration instanceof ApexMethodDeclaration) {
                    String fullName = declaration.getFullName();
                    return INJECTED_LANGUAGES_BY_FULL_METHOD_NAME.get(fullName.toUpperCase());
                  }

                  return null;
                });
          }
        }
      }
    }

    // Walks from the literal up through its ancestors and looks at the nearest non-whitespace
    // sibling before each one. The innermost matching comment wins. If a comment names an unknown
    // language ID, the result stays null and the walk keeps going upward.
    if (result == null) {
      PsiElement current = stringLiteral;

      while (current != null && result == null) {
        PsiElement sibling = getPreviousNonWhitespaceSibling(current);

        if (sibling instanceof PsiComment) {
          PsiComment comment = (PsiComment) sibling;

          if (comment != null) {
            String text = comment.getText();

            if (text.matches(LANGUAGE_INJECTION_COMMENT_PATTERN)) {
              result =
                  Language.findLanguageByID(
                      text.replaceFirst(LANGUAGE_INJECTION_COMMENT_PATTERN, "$1"));
            }
          }
        }
        current = current.getParent();
      }
    }

    return result;
  }

  /**
   * If the given PSI element is a string literal expression or the body of the string literal expression form a
   * WithBinds SOQL query that references a Map variable, return that variable declaration. If not, then return null
   *
   * @param expr PSI element
   * @return a variable declaration or null if the PSI element is not for a WithBinds SOQL query
   */
  @Nullable public static ApexDeclaration getWithBindsMapDeclaration(@Nullable PsiElement expr) {
    PsiElement stringLiteral = null;

    // Two ways in: expr is the string literal token itself, or expr lies inside a SOQL bind
    // expression in a fragment injected into a literal.
    if (getElementType(expr) == ApexTypes.STRING_LITERAL) {
      stringLiteral = expr;
    } else {
      ApexSoqlBindExpr bindExpr = expr != null ? getParentOfType(expr, ApexSoqlBindExpr.class) : null;

      if (bindExpr != null) {
        Project project = expr.getProject();
        InjectedLanguageManager injectionManager =
            project != null ? InjectedLanguageManager.getInstance(project) : null;
        PsiFile containingFile =
            injectionManager != null ? getContainingFile(expr) : null;

        // The bind expression counts only when its file is an injected fragment whose host is an
        // Apex string literal. That host's token then stands in for expr.
        if (containingFile != null && injectionManager.isInjectedFragment(containingFile)) {
          PsiLanguageInjectionHost host = injectionManager.getInjectionHost(containingFile);

          if (host instanceof ApexLiteralExpression
              && ((ApexLiteralExpression) host).getStringLiteral() != null) {
            stringLiteral = ((ApexLiteralExpression) host).getStringLiteral();
          }
        }
      }
    }

    if (stringLiteral != null) {
      // The method name comes from the simple reference enclosing the invocation selector that
      // contains the literal.
      ApexInvocationSelector selector =
          getParentOfType(stringLiteral, ApexInvocationSelector.class);
      ApexSimpleRefExpression selectorRefExpr =
          selector != null
              ? getParentOfType(selector, ApexSimpleRefExpression.class)
              : null;
      ApexIdentifier selectorMethodIdentifier =
          selectorRefExpr != null ? selectorRefExpr.getIdentifier() : null;
      String methodName =
          selectorMethodIdentifier != null ? selectorMethodIdentifier.getText() : null;

      // Only the name suffix is checked; the method is not resolved against Database.
      if (methodName != null && endsWithIgnoreCase(methodName, WITH_BINDS_METHOD_NAME_SUFFIX)) {
        ApexArguments invocationArgs = selector.getArguments();
        List<ApexArgument> argumentList =
            invocationArgs != null ? invocationArgs.getArgumentList() : emptyList();

        // Arguments are scanned in order, and the first one that is a simple reference typed as a
        // Map decides the outcome, because the method returns inside the loop. Later Map arguments
        // are never considered.
        for (ApexArgument argument : argumentList) {
          ApexExpression expression = argument.getExpression();
          ApexSimpleRefExpression simpleRefExpr =
              expression instanceof ApexSimpleRefExpression
                  ? (ApexSimpleRefExpression) expression
                  : null;
          Collection<ApexExpressionType> expressionTypes =
              simpleRefExpr != null
                  ? getExpressionTypes(simpleRefExpr)
                  : Collections.emptySet();
          boolean isMap =
              find(expressionTypes, et -> et.getDataType() == ApexDataType.MAP) != null;

          if (isMap) {
            ApexIdentifier identifier = simpleRefExpr.getIdentifier();
            String identifierValue = identifier != null ? identifier.getText() : null;
            // Looks up the referenced name as seen from the literal's position, among variables,
            // formal parameters, properties and enhanced-for variables, and stops at the first
            // match.
            VisibleDeclarationCollector collector =
                new VisibleDeclarationCollector.Builder()
                    .filterDeclarationsBy(
                        new ApexDeclarationTypeFilter(
                            ApexVariableDeclaration.class,
                            ApexFormalParameter.class,
                            ApexPropertyDeclaration.class,
                            ApexEnhancedForVariableDeclaration.class))
                    .matching(identifierValue, true)
                    .inScope(stringLiteral.getResolveScope())
                    .stopOnFirstMatch(true)
                    .create();
            collector.collectVisibleDeclarations(stringLiteral);

            // Null unless the collector ends with exactly one declaration.
            return collector.hasSingleResult() ? collector.getDeclaration() : null;
          }
        }
      }
    }

    return null;
  }

  /**
   * If the given PSI element is a string literal expression or the body of the string literal expression form a
   * WithBinds SOQL query that references a Map variable, then return a pair containing that variable declaration
   * and a map containing name/value pairs. If not, then return null. The name side of the pair is identified by
   * PSI expressions where the name expressions are the keys and where the value expressions are the values.
   *
   * @param expr PSI element
   * @return A pair containing the variable declaration for the map and a LinkedHashMap containing keys and values for
   *     the Map entries
   */
  @Nullable
  public static Pair<ApexVariableDeclaration, Map<ApexExpression, ApexExpression>> getWithBindsMapDeclarationAndInitializer(
      @Nullable PsiElement expr) {
    ApexDeclaration declaration = getWithBindsMapDeclaration(expr);
    @Nullable
    Pair<ApexVariableDeclaration, Map<ApexExpression, ApexExpression>> result;

    // A Map that comes from a formal parameter, a property or a for-variable yields null, not a
    // pair.
    if (declaration instanceof ApexVariableDeclaration) {
      ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
      ApexExpression variableInitializerExpr = variableDeclaration.getExpression();
      Map<ApexExpression, ApexExpression> expressions = new LinkedHashMap<>();
      // An initializer that is not a `new` expression with map entries still returns a pair,
      // holding an empty map.
      ApexNewExpression newExpr =
          variableInitializerExpr instanceof ApexNewExpression
              ? (ApexNewExpression) variableInitializerExpr
              : null;
      ApexMapInstanceInitializer initializer =
          newExpr != null ? newExpr.getMapInstanceInitializer() : null;
      ApexMapEntryInitializers entryInitializers =
          initializer != null ? initializer.getMapEntryInitializers() : null;
      List<ApexMapEntryInitializer> mapEntryInitializers =
          entryInitializers != null
              ? entryInitializers.getMapEntryInitializerList()
              : Collections.emptyList();

      // The LinkedHashMap keeps the entries in source order.
      for (ApexMapEntryInitializer mapEntryInitializer : mapEntryInitializers) {
        List<ApexExpression> mapEntryExpressions = mapEntryInitializer.getExpressionList();
        // Key is the first expression and value is the last. If an entry has only one expression,
        // both are that same element, so it maps to itself.
        ApexExpression key = getFirstItem(mapEntryExpressions);
        ApexExpression value = getLastItem(mapEntryExpressions);

        if (key != null && value != null) {
          expressions.put(key, value);
        }
      }
      result = Pair.create(variableDeclaration, expressions);
    } else {
      result = null;
    }

    return result;
  }
}
