/*
 * Adds a navigable gutter icon next to icon-name strings: string literals inside an
 * ApexInvocableMethodAnnotationIconNameParam, and icon attributes on lightning tags in a Lightning
 * bundle's markup file. getLineMarkerInfo filters elements, getIconLineMarker resolves the name to
 * an SLDS icon or to a single matching static resource file, and createNavigationGutterIconBuilder
 * links the marker to that file. getGutterIcon scales the image to the editor line height and
 * caches it on the icon file, invalidated through EditorLineHeightModificationTracker.
 */
package com.raldevo.intellij.css.editor.lineMarker;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationIconNameParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.css.util.SldsIconUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.IconUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SldsIconLineMarkerProvider extends LineMarkerProviderDescriptor {
  static final Logger LOG = Logger.getInstance(SldsIconLineMarkerProvider.class);

  /**
   * The returned name labels this marker type in the gutter settings; per the annotation, null
   * would mean disabled.
   */
  @Nullable("null means disabled")
  @GutterName
  @Override
  public String getName() {
    return "SLDS icon";
  }

  @Nullable
  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // With the product disabled, no element gets a marker.
    if (LicenseValidator.isProductEnabled()) {
      IElementType elementType = IcPsiUtil.getElementType(element);

      // Apex path: any string literal nested anywhere inside the icon-name parameter gets a marker
      // attempt.
      if (elementType == ApexTypes.STRING_LITERAL) {
        ApexInvocableMethodAnnotationIconNameParam iconNameParam =
            IcPsiUtil.getParentOfType(element, ApexInvocableMethodAnnotationIconNameParam.class);
        if (iconNameParam != null) {
          return getIconLineMarker(element);
        }
      } else if (elementType == XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN) {
        Project project = element.getProject();
        VirtualFile elementFile = IcPsiUtil.getVirtualFile(element);

        // Markup path: the attribute value must lie in the bundle's markup file, not in another
        // file of the bundle.
        if (LightningBundleUtil.isLightningBundleContent(project, elementFile)) {
          VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, elementFile);
          if (Objects.equals(elementFile, markupFile)) {
            LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, elementFile);

            XmlAttribute xmlAttribute = IcPsiUtil.getParentOfType(element, XmlAttribute.class);

            // Any bundle type other than AURA, including null, uses the LWC spelling; the match is
            // a case-insensitive substring test, so an Aura attribute such as fallbackIconName
            // also qualifies.
            String iconName = (bundleType == LightningBundleType.AURA) ? "iconName" : "icon-name";
            if (xmlAttribute != null && StringUtil.containsIgnoreCase(xmlAttribute.getName(), iconName)) {
              XmlTag xmlTag = xmlAttribute.getParent();

              // Aura tags are written like lightning:icon and LWC tags like lightning-icon; the
              // prefix test ignores case.
              String lightningPrefix = (bundleType == LightningBundleType.AURA) ? "lightning:" : "lightning-";
              if (xmlTag != null && StringUtil.startsWithIgnoreCase(xmlTag.getName(), lightningPrefix)) {
                return getIconLineMarker(element);
              }
            }
          }
        }
      }
    }

    return null;
  }

  private static @Nullable LineMarkerInfo<?> getIconLineMarker(@NotNull PsiElement stringLiteral) {
    // The token text still carries its quotes, so 'utility:add' becomes utility:add; an empty
    // result yields no marker.
    String iconName = StringUtil.unquoteString(stringLiteral.getText());
    if (StringUtil.isNotEmpty(iconName)) {
      // First check to see if there is a SLDS icon
      Pair<VirtualFile, Icon> sldsRef = SldsIconUtil.getSldsIconFile(iconName);
      // A found SLDS entry with a null icon returns null without trying the static resource path,
      // because the else-if belongs to the null check of sldsRef.
      if (sldsRef != null) {
        VirtualFile iconFile = sldsRef.getFirst();
        Icon icon = sldsRef.getSecond();
        if (icon != null) {
          // Check for theme based icon override
          icon = SldsIconUtil.adjustForTheme(iconFile, icon);
          Project project = stringLiteral.getProject();
          // Finding the PsiFile needs read access, hence runReadAction; the tooltip shows the icon
          // name as written.
          return createNavigationGutterIconBuilder(stringLiteral, icon, ApplicationManager
              .getApplication()
              .runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(iconFile)))
              .setTooltipText(iconName)
              .setAlignment(GutterIconRenderer.Alignment.LEFT)
              .createLineMarkerInfo(stringLiteral);
        }
      }
      // next check if this looks like a static resource icon marker
      else if (StringUtil.startsWith(iconName, "resource:")) {
        // Keeps only the resource name: resource:ns__logo:img and resource:logo:img both give
        // logo. When the pattern doesn't match, as with resource:logo, the string comes back
        // unchanged and the check below rejects it.
        String resourceName = iconName
            .replaceFirst("\\w+:(?:\\w+__)?(\\w+):\\w+", "$1");

        if (StringUtil.isNotEmpty(resourceName) && !StringUtil.equalsIgnoreCase(iconName, resourceName)) {
          Module module = IcPsiUtil.findModuleForPsiElement(stringLiteral);
          if (module != null) {
            GlobalSearchScope iconFileSearchScope = IcPsiUtil.getSearchScope(stringLiteral);
            // SFDX modules look for a file such as logo.svg; other modules look for logo.resource.
            String ext = SfdxUtil.isSfdxModule(module) ? ".svg" : ".resource";
            Collection<VirtualFile> iconFiles = FilenameIndex.getVirtualFilesByName(resourceName + ext, iconFileSearchScope);
            // Exactly one match is required; zero or several same-named files in scope give no
            // marker.
            if (iconFiles.size() == 1) {
              VirtualFile iconVFile = ContainerUtil.getFirstItem(iconFiles);
              Icon icon = SldsIconUtil.getLocalIcon(iconVFile);
              // An image 0 or 1 pixels high is rejected; the tooltip here is the file name rather
              // than the icon name.
              if (icon != null && icon.getIconHeight() > 1) {
                Project project = stringLiteral.getProject();
                return createNavigationGutterIconBuilder(stringLiteral, icon, ApplicationManager
                    .getApplication()
                    .runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(iconVFile)))
                    .setTooltipText(iconVFile.getName())
                    .setAlignment(GutterIconRenderer.Alignment.LEFT)
                    .createLineMarkerInfo(stringLiteral);
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Clicking the marker targets the icon file, and related items list that file labelled with its
   * file type name.
   */
  private static NavigationGutterIconBuilder<PsiElement> createNavigationGutterIconBuilder(@NotNull PsiElement currentElement,
                                                                                           @NotNull Icon icon,
                                                                                           @NotNull PsiFile iconFile) {
    return NavigationGutterIconBuilder.create(getGutterIcon(currentElement, icon, iconFile),
        CONVERTER,
        element -> {
          String name = iconFile.getFileType().getName();
          return Collections.singleton(new GotoRelatedItem(iconFile, name));
        })
        .setTargets(Collections.singleton(iconFile));
  }

  private static Icon getGutterIcon(@NotNull PsiElement currentElement,
                                    @NotNull Icon icon,
                                    @NotNull PsiFile iconFile) {
    // The scaled icon is stored on the icon's PsiFile, so it is computed from the editor of
    // whichever element asks first and reused for every marker using that file until a dependency
    // changes.
    return CachedValuesManager.getCachedValue(iconFile, new CachedValueProvider<Icon>() {
      @Nullable
      @Override
      public Result<Icon> compute() {
        Icon scaledIcon = icon;
        // Target height is the line height minus 6 with a floor of 12: a 22-pixel line gives 16,
        // while a 16-pixel line gives 10, so 12 is kept.
        int newIconHeight = 12;

        Editor editor = PsiEditorUtil.findEditor(currentElement);
        if (editor != null) {
          int editorLineHeight = editor.getLineHeight() - 6;
          if (editorLineHeight > newIconHeight) {
            newIconHeight = editorLineHeight;
          }
        }

        int rawIconHeight = icon.getIconHeight();
        if (rawIconHeight != newIconHeight) {
          // A 32-pixel image with target 16 gets scale 0.5; an image already at the target height
          // skips scaling.
          float scale = (float) newIconHeight / rawIconHeight;
          if (LOG.isDebugEnabled()) {
            LOG.debug("Icon height = " + rawIconHeight + ", gutter icon height = " +
                    newIconHeight + ", scale = " + scale + ".");
          }
          scaledIcon = IconUtil.scale(icon, scale);
        }

        if (LOG.isDebugEnabled()) {
          LOG.debug("Caching icon for " + "'" + iconFile.getName() + "' at size " +
              scaledIcon.getIconHeight() + "x" + scaledIcon.getIconWidth() + ".");
        }
        // Depends on the icon file and the line height tracker, so a font size or line spacing
        // change forces rescaling.
        return Result.create(scaledIcon, IcCacheUtil.getCacheDependencies(
            iconFile, EditorLineHeightModificationTracker.INSTANCE));
      }
    });
  }

  /**
   * Identity mapping: each navigation target stands for itself.
   */
  private static final NotNullFunction<PsiElement, Collection<? extends PsiElement>> CONVERTER = element -> Collections.singleton(element);

}
