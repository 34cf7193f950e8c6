/* Stand-in for the JD APM base reporter SDK (amon; its upload server is not available): the report rule of one event type: rt "1" = report at once, ret "1" = report at all. */
package com.jd.amon.sdk.JdBaseReporter.entity;

public class StrategyRule {
    public String rt = "";
    public String ret = "";
    public String param = "";
}
