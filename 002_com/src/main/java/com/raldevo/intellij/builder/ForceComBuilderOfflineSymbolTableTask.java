/*
 * In the background, regenerates SObject classes for the offline symbol table of the builder's
 * connection, using the given custom object files. The work runs only when the connection names a
 * path and that path is writable; otherwise the task ends quietly. Errors are reported unless they
 * come from a cancel or were already handled.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderOfflineSymbolTableTask extends Task.Backgroundable
{
    final Set customObjectFiles;
    final ForceComBuilder builder;

    ForceComBuilderOfflineSymbolTableTask(ForceComBuilder builder, Project project, String title, boolean canBeCancelled,
                                                 PerformInBackgroundOption backgroundOption, Set customObjectFiles)
    {
        super(project, title, canBeCancelled, backgroundOption);

        this.builder = builder;
        this.customObjectFiles = customObjectFiles;
    }

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator)
    {
        // Progress stays indeterminate the whole time, because nothing here reports fractions.
        progressIndicator.setIndeterminate(true);

        try
        {
            String offlineSymbolTablePath = builder.connection.getOfflineSymbolTablePath();

            if (StringUtil.isNotEmpty(offlineSymbolTablePath))
            {
                // Expands the $PROJECT_DIR$ macro to the project base path, so $PROJECT_DIR$/ost
                // becomes /work/proj/ost for a project at /work/proj.
                offlineSymbolTablePath = offlineSymbolTablePath.replace("$PROJECT_DIR$", builder.project.getBasePath());

                // File.canWrite is false for a path that does not exist, so the target must
                // already exist; otherwise generation is skipped without any message.
                if ((new File(offlineSymbolTablePath)).canWrite())
                {
                    // The client, the namespace map and the parallel, field-access and
                    // confirm-write settings are all read from the connection at run time, so
                    // changed settings take effect on the next run.
                    OfflineSymbolTable offlineSymbolTable =
                            new OfflineSymbolTable(builder.getClient(),
                                                   builder.connection.getOfficialToOrganizationNamespaceMap(builder.project),
                                                   builder.connection.config().isUseParallelProcessing(),
                                                   builder.connection.config().isEnsureFieldReadAccess(),
                                                   builder.connection.config().isConfirmWrites());

                    offlineSymbolTable.generateSObjectClasses(builder.project, customObjectFiles, offlineSymbolTablePath);
                }
            }
        }
        catch (Exception e)
        {
            // causedBy walks the cause chain, so a cancel or an already-handled error wrapped
            // inside another exception is still not reported a second time.
            if (!(ExceptionUtil.causedBy(e, IcExceptionUtil.HandledException.class) ||
                  ExceptionUtil.causedBy(e, ProcessCanceledException.class)))
            {
                IcExceptionUtil.handleError(builder.project, e);
            }
        }
    }
}
