/*
 * Supplies extra JavaScript types for Lightning Web Component code and hands everything else to
 * the TypeScript evaluator it extends. A reference that names a template ref gets the type of the
 * tag or tags carrying that ref. In test files, references that resolve to Salesforce or lightning
 * modules, or to wire adapter functions, get mock types. Calls such as `this[GenerateUrl]()`,
 * `createElement`, `querySelector` and `querySelectorAll` get types built from their form or their
 * first string argument. Tag names become types through a fixed table of DOM interfaces or through
 * the project's component class. Mock-type and call-type results are cached on the PSI element.
 */
package com.raldevo.intellij.lwc.javascript;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeEvaluator;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Found types are reported through the inherited addType; the context given here is passed
 * straight to the superclass.
 */
public class LightningWebComponentTypeEvaluator extends TypeScriptTypeEvaluator {
  public LightningWebComponentTypeEvaluator(@NotNull final JSEvaluateContext context) {
    super(context);
  }

  /**
   * When isProductEnabled is false, none of the custom handling runs and only the superclass
   * evaluates the element.
   */
  @Override
  public void doEvaluateExpressionOrElementTypes(@NotNull final PsiElement element) {
    if (LicenseValidator.isProductEnabled()) {
      // A reference whose parent is a JSCallExpression is the callee of that call, so it is
      // excluded here and the call itself is typed through evaluateCallExpressionTypes instead.
      if (element instanceof JSReferenceExpression &&
          !(element.getParent() instanceof JSCallExpression)) {

        final JSReferenceExpression referenceExpression = (JSReferenceExpression) element;
        final Project project = referenceExpression.getProject();
        final VirtualFile containingFile = IcPsiUtil.getVirtualFile(element);
        final String lwcRef = LightningWebComponentsUtil.getLwcRefName(referenceExpression);
        if (StringUtil.isNotEmpty(lwcRef)) {
          final Collection<XmlTag> xmlTags = LightningWebComponentsUtil.getHtmlTagsByLwcRef(project, containingFile).get(lwcRef);
          if (!ContainerUtil.isEmpty(xmlTags)) {
            final Set<String> componentNames = new HashSet<>();
            for (final XmlTag xmlTag : xmlTags) {
              componentNames.add(xmlTag.getName());
            }

            // One distinct tag name picks that tag's type; mixed names fall back to HTMLElement.
            // For example, two tags with the same ref, both `c-child`, give one name and the
            // component type, while a `div` and a `span` give two names and HTMLElement. No return
            // follows, so the superclass still adds its own types later.
            final String typeName = componentNames.size() == 1 ? getComponentTypeName(ContainerUtil.getFirstItem(componentNames), element) : HTML_ELEMENT_TYPE_NAME;
            addType(JSTypeParser.createType(typeName, JSTypeSourceFactory.createTypeSource(element, true)));
          }
        }

        // Inside a test file, finding mock types ends evaluation here. For a reference that
        // resolves to a function, the mock types are the only result; any other reference gets the
        // superclass types as well.
        if (LightningWebComponentsUtil.isTest(containingFile)) {
          final Set<JSType> mockTypes = getMockTypes(referenceExpression);
          if (!ContainerUtil.isEmpty(mockTypes)) {
            for (final JSType type : mockTypes) {
              addType(type);
            }

            if (!isReferenceToFunction(referenceExpression)) {
              super.doEvaluateExpressionOrElementTypes(element);
            }

            return;
          }
        }
      } else if (element instanceof JSCallExpression) {
        final JSCallExpression callExpression = (JSCallExpression) element;

        final JSExpression methodExpression = callExpression.getMethodExpression();
        // Matches only the indexed form `this[GenerateUrl](...)`; a dotted call or a different
        // qualifier falls through to the superclass.
        if (methodExpression instanceof JSIndexedPropertyAccessExpression) {
          final JSIndexedPropertyAccessExpression propertyAccessExpression = (JSIndexedPropertyAccessExpression) methodExpression;

          if (propertyAccessExpression.getQualifier() instanceof JSThisExpression) {
            final JSExpression indexExpression = propertyAccessExpression.getIndexExpression();
            if (indexExpression instanceof JSReferenceExpression) {
              final String referenceName = ((JSReferenceExpression) indexExpression).getReferenceName();
              if (GENERATE_URL_PROPERTY_NAME.equals(referenceName)) {
                // The type source is the property access, not the whole call.
                addType(JSTypeParser.createType("Promise<URL>", JSTypeSourceFactory.createTypeSource(propertyAccessExpression, true)));
                return;
              }
            }
          }
        }
      }
    }

    // Reached for every element not handled above, including after a ref type was added, in which
    // case both sets of types are kept.
    super.doEvaluateExpressionOrElementTypes(element);
  }

