/*
 * Builds the "go to related" list for a static resource file or for a file inside its bundle
 * directory, and returns an empty list while the product is not enabled by the license check. A
 * bundle content file first gets a link back to the resource file that StaticResourceBundleUtil
 * finds for its bundle directory. Then both kinds of file get links to the other non-directory
 * files under the bundle directory, sorted by path. StaticResourceFileTypeDetector and
 * StaticResourceBundleUtil decide which files qualify and map between a resource file and its
 * bundle directory.
 */
package com.raldevo.intellij.staticResource.navigation;

import com.raldevo.intellij.common.navigation.AbstractRaldeVoGoToRelatedProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.staticResource.fileType.StaticResourceFileTypeDetector;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Provides navigation between related static resources.
 */
public class StaticResourceGoToRelatedProvider extends AbstractRaldeVoGoToRelatedProvider
{

  @NotNull
  @Override
  public List<? extends GotoRelatedItem> getItems(@NotNull PsiElement element) {
    // A fresh mutable list is always returned, so an unlicensed product, a missing project or a
    // file without a virtual file yields an empty list rather than null.
    List<GotoRelatedItem> items = new LinkedList<GotoRelatedItem>();

    if (LicenseValidator.isProductEnabled()) {
      Project project = element.getProject();
      VirtualFile file = IcPsiUtil.getVirtualFile(element);

      if (project != null && file != null) {

        // This block runs only for files inside a bundle. Because it runs before the second block,
        // the "Static Resource" item always heads the list when it is present.
        if (StaticResourceBundleUtil.isStaticResourceBundleContent(project, file)) {
          // Link from any of the bundle files to the static resource file.
          VirtualFile bundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(project, file);

          if (bundleDir != null) {
            VirtualFile resourceFile = StaticResourceBundleUtil.getResourceForBundleDirectory(project, bundleDir);

            if (resourceFile != null) {
              PsiFile resourcePsiFile = PsiManager.getInstance(project).findFile(resourceFile);

              if (resourcePsiFile != null) {
                items.add(new GotoRelatedItem(resourcePsiFile, "Static Resource"));
              }
            }
          }
        }

        // A bundle content file passes both this test and the one above, so its list holds the
        // resource file followed by the other content files of the same bundle.
        if (StaticResourceFileTypeDetector.isInstance(file) ||
            StaticResourceBundleUtil.isStaticResourceBundleContent(project, file)) {
          // Link from static resource to any of the content files and vice versa.
          VirtualFile bundleDir = StaticResourceFileTypeDetector.isInstance(file)
                                    ? StaticResourceBundleUtil.getBundleDirectoryForResource(project, file)
                                    : StaticResourceBundleUtil.getStaticResourceBundleDirectory(project, file);

          // A null directory means no bundle tree was found, so only the item from the first
          // block, if any, is returned.
          if (bundleDir != null) {
            // If the bundle is extracted, link to all files found in that directory's tree.

            List<VirtualFile> children = VfsUtil.collectChildrenRecursively(bundleDir);

            if (!ContainerUtil.isEmpty(children)) {
              // The third argument makes the comparison ignore case. For example, "/x/a.js" sorts
              // before "/x/B.css" here, whereas a case-sensitive comparison would put "B" (66)
              // ahead of "a" (97).
              children.sort((o1, o2) -> StringUtil.compare(o1.getPath(), o2.getPath(), true));

              for (VirtualFile child : children) {
                // Directories are skipped because only files can be opened. The file the user
                // started from is skipped so that it does not link to itself.
                if (!child.isDirectory() && !Comparing.equal(file, child)) {
                  PsiFile contentFile = PsiManager.getInstance(project).findFile(child);

                  // Files for which PsiManager has no PsiFile are dropped silently rather than
                  // added as empty items.
                  if (contentFile != null) {
                    items.add(new BundleGotoRelatedItem(bundleDir, contentFile, "Static Resource Bundle"));
                  }
                }
              }
            }
          }
        }
      }
    }

    return items;
  }

}
