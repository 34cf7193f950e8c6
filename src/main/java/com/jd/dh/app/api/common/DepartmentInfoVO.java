/*
 * Converts a server department node into a two-level selectable tree for display. parse copies the
 * root and its direct children. The root is marked selected when its id equals primaryDepartId,
 * and a child when its id equals secondaryDepartId. Deeper levels are dropped.
 */
package com.jd.dh.app.api.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室信息数据对象
 */

public class DepartmentInfoVO {

    public String deptId;   //  科室ID
    public String deptName; //  科室名称
    public List<DepartmentInfoVO> subDeptList;
    public boolean selected = false;

    private DepartmentInfoVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.subDeptList = null;
    }

    private DepartmentInfoVO(String deptId, String deptName, List<DepartmentInfoVO> subDeptList) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.subDeptList = subDeptList;
    }

    /**
     * 输入服务器信息
     * @param dto
     * @param primaryDepartId   主科室Id
     * @param secondaryDepartId 次科室Id
     * @return
     */
    public static DepartmentInfoVO parse(DepartmentHitDTOEntity dto, String primaryDepartId, String secondaryDepartId) {
        List<DepartmentInfoVO> subDeptList = new ArrayList<>();
        // dto.subDepartList and each child id must be non-null, or parse throws
        // NullPointerException; an empty list gives a root with no children.
        for (DepartmentHitDTOEntity deptHit : dto.subDepartList) {
            DepartmentInfoVO deptVo = new DepartmentInfoVO(deptHit.thirdDepartId, deptHit.thirdDepartName);
            deptVo.selected = deptHit.thirdDepartId.equals(secondaryDepartId);
            subDeptList.add(deptVo);
        }

        DepartmentInfoVO rootDeptVO = new DepartmentInfoVO(dto.thirdDepartId, dto.thirdDepartName, subDeptList);
        rootDeptVO.selected = dto.thirdDepartId.equals(primaryDepartId);

        return rootDeptVO;
    }
}
