/*
 * Records one generation request and its outcome as a mutable bean. The main constructor copies
 * the ids, the prompt and the first generation's text from a server response, and ties the entry
 * to a file path. The no-argument constructor starts an empty entry for setters to fill. Accept,
 * reject and feedback state start as false or null and are set later through setters. Equality and
 * hashing cover every field, including the creation timestamp, so two entries match only if all
 * values agree.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt;

import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse.Generation;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EinsteinGptHistoryEntry {
    /**
     * Creation time in epoch milliseconds, set by both constructors.
     */
    private long timestamp;
    private String id;
    private String prompt;
    private String promptId;
    private String generationsId;
    private String response; // Only set when the response contains a generation.
    /**
     * Local random identifier, separate from the server-supplied id.
     */
    private String historyId;
    private boolean accepted;
    private boolean rejected;
    private String feedback;
    /**
     * Path of the file's virtual file, or null when no file or virtual file was available.
     */
    private String filePath;

    public EinsteinGptHistoryEntry(@NotNull GenerationsResponse generationsResponse, @Nullable PsiFile psiFile) {
        timestamp = System.currentTimeMillis();
        accepted = false;
        rejected = false;

        setId(generationsResponse.id);
        setPrompt(generationsResponse.prompt);

        // getFirstItem yields null for a null or empty list, and then generationsId and response
        // stay null. Only the first generation is kept and any others are dropped.
        Generation generation = ContainerUtil.getFirstItem(generationsResponse.generations);
        if (generation != null) {
            setGenerationsId(generation.id);
            setResponse(generation.text);
        }

        setPromptId(generationsResponse.promptId);

        // A random UUID string gives each entry its own history id, even when two responses share
        // the same server id.
        setHistoryId(UUID.randomUUID().toString().toLowerCase());

        // Both the PSI file and its virtual file may be missing, and either case gives a null
        // path.
        VirtualFile virtualFile = psiFile != null ? IcPsiUtil.getVirtualFile(psiFile) : null;
        this.filePath = virtualFile != null ? virtualFile.getPath() : null;
    }

    /**
     * Only the timestamp and the two flags are set here; every string field stays null until its
     * setter runs.
     */
    public EinsteinGptHistoryEntry() {
        timestamp = System.currentTimeMillis();
        accepted = false;
        rejected = false;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPromptId() {
        return promptId;
    }

    public void setPromptId(String promptId) {
        this.promptId = promptId;
    }

    public String getGenerationsId() {
        return generationsId;
    }

    public void setGenerationsId(String generationsId) {
        this.generationsId = generationsId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Compares all eleven fields, so entries created in different milliseconds differ even when
     * their content is identical.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EinsteinGptHistoryEntry that = (EinsteinGptHistoryEntry) o;
        return new EqualsBuilder()
                .append(timestamp, that.timestamp)
                .append(accepted, that.accepted)
                .append(rejected, that.rejected)
                .append(id, that.id)
                .append(prompt, that.prompt)
                .append(promptId, that.promptId)
                .append(generationsId, that.generationsId)
                .append(response, that.response)
                .append(historyId, that.historyId)
                .append(feedback, that.feedback)
                .append(filePath, that.filePath)
                .isEquals();
    }

    /**
     * Hashes the same eleven fields that equals compares, which keeps equal entries at equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(timestamp)
                .append(id)
                .append(prompt)
                .append(promptId)
                .append(generationsId)
                .append(response)
                .append(historyId)
                .append(accepted)
                .append(rejected)
                .append(feedback)
                .append(filePath)
                .toHashCode();
    }

    /**
     * Includes the full prompt and response text, so the result can be long.
     */
    @Override
    public String toString() {
        return "EinsteinGptHistoryEntry{" +
                "timestamp=" + timestamp +
                ", id='" + id + '\'' +
                ", prompt='" + prompt + '\'' +
                ", promptId='" + promptId + '\'' +
                ", generationsId='" + generationsId + '\'' +
                ", response='" + response + '\'' +
                ", historyId='" + historyId + '\'' +
                ", accepted=" + accepted +
                ", rejected=" + rejected +
                ", feedback='" + feedback + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
