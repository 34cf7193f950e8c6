/*
 * Declares a source for a BaseHelper and a way to run a Runnable against it.
 */
package jd.cdyjy.inquire.ui;

public interface InquireHelperProvider {
    BaseHelper getHelper();
    void runOnHelper(Runnable runnable);
}
