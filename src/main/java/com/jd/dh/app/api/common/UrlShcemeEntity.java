/*
 * Holds a single URL identifier string in a public field.
 */
package com.jd.dh.app.api.common;

public class UrlShcemeEntity {
    public String urlid;
}
