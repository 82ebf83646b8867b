/*
 * Asks, through a Yes/No/Cancel dialog, whether content outside the module's subscription should
 * still be deployed. The default button and the checkbox state come from application settings, and
 * the user's latest answers are saved back there. A checked "remember" box makes later calls on
 * the same instance reuse the stored answer without showing the dialog. Cancel aborts by throwing
 * ProcessCanceledException.
 */
package com.raldevo.intellij.builder.deploy;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

class ForceDeploymentPrompt {
    /**
     * Both fields are set only by rememberChoice, so they last for the lifetime of one prompt
     * instance.
     */
    int result;
    boolean remember = false;

    public boolean shouldForceDeployment(final @NotNull Module module, final @NotNull String metadataType, final @NotNull String contentName) {
        if (remember) {
            return result == Messages.OK;
        }

        // The dialog runs on the event dispatch thread, and the calling thread blocks until it
        // closes. The returned value is the index of the button that was pressed.
        final Integer integer = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showDialog(
                module.getProject(),
                metadataType + " '" + contentName + "' is not part of the subscription for module '" + module.getName() + "'." + RaldeVoConstants.LINE_SEPARATOR + "Do you want to deploy it anyway?",
                "Unsubscribed Content",
                new String[]{
                        Messages.getYesButton(),
                        Messages.getNoButton(),
                        Messages.getCancelButton()
                },
                RaldeVoApplicationSettings.getInstance().getLastForceDeploymentResult(),
                Messages.getQuestionIcon(),
                new DialogWrapper.DoNotAskOption.Adapter() {
                    @Override
                    public boolean isSelectedByDefault() {
                        return RaldeVoApplicationSettings.getInstance().isRememberLastForceDeploymentResultSelected();
                    }

                    @Override
                    public @NotNull
                    String getDoNotShowMessage() {
                        final String doNotShowMessage = "Remember for this deployment";
                        // The leading "&" marks a mnemonic; it is omitted on macOS.
                        return SystemInfo.isMac ? doNotShowMessage : "&" + doNotShowMessage;
                    }

                    @Override
                    public void rememberChoice(final boolean isSelected, final int exitCode) {
                        remember = isSelected;
                        result = exitCode;
                    }
                }

        ));
        // The third button, Cancel, stops the whole operation instead of only skipping this item.
        if (integer == Messages.CANCEL) {
            throw new ProcessCanceledException();
        }

        RaldeVoApplicationSettings.getInstance().setLastForceDeploymentResult(integer);
        RaldeVoApplicationSettings.getInstance().setRememberLastForceDeploymentResultSelected(remember);

        // Yes is the first button, index 0, which equals Messages.OK, so only Yes allows the
        // deployment.
        return integer == Messages.OK;
    }
}
