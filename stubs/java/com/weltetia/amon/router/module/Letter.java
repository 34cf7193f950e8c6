/* Stand-in for the JD router SDK (not available): a route request handed to interceptors; the app reads none of its members. */
package com.weltetia.amon.router.module;

public class Letter {
}
