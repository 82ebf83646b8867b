/*
 * Decides whether a file is, or lies inside, a bundle directory by asking four bundle kinds in a
 * fixed order: Lightning, static resource, Wave template, then experience. Each query has a
 * Project overload and a Module overload. The Module versions get a project from the module, or
 * from the file when the module is null. They pass the module itself only to the static-resource
 * helper. The first non-null directory or first true answer wins, so reordering the checks changes
 * results wherever two kinds could both claim a file.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.experienceBundle.ExperienceBundleUtil;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.wave.WaveUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

public final class BundleUtil
{
    /**
     * Holds only static helpers and is never instantiated.
     */
    private BundleUtil()
    {
    }

    /**
     * Prefers the module's project. Only when the module is null is the project looked up from the
     * file.
     */
    @Nullable
    private static Project getProject(@Nullable Module module, @Nullable VirtualFile file)
    {
        if (module != null)
        {
            return module.getProject();
        }
        return ApexPsiUtil.findProjectForFile(file);
    }

    @Nullable
    public static VirtualFile getBundleDirectory(@Nullable final Project project, @Nullable VirtualFile file)
    {
        // Each later bundle kind is consulted only when every earlier one returned null. Moving a
        // check changes which directory is reported for a file that more than one kind recognises.
        VirtualFile lightningBundleDir = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (lightningBundleDir != null)
        {
            return lightningBundleDir;
        }
        VirtualFile resourceBundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(project, file);
        if (resourceBundleDir != null)
        {
            return resourceBundleDir;
        }
        VirtualFile waveBundleDir = WaveUtil.getWaveTemplateBundleDirectory(project, file);
        if (waveBundleDir != null)
        {
            return waveBundleDir;
        }
        VirtualFile experienceBundleDir = ExperienceBundleUtil.getExperienceBundleDirectory(project, file);
        if (experienceBundleDir != null)
        {
            return experienceBundleDir;
        }
        // Reached only when none of the four kinds claims the file.
        return null;
    }

    @Nullable
    public static VirtualFile getBundleDirectory(@Nullable Module module, @Nullable VirtualFile file)
    {
        // The derived project feeds the Lightning, Wave and experience helpers. The
        // static-resource helper instead receives the module itself.
        Project project = getProject(module, file);
        VirtualFile lightningBundleDir = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (lightningBundleDir != null)
        {
            return lightningBundleDir;
        }
        // This is the only step that differs from the Project overload: the module, not the
        // project, goes to the static-resource lookup.
        VirtualFile resourceBundleDir = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, file);
        if (resourceBundleDir != null)
        {
            return resourceBundleDir;
        }
        VirtualFile waveBundleDir = WaveUtil.getWaveTemplateBundleDirectory(project, file);
        if (waveBundleDir != null)
        {
            return waveBundleDir;
        }
        VirtualFile experienceBundleDir = ExperienceBundleUtil.getExperienceBundleDirectory(project, file);
        if(experienceBundleDir != null)
        {
            return experienceBundleDir;
        }
        return null;
    }

    public static boolean isBundleDirectory(@Nullable final Project project, @Nullable final VirtualFile file)
    {
        // The OR short-circuits, so later helpers run only while earlier ones answer false. The
        // order matches getBundleDirectory.
        return LightningBundleUtil.isLightningBundleDirectory(project, file) ||
            StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, file) ||
            WaveUtil.isWaveTemplateBundleDirectory(project, file) ||
            ExperienceBundleUtil.isExperienceBundleDirectory(project, file);
    }

    public static boolean isBundleDirectory(@Nullable final Module module, @Nullable final VirtualFile file)
    {
        final Project project = getProject(module, file);
        // Same four checks in the same order. As in the Module getBundleDirectory, only the
        // static-resource check receives the module.
        return LightningBundleUtil.isLightningBundleDirectory(project, file) ||
            StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file) ||
            WaveUtil.isWaveTemplateBundleDirectory(project, file) ||
            ExperienceBundleUtil.isExperienceBundleDirectory(project, file);
    }

    public static boolean isBundleContent(@Nullable final Project project, @Nullable final VirtualFile file)
    {
        // Asks the same four kinds, in the same order, whether the file is bundle content rather
        // than the bundle directory itself.
        return LightningBundleUtil.isLightningBundleContent(project, file) ||
            StaticResourceBundleUtil.isStaticResourceBundleContent(project, file) ||
            WaveUtil.isWaveTemplateBundleContent(project, file) ||
            ExperienceBundleUtil.isExperienceBundleContent(project, file);
    }

    public static boolean isBundleContent(@Nullable final Module module, @Nullable final VirtualFile file)
    {
        final Project project = getProject(module, file);
        // Module variant of the content check. The project is derived as in getProject, and the
        // module goes only to the static-resource helper.
        return LightningBundleUtil.isLightningBundleContent(project, file) ||
                StaticResourceBundleUtil.isStaticResourceBundleContent(module, file) ||
                WaveUtil.isWaveTemplateBundleContent(project, file) ||
                ExperienceBundleUtil.isExperienceBundleContent(project, file);
    }
}
