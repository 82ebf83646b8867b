/*
 * Warns at file level when a JavaScript test file lacks the Node or Jest type libraries, and
 * attaches a fix that opens the library settings. It runs only while the product is enabled, for a
 * whole JavaScript file, in a project the plugin recognizes. A file qualifies if it is Lightning
 * bundle content identified as a test, or Salesforce Functions content inside test sources. The
 * annotator then scans one entry of the project's JavaScript library mappings for the two library
 * names. If either name is absent, it passes what it found to AddJestDependenciesAction.
 */
package com.raldevo.intellij.lwc.inspection.missingJestDependencies;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class MissingJestDependenciesAnnotator implements Annotator {
    private static final String NODE_TYPES_LIBRARY_NAME = "@types/node";
    private static final String JEST_TYPE_LIBRARY_NAME = "@types/jest";

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (!LicenseValidator.isProductEnabled()) {
            return;
        }

        // The annotator is called for every element, but only the file root passes here, so each
        // file gets at most one warning.
        if (!(element instanceof JSFile)) {
            return;
        }

        Project project = element.getProject();
        if (!IcProjectUtil.isRaldeVoProject(project)) {
            return;
        }

        VirtualFile file = IcPsiUtil.getVirtualFile(element);

        boolean hasTestFile = LightningBundleUtil.isLightningBundleContent(project, file)
            && LightningWebComponentsUtil.isTest(file);

        boolean hasSalesforceFunction = SalesforceFunctionsUtil.isSalesforceFunctionContent(file)
            && ProjectFileIndex.getInstance(project).isInTestSourceContent(file);

        if (hasTestFile || hasSalesforceFunction) {
            boolean hasNodeLibrary = false;
            boolean hasJestLibrary = false;

            // Only the entry stored under the null key is examined; libraries mapped under other
            // keys are not counted.
            ScriptingLibraryModel scriptingLibraries = JSLibraryMappings.getInstance(project).getMappings().get(null);

            // If this entry is not a compound library, including when it is absent, both flags
            // stay false and the fix lists both libraries.
            if (scriptingLibraries instanceof ScriptingLibraryMappings.CompoundLibrary) {
                Collection<ScriptingLibraryModel> libraries = ((ScriptingLibraryMappings.CompoundLibrary)scriptingLibraries).getLibraries();

                if (!ContainerUtil.isEmpty(libraries)) {
                    for (ScriptingLibraryModel scriptingLibrary : libraries) {
                        String name = scriptingLibrary.getName();

                        // Names must match exactly and case-sensitively; a mapping holding only
                        // "@types/node" sets hasNodeLibrary alone, so the warning appears and the
                        // fix lists only jest.
                        if (NODE_TYPES_LIBRARY_NAME.equals(name)) {
                            hasNodeLibrary = true;
                        } else if (JEST_TYPE_LIBRARY_NAME.equals(name)) {
                            hasJestLibrary = true;
                        }
                    }
                }
            } 

            // The warning is shown when either library is missing; with both present the file gets
            // no annotation.
            if (!hasNodeLibrary || !hasJestLibrary) {
                holder.newAnnotation(HighlightSeverity.WARNING, "Missing Jest library dependencies.")
                    .fileLevel()
                    .withFix(new AddJestDependenciesAction(hasNodeLibrary, hasJestLibrary))
                    .create();
            }
        } 
    }
}
