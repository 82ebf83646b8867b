/*
 * Sends a user's prompt to the Einstein GPT service and inserts the returned Apex into the
 * project. invoke shows a prompt dialog and then runs a modal progress task that logs in, fetches
 * a token, requests generations and posts query feedback. It then parses the joined generation
 * text as one scratch Apex file and drops declarations that fail to parse. If none survive, a
 * dialog shows the raw text, records history and feedback, and can restart the flow prefilled with
 * the previous response. Otherwise each class, type or trigger may become its own file through
 * generateTopLevelDeclaration, and the remaining members go into a target class through
 * generateBodyDeclarations, which may ask for or create that class through
 * findParentClassDeclaration.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.EinsteinGptClient;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.FeedbackRequest;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse;
import com.raldevo.intellij.apex.generation.einsteinGpt.lineMarker.ApexEinsteinGptLineMarkerProvider;
import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.raldevo.intellij.apex.generation.einsteinGpt.ui.ApexGenerateUsingEinsteinGptDialog;
import com.raldevo.intellij.apex.generation.einsteinGpt.ui.InvalidEinsteinGptResponseDialog;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.ui.ApexCompletionInputDialog;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.lang.ContextAwareActionHandler;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor action handler for this flow. Instances differ only in the prefilled response and the
 * command type sent with feedback, so a retry builds a fresh handler rather than changing this
 * one.
 */
public class ApexGenerateUsingEinsteinGptHandler implements CodeInsightActionHandler, ContextAwareActionHandler {
    /**
     * Records the underlying cause when fetching the service token fails, while the user sees a
     * separate error message.
     */
    static final Logger LOG = Logger.getInstance(ApexGenerateUsingEinsteinGptHandler.class);

    /**
     * Response passed to the prompt dialog. It is null on a first attempt and holds the last
     * response when the user asks to retry.
     */
    @Nullable
    private final GenerationsResponse generationsResponse;
    /**
     * Command type sent with the post-generation feedback request; the shorter constructors
     * default it to "initial_prompt_query".
     */
    final String commandType;

    /**
     * Entry point with no prior response, chaining to the defaults below.
     */
    ApexGenerateUsingEinsteinGptHandler() {
        this(null);
    }

    /**
     * Used by the retry path in invoke, which hands over the response just received so the dialog
     * can show it.
     */
    private ApexGenerateUsingEinsteinGptHandler(@Nullable GenerationsResponse generationsResponse) {
        this(generationsResponse, "initial_prompt_query");
    }

    public ApexGenerateUsingEinsteinGptHandler(@Nullable GenerationsResponse generationsResponse, @NotNull String commandType) {
        this.generationsResponse = generationsResponse;
        this.commandType = commandType;
    }

