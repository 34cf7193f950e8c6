/*
 * Update request carrying a handwritten signature value, plus the inherited pin and attachment
 * image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocSignatureRequest extends UpdateDocInfoRequest {

    public String handWrittenSignature;
}
