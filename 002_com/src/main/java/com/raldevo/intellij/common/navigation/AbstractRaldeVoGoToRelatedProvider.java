/*
 * Base class for go-to-related providers, with an item type that labels a bundle file by its path
 * inside a bundle directory.
 */
package com.raldevo.intellij.common.navigation;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoGoToRelatedProvider extends GotoRelatedProvider {

    public static class BundleGotoRelatedItem extends GotoRelatedItem {
        private final VirtualFile bundleContent;
        private final VirtualFile bundleDirectory;

        public BundleGotoRelatedItem(@NotNull VirtualFile bundleDirectory, @NotNull PsiFile psiBundleContent, @NotNull String groupName) {
            super(psiBundleContent, groupName);

            // The content's virtual file is looked up once here and kept for getCustomName.
            this.bundleContent = IcPsiUtil.getVirtualFile(psiBundleContent);
            this.bundleDirectory = bundleDirectory;
        }

        @Nullable
        @NlsContexts.ListItem
        public String getCustomName() {
            // For a directory /b and content /b/x/y.txt this gives "x/y.txt". It is null when the
            // content is not under the directory, and the item then has no custom name.
            String name = VfsUtil.getRelativePath(this.bundleContent, this.bundleDirectory, '/');

            return name;
        }
    }

}
