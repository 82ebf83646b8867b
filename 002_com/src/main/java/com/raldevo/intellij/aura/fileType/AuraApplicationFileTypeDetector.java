/*
 * Decides whether a file with the app extension, in any letter case, is an Aura application, plain
 * XML, or left undetected. The choice depends on the file's module having a
 * RaldeVoModuleFacetState and on the path containing an aura directory. getFileType is static so
 * the file type overrider can apply the same rule.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry.FileTypeDetector;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Detects aura application files ({@code *.app}).
 */
public class AuraApplicationFileTypeDetector implements FileTypeDetector
{

    private static final int VERSION = 2020040900;

    @Nullable
    @Override
    public FileType detect(@NotNull final VirtualFile virtualFile, @NotNull final ByteSequence byteSequence, @Nullable final CharSequence charSequence)
    {
        return getFileType(virtualFile);
    }

    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile)
    {
        // Any other extension falls through to null; for example Main.APP passes this check but
        // Main.cmp does not.
        if (StringUtil.equalsIgnoreCase(AuraApplicationFileType.DEFAULT_EXTENSION, virtualFile.getExtension()))
        {
            Module module = IcFileUtil.findModuleForFile(virtualFile);
            if (module != null)
            {
                // A missing module or missing facet state also yields null.
                if (RaldeVoModuleFacetState.get(module) != null)
                {
                    // Only treat files ending with the .app extension in the aura directory as such
                    if (StringUtil.contains(virtualFile.getPath(), "/aura/"))
                    {
                        return AuraApplicationFileType.INSTANCE;
                    }

                    // An app file outside an aura directory in such a module, such as
                    // /src/config/site.app, is treated as XML rather than left undetected.
                    return XmlFileType.INSTANCE;
                }
            }
        }
        return null;
    }

    @Override
    public int getVersion()
    {
        return VERSION;
    }

}
