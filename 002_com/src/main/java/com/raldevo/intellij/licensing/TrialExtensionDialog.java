/*
 * A variant of the offline activation dialog that sets its title and reports TRIAL_EXTENSION as
 * its request type. Given the copied offline request text, offlineRequestCopiedToClipboard asks
 * whether to draft an email. On Yes, it opens a mailto URL whose body holds the URL-encoded
 * request. Any other answer shows a message telling the user to paste the request from the
 * clipboard into an email.
 */
package com.raldevo.intellij.licensing;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.ui.Messages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TrialExtensionDialog extends OfflineActivationDialog {

    private static final String TRIAL_EXTENSION_TITLE = "Trial Extension";
    private static final String TRIAL_EXTENSION_MAILTO = "sales@vendor.example";
    /**
     * The subject is already form-encoded, with '+' standing for spaces, and the query starts with
     * '?'.
     */
    private static final String TRIAL_EXTENSION_REQUEST_MAILTO_URL =
                                                                        "mailto:" + TRIAL_EXTENSION_MAILTO + "?subject=Trial+extension+request";
    /**
     * HTML anchor around the address, shown in both the question and the fallback message.
     */
    private static final String TRIAL_EXTENSION_REQUEST_MAILTO_LINK
                                                                        = "<a href=\"" + TRIAL_EXTENSION_REQUEST_MAILTO_URL + "\">" + TRIAL_EXTENSION_MAILTO + "</a>";

    public TrialExtensionDialog() {
        super(TRIAL_EXTENSION_TITLE);
        // Runs after the base constructor has finished, so the base dialog exists when it is
        // updated.
        updateForOfflineRequestType();
    }

    @Nullable
    protected String getHelpId() { return TrialExtensionDialog.class.getName(); }

    @Override
    @NotNull
    protected LicenseValidator.OfflineRequestType getOfflineRequestType() {
        return LicenseValidator.OfflineRequestType.TRIAL_EXTENSION; }

    @Override
    protected void offlineRequestCopiedToClipboard(@NotNull final String offlineRequest) {
        String message = "<html>" +
                                 "Would you like for Illuminated Cloud to create an email to " +
                                 TRIAL_EXTENSION_REQUEST_MAILTO_LINK +
                                 " for this trial extension request? Note that the email will " +
                                 "only be created and will <b>not</b> be sent automatically." +
                                 "</html>";
        int userChoice = Messages.showYesNoDialog(message,
                                                         TRIAL_EXTENSION_TITLE,
                                                         Messages.getQuestionIcon());
        // Only an explicit Yes drafts the email; No or closing the dialog goes to the fallback
        // message.
        if (userChoice == Messages.YES) {

            // Launch email with offline request in the (encoded) body

            try {
                // Appended with '&' because the URL already has a query. URLEncoder form-encodes
                // the body, so "a b" becomes "a+b".
                BrowserUtil.browse(TRIAL_EXTENSION_REQUEST_MAILTO_URL + "&body=" + URLEncoder.encode(offlineRequest, RaldeVoConstants.DEFAULT_ENCODING_NAME));
            } catch (UnsupportedEncodingException e) {
                // Thrown only if the named charset is not supported.
                IcExceptionUtil.handleError(e);
            }
        }
        else {

            // Tell user to paste offline request in an email to the appropriate address

            Messages.showInfoMessage("<html>" +
                                             "<p>" +
                                             "Please email the trial extension request to " +
                                             TRIAL_EXTENSION_REQUEST_MAILTO_LINK +
                                             ". " +
                                             "The trial extension request can be pasted from the system clipboard." +
                                             "</p>" +
                                             "</html>", TRIAL_EXTENSION_TITLE);
        }
    }
}
