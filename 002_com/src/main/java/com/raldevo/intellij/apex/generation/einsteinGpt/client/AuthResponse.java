/*
 * Holds the token field that Gson parses from the auth endpoint's JSON reply.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.client;

public class AuthResponse {
    public String jwt;
}
