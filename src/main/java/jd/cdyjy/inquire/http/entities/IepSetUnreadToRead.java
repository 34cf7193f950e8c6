/*
 * Declares no fields, so parsing a response into it keeps nothing.
 */
package jd.cdyjy.inquire.http.entities;

import java.io.Serializable;

public class IepSetUnreadToRead implements Serializable {
}
