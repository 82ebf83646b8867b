/*
 * Adds CSS navigation for Lightning bundles through two reference providers. Strings inside a CSS
 * import that name "namespace/bundle" resolve to matching CSS files in LWC bundles.
 * Custom-property terms resolve either to a position in the standard design tokens text file or to
 * aura:token entries in Aura ".tokens" files. The property provider tries the standard tokens
 * first and scans tokens files only when that finds nothing. Aura token references also rewrite
 * the property text with a namespace prefix when the target is renamed.
 */
package com.raldevo.intellij.css.navigation;

import com.raldevo.intellij.aura.fileType.AuraTokensFile;
import com.raldevo.intellij.aura.fileType.AuraTokensFileType;
import com.raldevo.intellij.common.psi.reference.FakeNavigationTarget;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.resolve.CssCustomPropertyReference;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssReferenceContributor extends PsiReferenceContributor {

  /**
   * Both providers are registered with priority 100 and are further narrowed by
   * CssReferenceFilter, so only positions that filter accepts get these references.
   */
  @Override
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {

    // When IcPlatformUtil.isCommunityEdition() is true nothing is registered, so neither kind of
    // CSS reference exists in that edition.
    if(IcPlatformUtil.isCommunityEdition()) {
      return;
    }

    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(CssString.class).and(new FilterPattern(new CssReferenceProvider.CssReferenceFilter())),
      new CssImportReferenceProvider(), 100
    );

    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(CssTokenImpl.class).and(new FilterPattern(new CssReferenceProvider.CssReferenceFilter())),
      new DesignTokenCssCustomPropertyReferenceProvider(), 100
    );
  }

  /**
   * Link Lightning web components CSS import statements to their
   * PSI counterpart.
   */
  static class CssImportReferenceProvider extends PsiReferenceProvider {
    @SuppressWarnings("SpellCheckingInspection")
    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {

      // The list can hold several references, one for each matching CSS file found below.
      final List<PsiReference> referenceList = new LinkedList<>();

      if(element instanceof CssString) {
        final CssString cssString = (CssString) element;
        // Only strings nested in a CSS import are handled; any other CssString yields an empty
        // array.
        final CssImport cssImport = IcPsiUtil.getParentOfType(cssString, CssImport.class);

        if(cssImport == null) {
          // ignore
        }
        else {
          final Project project = cssImport.getProject();
          final String currentNamespace = NamespaceUtil.getNamespace(cssImport);
          final String value = cssString.getValue();
          // The value is split at its first slash, so "c/shared" gives namespace "c" and bundle
          // "shared"; "shared" or "c/" leaves one part empty and produces no references.
          final String namespace = StringUtil.substringBefore(value, "/");
          final String bundle = StringUtil.substringAfter(value, "/");

          if(StringUtil.isNotEmpty(namespace) && StringUtil.isNotEmpty(bundle)) {
            // The range is measured in the element's own text and starts at 1, so it covers the
            // unquoted value just after a one-character opening quote.
            final TextRange range = TextRange.create(1, value.length() + 1);

            // Candidates are files named after the bundle plus ".css", for example "shared.css",
            // looked up by file name within the import's search scope.
            for(final VirtualFile virtualFile : FilenameIndex.getVirtualFilesByName(bundle + ".css", IcPsiUtil.getSearchScope(cssImport))) {
              // Files outside a Lightning bundle directory, or inside a bundle that is not LWC,
              // are skipped.
              final VirtualFile lFile = LightningBundleUtil.getLightningBundleDirectory(project, virtualFile);
              if(lFile == null) {
                continue;
              }
              if(LightningBundleUtil.getLightningBundleType(project, lFile) != LightningBundleType.LWC) {
                continue;
              }

              final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
              if(psiFile == null) {
                continue;
              }

              final String targetNamespace = NamespaceUtil.getNamespace(psiFile);

              // Prefix "c" matches a file whose namespace equals the importing file's namespace,
              // ignoring case. Any prefix also matches a target namespace with the same text, so
              // "c" also matches a namespace that is literally "c".
              if((StringUtil.equals("c", namespace) && StringUtil.equalsIgnoreCase(currentNamespace, targetNamespace)) ||
                (StringUtil.equalsIgnoreCase(namespace, targetNamespace))) {
                referenceList.add(new PsiElementReference(cssString, range, Collections.singleton(psiFile)));
              }
            }
          }
        }
      }

      return referenceList.toArray(PsiReference.EMPTY_ARRAY);
    }
  }

  /**
   * Link CSS custom properties to standard Lightning web components design
   * tokens or to Aura component design tokens.
   */
  static class DesignTokenCssCustomPropertyReferenceProvider extends PsiReferenceProvider {

    /**
     * An optional "--prefix-" is followed by a name. "--lwc-brandPrimary" gives prefix "lwc" and
     * name "brandPrimary", and "brandPrimary" gives a null prefix. \w excludes hyphens, so
     * "--lwc-color-brand" does not match and gets no reference.
     */
    private static final Pattern DESIGN_TOKEN_PATTERN = Pattern.compile("^(?:--(\\w+)-)?(\\w+)$");
    private static final String AURA_TOKEN_TAG_NAME = "aura:token";
    private static final String AURA_TOKEN_NAME_ATTRIBUTE_NAME = "name";

    @NotNull
    @Override
    public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
      final List<PsiReference> referenceList = new LinkedList<>();

      final Project project = element.getProject();

      // Only elements whose file sits in a Lightning bundle directory are considered.
      if(LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(element)) != null) {
        final CssTokenImpl token = element instanceof CssTokenImpl ? (CssTokenImpl) element : null;
        final CssTerm term = token != null && token.getParent() instanceof CssTerm ? (CssTerm) token.getParent() : null;
        // The trimmed text of the parent CssTerm is matched, not the token's own text. A token
        // without a CssTerm parent leaves text null and yields nothing.
        final String text = term != null ? StringUtil.trim(term.getText()) : null;

        if(StringUtil.isNotEmpty(text)) {
          final Matcher matcher = DESIGN_TOKEN_PATTERN.matcher(text);

          if(matcher.matches()) {
            final String prefix = matcher.group(1);
            final String designTokenName = matcher.group(2);

            // The standard token table is consulted only when there is no prefix or the prefix is
            // "lwc", ignoring case. The Integer looked up for the name becomes the navigation
            // offset in the text file.
            if(StringUtil.isEmpty(prefix) || StringUtil.equalsIgnoreCase("lwc", prefix)) {
              final Map<String, Integer> standardDesignTokens = LightningWebComponentsUtil.getStandardDesignTokens();
              final Integer tokenValue = standardDesignTokens.get(designTokenName);

              if(tokenValue != null) {
                final PsiFile designTokensTxtFile = LightningWebComponentsUtil.getStandardDesignTokensTxtFile(project);

                // A standard reference is added only when the text file and its virtual file can
                // both be obtained.
                if(designTokensTxtFile != null && IcPsiUtil.getVirtualFile(designTokensTxtFile) != null) {
                  referenceList.add(new StandardDesignTokenCssCustomPropertyReference(token, designTokenName, designTokensTxtFile, tokenValue.intValue()));
                }
              }
            }

            // The Aura fallback runs only when no standard reference was added. That includes an
            // "lwc" prefix whose name is not in the table, which is then compared against
            // tokens-file namespaces like any other prefix.
            if(referenceList.isEmpty()) {
              final String currentNamespace = NamespaceUtil.getNamespace(element);

              // Every file with extension "tokens" in the element's resolve scope is examined, and
              // files whose PSI is not an AuraTokensFile are skipped.
              for(VirtualFile virtualFile : FilenameIndex.getAllFilesByExt(project, "tokens", element.getResolveScope())) {
                final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);

                if(AuraTokensFileType.isInstance(psiFile)) {
                  final AuraTokensFile tokensFile = (AuraTokensFile) psiFile;

                  final String targetNamespace = NamespaceUtil.getNamespace(tokensFile);

                  // "c" stands for the current namespace; any other prefix must name the tokens file's namespace
                  if(StringUtil.isEmpty(prefix) ||
                    (StringUtil.equalsIgnoreCase("c", prefix) && StringUtil.equalsIgnoreCase(currentNamespace, targetNamespace)) ||
                    (!StringUtil.equalsIgnoreCase("c", prefix) && StringUtil.equalsIgnoreCase(prefix, targetNamespace))) {
                    // Only direct children of the root tag are searched. The tag name and the name
                    // attribute are compared ignoring case, so each matching aura:token adds its
                    // own reference.
                    final XmlFile xmlFile = tokensFile.getHtmlFile();
                    final XmlTag xmlTag = xmlFile != null ? xmlFile.getRootTag() : null;
                    final XmlTag[] xmlTags = xmlTag != null ? xmlTag.getSubTags() : XmlTag.EMPTY;

                    for(XmlTag iTag : xmlTags) {
                      if(StringUtil.equalsIgnoreCase(AURA_TOKEN_TAG_NAME, iTag.getName())) {
                        final XmlAttribute attribute = iTag.getAttribute(AURA_TOKEN_NAME_ATTRIBUTE_NAME);
                        final String attributeName = attribute != null ? attribute.getValue() : null;

                        if(StringUtil.equalsIgnoreCase(designTokenName, attributeName)) {
                          final XmlAttributeValue valueElement = attribute.getValueElement();

                          if(valueElement != null) {
                            // The reference targets the attribute value element, so navigation
                            // lands on the token's name value.
                            referenceList.add(new AuraDesignTokenCssCustomPropertyReference(token, valueElement));
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }

      return referenceList.toArray(new PsiReference[0]);
    }
  }

  /**
   * Instance of {@link CssCustomPropertyReference} used to link Lightning
   * web components' design tokens to the corresponding placeholder
   * navigation element.
   */
  private static class StandardDesignTokenCssCustomPropertyReference extends CssCustomPropertyReference {

    /**
     * Built once in the constructor, so multiResolve returns the same single result whatever
     * incompleteCode is.
     */
    private final PsiElementResolveResult resolveResult;

    public StandardDesignTokenCssCustomPropertyReference(@NotNull final PsiElement referencingElement, @NotNull final String designTokenName, @NotNull final PsiFile designTokensTxtFile, final int tokenValue) {
      super(referencingElement);

      // The placeholder target receives the text file's project and virtual file, the table
      // offset, the token name and the full text of the referencing element.
      this.resolveResult = new PsiElementResolveResult(new StandardDesignToken(designTokensTxtFile.getProject(), IcPsiUtil.getVirtualFile(designTokensTxtFile), tokenValue, designTokenName, getElement().getText()));
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
      return new ResolveResult[] { this.resolveResult };
    }
  }

  /**
   * Instance of {@link CssCustomPropertyReference} used to link
   * CSS custom properties to Aura components design tokens.
   */
  private static class AuraDesignTokenCssCustomPropertyReference extends CssCustomPropertyReference {

    private final PsiElement referencedElement;

    public AuraDesignTokenCssCustomPropertyReference(@NotNull final PsiElement referencingElement, @NotNull final PsiElement referencedElement) {
      super(referencingElement);

      this.referencedElement = referencedElement;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
      // A fresh single-element result is built on each call around the stored target.
      return new ResolveResult[] { new PsiElementResolveResult(this.referencedElement) };
    }

    @Nullable
    @Override
    public PsiElement handleElementRename(@NotNull final String newTokenName) {

      final PsiElement element = getElement();

      final String namespace1 = NamespaceUtil.getNamespace(element);
      final String namespace2 = NamespaceUtil.getNamespace(this.referencedElement);

      // The prefix is "c" when both sides share a namespace, ignoring case, and otherwise the
      // target's namespace. For a rename to "gap" in an LWC bundle, namespaces "acme" and "acme"
      // give "--c-gap", while "acme" and "base" give "--base-gap".
      final String namespace = StringUtil.equalsIgnoreCase(namespace1, namespace2) ? "c" : namespace2;
      final Project project = element.getProject();
      final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(element));

      // Outside LWC bundles the new text is the bare name, for example "gap", with no
      // "--namespace-" prefix.
      final String newContent = LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.LWC ? "--" + namespace + "-" + newTokenName : newTokenName;

      final ElementManipulator manipulator = ElementManipulators.getManipulator(element);

      // When no manipulator exists for the element, the element is returned unchanged and its text
      // is not updated.
      return manipulator != null ? manipulator.handleContentChange(element, newContent) : element;
    }
  }

  /**
   * Placeholder to provide a navigation location for Lightning web
   * components design tokens.
   */
  public static class StandardDesignToken extends FakeNavigationTarget {

    /**
     * Holds the referencing element's text, which is also passed to the superclass and exposed
     * through getReferenceText.
     */
    private final String referenceText;

    /**
     * tokenOffset is the position in the standard design tokens text file that navigation opens
     * at, taken from the standard token table.
     */
    public StandardDesignToken(@NotNull final Project project, @NotNull final VirtualFile virtualFile, int tokenOffset, @NotNull String designTokenName, @NotNull final String referenceText) {
      super(project, virtualFile, tokenOffset, designTokenName, referenceText);

      this.referenceText = referenceText;
    }

    @NotNull
    public String getReferenceText() {
      return this.referenceText;
    }
  }
}
