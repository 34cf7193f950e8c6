/*
 * Event object that carries an optional disease entity to refresh listeners.
 */
package com.jd.dh.event_bus.event

import com.jd.dh.app.api.yz.bean.response.YzDiseaseEntity

class RxIcdRefreshEvent {
    var yzDiseaseEntity: YzDiseaseEntity?  = null
}