  @NotNull
  private static Set<JSType> getMockTypes(@NotNull final JSReferenceExpression referenceExpression) {
    // The result is cached per reference expression, keyed on the expression itself plus every
    // import declaration or resolved element visited. Editing any of these drops the cached set.
    final Set<JSType> cachedValue = CachedValuesManager.getCachedValue(referenceExpression, () -> {
      // Insertion order is kept, so MockTestWireAdapter always comes before MockInstance.
      final Set<JSType> mockTypes = new LinkedHashSet<>();
      final Set<PsiElement> dependencies = new HashSet<>();
      dependencies.add(referenceExpression);

      final PsiReference[] references = referenceExpression.getReferences();
      for (final PsiReference reference : references) {
        final PsiElement resolve = reference.resolve();

        if (resolve instanceof ES6ImportedBinding) {
          final ES6ImportDeclaration importDeclaration = ((ES6ImportedBinding) resolve).getDeclaration();
          final ES6FromClause fromClause = importDeclaration != null ? importDeclaration.getFromClause() : null;
          final String referenceText = fromClause != null ? fromClause.getReferenceText() : null;
          final String moduleName = referenceText != null ? StringUtil.unquoteString(referenceText) : null;

          // The module path is the from-clause text with its quotes removed, so
          // `'@salesforce/apex/Foo.bar'` matches the prefix. The loop does not break here, so
          // later references are still examined.
          if (moduleName != null && moduleName.startsWith("@salesforce/")) {
            final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(referenceExpression, true);
            ContainerUtil.addIfNotNull(mockTypes, JSTypeParser.createType(MOCK_TEST_WIRE_ADAPTER_TYPE_NAME, typeSource));
            ContainerUtil.addIfNotNull(mockTypes, JSTypeParser.createType(MOCK_INSTANCE_TYPE_NAME, typeSource));

            dependencies.add(importDeclaration);
          }
        } else if (resolve instanceof JSQualifiedNamedElement) {
          final JSQualifiedNamedElement qualifiedNamedElement = (JSQualifiedNamedElement) resolve;
          dependencies.add(qualifiedNamedElement);
          final String qualifiedName = qualifiedNamedElement.getQualifiedName();

          // The qualified name must be one of the indexing handler's wire adapter names or start
          // with `module:lightning/` or `module:@salesforce/`. The first match ends the scan with
          // a break.
          if (LightningWebComponentsImportFrameworkIndexingHandler.WIRE_ADAPTER_FUNCTION_NAMES.contains(qualifiedName) ||
              qualifiedName.startsWith(LIGHTNING_MODULE_PREFIX) ||
              qualifiedName.startsWith(SALESFORCE_MODULE_PREFIX)) {
            final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(referenceExpression, true);
            ContainerUtil.addIfNotNull(mockTypes, JSTypeParser.createType(MOCK_TEST_WIRE_ADAPTER_TYPE_NAME, typeSource));
            ContainerUtil.addIfNotNull(mockTypes, JSTypeParser.createType(MOCK_INSTANCE_TYPE_NAME, typeSource));
            break;
          }
        }
      }

      // An empty set is cached too, so a reference with no mock match is not rescanned until a
      // dependency changes.
      return CachedValueProvider.Result.create(mockTypes, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
    });

    return cachedValue;
  }

  /**
   * Returns true as soon as any one of the reference's targets resolves to a JSFunction; no
   * references gives false.
   */
  private static boolean isReferenceToFunction(@NotNull final JSReferenceExpression referenceExpression) {
    final PsiReference[] references = referenceExpression.getReferences();
    for (final PsiReference reference : references) {
      if (reference.resolve() instanceof JSFunction) {
        return true;
      }
    }

    return false;
  }

  /**
   * A non-null component type replaces the superclass result for the call entirely, rather than
   * being merged with it.
   */
  @Override
  protected void evaluateCallExpressionTypes(@NotNull final JSCallExpression callExpression) {
    if (LicenseValidator.isProductEnabled()) {
      JSType componentType = getComponentType(callExpression);

      if (componentType != null) {
        addType(componentType);
        return;
      }
    }

    super.evaluateCallExpressionTypes(callExpression);
  }

  private static final String CREATE_ELEMENT_NAME = "createElement";
  private static final String QUERY_SELECTOR_NAME = "querySelector";
  private static final String QUERY_SELECTOR_ALL_NAME = "querySelectorAll";
  // Standard HTML tag names mapped to their DOM element interface types
  private static final Map<String, String> HTML_ELEMENT_TAG_NAME_MAP = new HashMap<String, String>() {{
    put("a", "HTMLAnchorElement");
    put("abbr", "HTMLElement");
    put("address", "HTMLElement");
    put("area", "HTMLAreaElement");
    put("article", "HTMLElement");
    put("aside", "HTMLElement");
    put("audio", "HTMLAudioElement");
    put("b", "HTMLElement");
    put("base", "HTMLBaseElement");
    put("bdi", "HTMLElement");
    put("bdo", "HTMLElement");
    put("blockquote", "HTMLQuoteElement");
    put("body", "HTMLBodyElement");
    put("br", "HTMLBRElement");
    put("button", "HTMLButtonElement");
    put("canvas", "HTMLCanvasElement");
    put("caption", "HTMLTableCaptionElement");
    put("cite", "HTMLElement");
    put("code", "HTMLElement");
    put("col", "HTMLTableColElement");
    put("colgroup", "HTMLTableColElement");
    put("data", "HTMLDataElement");
    put("datalist", "HTMLDataListElement");
    put("dd", "HTMLElement");
    put("del", "HTMLModElement");
    put("details", "HTMLDetailsElement");
    put("dfn", "HTMLElement");
    put("dialog", "HTMLDialogElement");
    put("dir", "HTMLDirectoryElement");
    put("div", "HTMLDivElement");
    put("dl", "HTMLDListElement");
    put("dt", "HTMLElement");
    put("em", "HTMLElement");
    put("embed", "HTMLEmbedElement");
    put("fieldset", "HTMLFieldSetElement");
    put("figcaption", "HTMLElement");
    put("figure", "HTMLElement");
    put("font", "HTMLFontElement");
    put("footer", "HTMLElement");
    put("form", "HTMLFormElement");
    put("frame", "HTMLFrameElement");
    put("frameset", "HTMLFrameSetElement");
    put("h1", "HTMLHeadingElement");
    put("h2", "HTMLHeadingElement");
    put("h3", "HTMLHeadingElement");
    put("h4", "HTMLHeadingElement");
    put("h5", "HTMLHeadingElement");
    put("h6", "HTMLHeadingElement");
    put("head", "HTMLHeadElement");
    put("header", "HTMLElement");
    put("hgroup", "HTMLElement");
    put("hr", "HTMLHRElement");
    put("html", "HTMLHtmlElement");
    put("i", "HTMLElement");
    put("iframe", "HTMLIFrameElement");
    put("img", "HTMLImageElement");
    put("input", "HTMLInputElement");
    put("ins", "HTMLModElement");
    put("kbd", "HTMLElement");
    put("label", "HTMLLabelElement");
    put("legend", "HTMLLegendElement");
    put("li", "HTMLLIElement");
    put("link", "HTMLLinkElement");
    put("main", "HTMLElement");
    put("map", "HTMLMapElement");
    put("mark", "HTMLElement");
    put("marquee", "HTMLMarqueeElement");
    put("menu", "HTMLMenuElement");
    put("meta", "HTMLMetaElement");
    put("meter", "HTMLMeterElement");
    put("nav", "HTMLElement");
    put("noscript", "HTMLElement");
    put("object", "HTMLObjectElement");
    put("ol", "HTMLOListElement");
    put("optgroup", "HTMLOptGroupElement");
    put("option", "HTMLOptionElement");
    put("output", "HTMLOutputElement");
    put("p", "HTMLParagraphElement");
    put("param", "HTMLParamElement");
    put("picture", "HTMLPictureElement");
    put("pre", "HTMLPreElement");
    put("progress", "HTMLProgressElement");
    put("q", "HTMLQuoteElement");
    put("rp", "HTMLElement");
    put("rt", "HTMLElement");
    put("ruby", "HTMLElement");
    put("s", "HTMLElement");
    put("samp", "HTMLElement");
    put("script", "HTMLScriptElement");
    put("section", "HTMLElement");
    put("select", "HTMLSelectElement");
    put("slot", "HTMLSlotElement");
    put("small", "HTMLElement");
    put("source", "HTMLSourceElement");
    put("span", "HTMLSpanElement");
    put("strong", "HTMLElement");
    put("style", "HTMLStyleElement");
    put("sub", "HTMLElement");
    put("summary", "HTMLElement");
    put("sup", "HTMLElement");
    put("table", "HTMLTableElement");
    put("tbody", "HTMLTableSectionElement");
    put("td", "HTMLTableCellElement");
    put("template", "HTMLTemplateElement");
    put("textarea", "HTMLTextAreaElement");
    put("tfoot", "HTMLTableSectionElement");
    put("th", "HTMLTableCellElement");
    put("thead", "HTMLTableSectionElement");
    put("time", "HTMLTimeElement");
    put("title", "HTMLTitleElement");
    put("tr", "HTMLTableRowElement");
    put("track", "HTMLTrackElement");
    put("u", "HTMLElement");
    put("ul", "HTMLUListElement");
    put("var", "HTMLElement");
    put("video", "HTMLVideoElement");
    put("wbr", "HTMLElement");
  }};

  @Nullable
  private JSType getComponentType(@NotNull final JSCallExpression callExpression) {
    // Cached per call expression and invalidated only by changes to that call. Null is returned,
    // and cached, when the callee is not a plain reference or its last name is not one of the
    // three handled names.
    return CachedValuesManager.getCachedValue(callExpression, () -> {
      JSType type = null;

      JSExpression expression = callExpression.getMethodExpression();
      if (expression instanceof JSReferenceExpression) {
        final JSReferenceExpression methodExpression = (JSReferenceExpression) expression;
        final String referenceName = methodExpression.getReferenceName();

        if (CREATE_ELEMENT_NAME.equals(referenceName) ||
            QUERY_SELECTOR_NAME.equals(referenceName) ||
            QUERY_SELECTOR_ALL_NAME.equals(referenceName)) {
          String typeName = null;

          final JSArgumentList argumentList = callExpression.getArgumentList();
          // A missing argument list or an empty one gives a null first argument, which leads to
          // the HTMLElement fallback.
          final JSExpression firstArgument = (JSExpression) ArrayUtil.getFirstElement(argumentList != null ? argumentList.getArguments() : JSExpression.EMPTY_ARRAY);

          // Only a string literal counts; a variable or a template argument leaves componentName
          // null.
          final JSLiteralExpression literalExpression = firstArgument instanceof JSLiteralExpression && ((JSLiteralExpression) firstArgument).isStringLiteral() ? (JSLiteralExpression) firstArgument : null;
          final String componentName = literalExpression != null ? literalExpression.getStringValue() : null;
          if (componentName != null) {
            typeName = getComponentTypeName(componentName, callExpression);
          }
          // getComponentTypeName never returns null, so this fallback applies only when there is
          // no string literal argument.
          if (typeName == null) {
            typeName = HTML_ELEMENT_TYPE_NAME;
          }
          // `querySelectorAll('li')` yields `HTMLLIElement[]`, while `querySelector('li')` yields
          // `HTMLLIElement`. A selector like `div.foo` is not a table key, so it is looked up as a
          // component name and usually ends as HTMLElement.
          if (QUERY_SELECTOR_ALL_NAME.equals(referenceName)) {
            typeName += "[]";
          }

          // The type source is the literal argument, which is null when the first argument was not
          // a string literal.
          type = JSTypeParser.createType(typeName, JSTypeSourceFactory.createTypeSource(literalExpression, true));
        }
      }

      return CachedValueProvider.Result.create(type, IcCacheUtil.getCacheDependencies(callExpression));
    });
  }

  /**
   * Resolution runs in three tiers and never returns null. Standard tags come from the static
   * table. Otherwise the name is looked up, upper-cased, in the project's component map. Anything
   * still unresolved becomes HTMLElement.
   */
  @NotNull
  private static String getComponentTypeName(@NotNull final String componentName, @NotNull final PsiElement referenceElement) {
    String componentTypeName = HTML_ELEMENT_TAG_NAME_MAP.get(componentName);

    if (componentTypeName == null) {
      final Project project = referenceElement.getProject();
      final Map<String, LightningWebComponent> lightningWebComponentsByNameMap = LightningWebComponentsUtil.getLightningWebComponents(project, referenceElement);
      // The map is keyed by upper-case name, so `c-Child` and `c-child` find the same component.
      final LightningWebComponent lightningWebComponent = lightningWebComponentsByNameMap.get(componentName.toUpperCase());
      if (lightningWebComponent != null) {
        // Custom components are typed by the class their own JavaScript file exports by default.
        // Other components are typed by a name derived from their original name.
        if (lightningWebComponent.custom) {
          // Only the first file named `<originalName>.js` in the element's search scope is used.
          final VirtualFile jsFile = ContainerUtil.getFirstItem(FilenameIndex.getVirtualFilesByName(lightningWebComponent.originalName + ".js", IcPsiUtil.getSearchScope(referenceElement)));
          if (LightningBundleUtil.isLightningBundleContent(project, jsFile)) {
            // The PSI file is looked up under a read action.
            final PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(jsFile));
            if (psiFile instanceof JSFile) {
              // Only top-level children of the file are searched, and the first default export
              // wins.
              final ES6ExportDefaultAssignment exportDefaultAssignment = ContainerUtil.getFirstItem(PsiTreeUtil.getChildrenOfTypeAsList(psiFile, ES6ExportDefaultAssignment.class));
              final JSNamedElement namedElement = exportDefaultAssignment != null ? exportDefaultAssignment.getNamedElement() : null;
              // A default export that is not a class, or a class without a qualified name, leaves
              // the type unresolved and gives the HTMLElement fallback.
              final String className = namedElement instanceof JSClass ? ((JSClass) namedElement).getQualifiedName() : null;

              if (className != null) {
                componentTypeName = className;
              }
            }
          }
        } else {
          // The original name is converted from kebab case to camel case and then capitalized. If
          // the conversion gives `fooBar`, the type name becomes `FooBar`.
          componentTypeName = StringUtil.capitalize(LightningWebComponentsUtil.kebabCasedToCamelCased(lightningWebComponent.originalName));
        }
      }
    }

    return componentTypeName != null ? componentTypeName : HTML_ELEMENT_TYPE_NAME;
  }

  private static final String GENERATE_URL_PROPERTY_NAME = "GenerateUrl";
  /**
   * These two mock type names are always added as a pair by getMockTypes.
   */
  private static final String MOCK_TEST_WIRE_ADAPTER_TYPE_NAME = "MockTestWireAdapter";
  private static final String MOCK_INSTANCE_TYPE_NAME = "MockInstance";
  /**
   * Both module prefixes are compared with startsWith against a resolved element's qualified name,
   * not against import text.
   */
  private static final String LIGHTNING_MODULE_PREFIX = "module:lightning/";
  private static final String SALESFORCE_MODULE_PREFIX = "module:@salesforce/";
  /**
   * The fallback type used on every path when no more specific tag or component type is found.
   */
  private static final String HTML_ELEMENT_TYPE_NAME = "HTMLElement";
}
