/*
 * Captures List<DiseaseIcdEntity> as a runtime type so fastjson can deserialize typed lists.
 */
package com.jd.dh.app.plaster.fragment

import com.alibaba.fastjson.TypeReference
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity

internal class DiseaseIcdListType : TypeReference<List<DiseaseIcdEntity>>()
