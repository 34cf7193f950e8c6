/*
 * Request body pairing an account pin with a price, held as BigDecimal so decimal amounts stay
 * exact.
 */
package com.jd.dh.app.api.mine;

import java.math.BigDecimal;

public class DocSetPriceRequest {
    public String pin;
    public BigDecimal price;
}
