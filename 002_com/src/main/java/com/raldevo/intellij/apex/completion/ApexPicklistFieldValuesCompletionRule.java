/*
 * Offers picklist values as completions inside an Apex literal expression. doGetCompletions runs
 * only when smart completion finds an SObject field on the left of an enclosing assignment, or
 * when completion has been invoked exactly twice. getAssignedFieldName supplies that field's full
 * name. A cached provider then walks the picklist fields visible from the context and keeps the
 * one matching that name, or all of them when there is none. For each value it builds a
 * quoted-value lookup, plus an alias lookup when the entry carries a distinct alternate name.
 * Results are cached on the module and depend on the files that declare the matched fields.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.common.completion.CompositeInsertHandler;
import com.raldevo.intellij.common.completion.QuotedValueInsertHandler;
import com.raldevo.intellij.common.completion.StringReplacementInsertHandler;
import com.raldevo.intellij.metadata.completion.PicklistFieldValuesCompletionUtil;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ApexPicklistFieldValuesCompletionRule extends ApexCompletionRule {

  /**
   * Registers the rule for literal expressions, so it only fires where a value literal can be
   * typed.
   */
  public ApexPicklistFieldValuesCompletionRule(String name) {
    super(name, ApexTypes.LITERAL_EXPRESSION);
  }

  @Override
  protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> leftElements, List<PsiElement> rightElements, Set<IElementType> tokens) {
    final CompletionParameters completionParameters = parameters.getCompletionParameters();

    // The assigned field is resolved only for smart completion; basic completion leaves it null,
    // and the provider then keeps every picklist field.
    final String assignedFieldName = completionParameters.getCompletionType() == CompletionType.SMART
            ? getAssignedFieldName(currentElement)
            : null;

    // Either trigger is enough. For example, basic completion invoked twice with no assignment
    // still lists the values of every picklist field.
    if (StringUtil.isNotEmpty(assignedFieldName) || completionParameters.getInvocationCount() == 2) {
      final Module module = IcPsiUtil.findModuleForPsiElement(contextElement);
      if (module != null) {
        final Project project = module.getProject();
        // The provider runs only when CachedValuesManager has no valid cached list. It captures
        // assignedFieldName and contextElement, so a cache entry must never be shared between
        // different assigned fields.
        final CachedValueProvider<List<ApexCompletion>> provider = () -> {
          final List<ApexCompletion> completions = new LinkedList<>();
          // Collects the dependencies of the cached list; the linked set keeps one entry per file
          // even when that file declares several matched fields.
          final Set<Object> psiFiles = new LinkedHashSet<>();
          for (Map.Entry<String, List<String[]>> valueEntry : PicklistFieldValuesCompletionUtil.getPicklistFieldValues(contextElement).entrySet()) {
            final String fieldName = valueEntry.getKey();
            final List<String[]> values = valueEntry.getValue();
            // The field name is compared ignoring case; an empty or null assigned name lets every
            // field through.
            if (StringUtil.isEmpty(assignedFieldName) || StringUtil.equalsIgnoreCase(assignedFieldName, fieldName)) {
              final GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(contextElement);
              // A field with no declaration in the search scope contributes neither completions
              // nor a dependency.
              final ApexDeclaration declaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, fieldName, searchScope);
              if (declaration != null) {
                ContainerUtil.addIfNotNull(psiFiles, IcPsiUtil.getContainingFile(declaration));
                for (String[] value : values) {
                  // Each entry holds two strings: index 1 is the value that gets inserted, quoted,
                  // and index 0 is an optional alternate name that is offered as a separate alias
                  // entry.
                  String valueName = value[0];
                  final String pickValueName = value[1];
                  // When the field name starts with the SCHEMA namespace's preferred form plus a
                  // dot, ignoring case, that prefix is cut from the tail text so that only the
                  // remainder is shown.
                  final String customSObjectPrefix = ApexSystemNamespace.SCHEMA.getPreferredForm() + ".";
                  final String lookupTailText = StringUtil.startsWithIgnoreCase(fieldName, customSObjectPrefix)
                          ? fieldName.substring(customSObjectPrefix.length())
                          : fieldName;

                  // The field.value string is used as the lookup object and as the completion key,
                  // so equal values on different fields stay distinct. Matching against the typed
                  // text uses only the bare pick value.
                  String lookupString = fieldName + "." + pickValueName;
                  LookupElement lookupElement = LookupElementBuilder.create(lookupString, pickValueName)
                          .withPsiElement(declaration)
                          .withPresentableText("'" + pickValueName + "'")
                          .withCaseSensitivity(true)
                          .withIcon(SobjectFileType.PICKLIST_FIELD_VALUE_ICON)
                          .withTailText(" (" + lookupTailText + ")", true)
                          .withInsertHandler(new QuotedValueInsertHandler(pickValueName))
                          .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);

                  // The same priority, 65, goes on both the lookup element and the ApexCompletion
                  // wrapper so that ranking stays consistent.
                  lookupElement = PrioritizedLookupElement.withPriority(lookupElement, 65);
                  completions.add(new ApexCompletion(lookupElement, lookupString, 65));

                  // The alias is added only when the alternate name is non-empty and differs
                  // case-sensitively from the pick value; otherwise it would duplicate the entry
                  // above.
                  if (StringUtil.isNotEmpty(valueName) && !StringUtil.equals(valueName, pickValueName)) {
                    String aliasLookupString = fieldName + "." + valueName;
                    // The alias entry matches on the alternate name and shows the real value as
                    // type text. Its handler first replaces the typed alias with the pick value
                    // and then quotes it, so the handlers must stay in this order.
                    LookupElement aliasLookupElement = LookupElementBuilder.create(aliasLookupString, valueName)
                            .withPsiElement(declaration)
                            .withPresentableText(valueName)
                            .withCaseSensitivity(true)
                            .withIcon(SobjectFileType.PICKLIST_FIELD_VALUE_ICON)
                            .withTailText(" (" + lookupTailText + ")", true)
                            .withTypeText("'" + pickValueName + "'")
                            .withInsertHandler(new CompositeInsertHandler(
                                    new StringReplacementInsertHandler(valueName, pickValueName),
                                    new QuotedValueInsertHandler(pickValueName)))
                            .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE);

                    aliasLookupElement = PrioritizedLookupElement.withPriority(aliasLookupElement, 65);
                    completions.add(new ApexCompletion(aliasLookupElement, aliasLookupString, 65));
                  }
                }
              }
            }
          }

          // No matched field had a declaring file, so fallback dependencies are gathered to keep
          // the cache from going stale.
          if (ContainerUtil.isEmpty(psiFiles)) {
            // A dotted assigned name is split at its first dot, so "T.f" gives the type name "T"
            // and the field name "f". An undotted or null name gives null for both.
            final String localTypeName = assignedFieldName != null && assignedFieldName.contains(".")
                    ? StringUtil.substringBefore(assignedFieldName, ".")
                    : null;
            final String localFieldName = assignedFieldName != null && assignedFieldName.contains(".")
                    ? StringUtil.substringAfter(assignedFieldName, ".")
                    : null;

            if (localTypeName != null) {
              // Resolves the type relative to the caret, then adds the file of its first SObject
              // field whose name matches, ignoring case.
              final ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(localTypeName, currentElement);
              if (typeDeclaration != null) {
                for (ApexDeclaration field : typeDeclaration.getBodyDeclarations()) {
                  if (SObjectUtil.isSObjectField(field)
                          && StringUtil.equalsIgnoreCase(localFieldName, field.getName())) {
                    ContainerUtil.addIfNotNull(psiFiles, IcPsiUtil.getContainingFile(field));
                    break;
                  }
                }
              }
            }

            // The current and context elements are added as dependencies too, so editing the code
            // around the caret also invalidates the list.
            ContainerUtil.addIfNotNull(psiFiles, currentElement);
            ContainerUtil.addIfNotNull(psiFiles, contextElement);

            // The set can only be empty here when both elements are null. The list then depends on
            // NEVER_CHANGED and stays cached.
            if (ContainerUtil.isEmpty(psiFiles)) {
              psiFiles.add(ModificationTracker.NEVER_CHANGED);
            }
          }

          return CachedValueProvider.Result.create(completions, IcCacheUtil.getCacheDependencies(psiFiles.toArray()));
        };

        // With an assigned field, the module-level key includes that field's name, so different
        // fields keep separate lists. Without one, the unkeyed call keys by the provider, so all
        // such calls share one entry on the module.
        if (StringUtil.isNotEmpty(assignedFieldName)) {
          final Key<CachedValue<List<ApexCompletion>>> cacheKey = IcKeyUtil.createModuleKey(ApexPicklistFieldValuesCompletionRule.class.getSimpleName() + "::" + assignedFieldName);
          return CachedValuesManager.getManager(project).getCachedValue(module, cacheKey, provider, false);
        } else {
          return CachedValuesManager.getManager(project).getCachedValue(module, provider);
        }
      }
    }

    // Neither trigger applied, or no module was found for the context.
    return Collections.emptyList();
  }

  /**
   * Finds the enclosing assignment and gathers every simple reference on its left side, then
   * resolves the last one. For `a.b.c = ...` that is c. It returns the declaration's full name
   * when it is an SObject field, and null otherwise.
   */
  @Nullable
  private static String getAssignedFieldName(@Nullable PsiElement contextElement) {
    final ApexAssignmentExpression assignmentExpression = IcPsiUtil.getParentOfType(contextElement, ApexAssignmentExpression.class);
    if (assignmentExpression != null) {
      final ApexExpression expression = assignmentExpression.getLhsExpression();
      if (expression != null) {
        final LinkedList<ApexSimpleRefExpression> referenceExpressions = new LinkedList<>();
        ContainerUtil.addAllNotNull(referenceExpressions, PsiTreeUtil.collectElementsOfType(expression, ApexSimpleRefExpression.class));
        return ApexDeclarationReference.findFirstReferencedDeclaration(ContainerUtil.getLastItem(referenceExpressions), declaration -> SObjectUtil.isSObjectField(declaration) ? declaration.getFullName() : null);
      }
    }
    return null;
  }

}
