/*
 * Builds the feedback payloads sent after a code generation, as objects with public fields whose
 * names serve as the JSON keys. Three static factories each fill a fresh FeedbackRequest.
 * forPromptQuery records a finished generation with its sizes, timings and an optional outline of
 * the current Apex file. forCommandExecuted records a named command run against the same
 * generation. forFeedback records a user rating from a saved history entry, plus a description of
 * its file. Workspace settings decide whether the file outline is collected and how much of the
 * file path is revealed.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

import com.google.gson.annotations.SerializedName;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptHistoryEntry;
import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FeedbackRequest {
    /**
     * Rating values that callers may pass as the feedback argument of forFeedback; no factory here
     * sets them itself.
     */
    public static final String FEEDBACK_GOOD = "GOOD";
    public static final String FEEDBACK_BAD = "BAD";
    /**
     * Filler for feedback_text: forPromptQuery always uses it, and forCommandExecuted uses it
     * whenever no text is supplied.
     */
    private static final String FEEDBACK_TEXT_NOT_APPLICABLE = "Not applicable";
    private static final String SOURCE_HUMAN = "human";
    private static final String COMMAND_EXECUTED_GENERATE_CODE = "sfdx__eGPT_generate_code";
    public static final String COMMAND_EXECUTED_ACCEPT = "sfdx__eGPT_accept";
    public static final String COMMAND_EXECUTED_CLEAR = "sfdx__eGPT_clear";
    /**
     * Values for the commandType argument of forPromptQuery, which tell a first query apart from a
     * retry.
     */
    public static final String COMMAND_TYPE_INITIAL_PROMPT_QUERY = "initial_prompt_query";
    public static final String COMMAND_TYPE_RETRY_PROMPT_QUERY = "retry_prompt_query";
    private static final String FILE_SCHEME_FILE = "file";

    /**
     * Numeric kind codes and matching labels written into each context entry; triggers share the
     * class code and label, so the two look the same in the payload.
     */
    private static final int CONTEXT_CODE_KIND_CLASS = 4;
    private static final int CONTEXT_CODE_KIND_TRIGGER = 4;
    private static final int CONTEXT_CODE_KIND_METHOD = 5;
    private static final int CONTEXT_CODE_KIND_PROPERTY = 6;
    private static final int CONTEXT_CODE_KIND_FIELD = 7;
    private static final int CONTEXT_CODE_KIND_CONSTRUCTOR = 8;
    private static final int CONTEXT_CODE_KIND_ENUM = 9;
    private static final int CONTEXT_CODE_KIND_INTERFACE = 10;
    private static final String CONTEXT_CODE_KIND_LABEL_CLASS = "Class";
    private static final String CONTEXT_CODE_KIND_LABEL_TRIGGER = "Class";
    private static final String CONTEXT_CODE_KIND_LABEL_METHOD = "Method";
    private static final String CONTEXT_CODE_KIND_LABEL_PROPERTY = "Property";
    private static final String CONTEXT_CODE_KIND_LABEL_FIELD = "Field";
    private static final String CONTEXT_CODE_KIND_LABEL_CONSTRUCTOR = "Constructor";
    private static final String CONTEXT_CODE_KIND_LABEL_ENUM = "Enum";
    private static final String CONTEXT_CODE_KIND_LABEL_INTERFACE = "Interface";

    /**
     * Top-level payload fields: id and generation_id identify the generation being rated, and the
     * snake_case names are the wire keys.
     */
    public String id;
    public String generation_id;
    public String feedback;
    public String feedback_text;
    public String source;
    /**
     * Created eagerly so that every factory can fill its fields without a null check.
     */
    public AppFeedback app_feedback = new AppFeedback();

    /**
     * Describes a generation that has just finished. The response must hold at least one
     * generation, because the first one's id and text are read without a check. Only that first
     * generation's text and length are reported, while generatedCompletions counts all of them.
     * Numbers are sent as strings: the one measured duration fills both promptDuration and
     * requestDuration, and codeGenDuration is fixed at 0. For example, a 120-character prompt, one
     * 300-character completion and a 950 ms request give promptLength "120", completionLength
     * "300", generatedCompletions "1" and both durations "950".
     */
    @NotNull
    public static FeedbackRequest forPromptQuery(@NotNull PsiFile file,
                                                 @NotNull GenerationsResponse generationsResponse,
                                                 @NotNull String commandType,
                                                 long requestDuration) {
        FeedbackRequest result = new FeedbackRequest();

        result.id = generationsResponse.id;
        GenerationsResponse.Generation generation = ContainerUtil.getFirstItem(generationsResponse.generations);
        result.generation_id = generation.id;

        result.feedback_text = FEEDBACK_TEXT_NOT_APPLICABLE;
        result.source = SOURCE_HUMAN;

        // The command is fixed to generate-code here, whereas forCommandExecuted takes it from the
        // caller.
        result.app_feedback.commandExecuted = COMMAND_EXECUTED_GENERATE_CODE;
        result.app_feedback.promptId = generationsResponse.promptId;
        result.app_feedback.engineeredPrompt = generationsResponse.prompt;
        // createContext walks the PSI tree, which IntelliJ only allows inside a read action, so it
        // is wrapped here and callers on any thread can use this factory.
        result.app_feedback.context = ApplicationManager.getApplication().runReadAction((Computable<AppFeedbackContext>)() -> createContext(file));
        result.app_feedback.completion = generation.text;
        result.app_feedback.completionLength = String.valueOf(generation.text.length());
        result.app_feedback.prompt = generationsResponse.prompt;
        result.app_feedback.promptLength = String.valueOf(generationsResponse.prompt.length());
        result.app_feedback.promptDuration = String.valueOf(requestDuration);
        result.app_feedback.codeGenDuration = String.valueOf(0);
        result.app_feedback.requestDuration = String.valueOf(requestDuration);
        result.app_feedback.generatedCompletions = String.valueOf(generationsResponse.generations.size());
        result.app_feedback.commandType = commandType ;

        return result;
    }

    /**
     * Returns an outline of the file's type and member declarations. It returns null when the
     * workspace setting is off, the file is not an Apex source, or no matching declaration is
     * found. The code list can still end up empty if every declaration yields an empty name.
     */
    @Nullable
    private static AppFeedbackContext createContext(@NotNull PsiFile file) {
        AppFeedbackContext result = null;

        if (EinsteinGptWorkspaceSettings.getSettings(file.getProject()).isIncludeClassContextInfo() && ApexSourceFileType.isInstance(file.getFileType())) {
            // Keeps only physical, valid declarations from the parsed tree and drops stub-backed
            // ones. Apart from types and triggers, it keeps only declarations that report
            // themselves as member declarations.
            PsiElement[] nodes = PsiTreeUtil.collectElements(file, e ->
                        e.isPhysical()
                                && e.isValid()
                                && e instanceof ApexDeclaration
                                && !(e instanceof StubApexDeclaration)
                                && (e instanceof ApexTypeDeclaration
                                || e instanceof ApexTriggerDeclaration
                                || ((ApexDeclaration) e).isMemberDeclaration()));
            if (!ArrayUtil.isEmpty(nodes)) {
                result = new AppFeedbackContext();
                for (PsiElement element : nodes) {
                    ApexDeclaration declaration = (ApexDeclaration) element;
                    AppFeedbackContextCode code = new AppFeedbackContextCode();

                    // Set only for fields (not enum constants), properties and methods, whose
                    // entries get a " : Type" suffix.
                    boolean includeType = false;

                    if (declaration instanceof ApexClassDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_CLASS;
                        code.name = declaration.getFullName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_CLASS;
                    } else if (declaration instanceof ApexEnumDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_ENUM;
                        code.name = declaration.getFullName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_ENUM;
                    } else if (declaration instanceof ApexInterfaceDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_INTERFACE;
                        code.name = declaration.getFullName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_INTERFACE;
                    } else if (declaration instanceof ApexTriggerDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_TRIGGER;
                        code.name = declaration.getFullName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_TRIGGER;
                    } else if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexEnumConstant) {
                        code.kind = CONTEXT_CODE_KIND_FIELD;
                        code.name = declaration.getName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_FIELD;
                        includeType = !(declaration instanceof ApexEnumConstant);
                    } else if (declaration instanceof ApexPropertyDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_PROPERTY;
                        code.name = declaration.getName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_PROPERTY;
                        includeType = true;
                    } else if (declaration instanceof ApexConstructorDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_CONSTRUCTOR;
                        // Constructors take the full name of their containing type, then get the
                        // parameter list added below and no type suffix.
                        code.name = declaration.getContainingTypeDeclaration().getFullName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_CONSTRUCTOR;
                    } else if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
                        code.kind = CONTEXT_CODE_KIND_METHOD;
                        code.name = declaration.getName();
                        code.kindLabel = CONTEXT_CODE_KIND_LABEL_METHOD;
                        includeType = true;
                    }

                    // A declaration that matched no branch keeps a null name and is skipped, as is
                    // one whose name is empty.
                    if (StringUtil.isNotEmpty(code.name)) {
                        if (declaration instanceof ApexInvokableDeclaration) {
                            List<ApexFormalParameter> parameters = ((ApexInvokableDeclaration) declaration).getParameters();
                            // Appends the parameter types, rendered relative to the declaration.
                            // For example, a method foo that takes an Integer and a String and
                            // returns Boolean ends up as "foo(Integer, String) : Boolean" once the
                            // type suffix below is added.
                            code.name += "(" + StringUtil.join(parameters, (p) -> p.getExpressionType().toTypeName(declaration), ", ") + ")";
                        }

                        if (includeType) {
                            ApexExpressionType type = declaration.getExpressionType();
                            // A null expression type leaves the name without a suffix.
                            if (type != null) {
                                code.name += " : " + type.toTypeName(declaration);
                            }
                        }

                        result.code.add(code);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds a lightweight record that a command ran on a generation, carrying only the ids, the
     * command name and the prompt id. Like forPromptQuery, it needs at least one generation in the
     * response. Null or empty feedback text is replaced by the not-applicable filler.
     */
    @NotNull
    public static FeedbackRequest forCommandExecuted(@NotNull GenerationsResponse generationsResponse, @NotNull String commandExecuted, @Nullable String feedbackText) {
        FeedbackRequest result = new FeedbackRequest();

        result.id = generationsResponse.id;
        GenerationsResponse.Generation generation = ContainerUtil.getFirstItem(generationsResponse.generations);
        result.generation_id = generation.id;

        result.feedback_text = StringUtil.isNotEmpty(feedbackText) ? feedbackText : FEEDBACK_TEXT_NOT_APPLICABLE;
        result.source = SOURCE_HUMAN;

        result.app_feedback.commandExecuted = commandExecuted;
        result.app_feedback.promptId = generationsResponse.promptId;

        return result;
    }

    /**
     * Builds a rating from a stored history entry rather than a live response, so the ids, prompt,
     * completion and timestamp all come from the entry. The feedback and feedbackText values are
     * passed through unchanged and may be null.
     */
    @NotNull
    public static FeedbackRequest forFeedback(@NotNull Project project, @NotNull EinsteinGptHistoryEntry historyEntry, @Nullable String feedback, @Nullable String feedbackText) {
        FeedbackRequest result = new FeedbackRequest();

        result.id = historyEntry.getId();
        result.generation_id = historyEntry.getGenerationsId();

        result.feedback = feedback;
        result.feedback_text = feedbackText;
        result.source = SOURCE_HUMAN;
        result.app_feedback = new AppFeedback();

        result.app_feedback.promptId = historyEntry.getPromptId();
        result.app_feedback.historyId = historyEntry.getHistoryId();
        result.app_feedback.prompt = historyEntry.getPrompt();
        result.app_feedback.completion = historyEntry.getResponse();
        result.app_feedback.timestamp = IcStringUtil.toUtc8601(historyEntry.getTimestamp());

        // Null when the entry has no path or the file detail setting hides it.
        result.app_feedback.file = createFile(project, historyEntry);

        return result;
    }

    /**
     * Describes the entry's file at the detail level chosen in the workspace settings. It returns
     * null when the entry has no path, or when the level is NONE, which no case handles.
     */
    @Nullable
    private static AppFeedbackFile createFile(@NotNull Project project, @NotNull EinsteinGptHistoryEntry historyEntry) {
        AppFeedbackFile result = null;

        String filePath = historyEntry.getFilePath();
        if (StringUtil.isNotEmpty(filePath)) {
            FileDetailLevel level = EinsteinGptWorkspaceSettings.getSettings(project).getFileDetailLevel();
            switch (level) {
                case NAME:
                    result = createFile(PathUtil.getFileName(filePath));
                    break;
                case RELATIVE_PATH:
                    VirtualFile baseDir = IcProjectUtil.getBaseDir(project);
                    // A project with no base directory skips straight to the source-root lookup
                    // below.
                    String baseDirPath = baseDir != null ? baseDir.getPath() : null;
                    String relativePath;
                    // The strict ancestor check means the base directory itself never counts. The
                    // relative path uses '/' on every platform, so /work/proj/src/classes/A.cls
                    // under /work/proj becomes src/classes/A.cls.
                    if (StringUtil.isNotEmpty(baseDirPath) && FileUtil.isAncestor(baseDirPath, filePath, true)) {
                        relativePath = FileUtil.getRelativePath(baseDirPath, filePath, '/');
                    } else {
                        // For a file outside the base directory, the file is looked up in the
                        // virtual file system, refreshing if needed, and its path relative to a
                        // source root is used instead.
                        VirtualFile file = VfsUtil.findFileByIoFile(new File(filePath), true);
                        relativePath = file != null ? IcFileUtil.getSourceRootRelativePath(project, file) : null;
                    }

                    // Falls back to the bare file name when neither relative form is available;
                    // for example, a path outside the project that cannot be found yields just
                    // A.cls.
                    if (StringUtil.isEmpty(relativePath)) {
                        relativePath = PathUtil.getFileName(filePath);
                    }

                    result = createFile(relativePath);
                    break;
                case FULL_PATH:
                    result = createFile(filePath);
                    break;
            }
        }

        return result;
    }

    /**
     * Wraps a path, which may be just a name, a relative path or an absolute one, in a record with
     * scheme "file". fsPath is the path as normalized by java.io.File, external is its file URL,
     * and path is the text exactly as given.
     */
    @NotNull
    private static AppFeedbackFile createFile(@NotNull String path) {
        AppFeedbackFile result = new AppFeedbackFile();

        File ioFile = new File(path);

        result.fsPath = ioFile.getPath();
        result.external = VfsUtil.fileToUrl(ioFile);
        result.path = path;
        result.scheme = FILE_SCHEME_FILE;
        result.mid = 1;
        result.sep = 1;

        return result;
    }

    /**
     * Application-level details, in which lengths, durations and counts are all strings. Each
     * factory fills only the fields it knows and leaves the rest null.
     */
    public static class AppFeedback {
        public String commandExecuted;
        public String historyId;
        public String engineeredPrompt;
        public AppFeedbackContext context;
        public String completion;
        public String completionLength;
        public String prompt;
        public String promptId;
        public String promptLength;
        public String promptDuration;
        public String codeGenDuration;
        public String requestDuration;
        public String generatedCompletions;
        public String commandType;
        public String timestamp;
        /**
         * Filled only by forFeedback, and only when the detail level shows a path.
         */
        public AppFeedbackFile file = null;
        public List<AppFeedbackRange> range = null;
    }

    /**
     * Outline of the current file for forPromptQuery; both lists start empty rather than null.
     */
    public static class AppFeedbackContext {
        public List<AppFeedbackContextCode> code = new LinkedList<>();
        public List<AppFeedbackContextSchema> schema = new LinkedList<>();
    }

    /**
     * One outlined declaration: its numeric kind code, its display name with any parameter list
     * and type suffix, and its kind label.
     */
    public static class AppFeedbackContextCode {
        public int kind;
        public String name;
        public String kindLabel;
    }

    public static class AppFeedbackContextSchema {
    }

    public static class AppFeedbackFile {
        /**
         * Serialized under the key $mid, which is not a legal Java field name.
         */
        @SerializedName("$mid")
        public int mid;
        public String fsPath;
        /**
         * Serialized as _sep rather than sep.
         */
        @SerializedName("_sep")
        public int sep;
        public String external;
        public String path;
        public String scheme;
    }

    public static class AppFeedbackRange {
        public int line;
        public int character;
    }

    /**
     * How much of a history entry's file path forFeedback reveals, from nothing up to the full
     * path; label and description give human-readable text for each choice.
     */
    public enum FileDetailLevel {
        NONE("None", "No file details are provided"),
        NAME("Name", "Only the file's name is provided"),
        RELATIVE_PATH("Relative path", "Only the file's project- or source root-relative path is provided"),
        FULL_PATH("Full path", "The file's full path is provided");

        public final String label;
        public final String description;

        FileDetailLevel(@NotNull String label, @NotNull String description) {
            this.label = label;
            this.description = description;
        }
    }
}
