/*
 * Singleton file type for Visualforce pages, with an icon loaded from a bundled SVG, plus static
 * checks for whether a file is a page and whether a PSI element refers to one. File checks follow
 * the component type's scheme: a matching file type first, then a case-insensitive "page"
 * extension. The virtual-file variant first tries to resolve a PsiFile for the file through its
 * project inside a read action. A page reference is either an EmbeddedMarkupPageName element or an
 * Apex reference expression whose leading part resolves to exactly one type declaration that
 * ApexDataType treats as PAGE.
 */
package com.raldevo.intellij.visualforce.fileType;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.ui.IconManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VisualforcePageFileType extends VisualforceFileType {

    public static final VisualforcePageFileType INSTANCE = new VisualforcePageFileType();

    /**
     * The icon is loaded once, when the class is initialized, and shared by the component file
     * type.
     */
    private static final Icon ICON = IconManager.getInstance().getIcon("/images/webModule.svg", VisualforcePageFileType.class);

    public static final String DEFAULT_EXTENSION = "page";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;
    public static final String PAGES_DIRECTORY_NAME = "pages";

    @NotNull
    public @Nls String getDisplayName() {
        return "Visualforce page";
    }

    @Override
    public @NotNull String getDescription() {
        return getDisplayName();
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return ICON;
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return DEFAULT_EXTENSION;
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        if (file == null) {
            return false;
        }

        if (file.getFileType() instanceof VisualforcePageFileType) {
            return true;
        }

        // Files whose type is not this one still count when the extension is "page" in any case,
        // so Foo.PAGE matches.
        return StringUtil.equalsIgnoreCase(
                DEFAULT_EXTENSION, FileUtilRt.getExtension(file.getName()));
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        // Null and directories are rejected before any project or PSI lookup.
        if (file == null || file.isDirectory()) {
            return false;
        }

        Project project = IcFileUtil.findProjectForFile(file);
        if (project != null) {
            // The PSI lookup is wrapped in a read action, so this check can run on threads that
            // hold no read lock.
            PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)() -> {
                PsiManager psiManager = PsiManager.getInstance(project);
                return psiManager.findFile(file);
            });
            if (psiFile != null) {
                return isInstance(psiFile);
            }
        }

        // With no project or no PsiFile, only the virtual file's extension is compared.
        return StringUtil.equalsIgnoreCase(
                DEFAULT_EXTENSION, file.getExtension());
    }

    public static boolean isPageReference(@Nullable PsiElement element) {
        // The Apex form is tried first, and the markup form is tried only when it is false.
        return isApexPageReference(element) || isEmbeddedMarkupPageReference(element);
    }

    private static boolean isApexPageReference(@Nullable PsiElement element) {
        if (element instanceof ApexSimpleRefExpression) {
            PsiElement psiElement = element.getParent();
            // The declaration checked belongs to the parent's first child, which is not
            // necessarily the element passed in.
            if (psiElement instanceof ApexRefExpression) {
                PsiElement firstChild = psiElement.getFirstChild();
                if (firstChild instanceof ApexSimpleRefExpression) {
                    PsiReference reference = firstChild.getReference();
                    Set<ApexDeclaration> declarations = ApexDeclarationReference.getReferencedDeclarations(reference);
                    // Unresolved references (zero declarations) and ambiguous ones (two or more)
                    // both give false.
                    if (declarations.size() == 1) {
                        ApexDeclaration declaration = ContainerUtil.getFirstItem(declarations);
                        // The instanceof test guards the cast, so other declaration kinds fall
                        // through to false.
                        if (declaration instanceof ApexTypeDeclaration &&
                                ApexDataType.isInstance((ApexTypeDeclaration)declaration, ApexDataType.PAGE)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isEmbeddedMarkupPageReference(@Nullable PsiElement element) {
        // A markup page reference is recognized only by its PSI class; nothing is resolved.
        return element instanceof EmbeddedMarkupPageName;
    }

}
