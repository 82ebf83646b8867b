/*
 * Body of a generation request: the prompt, a 400-token cap, and a stop at a closing ``` line.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GenerationsRequest {
    public String prompt;
    public int max_tokens = 400;
    public List<String> stop_sequences = List.of("```\n");

    public GenerationsRequest(@NotNull String prompt) {
        this.prompt = prompt;
    }
}
