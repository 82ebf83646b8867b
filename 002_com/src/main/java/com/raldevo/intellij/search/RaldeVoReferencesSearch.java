/*
 * Adds Salesforce-specific results to the IDE's "find references" searches, for things the
 * platform's own text search cannot resolve unaided: explicit constructor calls, namespaced
 * SObject types and fields, getter-backed markup properties, SOQL aliases, namespaces, Visualforce
 * pages, static resources, custom components, their attributes and custom labels. processQuery
 * runs inside a read action and dispatches on the kind of element being searched. Each helper
 * turns that element into one or more search words and registers them on the search's
 * SearchRequestCollector. Most helpers also attach a result processor that inspects each text hit
 * and keeps only the hits that really point back at the element. The processors share no mutable
 * state; each one captures the final locals it needs when it is created.
 */
package com.raldevo.intellij.search;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.LabelsFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.impl.ApexNamespace;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.xmlbeans.XmlName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Query executor for ReferencesSearch. It only queues word searches on the collector passed in the
 * parameters, and it holds no fields, so a single instance can serve any number of queries.
 */
public class RaldeVoReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

  public RaldeVoReferencesSearch() {
    super();
  }

  /**
   * Entry point for every reference search. It does nothing while the product is disabled.
   * Otherwise it picks helpers by the runtime type of the searched element, and it checks the more
   * specific PSI types before the general PsiFile and XmlTag cases. Elements that match no branch
   * add no results.
   */
  @SuppressWarnings("UnstableApiUsage")
  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiReference> processor) {
    if (searchParameters == null) $$$reportNull$$$0(0);
    if (processor == null) $$$reportNull$$$0(1);
    // Returning early here suppresses every extra search, so only the platform's default results
    // remain.
    if (LicenseValidator.isProductDisabled()) {
      return;
    }

    // Reading PSI trees, names and file types requires read access, so the whole dispatch runs as
    // one read action.
    ApplicationManager.getApplication().runReadAction(() -> {
      if (searchParameters == null) $$$reportNull$$$0(5);
      final PsiElement element = searchParameters.getElementToSearch();
      // All three helpers are called for any declaration, and each one checks for its own sub-case
      // (constructor, SObject member, getter method) and returns if the check fails. Their order
      // does not matter because they only register independent searches.
      if (element instanceof ApexDeclaration) {
        highlightExplicitConstructorInvocations(searchParameters);
        highlightSObjectReferences(searchParameters);
        highlightMethodAccessorReferences(searchParameters);
      } else if (element instanceof ApexSoqlAlias) {
        highlightSoqlFromAliasReferences(searchParameters);
      } else if (element instanceof PsiDirectory) {
        highlightNamespaceReferences(searchParameters);
      } else if (element instanceof PsiFile) {
        final PsiFile file = (PsiFile) element;
        // Files other than Visualforce pages and static resources are left to the default search.
        if (VisualforcePageFileType.isInstance(file) || StaticResourceFileTypeDetector.isInstance(file)) {
          highlightMetadataFileReferences(searchParameters, file);
        }
      } else if (element instanceof XmlTag) {
        final PsiFile file = element.getContainingFile();
        // In Visualforce and Lightning component files, only the root component tag and attribute
        // declaration tags are handled, and tag names are compared ignoring case. Any other tag in
        // these files produces no extra search.
        if (VisualforceComponentFileType.isInstance(file) || LightningComponentFileType.isInstance(file)) {
          final XmlTag xmlTag = (XmlTag) element;
          final String xmlTagName = xmlTag.getName();
          if (StringUtil.equalsIgnoreCase("apex:component", xmlTagName)
              || StringUtil.equalsIgnoreCase("aura:component", xmlTagName)) {
            highlightCustomComponentReferences(searchParameters, xmlTag);
          } else if (StringUtil.equalsIgnoreCase("apex:attribute", xmlTagName)
              || StringUtil.equalsIgnoreCase("aura:attribute", xmlTagName)) {
            highlightCustomComponentAttributeReferences(searchParameters, xmlTag);
          }
        } else if (LabelsFileType.isInstance(file)) {
          final XmlTag xmlTag = (XmlTag) element;
          final String xmlTagName = xmlTag.getName();
          if (StringUtil.equalsIgnoreCase("labels", xmlTagName)) {
            highlightCustomLabelReferences(searchParameters, xmlTag);
          }
        }
      }
    });
  }

  /**
   * Returns the Apex class file that contains the searched element, or null when the element lives
   * in any other kind of file. SObject-specific searches use this null result to skip non-Apex
   * sources.
   */
  @Nullable
  private static ApexClassFile getClassFile(ReferencesSearch.SearchParameters searchParameters) {
    final PsiElement searchElement = searchParameters.getElementToSearch();
    final PsiFile containingFile = ApexPsiUtil.getContainingFile(searchElement);
    return (containingFile instanceof ApexClassFile) ? (ApexClassFile) containingFile : null;
  }

  /**
   * Searches for the "super" and "this" keywords to find explicit constructor invocations that resolve to the
   * constructor being searched.
   * @param searchParameters the reference search parameters
   */
  private static void highlightExplicitConstructorInvocations(ReferencesSearch.SearchParameters searchParameters) {
    final PsiElement searchElement = searchParameters.getElementToSearch();
    if (searchElement instanceof ApexConstructorDeclaration) {
      final ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration)searchElement;
      // Accepts a text hit only if it is an explicit constructor invocation statement and at least
      // one of its declaration references can resolve to this exact constructor. Other occurrences
      // of the keywords, for example "this.x", fail the instanceof check.
      final RequestResultProcessor resultProcessor = new FilteringRequestResultProcessor<ApexConstructorDeclaration>(constructorDeclaration) {
        @Override
        protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
          if (element == null) $$$reportNull$$$0(0);
          if (element instanceof ApexExplicitConstructorInvocationStatement) {
            final PsiReference[] references = element.getReferences();
            for (PsiReference reference : references) {
              if (reference instanceof ApexDeclarationReference) {
                final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                final Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
                // A single reference can resolve to several declarations, for example among
                // overloads. Membership in that set is enough for a match.
                if (declarations.contains(constructorDeclaration)) {
                  return true;
                }
              }
            }
          }
          return false;
        }
      };
      
      final SearchRequestCollector collector = searchParameters.getOptimizer();
      final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
      // Explicit invocations begin with either super or this, so both keyword spellings are
      // searched with the same processor. The keyword text comes from the language's preferred
      // form, not from a hard-coded literal.
      final String superText = ApexLanguageElement.getPreferredApexForm(ApexTypes.SUPER);
      collector.searchWord(superText, searchScope, UsageSearchContext.IN_CODE, false, constructorDeclaration, resultProcessor);
      
      final String thisText = ApexLanguageElement.getPreferredApexForm(ApexTypes.THIS);
      collector.searchWord(thisText, searchScope, UsageSearchContext.IN_CODE, false, constructorDeclaration, resultProcessor);
    }
  }

  /**
   * Handles declarations inside SObject class files. Types and constructors are matched by the
   * type's full name, and fields are matched by a namespace-relative field name. Both cases
   * require a non-empty namespace; declarations without one register nothing here.
   */
  private static void highlightSObjectReferences(ReferencesSearch.SearchParameters searchParameters) {
    // Only need to highlight references in SObject class files
    final ApexClassFile classFile = getClassFile(searchParameters);
    if (classFile == null) return;

    final ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
    // Only class files whose type declaration is an SObject type take part. Ordinary Apex classes
    // fall through without a search.
    if (ApexLanguage.isSObjectType(typeDeclaration)) {
      final SearchRequestCollector collector = searchParameters.getOptimizer();
      final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
      final PsiElement searchElement = searchParameters.getElementToSearch();
      final ApexDeclaration declaration = ApexPsiUtil.getParentOfType(searchElement, ApexDeclaration.class, false);
      if (declaration instanceof ApexClassDeclaration || declaration instanceof ApexConstructorDeclaration) {
        // Try to find type references for this sobject
        final String namespace = typeDeclaration.getNamespace();
        // The search word is the type's full name rather than its short name, so the text scan
        // finds namespaced spellings.
        if (StringUtil.isNotEmpty(namespace)) {
          final String searchTerm = typeDeclaration.getFullName();
          collector.searchWord(searchTerm, searchScope, UsageSearchContext.IN_CODE, false, declaration, new FilteringRequestResultProcessor<ApexDeclaration>(declaration) {
            @Override
            public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
              if (element == null) $$$reportNull$$$0(0);
              if (consumer == null) $$$reportNull$$$0(1);
              // Climbs from the hit, including the hit itself, to the nearest declared-type or
              // SObject-type node. Hits that are not part of a type reference are ignored.
              final PsiElement type = PsiTreeUtil.getNonStrictParentOfType(element, ApexDeclaredType.class, ApexSobjectType.class);
              if (type != null) {
                final ApexNewExpression newExpression = PsiTreeUtil.getParentOfType(type, ApexNewExpression.class);
                // Constructors match "new" expressions, the class matches all other type references
                if (declaration instanceof ApexConstructorDeclaration && newExpression != null || declaration instanceof ApexClassDeclaration && newExpression == null) {
                  // The reference covers the whole hit element, from 0 to its text length, and
                  // resolves only to the searched declaration.
                  consumer.process(new ApexDeclarationReference(element,
                      TextRange.create(0, element.getTextLength()),
                      Collections.singleton(declaration)));
                }
              }
              // Returning true keeps the search going whether or not this hit produced a
              // reference.
              return true;
            }
          });
        }
      } else if (ApexLanguage.isSObjectField(declaration)) {
        // Try to find field references for this sobject field
        final String sobjectFieldName = declaration.getName();
        // The namespace is looked up from the project by field name. If it is empty, no search is
        // registered for the field.
        final String namespace = ApexLanguage.getNamespace(searchParameters.getProject(), sobjectFieldName);
        if (StringUtil.isNotEmpty(namespace)) {
          final String searchTerm = ApexLanguage.toNamespaceRelativeName(namespace, sobjectFieldName);
          collector.searchWord(searchTerm, searchScope, UsageSearchContext.IN_CODE, false, declaration, new FilteringRequestResultProcessor<ApexDeclaration>(declaration) {
            @Override
            public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
              if (element == null) $$$reportNull$$$0(0);
              if (consumer == null) $$$reportNull$$$0(1);
              final PsiElement ident = PsiTreeUtil.getNonStrictParentOfType(element, ApexIdentifier.class, ApexSobjectIdentifier.class);
              if (ident != null) {
                final String referenceNamespace = ApexLanguage.getNamespace(ident);
                // The namespace of the identifier at the hit must equal the field's namespace,
                // ignoring case. This keeps identically spelled fields from other namespaces out
                // of the results.
                if (StringUtil.equalsIgnoreCase(namespace, referenceNamespace)) {
                  consumer.process(new ApexDeclarationReference(element,
                      TextRange.create(0, element.getTextLength()),
                      Collections.singleton(declaration)));
                }
              }
              return true;
            }
          });
        }
      }
    }
  }

  /**
   * For getter methods, also searches for the derived property name, because markup can refer to
   * the getter through that property.
   */
  private static void highlightMethodAccessorReferences(ReferencesSearch.SearchParameters searchParameters) {
    final PsiElement searchElement = searchParameters.getElementToSearch();
    final ApexDeclaration declaration = ApexPsiUtil.getParentOfType(searchElement, ApexDeclaration.class, false);
    if (declaration instanceof ApexMethodDeclaration) {
      final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
      if (EmbeddedMarkupUtil.isGetterMethod(methodDeclaration)) {
        final String propertyName = EmbeddedMarkupUtil.getPropertyName(methodDeclaration);
        final SearchRequestCollector collector = searchParameters.getOptimizer();
        final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
        // Uses the four-argument searchWord overload, so no custom filter or usage context is
        // attached to these hits here.
        collector.searchWord(propertyName, searchScope, false, searchElement);
      }
    }
  }

  /**
   * Finds uses of a SOQL FROM alias within the search scope. An alias with empty text registers
   * nothing.
   */
  private static void highlightSoqlFromAliasReferences(ReferencesSearch.SearchParameters searchParameters) {
    final PsiElement searchElement = searchParameters.getElementToSearch();
    if (searchElement instanceof ApexSoqlAlias) {
      final ApexSoqlAlias alias = (ApexSoqlAlias) searchElement;
      final String aliasName = alias.getText();
      if (StringUtil.isNotEmpty(aliasName)) {
        final SearchRequestCollector collector = searchParameters.getOptimizer();
        final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
        collector.searchWord(aliasName, searchScope, UsageSearchContext.IN_CODE, false, alias, new FilteringRequestResultProcessor<ApexSoqlAlias>(alias) {
          @Override
          protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
            if (element == null) $$$reportNull$$$0(0);
            // Accepts only an SObject identifier whose parent is an SObject reference and whose
            // grandparent is an SObject field name, for example the alias "a" in "a.Name". The
            // identifier text must also equal the alias, ignoring case.
            if (element instanceof ApexSobjectIdentifier) {
              final ApexSobjectIdentifier sobjectIdentifier = (ApexSobjectIdentifier) element;
              final PsiElement sobjectReferenceCandidate = sobjectIdentifier.getParent();
              if (sobjectReferenceCandidate instanceof ApexSobjectReference) {
                final PsiElement sobjectFieldNameCandidate = sobjectReferenceCandidate.getParent();
                if (sobjectFieldNameCandidate instanceof ApexSobjectFieldName) {
                  final String sobjectIdentifierName = sobjectIdentifier.getText();
                  if (StringUtil.equalsIgnoreCase(aliasName, sobjectIdentifierName)) {
                    return true;
                  }
                }
              }
            }
            return false;
          }
        });
      }
    }
  }

  /**
   * Searches for namespace references when a directory is the search target. The namespace comes
   * from a registered namespace matching the directory name, or else from the directory's own
   * namespace. If both are empty, nothing is searched.
   */
  private static void highlightNamespaceReferences(ReferencesSearch.SearchParameters searchParameters) {
    final PsiElement searchElement = searchParameters.getElementToSearch();
    if (searchElement instanceof PsiDirectory) {
      String namespace = null;
      final Project project = searchElement.getProject();
      final PsiDirectory directory = (PsiDirectory)searchElement;
      final String directoryName = directory.getName();
      final ApexNamespace apexNamespace = ApexLanguage.isNamespace(project, directoryName) ? ApexNamespace.getInstance(project, directoryName) : null;
      if (apexNamespace != null) {
        namespace = apexNamespace.getNamespace();
      } else {
        namespace = ApexLanguage.getNamespace(directory);
      }
      if (StringUtil.isNotEmpty(namespace)) {
        final SearchRequestCollector collector = searchParameters.getOptimizer();
        final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
        // A final copy is needed so the anonymous processor can capture the value, because
        // namespace is reassigned above.
        final String searchNamespace = namespace;
        final RequestResultProcessor referenceSearchProcessor = new RequestResultProcessor() {
          @Override
          public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
            if (element == null) $$$reportNull$$$0(0);
            if (consumer == null) $$$reportNull$$$0(1);
            final PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
            if (containingFile != null) {
              // Converts the element-relative hit into a file offset. For example, an element
              // starting at 120 with offsetInElement 5 gives offset 125, and the reference found
              // there is checked.
              final int offsetInFile = element.getTextRange().getStartOffset() + offsetInElement;
              final PsiReference reference = containingFile.findReferenceAt(offsetInFile);
              if (reference instanceof ApexNamespaceReference) {
                final ApexNamespaceReference namespaceReference = (ApexNamespaceReference) reference;
                final String namespaceCandidate = namespaceReference.getNamespace();
                // Only namespace references whose namespace equals the searched one, ignoring
                // case, are reported.
                if (StringUtil.equalsIgnoreCase(searchNamespace, namespaceCandidate)) {
                  consumer.process(namespaceReference);
                }
              }
            }
            // Returns true even when nothing was reported, so scanning continues.
            return true;
          }
        };
        collector.searchWord(namespace, searchScope, UsageSearchContext.IN_CODE, false, searchElement, referenceSearchProcessor);
      }
    }
  }

  /**
   * Searches for the namespaced form of a page or static resource name. For namespace "ns" and
   * metadata name "Logo", the word searched is "ns__Logo". Without a namespace, no extra search is
   * registered.
   */
  private static void highlightMetadataFileReferences(ReferencesSearch.SearchParameters searchParameters, PsiFile metadataFile) {
    final String metadataName = RaldeVoMetadataUtil.getMetadataName(metadataFile);
    final String namespace = ApexLanguage.getNamespace(metadataFile);
    if (StringUtil.isNotEmpty(namespace)) {
      final SearchRequestCollector collector = searchParameters.getOptimizer();
      final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
      final String fullMetadataName = namespace + "__" + metadataName;
      collector.searchWord(fullMetadataName, searchScope, false, metadataFile);
    }
  }
  
  private void highlightCustomComponentReferences(ReferencesSearch.SearchParameters searchParameters, XmlTag xmlTag) {
    final PsiFile file = xmlTag.getContainingFile();
    final String componentNamespace = ApexLanguage.getNamespace(xmlTag);
    final String componentName = RaldeVoMetadataUtil.getMetadataName(file);
    // References from the same namespace use the "c:" prefix. Other namespaces must use the
    // component's namespace, or "c" when it has none. For namespace "acme" and component "Card",
    // the two names are "c:Card" and "acme:Card".
    final String localComponentName = "c:" + componentName;
    final String fullComponentName = (StringUtil.isNotEmpty(componentNamespace) ? componentNamespace : "c")
        + ":"
        + componentName;
    final SearchRequestCollector collector = searchParameters.getOptimizer();
    final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
    // The search word is the bare component name, and the processor checks that each hit forms a
    // whole prefixed tag name.
    collector.searchWord(componentName, searchScope, UsageSearchContext.IN_CODE, false, xmlTag, new FilteringRequestResultProcessor<XmlTag>(xmlTag) {
      @Override
      protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
        if (element == null) $$$reportNull$$$0(0);
        String referenceName = null;
        // Hits are mapped to the HTML tree of the markup file. The result is null when there is
        // none, and a null result fails every check below.
        element = getElementInHtmlFile(element, offsetInElement);
        // A token whose parent is an HTML tag is taken as the tag name, and an XmlName supplies
        // its string value. Any other element yields no name.
        if (element instanceof XmlToken) {
          final PsiElement parentElement = element.getParent();
          if (parentElement instanceof HtmlTag) {
            referenceName = element.getText();
          }
        } else if (element instanceof XmlName) {
          final XmlName xmlName = (XmlName) element;
          referenceName = xmlName.getStringValue();
        }
        if (StringUtil.isNotEmpty(referenceName)) {
          final String currentNamespace = ApexLanguage.getNamespace(element);
          // StringUtil.equals treats two nulls as equal, so references made without a namespace
          // from a component without a namespace use the "c:" form.
          if (StringUtil.equals(componentNamespace, currentNamespace)) {
            return StringUtil.equalsIgnoreCase(referenceName, localComponentName);
          } else {
            return StringUtil.equalsIgnoreCase(referenceName, fullComponentName);
          }
        }
        return false;
      }
    });
  }

  /**
   * Finds uses of a component attribute, declared by the "name" value of the attribute tag, as
   * attribute names on tags of the owning custom component. Tags without a name value register
   * nothing.
   */
  private void highlightCustomComponentAttributeReferences(ReferencesSearch.SearchParameters searchParameters, XmlTag xmlTag) {
    final PsiFile file = xmlTag.getContainingFile();
    final String componentNamespace = ApexLanguage.getNamespace(xmlTag);
    final String componentName = RaldeVoMetadataUtil.getMetadataName(file);
    final String localComponentName = "c:" + componentName;
    final String fullComponentName = (StringUtil.isNotEmpty(componentNamespace) ? componentNamespace : "c")
        + ":"
        + componentName;
    final String xmlAttributeName = xmlTag.getAttributeValue("name");
    if (StringUtil.isNotEmpty(xmlAttributeName)) {
      final SearchRequestCollector collector = searchParameters.getOptimizer();
      final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
      collector.searchWord(xmlAttributeName, searchScope, UsageSearchContext.IN_CODE, false, xmlTag, new FilteringRequestResultProcessor<XmlTag>(xmlTag) {
        @Override
        protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
          if (element == null) $$$reportNull$$$0(0);
          element = getElementInHtmlFile(element, offsetInElement);
          if (element instanceof XmlToken) {
            final PsiElement parentElement = element.getParent();
            if (parentElement instanceof XmlAttribute) {
              final XmlAttribute parentAttribute = (XmlAttribute) parentElement;
              final XmlTag containingXmlTag = parentAttribute.getParent();
              // The hit must be a token inside an attribute whose tag is a custom component.
              if (containingXmlTag != null && EmbeddedMarkupUtil.isCustomComponent(containingXmlTag)) {
                final String containingTagName = containingXmlTag.getName();
                final String currentNamespace = ApexLanguage.getNamespace(element);
                // With && binding tighter than ||, a tag matches either by the "c:" form from the
                // same namespace or by the fully prefixed form from anywhere. Only after that is
                // the attribute text compared with the declared name, ignoring case.
                if (StringUtil.equals(componentNamespace, currentNamespace) && StringUtil.equalsIgnoreCase(containingTagName, localComponentName)
                    || StringUtil.equalsIgnoreCase(containingTagName, fullComponentName)) {
                  final String referenceName = element.getText();
                  return StringUtil.equalsIgnoreCase(xmlAttributeName, referenceName);
                }
              }
            }
          }
          return false;
        }
      });
    }
  }

  @Nullable
  private PsiElement getElementInHtmlFile(@NotNull PsiElement element, int offsetInElement) {
    if (element == null) $$$reportNull$$$0(2);
    final XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(element);
    if (htmlFile == null) return null;
    // The absolute offset is the hit element's start plus its relative offset, for example 40 + 3
    // = 43.
    final int offset = element.getTextRange().getStartOffset() + offsetInElement;
    element = PsiUtilCore.getElementAtOffset(htmlFile, offset);
    return element;
  }

  /*
   * Highlighting for custom labels, referenced with or without a namespace prefix.
   */
  private void highlightCustomLabelReferences(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull XmlTag xmlTag) {
    if (searchParameters == null) $$$reportNull$$$0(3);
    if (xmlTag == null) $$$reportNull$$$0(4);
    // Only the first "fullName" sub-tag is used as the label name, and its text is trimmed. A
    // missing tag, a missing value or empty text registers no search.
    final XmlTag fullNameTag = xmlTag.findFirstSubTag("fullName");
    if (fullNameTag != null) {
      final XmlTagValue customLabelNameValue = fullNameTag.getValue();
      if (customLabelNameValue != null) {
        final String labelName = customLabelNameValue.getTrimmedText();
        if (StringUtil.isNotEmpty(labelName)) {
          final String labelNamespace = ApexLanguage.getNamespace(xmlTag);
          // The namespace-qualified label name, joined with "__", is searched alongside the plain
          // label name.
          final String fullLabelName = ApexLanguage.toFullName(labelNamespace, "__", labelName);
          final SearchRequestCollector collector = searchParameters.getOptimizer();
          final SearchScope searchScope = searchParameters.getEffectiveSearchScope();
          final FilteringRequestResultProcessor<XmlTag> referenceSearchProcessor = new FilteringRequestResultProcessor<XmlTag>(xmlTag) {
            @Override
            protected boolean accept(@NotNull PsiElement element, int offsetInElement) {
              if (element == null) $$$reportNull$$$0(0);
              // Hits that are not custom-label references are rejected at once. Without a label
              // namespace, a plain case-insensitive name match is enough.
              if (LabelsFileType.isCustomLabelReference(element)) {
                String labelReferenceText = element.getText();
                if (StringUtil.isEmpty(labelNamespace)) {
                  return StringUtil.equalsIgnoreCase(labelName, labelReferenceText);
                } else {
                  if (element instanceof ApexSimpleRefExpression) {
                    final ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) element;
                    final ApexRefExpression refExpression = ApexPsiUtil.getParentOfType(element, ApexRefExpression.class);
                    if (refExpression != null) {
                      // For a chained Apex reference such as Label.ns.MyLabel, the simple parts
                      // are indexed 0, 1 and 2. When the hit is the third part and the second part
                      // resolves to a namespace, the text becomes "ns__MyLabel" for comparison.
                      List<ApexSimpleRefExpression> simpleRefExpressions = new ArrayList<>(PsiTreeUtil.collectElementsOfType(refExpression, ApexSimpleRefExpression.class));
                      int elementIndex = simpleRefExpressions.indexOf(simpleRefExpression);
                      if (elementIndex == 2) { // Add the namespace prefix to the custom label name if used
                        final ApexSimpleRefExpression namespaceExpressionCandidate = simpleRefExpressions.get(1);
                        if (namespaceExpressionCandidate != null) {
                          final PsiReference namespaceReferenceCandidate = namespaceExpressionCandidate.getReference();
                          if (namespaceReferenceCandidate instanceof ApexNamespaceReference) {
                            final ApexNamespaceReference namespaceReference = (ApexNamespaceReference) namespaceReferenceCandidate;
                            final String namespace = namespaceReference.getNamespace();
                            if (StringUtil.isNotEmpty(namespace)) {
                              labelReferenceText = namespace + "__" + labelReferenceText;
                            }
                          }
                        }
                      }
                    }
                  }
                  // In markup global variables such as $Label.ns.MyLabel, the label namespace
                  // child supplies the prefix. The "c" prefix adds none.
                  final EmbeddedMarkupGlobalVariable globalVariable = ApexPsiUtil.getParentOfType(element, EmbeddedMarkupGlobalVariable.class);
                  if (globalVariable != null) {
                    final EmbeddedMarkupLabelNamespace labelNamespaceElement = PsiTreeUtil.findChildOfType(globalVariable, EmbeddedMarkupLabelNamespace.class);
                    if (labelNamespaceElement != null) {
                      final String labelNamespaceFromGlobalVariable = labelNamespaceElement.getText();
                      if (!StringUtil.equalsIgnoreCase("c", labelNamespaceFromGlobalVariable)) { // Skip c as this means the label is not namespaced
                        labelReferenceText = labelNamespaceFromGlobalVariable + "__" + labelReferenceText;
                      }
                    }
                  }
                  // A hit counts if its qualified text equals the full label name. Otherwise an
                  // unqualified name counts only when the hit lies in the label's own namespace.
                  if (StringUtil.equalsIgnoreCase(fullLabelName, labelReferenceText)) {
                    return true;
                  } else {
                    final String currentNamespace = ApexLanguage.getNamespace(element);
                    return StringUtil.equalsIgnoreCase(labelNamespace, currentNamespace) && StringUtil.equalsIgnoreCase(labelName, labelReferenceText);
                  }
                }
              } else {
                return false;
              }
            }
          };
          // Both the plain and the qualified names are searched with the same processor, so either
          // spelling in the code is found and filtered by the same rules.
          collector.searchWord(labelName, searchScope, UsageSearchContext.IN_CODE, false, xmlTag, referenceSearchProcessor);
          collector.searchWord(fullLabelName, searchScope, UsageSearchContext.IN_CODE, false, xmlTag, referenceSearchProcessor);
        }
      }
    }
  }

  private static void $$$reportNull$$$0(int n) {
    Object[] args = new Object[3];
    switch (n) {
      case 0:
      case 3:
      default:
        args[0] = "searchParameters";
        break;
      case 1:
        args[0] = "processor";
        break;
      case 2:
        args[0] = "element";
        break;
      case 4:
        args[0] = "xmlTag";
    }
    args[1] = "com/raldevo/intellij/search/RaldeVoReferencesSearch";
    switch (n) {
      case 0:
      case 1:
      default:
        args[2] = "processQuery";
        break;
      case 2:
        args[2] = "getElementInHtmlFile";
        break;
      case 3:
      case 4:
        args[2] = "highlightCustomLabelReferences";
        break;
      case 5:
        args[2] = "lambda$processQuery$0";
    }
    String error = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
    throw new IllegalArgumentException(error);
  }
}
