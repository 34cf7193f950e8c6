package com.jd.dh.app.api.yz.bean.request;

/**
 * Sends an article or scale to the listed patients (or to a group): the web page's request as it
 * came, with the receivers and the doctor set here, as a plan's.
 */
public class SendThingsToPatientListBean extends SendPlanToPatientListBean {
}
