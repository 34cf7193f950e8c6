/*
 * Pairs an int position with a usage detail entity, both held in public, mutable fields.
 */
package com.jd.dh.app.ui.prescription.template.event;

import com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity;

public class UsageDetailHolder {

  public int position;
  public YzMedicalUsageDetailEntity usageDetail;

  public UsageDetailHolder(int position, YzMedicalUsageDetailEntity usageDetail) {
    this.position = position;
    this.usageDetail = usageDetail;
  }
}
