/*
 * Holds the server base URL that request paths are appended to, plus a token endpoint URL.
 */
package com.prinenex;

public class Constants {

    public static final String base_url= "https://api.brandservice.example/api/";
    public static final String token= "https://api.brandservice.example/api/token";
}
