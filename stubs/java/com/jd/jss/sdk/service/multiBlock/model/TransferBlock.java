/* Stand-in for the JD JSS storage SDK (not available): one block of a multi-block upload (not used by the app). */
package com.jd.jss.sdk.service.multiBlock.model;

public class TransferBlock {
}
