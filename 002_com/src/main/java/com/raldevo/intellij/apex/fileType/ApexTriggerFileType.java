/*
 * File type for Apex trigger sources, with the default extension "trigger", a fixed node icon and
 * a display name that also serves as its description. The isInstance helpers accept a PSI file or
 * a virtual file. They match by file type first and by a case-insensitive extension check second.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerFileType extends ApexSourceFileType {

    public static final ApexTriggerFileType INSTANCE = new ApexTriggerFileType();

    private static final Icon ICON = AllIcons.Nodes.AnonymousClass;

    public static final String DEFAULT_EXTENSION = "trigger";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    public static final String TRIGGERS_DIRECTORY_NAME = "triggers";

    @NotNull
    @Nls
    @Override
    public String getDisplayName() {
        return "Apex trigger file";
    }

    @NotNull
    @Override
    public String getDescription(){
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

    /**
     * Null gives false. A file whose type is not this one still matches by extension, compared
     * case-insensitively, so "Handler.TRIGGER" gives true.
     */
    public static boolean isInstance(@Nullable PsiFile file){
        if(file ==null){
            return false;
        }

        if(file.getFileType() instanceof ApexTriggerFileType){
            return true;
        }else{
            return StringUtil.equalsIgnoreCase(ApexTriggerFileType.DEFAULT_EXTENSION,
                    FileUtilRt.getExtension(file.getName()));
        }
    }

    /**
     * Null and directories give false. Otherwise the owning project is found and the PSI file is
     * resolved inside a read action, because PSI access needs read access, and the PSI check above
     * decides.
     */
    public static boolean isInstance(@Nullable VirtualFile file) {
        if (file == null || file.isDirectory()) {
            return false;
        }
        else {
            Project project = IcFileUtil.findProjectForFile(file);
            if (project != null) {
                PsiFile psiFile =
                        ApplicationManager.getApplication().runReadAction((Computable<PsiFile>)() -> {
                            return PsiManager.getInstance(project).findFile(file);
                        });
                if (psiFile != null) {
                    return isInstance(psiFile);
                }
            }
            // Used when no project or no PSI file is found, so the answer rests on the extension
            // alone.
            return StringUtil.equalsIgnoreCase(ApexTriggerFileType.DEFAULT_EXTENSION,
                    file.getExtension());
        }
    }
}
