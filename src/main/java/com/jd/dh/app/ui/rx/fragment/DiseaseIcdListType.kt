package com.jd.dh.app.ui.rx.fragment

import com.alibaba.fastjson.TypeReference
import com.jd.dh.app.api.yz.entity.DiseaseIcdEntity

/**
 * This subclass keeps the generic List of DiseaseIcdEntity for fastjson parsing.
 */
class DiseaseIcdListType : TypeReference<List<DiseaseIcdEntity>>()
