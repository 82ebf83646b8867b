/*
 * Plain data holder for a generation reply: a top-level id, the prompt and parameters, and a list
 * of generations, each with its text, per-generation parameters and a safety score kept as a
 * string.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class GenerationsResponse {
	public String id;
	public List<Generation> generations = new LinkedList<>();
	public String prompt;
	/**
	 * Marked transient, so Java serialization and any serializer that honors the modifier leave
	 * promptId out.
	 */
	public transient String promptId;
	public GenerationsParameters parameters;

	public static class GenerationsParameters {
	}

	public static class Generation {
		public String id;
		public String text;
		public GenerationParameters parameters;
		public String generation_safety_score;
	}

	public static class GenerationParameters {
		public String top_logprobs;
		public String token_logprobs;
		public String text_offsets;
		public String tokens;
	}
}
