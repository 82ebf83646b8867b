/*
 * Shows a modal warning that lists conflicting metadata in a tree and records which of three
 * buttons the user picked. Being a Runnable, it can be handed to whichever thread runs UI code.
 * The choice is written only into the shared Ref, so the caller reads it after run has finished.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.intellij.CommonBundle;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ForceComBuilderConflictResolver implements Runnable
{
    final String  finalMessage;
    final List    conflicts;
    final String  retrieveLabel;
    final Ref yesNoOrCancelRef;
    final ForceComBuilder builder;

    ForceComBuilderConflictResolver(ForceComBuilder builder, String finalMessage, List conflicts, String retrieveLabel,
                                           Ref yesNoOrCancelRef)
    {
        this.builder = builder;
        this.finalMessage = finalMessage;
        this.conflicts = conflicts;
        this.retrieveLabel = retrieveLabel;
        this.yesNoOrCancelRef = yesNoOrCancelRef;
    }

    @Override
    public void run()
    {
        // The buttons are Overwrite, the caller's retrieve label and Cancel, and the returned int
        // is the dialog's code for the pressed button. Each conflict is a MergeInfo whose file and
        // tree label come from the accessor below.
        int value = TreeMessageDialog.showYesNoDialogCancel(builder.getProject(), "Conflicts Detected", finalMessage, TreeMessageDialog.WARNING_ICON, new MetadataHierarchyMetadataTreeViewSupport(builder.project, conflicts, new MetadataTreeNodeAccessor<MergeInfo>(builder.project)
        {
            @Nullable
            @Override
            public VirtualFile getMetadataFile(@NotNull MergeInfo conflict)
            {
                return conflict.getFile();
            }

            @Nullable
            @Override
            public String getMetadataName(@NotNull MergeInfo conflict)
            {
                String name = super.getMetadataName(conflict);
                // Picks the best-known author: the user's name, else the raw user ID marked
                // unknown, else plain <unknown>. For example, a null user with ID abc gives
                // "<unknown> ID = abc".
                String lastModifiedByName =
                        (conflict.getLastModifiedByUser() != null) ? conflict.getLastModifiedByUser().getName() :
                                StringUtil.isNotEmpty(conflict.getLastModifiedByUserId()) ?
                                        "<unknown> ID = " + conflict.getLastModifiedByUserId() : "<unknown>";
                // Uses the default locale's default date-time style, so the text can differ
                // between machines.
                String dateStr = SimpleDateFormat.getDateTimeInstance().format(conflict.getLastModifiedDate());
                name += " - updated by '" + lastModifiedByName + "' on " + dateStr;

                return name;
            }
        }), "Overwrite", retrieveLabel, CommonBundle.getCancelButtonText());

        // The value is set only here, after the modal dialog closes.
        yesNoOrCancelRef.set(value);
    }
}
