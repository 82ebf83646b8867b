/*
 * Links quoted string literals in Lightning bundle JavaScript to what they name. "c.<name>" links
 * to an @AuraEnabled declaration in the bundle's Apex controller classes, and "v.<name>" links to
 * the name value of a top-level aura:attribute in the bundle markup. Any other text links to
 * matching aura:id values anywhere in the markup. Separately from that prefix check, a literal
 * inside a @wire decorator also gets one reference for each "$member" token that names a field or
 * getter of the enclosing class. All of this runs inside one computation cached per element, and
 * the targets found are gathered as cache dependencies.
 */
package com.raldevo.intellij.javascript.navigation;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

class JavaScriptStringLiteralReferenceProvider extends PsiReferenceProvider {

  // Matches "$member" references, e.g. in @wire decorator configurations
  private static final Pattern MEMBER_REFERENCE_PATTERN = Pattern.compile("\\$(\\w+)\\b");

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    if (LicenseValidator.isProductDisabled()) {
      return PsiReference.EMPTY_ARRAY;
    }

    // Unlike the lwc:ref provider, the file and element checks run inside the cached computation,
    // so elements that fail them also get a cached empty result.
    return CachedValuesManager.getCachedValue(element, () -> {
      List<PsiReference> references = new LinkedList<>();
      Set<PsiElement> referencedElements = new HashSet<>();
      referencedElements.add(element);

      Project project = element.getProject();
      // The virtual file is taken from the containing PSI file, so it is resolved for the file
      // that holds the literal.
      VirtualFile elementFile = IcPsiUtil.getVirtualFile(IcPsiUtil.getContainingFile(element));

      if (
        IcJavaScriptUtil.isJavaScriptFile(elementFile) &&
        LightningBundleUtil.isLightningBundleContent(project, elementFile) &&
        element instanceof JSLiteralExpression
      ) {
        JSLiteralExpression literalExpression = (JSLiteralExpression) element;

        // Only quoted literals whose value is a String are considered, and surrounding whitespace
        // is trimmed before the prefix tests, so " c.save " is treated as "c.save".
        if (literalExpression.isQuotedLiteral()) {
          Object literalValue = literalExpression.getValue();

          if (literalValue instanceof String) {
            String unquotedLiteral = StringUtil.trim((String) literalValue);

            // The prefix test ignores case, and the length check requires at least one character
            // after "c."; "c." alone falls through to the aura:id branch below.
            if (
              StringUtil.startsWithIgnoreCase(unquotedLiteral, "c.") &&
              unquotedLiteral.length() > 2
            ) {
              String action = StringUtil.trim(unquotedLiteral.substring(2));

              if (StringUtil.isNotEmpty(action)) {
                VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, elementFile);

                if (lightningBundleDirectory != null) {
                  boolean actionFound = false;

                  // Every controller class of the bundle is scanned, and only declarations that
                  // carry @AuraEnabled and are accessible from this element can match; names are
                  // compared ignoring case.
                  for (ApexClassDeclaration classDeclaration : LightningBundleUtil.getLightningBundleControllerClasses(project, lightningBundleDirectory)) {
                    for (ApexDeclaration apexDeclaration : classDeclaration.getAccessibleBodyDeclarations(element)) {
                      if (apexDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                        if (StringUtil.equalsIgnoreCase(action, apexDeclaration.getName())) {
                          // Offsets are relative to the literal's text including its quotes. For
                          // the text 'c.doSave', indexOf("doSave") is 3 and the range is 3 to 9.
                          int startOffset = element.getText().indexOf(action);
                          int endOffset = startOffset + action.length();
                          TextRange textRange = TextRange.create(startOffset, endOffset);

                          references.add(new ApexDeclarationReference(element, textRange, Collections.singleton(apexDeclaration)));
                          referencedElements.add(apexDeclaration);
                          actionFound = true;
                        }

                        // Once a declaration in the current class matches, the scan of that
                        // class's remaining declarations stops.
                        if (actionFound) {
                          break;
                        }
                      }

                      if (actionFound) {
                        break;
                      }
                    }
                  }
                }
              }

            } else if (
              StringUtil.startsWithIgnoreCase(unquotedLiteral, "v.") &&
              unquotedLiteral.length() > 2
            ) {
              String attribute = StringUtil.trim(unquotedLiteral.substring(2));

              if (StringUtil.isNotEmpty(attribute)) {
                // Each lookup in the chain may yield null (no markup file, no PSI file, no HTML
                // view, no root tag), and any null leaves this branch without references.
                VirtualFile lightningBundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, elementFile);
                PsiFile markupFile = lightningBundleMarkupFile != null ? PsiManager.getInstance(project).findFile(lightningBundleMarkupFile) : null;
                XmlFile htmlFile = markupFile != null ? EmbeddedMarkupUtil.getHtmlFile(markupFile) : null;
                XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;

                if (rootTag != null) {
                  // Only direct children of the root tag are checked, so an aura:attribute nested
                  // deeper is not found; every match by case-insensitive name adds its own
                  // reference.
                  for (XmlTag attributeTag : rootTag.getSubTags()) {
                    if (StringUtil.equalsIgnoreCase("aura:attribute", attributeTag.getName())) {
                      XmlAttribute attributeNameAttribute = attributeTag.getAttribute("name");

                      if (
                        attributeNameAttribute != null &&
                        StringUtil.equalsIgnoreCase(attribute, attributeNameAttribute.getValue())
                      ) {
                        XmlAttributeValue attributeNameAttributeValue = attributeNameAttribute.getValueElement();

                        if (attributeNameAttributeValue != null) {
                          int startOffset = element.getText().indexOf(attribute);
                          int endOffset = startOffset + attribute.length();
                          TextRange textRange = TextRange.create(startOffset, endOffset);

                          references.add(new PsiElementReference(element, textRange, Collections.singleton(attributeNameAttributeValue)));
                          referencedElements.add(attributeNameAttributeValue);
                        }
                      }
                    }
                  }
                }
              }

            } else {
              // Any literal without a "c." or "v." prefix is treated as a whole as an aura:id
              // value, for example "myButton" matching aura:id="myButton" regardless of case.
              String idRef = unquotedLiteral;

              VirtualFile lightningBundleMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, elementFile);

              if (lightningBundleMarkupFile != null) {
                PsiFile markupFile = PsiManager.getInstance(project).findFile(lightningBundleMarkupFile);

                if (markupFile != null) {
                  XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(markupFile);

                  if (htmlFile != null) {
                    // Every aura:id attribute in the HTML file is collected, at any depth, and
                    // each one whose value matches gets its own reference.
                    List<PsiElement> targetElements = IcPsiUtil.collectElementsAsList(htmlFile, child -> {
                      if (child instanceof XmlAttribute && StringUtil.equalsIgnoreCase("aura:id", ((XmlAttribute) child).getName())) {
                        return true;

                      } else {
                        return false;
                      }
                    });

                    targetElements.forEach(targetElement -> {
                      XmlAttribute idAttribute = (XmlAttribute) targetElement;

                      if (StringUtil.equalsIgnoreCase(idRef, idAttribute.getValue())) {
                        XmlAttributeValue idAttributeValue = idAttribute.getValueElement();

                        if (idAttributeValue != null) {
                          // The range starts at the first occurrence of the id in the quoted text;
                          // for 'myButton' that is 1 to 9.
                          int startOffset = element.getText().indexOf(idRef);
                          int endOffset = startOffset + idRef.length();
                          TextRange textRange = TextRange.create(startOffset, endOffset);

                          references.add(new PsiElementReference(element, textRange, Collections.singleton(idAttributeValue)));
                          referencedElements.add(idAttributeValue);
                        }
                      }
                    });
                  }
                }
              }
            }

            // This check runs for every quoted string literal, including those already handled by
            // the branches above, so one literal can carry both kinds of reference.
            ES6Decorator decorator = IcPsiUtil.getParentOfType(literalExpression, ES6Decorator.class);

            if (decorator != null && "wire".equals(decorator.getDecoratorName())) {
              JSClass parentClass = IcPsiUtil.getParentOfType(decorator, JSClass.class);

              if (parentClass != null) {
                Map<String, JSQualifiedNamedElement> definitionsMap = new HashMap<>();

                // Fields are added first and getters second, so a getter replaces a field of the
                // same name in the map.
                for (JSField field : parentClass.getFields()) {
                  definitionsMap.put(field.getName(), field);
                }

                for (JSFunction function : parentClass.getFunctions()) {
                  if (function.isGetProperty()) {
                    definitionsMap.put(function.getName(), function);
                  }
                }

                if (!definitionsMap.isEmpty()) {
                  // The trimmed value is located inside the quoted text so regex offsets can be
                  // shifted to element offsets. For '$recordId' the value starts at 1, group 1
                  // starts at 1 within it, and the range is 2 to 10.
                  int literalStartOffset = literalExpression.getText().indexOf(unquotedLiteral);
                  Matcher matcher = MEMBER_REFERENCE_PATTERN.matcher(unquotedLiteral);

                  while (matcher.find()) {
                    String definitionName = matcher.group(1);
                    JSQualifiedNamedElement memberDefinition = definitionsMap.get(definitionName);

                    // Tokens naming no field or getter of the class are skipped without a
                    // reference.
                    if (memberDefinition != null) {
                      int definitionStartOffset = literalStartOffset + matcher.start(1);
                      int definitionEndOffset = definitionStartOffset + definitionName.length();
                      TextRange textRange = TextRange.create(definitionStartOffset, definitionEndOffset);

                      references.add(new PsiElementReference(literalExpression, textRange, Collections.singleton(memberDefinition)));
                    }
                  }
                }
              }
            }
          }
        }
      }

      // With no references, IcCacheUtil builds the empty result for the element; otherwise the
      // collected targets are passed to IcCacheUtil to form the cache dependencies.
      if (!ContainerUtil.isEmpty(references)) {
        return Result.create(references.toArray(new PsiReference[0]), IcCacheUtil.getCacheDependencies(referencedElements.toArray()));
      } else {
        return IcCacheUtil.createEmptyResult(element);
      }
    });
  }

}
