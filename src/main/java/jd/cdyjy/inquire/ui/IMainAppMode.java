/*
 * Contract for a host that runs a given Runnable and exposes its BaseHelper.
 */
package jd.cdyjy.inquire.ui;

public interface IMainAppMode {

    void execute(Runnable run);

    BaseHelper getBaseHelper();
}
