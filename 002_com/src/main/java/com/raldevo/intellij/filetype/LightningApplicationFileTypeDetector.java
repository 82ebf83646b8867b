/*
 * Plugs into the IDE's file type detection so that the type of an .app file is chosen per file.
 * detect ignores the bytes and text it is given and delegates to getFileType. getFileType looks at
 * the file's content only once the file belongs to exactly one project and to a module carrying
 * the plugin's facet state.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningApplicationFileTypeDetector implements FileTypeRegistry.FileTypeDetector {

    /**
     * Returned by getVersion; the IDE's detector contract ties earlier detection results to this
     * number, so raise it whenever the rules in getFileType change.
     */
    private static final int VERSION = 2017120601;

    @Nullable
    @Override
    public FileType detect(@NotNull VirtualFile virtualFile, @NotNull ByteSequence byteSequence, @Nullable CharSequence charSequence) {
        // The byte and character sequences are unused; content is read again through the virtual
        // file when needed.
        return getFileType(virtualFile);
    }

    /**
     * Within a module that has the plugin's facet state, an .app file is a Lightning application when its content
     * says so and plain XML otherwise; elsewhere no file type is decided here.
     */
    @Nullable
    public static FileType getFileType(@NotNull VirtualFile virtualFile) {
        if (StringUtil.equalsIgnoreCase(LightningApplicationFileType.DEFAULT_EXTENSION, virtualFile.getExtension())) {
            Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(virtualFile);
            // A file reachable from no project, or from several, is left undecided, because module
            // lookup needs a single project; isEmpty also covers a null collection.
            if (!ContainerUtil.isEmpty(projects) && projects.size() == 1) {
                Project project = ContainerUtil.getFirstItem(projects);
                Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                if (module != null) {
                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                    if (facetState != null) {
                        // From here content alone chooses between the two types, so an .app file
                        // inside a facet module is never left undecided.
                        if (LightningBundleUtil.isLightningAppContent(virtualFile)) {
                            return LightningApplicationFileType.INSTANCE;
                        } else {
                            return XmlFileType.INSTANCE;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

}
