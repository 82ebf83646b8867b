/*
 * Reply body to a feedback post, holding only a message string.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

public class FeedbackResponse {
    public String message;
}
