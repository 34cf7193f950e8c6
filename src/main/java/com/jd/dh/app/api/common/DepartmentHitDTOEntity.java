/*
 * Serializable department node whose subDepartList nests further nodes, forming a tree.
 * createDepartmentEntity builds a node with name, id and level but leaves subDepartList null.
 */
package com.jd.dh.app.api.common;

import java.io.Serializable;
import java.util.List;

public class DepartmentHitDTOEntity implements Serializable {
    public String thirdDepartId;
    public String thirdDepartName;
    public int departLevel;
    public List<DepartmentHitDTOEntity> subDepartList;

    public static DepartmentHitDTOEntity createDepartmentEntity(String name, String deptId, int deptLevel) {
        DepartmentHitDTOEntity entity = new DepartmentHitDTOEntity();
        entity.thirdDepartId = deptId;
        entity.thirdDepartName = name;
        entity.departLevel = deptLevel;
        return entity;
    }
}