    /**
     * Always offered in the quick list; availability does not depend on the editor or the file.
     */
    @Override
    public boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext) {
        return true;
    }

    @Override
    public void invoke(@NotNull final Project project,
                       @NotNull final Editor editor,
                       @NotNull final PsiFile file) {
        // Show Einstein GPT dialog to get the prompt
        final ApexGenerateUsingEinsteinGptDialog dialog = new ApexGenerateUsingEinsteinGptDialog(project, file, generationsResponse);
        // Any exit other than OK, such as cancel or closing the dialog, ends the action without
        // contacting the service.
        if (dialog.showAndGetExitCode() != DialogWrapper.OK_EXIT_CODE) {
            return;
        }

        // Get the user's prompt
        final String prompt = dialog.getPrompt();
        // Both null and an empty prompt stop here, the same as a cancel.
        if (StringUtil.isEmpty(prompt)) {
            return;
        }

        // Find the target SFDX connection and its client
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(IcPsiUtil.findModuleForPsiElement(file));
        // The connection comes from the module owning the file. If the connection, its config or
        // its client is missing, the chain yields a null client and the action stops with an
        // error.
        RaldeVoConnectionConfig config = connection != null ? connection.config() : null;
        ForceComApiClient client = config != null ? config.getClient() : null;
        if (client == null) {
            IcExceptionUtil.handleError(project, "Failed to find a client for connection " + connection.getConnectionName() + ".");
            return;
        }

        // The token is kept outside the task because the feedback sent after the user's decision,
        // long after the task ends, needs it again.
        final Ref<String> jwtRef = Ref.create();

        // Refs and the list carry results out of the anonymous task, whose body can only capture
        // effectively final locals. The code after run reads them once the modal task has
        // finished.
        final Ref<GenerationsResponse> generationsResponseRef = Ref.create();
        final List<String> generatedDeclarations = new LinkedList<>();
        // The modal task is cancelable and blocks the UI with a progress dialog while the network
        // calls run.
        ProgressManager.getInstance().run(new Task.Modal(project, "Einstein GPT", true) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // Progress advances in steps: 0.2 after login, 0.4 after the token, 0.6 after
                // generation, 0.8 after collecting text and 1.0 at the end. Each checkCanceled
                // call lets a cancel stop the work between steps.
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(0.0);

                try {
                    // Log in, if necessary
                    progressIndicator.setText("Logging in as " + config.getUsername());
                    client.loginIfNecessary();
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(0.2);

                    // Get the JWT required for Einstein GPT authentication
                    progressIndicator.setText("Authenticating to Einstein GPT services");
                    String jwt = null;
                    // A token failure gets its own message naming the connection. The return
                    // leaves the result list empty, so invoke does nothing more.
                    try {
                        jwt = EinsteinGptClient.getJwt(client);
                    } catch (Exception e) {
                        LOG.warn("Einstein GPT API authentication failed.", e);
                        IcExceptionUtil.handleError(project, "Failed to authenticate to Einstein GPT services. Please verify that the feature is enabled for '" + connection.getConnectionName() + "'.");
                        return;
                    }
                    jwtRef.set(jwt);
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(0.4);

                    // Make the request to generate the code
                    progressIndicator.setText("Consulting with Einstein");
                    // Only the generate call is timed. For example, a start of 1000 ms and an end
                    // of 3500 ms leaves queryTime at 2500, which is sent with the feedback.
                    long queryTime = System.currentTimeMillis();
                    GenerationsResponse response = EinsteinGptClient.generate(client, jwt, prompt);
                    if (response == null) {
                        throw new IllegalStateException("No response found from Einstein GPT.");
                    }
                    queryTime = System.currentTimeMillis() - queryTime;
                    // The prompt echoed by the service is kept when present; otherwise the user's
                    // own text is stored, so history and retries have a prompt to show.
                    if (StringUtil.isEmpty(response.prompt)) {
                        response.prompt = prompt;
                    }
                    // Each request gets a fresh lowercase random id, overwriting anything the
                    // service returned in that field.
                    response.promptId = UUID.randomUUID().toString().toLowerCase();
                    generationsResponseRef.set(response);
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(0.6);

                    // Process the response
                    progressIndicator.setText("Processing response");
                    if (!ContainerUtil.isEmpty(response.generations)) {
                        // Collect the non-empty text of each generation
                        for (GenerationsResponse.Generation generation : response.generations) {
                            String generatedDeclaration = StringUtil.trim(generation.text);
                            if (StringUtil.isNotEmpty(generatedDeclaration)) {
                                generatedDeclarations.add(generatedDeclaration);
                            }
                        }
                        progressIndicator.checkCanceled();
                        progressIndicator.setFraction(0.8);

                        // Send feedback to Einstein GPT
                        progressIndicator.setText("Posting generation feedback");
                        // Query feedback is posted before the user sees any result. It carries the
                        // file, the response, the command type and the elapsed time.
                        EinsteinGptClient.sendFeedback(client, jwt, FeedbackRequest.forPromptQuery(file, response, commandType, queryTime));
                    } else {
                        IcExceptionUtil.handleError(project, "No generated code found in response from Einstein GPT.");
                    }
                    progressIndicator.checkCanceled();
                    progressIndicator.setFraction(1.0);
                } catch (ProcessCanceledException e) {
                    throw e;
                } catch (Exception e) {
                    // Other failures are reported to the user but keep whatever was already
                    // collected. For example, a failure while posting feedback still leaves the
                    // generations for processing below.
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });

        // Nothing below runs when the task failed before collecting text, was canceled, or
        // received only blank generations.
        if (!ContainerUtil.isEmpty(generatedDeclarations)) {
            // Parse the raw response from Einstein GPT as Apex
            GenerationsResponse generationsResponse = generationsResponseRef.get();
            // Generations are joined with a blank line and parsed together as one scratch Apex
            // file. For example, the texts "a" and "b" become "a\n\nb".
            String generatedCode = StringUtil.join(generatedDeclarations, "\n\n");
            PsiFile resultFile = ApexUtil.createApexFile(project, generatedCode);
            // Whether the whole parse is error-free decides below whether the result may be stored
            // in history.
            boolean valid = !PsiTreeUtil.hasErrorElements(resultFile);
            // Only direct children of the scratch file that are declarations become candidates;
            // other top-level elements are ignored.
            List<ApexDeclaration> generatedCandidateDeclarations = PsiTreeUtil.getChildrenOfTypeAsList(resultFile, ApexDeclaration.class);
            // The copy is filtered so that any declaration containing a parse error is dropped,
            // and one broken generation does not block the others.
            List<ApexDeclaration> generatedBodyDeclarations = new ArrayList<>(generatedCandidateDeclarations);
            // Filter out invalid generated declarations
            generatedBodyDeclarations.removeIf(PsiTreeUtil::hasErrorElements);
            // If nothing more can be done, show the generated code and let the user decide whether to accept or reject it
            if (ContainerUtil.isEmpty(generatedBodyDeclarations)) {
                // In this branch the filtered list is empty, so the flag passed on comes down to
                // whether the whole parse was error-free.
                final InvalidEinsteinGptResponseDialog responseDialog = new InvalidEinsteinGptResponseDialog(project, generatedDeclarations, !generatedBodyDeclarations.isEmpty() || valid);
                final int exitCode = responseDialog.showAndGetExitCode();
                final boolean addToHistory = responseDialog.isAddToHistory();
                final boolean sendFeedback = responseDialog.isSendFeedback();
                // The disposition is matched against "GOOD" ignoring case. Any other value,
                // including null, counts as a rejection.
                final boolean accepted = "GOOD".equalsIgnoreCase(responseDialog.getDisposition());
                final String feedback = responseDialog.getFeedback();

                // Save history and feedback settings
                final EinsteinGptWorkspaceSettings settings = EinsteinGptWorkspaceSettings.getSettings(project);
                // History is written only when the parse was error-free and the user opted in. An
                // existing entry with the same response id is reused rather than duplicated.
                if (valid && addToHistory) {
                    EinsteinGptHistoryEntry historyEntry = settings.getHistoryEntry(generationsResponse.id);
                    if (historyEntry == null) {
                        historyEntry = settings.addHistoryEntry(generationsResponse);
                    }
                    // Acceptance, rejection and the typed feedback are attached only when feedback
                    // is also being sent, and accepted and rejected are always set as opposites.
                    if (sendFeedback) {
                        historyEntry.setAccepted(accepted);
                        historyEntry.setRejected(!accepted);
                        historyEntry.setFeedback(feedback);
                    }
                }
                // Both checkbox choices are saved as workspace settings whatever the user picked,
                // so the dialog can reflect them next time.
                settings.setAddToHistory(addToHistory);
                // Send feedback to Einstein GPT
                if (sendFeedback) {
                    try {
                        // The command reported is "sfdx__eGPT_accept" for a GOOD disposition and
                        // "sfdx__eGPT_clear" otherwise, using the token saved by the task.
                        String dynamicMessage = EinsteinGptClient.sendFeedback(client, jwtRef.get(), FeedbackRequest.forCommandExecuted(generationsResponse,
                                accepted ? "sfdx__eGPT_accept" : "sfdx__eGPT_clear",
                                feedback));
                        // Any message the service returns appears as an information notification;
                        // an empty reply shows nothing.
                        if (StringUtil.isNotEmpty(dynamicMessage)) {
                            IcNotificationUtil.notify(project, "Einstein GPT feedback submitted", dynamicMessage, NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                        }
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
                settings.setSendFeedback(sendFeedback);
                // Allow a retry
                if (exitCode == DialogWrapper.OK_EXIT_CODE) {
                    // In this dialog, OK means try again: a new handler reopens the prompt dialog
                    // prefilled with this response. The return below ends the current call
                    // whichever button was pressed.
                    new ApexGenerateUsingEinsteinGptHandler(generationsResponse).invoke(project, editor, file);
                }
                return;
            }
            // Partition generated declarations into two groups:
            // top-level declarations and body declarations
            Map<ApexDeclaration, String> topLevelDeclarations = new LinkedHashMap<>();
            // Both maps keep insertion order, so questions and inserts follow the order of the
            // generated text. A declaration may sit in both maps.
            Map<ApexDeclaration, String> generatedBodyDeclarationPairs = new LinkedHashMap<>();
            // The PSI is read inside a read action. The text is captured now because the later
            // insert uses text, not the scratch PSI elements.
            ApplicationManager.getApplication().runReadAction((Runnable) () -> {
                for (ApexDeclaration generatedCandidateDeclaration : generatedBodyDeclarations) {
                    String generatedCandidateDeclarationText = generatedCandidateDeclaration.getText();
                    if (generatedCandidateDeclaration instanceof ApexClassDeclaration) {
                        // A class counts as a possible inner class only if no STATIC token appears
                        // anywhere in it, including in its members. Every class is also offered as
                        // a top-level file.
                        if (ArrayUtil.isEmpty(PsiTreeUtil.collectElements(generatedCandidateDeclaration, element -> IcPsiUtil.getElementType(element) == ApexTypes.STATIC))) {
                            generatedBodyDeclarationPairs.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                        }
                        topLevelDeclarations.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                    } else if (generatedCandidateDeclaration instanceof ApexTypeDeclaration) {
                        // Other type declarations are offered both ways with no static check.
                        generatedBodyDeclarationPairs.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                        topLevelDeclarations.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                    } else if (generatedCandidateDeclaration instanceof ApexTriggerDeclaration) {
                        // A trigger can only become its own file, never an inner member.
                        topLevelDeclarations.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                    } else {
                        // Anything else, such as a method or field, goes straight into the body
                        // set without a question.
                        generatedBodyDeclarationPairs.put(generatedCandidateDeclaration, generatedCandidateDeclarationText);
                    }
                }
            });

            // For each top-level declaration, ask the user how to proceed
            for (ApexDeclaration topLevelDeclaration : topLevelDeclarations.keySet()) {
                // Whether No means "add as inner" or "skip" depends on whether the declaration is
                // also in the body set.
                boolean validInnerDeclaration = generatedBodyDeclarationPairs.containsKey(topLevelDeclaration);
                String declarationTypeName = topLevelDeclaration.getDeclarationTypeName();
                String topLevelDeclarationName = topLevelDeclaration.getName();
                String yesButtonText = "Top-level " + declarationTypeName;
                String noButtonText = validInnerDeclaration
                        ? "Inner " + declarationTypeName
                        : "Skip";
                // For a type name of class and a class Foo holding a static member, the message
                // reads "Einstein GPT generated full Apex class 'Foo' that is not valid as an
                // inner class. Would you like to create it as a top-level class in a separate
                // file?", followed by the note that it will not be used.
                String message = "Einstein GPT generated full Apex " + declarationTypeName + " '" + topLevelDeclarationName + "'";
                if (!validInnerDeclaration) {
                    message += " that is not valid as an inner " + declarationTypeName;
                }
                message += ". Would you like to create it as a top-level " + declarationTypeName + " in a separate file";
                if (validInnerDeclaration) {
                    message += " or add it as an inner " + declarationTypeName;
                }
                message += "?";
                if (!validInnerDeclaration) {
                    message += " If not, the generated " + declarationTypeName + " will be not be used.";
                }
                final int choice = Messages.showYesNoCancelDialog(
                        project,
                        message,
                        "Einstein GPT", yesButtonText, noButtonText, Messages.getCancelButton(), Messages.getQuestionIcon());
                switch (choice) {
                    case Messages.YES -> {
                        // Create the top-level declaration, then remove it from the inner declarations list
                        generateTopLevelDeclaration(project, file, topLevelDeclaration, generationsResponse);
                        // After the file is created, the declaration is removed from the body set
                        // so it is not also inserted as an inner member.
                        generatedBodyDeclarationPairs.remove(topLevelDeclaration);
                    }
                    // Leaving the maps untouched makes No mean "inner" when the declaration is in
                    // the body set. A declaration not in that set is simply never used.
                    case Messages.NO -> {
                        // Do nothing
                    }
                    // Cancel abandons the remaining questions and the whole body insertion. Files
                    // already queued for earlier Yes answers are still created.
                    case Messages.CANCEL -> {
                        return;
                    }
                }
            }
            // Insert user-selected body declarations into the current Apex class.
            if (!generatedBodyDeclarationPairs.isEmpty()) {
                // What is left, loose members plus declarations chosen as inner, is inserted in
                // one pass.
                generateBodyDeclarations(project, editor, file, generatedBodyDeclarationPairs, generationsResponse);
            }
        }
    }

    /**
     * Creates a new file for one generated type or trigger next to the file the action ran from,
     * after making its name unique. The work runs as a queued builder task, so this call returns
     * before the file exists.
     */
    private static void generateTopLevelDeclaration(@NotNull Project project,
                                                    @NotNull PsiFile originalFile,
                                                    @NotNull ApexDeclaration topLevelDeclaration,
                                                    @NotNull GenerationsResponse generationsResponse) {
        final String topLevelDeclarationName = topLevelDeclaration.getName();

        // Make sure the file name is unique
        if (collides(originalFile, topLevelDeclaration, topLevelDeclaration.getName())) {
            // The name is checked against existing .cls or .trigger files ignoring case. The
            // dialog's message names the type for triggers and says "type" otherwise, and its
            // validator rejects any name that still collides, so the dialog returns only a unique
            // name or null.
            final String newName = Messages.showInputDialog(
                    project,
                    "A " + ((topLevelDeclaration instanceof ApexTriggerDeclaration) ? topLevelDeclaration.getDeclarationTypeName() : "type") + " with name '" + topLevelDeclarationName + "' already exists.\nPlease choose a unique name.",
                    "Einstein GPT",
                    Messages.getWarningIcon(),
                    topLevelDeclarationName,
                    new InputValidatorEx() {
                        @Nullable
                        @Override
                        public String getErrorText(String inputString) {
                            return collides(originalFile, topLevelDeclaration, inputString) ? "'" + inputString + "' is not unique" : null;
                        }
                    }
            );
            // Canceling or clearing the name drops this declaration. Nothing is created, and the
            // caller still removes it from the body set.
            if (StringUtil.isEmpty(newName)) {
                return;
            } else {
                // Renaming edits the scratch PSI element inside a write action, so the declaration
                // copied into the new file already carries the new name.
                ApplicationManager.getApplication().runWriteAction((Runnable) () -> topLevelDeclaration.setName(newName));
            }
        }
        // The name is read again so a rename made above is used for the template's file name.
        final String name = topLevelDeclaration.getName();

        // Create a new file for the generated top-level declaration
        PsiDirectory directory = originalFile.getParent();
        // The new file goes in the original file's directory; without one, nothing is created.
        if (directory == null) {
            return;
        }
        final FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
        // Triggers use the internal "Apex Trigger" template and everything else uses "Apex Class".
        // A missing template ends the step without a message.
        final FileTemplate template = topLevelDeclaration instanceof ApexTriggerDeclaration
                ? fileTemplateManager.getInternalTemplate("Apex Trigger")
                : fileTemplateManager.getInternalTemplate("Apex Class");
        if (template == null) {
            return;
        }
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(originalFile);
        if (forceComBuilder == null) {
            IcExceptionUtil.handleError(project, "Failed to find a builder for '" + originalFile.getName() + "'.");
            return;
        }
        // Queue the file creation as a builder background task
        forceComBuilder.addBackgroundTask(new Task.Backgroundable(project, "Einstein GPT") {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // The background task only schedules the real work on the event dispatch thread
                // through invokeLater, wrapped in a command so the edits form one undoable step.
                ApplicationManager.getApplication().invokeLater(() -> CommandProcessor.getInstance().executeCommand(project, () -> {
                    try {
                        // Generate the file from the template
                        final Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
                        // The defaults are wrapped rather than copied, so the template reads them
                        // through the Properties default chain. The file is created through the
                        // builder's runIgnoringFileCreationEvents wrapper, and a null or non-Apex
                        // result ends the step quietly.
                        final PsiElement fileContent = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(template, name, properties, directory));
                        if (fileContent != null) {
                            final PsiFile generatedFile = fileContent.getContainingFile();
                            if (generatedFile instanceof ApexSourceFile) {
                                // Replace the template's top-level declaration with the generated one
                                final ApexSourceFile apexSourceFile = (ApexSourceFile) generatedFile;
                                // The template's own declaration is swapped for the generated one.
                                final ApexDeclaration oldDeclaration = apexSourceFile.getTopLevelDeclaration();
                                if (oldDeclaration != null) {
                                    // replace returns the copy that now lives in the file, and the
                                    // line marker below is tied to that copy rather than the
                                    // scratch element.
                                    final ApexDeclaration newDeclaration = ApplicationManager.getApplication().runWriteAction((Computable<ApexDeclaration>) () -> (ApexDeclaration) oldDeclaration.replace(topLevelDeclaration));
                                    // The whole file is reformatted because the pasted text keeps
                                    // the layout of the scratch file.
                                    CodeStyleManager.getInstance(project).reformatText(apexSourceFile, 0, apexSourceFile.getTextLength());

                                    // Perform post-template generation operations
                                    Map<String, String> props = new HashMap<>();
                                    // stringPropertyNames also walks the defaults, so the plain
                                    // map holds default values as well as any set directly before
                                    // post-processing.
                                    for (String propertyName : properties.stringPropertyNames()) {
                                        props.put(propertyName, properties.getProperty(propertyName));
                                    }
                                    IcFileTemplateUtil.postProcess(generatedFile, props);

                                    // The new file is selected in the project view without taking
                                    // focus, then opened in an editor with focus.
                                    ProjectView.getInstance(project).selectPsiElement(fileContent, false);
                                    VirtualFile virtualFile = generatedFile.getVirtualFile();
                                    if (virtualFile != null) {
                                        FileEditorManager.getInstance(project).openFile(virtualFile, true);
                                    }

                                    // History records the response against the new file. The line
                                    // marker is registered with no parent class because the
                                    // declaration is top-level.
                                    EinsteinGptWorkspaceSettings.getSettings(project).addHistoryEntry(generationsResponse, generatedFile);
                                    ApexEinsteinGptLineMarkerProvider.addEinsteinGeneratedDeclaration(null, newDeclaration, generationsResponse);
                                }
                            }
                        }
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }, null /* command name */, null /* command group */));
            }
        });
    }

    /**
     * Reports whether a file with the given name already exists in the original file's search
     * scope, using a case-insensitive filename index. For example, the class name "AccountService"
     * becomes "AccountService.cls", which also matches an existing "accountservice.cls"; a trigger
     * name gets ".trigger" instead. Used both for the first check and by the rename validator.
     */
    static boolean collides(@NotNull PsiFile originalFile,
                            @NotNull ApexDeclaration topLevelDeclaration,
                            @NotNull String topLevelDeclarationName) {
        String filename = topLevelDeclarationName + ((topLevelDeclaration instanceof ApexTriggerDeclaration)
                ? ".trigger"
                : ".cls");
        return !ArrayUtil.isEmpty(CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(originalFile.getProject(), filename, IcPsiUtil.getSearchScope(originalFile)));
    }

    /**
     * Inserts the generated member texts into a target class, then records history and line
     * markers. The target is chosen in order: the class around the caret, then the file's own
     * class, then a class the user names or has created.
     */
    private static void generateBodyDeclarations(@NotNull Project project,
                                                 @NotNull Editor editor,
                                                 @NotNull PsiFile file,
                                                 @NotNull Map<ApexDeclaration, String> generatedBodyDeclarations,
                                                 @NotNull GenerationsResponse generationsResponse) {
        // Get the class declaration in which the generated declarations are to be inserted.
        ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
        // When the caret is outside any class, a class file still supplies its top-level type if
        // that type is a class; an interface or enum there does not qualify.
        if (classDeclaration == null && file instanceof ApexClassFile) {
            ApexTypeDeclaration typeDeclaration = ((ApexClassFile) file).getTypeDeclaration();
            if (typeDeclaration instanceof ApexClassDeclaration) {
                classDeclaration = (ApexClassDeclaration) typeDeclaration;
            }
        }
        if (classDeclaration == null) {
            // No class declaration is in scope (such as when generating from a trigger),
            // so get/create the target class declaration.
            classDeclaration = findParentClassDeclaration(project, file);
            // Reached for triggers and non-class types. The user picks or creates a class, which
            // may live in a different file.
            if (classDeclaration != null) {
                // Working with a new class, so update the current editor and file references
                file = IcPsiUtil.getContainingFile(classDeclaration);
                // File and editor are switched to the target class's file. Opening that file first
                // is what lets findEditor return an editor for it.
                ProjectView.getInstance(project).selectPsiElement(file, false);
                VirtualFile virtualFile = file.getVirtualFile();
                if (virtualFile != null) {
                    FileEditorManager.getInstance(project).openFile(virtualFile, true);
                }
                editor = PsiEditorUtil.findEditor(classDeclaration);
            }
        }

        // If any of the three is still missing, including after a canceled class prompt, the
        // method stops with one error and inserts nothing.
        if (editor == null || file == null || classDeclaration == null) {
            IcExceptionUtil.handleError(project, "Failed to determine an Apex class into which generated declarations should be inserted.");
            return;
        }

        final Editor finalEditor = editor;
        final PsiFile finalFile = file;
        // Final copies let the write-action lambda below capture the reassigned locals. That
        // lambda inserts a new list of the captured texts in map order, and history is then tied
        // to the target file, which is the newly chosen one when the class prompt was used.
        final ApexClassDeclaration finalClassDeclaration = classDeclaration;

        // Add the generated body declarations to the target class declaration
        ApplicationManager.getApplication().runWriteAction((Runnable) () ->
                ApexCodeGenerationUtil.addGeneratedDeclarations(
                        project,
                        finalEditor,
                        finalFile,
                        finalClassDeclaration,
                        new ArrayList<>(generatedBodyDeclarations.values())));

        // Add the generated body declarations to the Einstein GPT history
        EinsteinGptWorkspaceSettings.getSettings(project).addHistoryEntry(generationsResponse, file);

        // Add line markers for the generated declarations
        for (ApexDeclaration generatedDeclaration : generatedBodyDeclarations.keySet()) {
            // Each marker pairs a scratch declaration key with the target class and the response.
            ApexEinsteinGptLineMarkerProvider.addEinsteinGeneratedDeclaration(classDeclaration, generatedDeclaration, generationsResponse);
        }
    }

    /**
     * Asks the user for a class name. It returns the existing class of that name, or creates a new
     * class file from the "Apex Class" template and returns its declaration. It returns null on
     * cancel or on any failure along the way.
     */
    @Nullable
    private static ApexClassDeclaration findParentClassDeclaration(@NotNull Project project, @NotNull PsiFile originalFile) {
        // Ask the user for the name of the Apex class in which the generated declarations should be inserted.
        final PsiFile file = originalFile;
        String className = ApexCompletionInputDialog.show(
                project,
                "Member declarations must be added to an Apex class.\nPlease enter the name of the Apex class to which generated declarations should be added.\nIt will be created if necessary.",
                "Einstein GPT",
                Messages.getQuestionIcon(),
                null,
                originalFile,
                new InputValidatorEx() {
                    // A message starting with this prefix blocks the input; any other non-null
                    // text is only informational.
                    private static final String ERROR_PREFIX = "Error: ";

                    // Checks run in order: identifier syntax, then an existing type of that name
                    // that is not a class, then an existing class outside project source files.
                    @Nullable
                    @Override
                    public String getErrorText(String inputString) {
                        // Ensure a valid identifier name has been entered
                        if (!ApexNameUtil.isValidIdentifierName(inputString)) {
                            return ERROR_PREFIX + "Please enter a valid class name";
                        }
                        // If the declaration exists, ensure it's a source class
                        ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(inputString, file);
                        // The message capitalizes the found type's own name, for example an enum
                        // gives a message starting "Error: Enum".
                        if (typeDeclaration != null && !(typeDeclaration instanceof ApexClassDeclaration)) {
                            return ERROR_PREFIX + StringUtil.capitalize(typeDeclaration.getDeclarationTypeName()) + " '" + inputString + "' exists but is not a class";
                        }
                        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(typeDeclaration);
                        // Existing classes must come from a project source file so the generated
                        // members can be written into them.
                        if (virtualFile != null && !IcIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                            return ERROR_PREFIX + StringUtil.capitalize(typeDeclaration.getDeclarationTypeName()) + " '" + inputString + "' exists but is not in a project source file";
                        }

                        // A new name yields a notice, not an error. For example, "Foo" with no
                        // such type shows "Class 'Foo' will be created" and still passes
                        // checkInput.
                        return typeDeclaration == null
                                ? "Class '" + inputString + "' will be created"
                                : null;
                    }

                    @Override
                    public boolean checkInput(String inputString) {
                        // Input passes when there is no message or the message lacks the error
                        // prefix. canClose applies the same rule, so OK cannot close the dialog on
                        // an error.
                        String errorText = getErrorText(inputString);
                        return errorText == null || !errorText.startsWith(ERROR_PREFIX);
                    }

                    @Override
                    public boolean canClose(String inputString) {
                        return checkInput(inputString);
                    }
                });
        // A canceled or empty entry returns null, which the caller turns into an error.
        if (StringUtil.isEmpty(className)) {
            return null;
        }
        // If the Apex class already exists, locate and return its declaration
        ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(className, originalFile);
        // The lookup is repeated because the validator's result is not kept. An existing class is
        // returned as it is, without creating a file.
        if (typeDeclaration instanceof ApexClassDeclaration) {
            return (ApexClassDeclaration) typeDeclaration;
        }

        // Determine where the new Apex class is going to be created:
        // the same folder as this file if it's a class, otherwise the first 'classes' folder under a source root.
        PsiDirectory targetDirectory = null;
        // A class file's own folder is used. Otherwise, directories named "classes" in the project
        // scope are collected, and only those under a source root are kept.
        if (originalFile instanceof ApexClassFile) {
            targetDirectory = originalFile.getParent();
        } else {
            // The linked set drops duplicates and keeps the index order, so the first surviving
            // directory is chosen. A null directory leads to returning null.
            final Set<VirtualFile> candidateClassesDirs = new LinkedHashSet<>();
            ContainerUtil.addAllNotNull(
                    candidateClassesDirs,
                    ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>)
                            () -> FilenameIndex.getVirtualFilesByName("classes", GlobalSearchScope.projectScope(project))));
            // Entries that are not directories, or directories with no source root, are removed
            // before the first one is picked.
            candidateClassesDirs.removeIf(candidateClassesDir ->
                    !candidateClassesDir.isDirectory() ||
                            (candidateClassesDir.isDirectory() && IcFileUtil.getSourceRoot(project, candidateClassesDir) == null));
            targetDirectory = IcFileUtil.findDirectory(project, ContainerUtil.getFirstItem(candidateClassesDirs));
        }

        if (targetDirectory != null) {
            // Create the Apex class file that will contain the generated declarations
            FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
            FileTemplate template = fileTemplateManager.getInternalTemplate("Apex Class");
            if (template != null) {
                try {
                    // The defaults are wrapped as in the top-level path. The final locals exist
                    // only so the lambda below can capture them.
                    final Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
                    PsiDirectory finalTargetDirectory = targetDirectory;
                    final FileTemplate finalTemplate = template;
                    final String finalClassName = className;
                    // A missing builder is raised as an exception, so the catch below reports it
                    // and the method returns null.
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(originalFile);
                    if (forceComBuilder == null) {
                        throw new IllegalStateException("Failed to find a builder for file '" + IcFileUtil.getFilePath(originalFile) + "'.");
                    }
                    // Unlike the top-level path, this creation happens within this call, so the
                    // new class exists before the caller inserts members into it.
                    final PsiElement apexFileElement = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(finalTemplate, finalClassName, properties, finalTargetDirectory));
                    if (apexFileElement == null) {
                        return null;
                    }
                    // If the created element is not in an Apex class file, there is no class to
                    // insert into and null is returned.
                    PsiFile generatedFile = apexFileElement.getContainingFile();
                    if (!(generatedFile instanceof ApexClassFile)) {
                        return null;
                    }
                    final ApexClassFile generatedClassFile = (ApexClassFile) generatedFile;

                    // Perform post-template generation operations
                    Map<String, String> props = new HashMap<>();
                    // Properties are flattened, defaults included, before the new class file is
                    // post-processed, in the same way as in generateTopLevelDeclaration.
                    for (String propertyName : properties.stringPropertyNames()) {
                        props.put(propertyName, properties.getProperty(propertyName));
                    }
                    IcFileTemplateUtil.postProcess(generatedClassFile, props);

                    // The template's class becomes the insertion target; any other kind of
                    // top-level declaration yields null.
                    final ApexDeclaration generatedDeclaration = generatedClassFile.getTopLevelDeclaration();
                    return generatedDeclaration instanceof ApexClassDeclaration
                            ? (ApexClassDeclaration) generatedDeclaration
                            : null;
                } catch (Exception e) {
                    IcExceptionUtil.handleError(project, e);
                }
            }
        }

        return null;
    }

    /**
     * Returning false keeps invoke out of a write action, which it needs because it shows dialogs
     * and runs a modal task. Each edit takes its own write action instead.
     */
    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
