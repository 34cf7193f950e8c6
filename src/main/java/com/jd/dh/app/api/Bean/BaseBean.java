/*
 * Empty Serializable base type, so subclasses can pass through Java serialization.
 */
package com.jd.dh.app.api.Bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
