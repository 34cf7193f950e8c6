/*
 * Shows first-level departments in one list and the chosen one's second-level departments in
 * another, loading both from CommonRepository.queryDepartmentList. The result is kept twice: as
 * raw DTOs in departments, searched by findDepartment, and as DepartmentInfoVO items in firstList
 * and secondList, whose selected flags drive the two adapters. Clicking a first-level item refills
 * the second list through showFirst; clicking a second-level item reports the current first-level
 * id and that item's id to the callback. Injection must happen before load(), which uses the
 * repository.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DepartmentInfoVO;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.adapter.FirstDepartmentAdapter;
import com.jd.dh.app.ui.certify.adapter.SecondDepartmentAdapter;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 科室选择：左侧一级科室，右侧所选一级科室的二级科室；选中二级科室时回调两级科室id。
 * 默认选中传入的科室。
 */
public class DepartmentChooseFragment extends Fragment {

    private static final String KEY_FIRST = "first_dept_id";
    private static final String KEY_SECOND = "second_dept_id";

    public interface Callback {
        void onDeptSelected(String firstDeptId, String secondDeptId);
    }

    @Inject
    CommonRepository commonRepository;

    /**
     * Set only by newInstance or setCallback and not kept in the arguments, so it is null on a
     * fragment the system recreates; clicks then update the list but report nothing.
     */
    private Callback callback;
    /**
     * Raw DTOs from the last load; empty until then, so findDepartment returns null before the
     * data arrives.
     */
    private List<DepartmentHitDTOEntity> departments = new ArrayList<>();
    private final List<DepartmentInfoVO> firstList = new ArrayList<>();
    private final List<DepartmentInfoVO> secondList = new ArrayList<>();
    private FirstDepartmentAdapter firstAdapter;
    private SecondDepartmentAdapter secondAdapter;
    /**
     * Id of the first-level item shown by the last showFirst; sent with every second-level pick.
     */
    private String firstDeptId;
    private Subscription subscription;

    public static DepartmentChooseFragment newInstance(String firstDeptId, String secondDeptId, Callback callback) {
        DepartmentChooseFragment fragment = new DepartmentChooseFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FIRST, firstDeptId);
        args.putString(KEY_SECOND, secondDeptId);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_department_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        RecyclerView first = view.findViewById(R.id.dept_first_list);
        RecyclerView second = view.findViewById(R.id.dept_second_list);
        firstAdapter = new FirstDepartmentAdapter(new ArrayList<DepartmentInfoVO>(), new FirstDepartmentAdapter.Callback() {
            @Override
            public void onItemClick(int position, String deptId) {
                showFirst(position);
            }
        });
        secondAdapter = new SecondDepartmentAdapter(new ArrayList<DepartmentInfoVO>(), new SecondDepartmentAdapter.Callback() {
            @Override
            public void onItemClick(int position, String deptId) {
                // Only the clicked second-level item ends up selected.
                for (int i = 0; i < secondList.size(); i++) {
                    secondList.get(i).selected = i == position;
                }
                secondAdapter.updateDataList(new ArrayList<>(secondList));
                if (callback != null) {
                    callback.onDeptSelected(firstDeptId, deptId);
                }
            }
        });
        first.setLayoutManager(new LinearLayoutManager(getContext()));
        first.setAdapter(firstAdapter);
        second.setLayoutManager(new LinearLayoutManager(getContext()));
        second.setAdapter(secondAdapter);
        load();
    }

    private void load() {
        // Defaults come from the arguments; with no arguments both are null.
        final String defFirst = getArguments() == null ? null : getArguments().getString(KEY_FIRST);
        final String defSecond = getArguments() == null ? null : getArguments().getString(KEY_SECOND);
        subscription = commonRepository.queryDepartmentList().subscribe(new DefaultErrorHandlerSubscriber<List<DepartmentHitDTOEntity>>() {
            @Override
            public void onNext(List<DepartmentHitDTOEntity> list) {
                // A null result is treated as an empty list, leaving both lists empty and
                // showFirst not called.
                departments = list == null ? new ArrayList<DepartmentHitDTOEntity>() : list;
                firstList.clear();
                int selected = 0;
                for (DepartmentHitDTOEntity dto : departments) {
                    // Replacing a null sub-list with an empty one lets findDepartment loop over it
                    // without a null check.
                    if (dto.subDepartList == null) {
                        dto.subDepartList = new ArrayList<>();
                    }
                    DepartmentInfoVO vo = DepartmentInfoVO.parse(dto, defFirst, defSecond);
                    // selected ends at the index of the last item parse marked selected, or 0 when
                    // none is marked, so the first item is shown.
                    if (vo.selected) {
                        selected = firstList.size();
                    }
                    firstList.add(vo);
                }
                if (!firstList.isEmpty()) {
                    showFirst(selected);
                }
            }

            @Override
            public void onErrorCompleted() {
            }
        });
    }

    private void showFirst(int position) {
        // Marks only the item at position as selected; position must lie inside firstList, as get
        // would throw otherwise.
        for (int i = 0; i < firstList.size(); i++) {
            firstList.get(i).selected = i == position;
        }
        DepartmentInfoVO picked = firstList.get(position);
        firstDeptId = picked.deptId;
        secondList.clear();
        secondList.addAll(picked.subDeptList);
        // Adapters get new list copies, so the lists they hold are never the ones this fragment
        // clears and refills.
        firstAdapter.updateDeptList(new ArrayList<>(firstList));
        secondAdapter.updateDataList(new ArrayList<>(secondList));
    }

    /**
     * The department of that id, first or second level; null when the list has no such one.
     */
    @Nullable
    public DepartmentHitDTOEntity findDepartment(String deptId) {
        // Checks each first-level DTO and then its sub-list, returning the first whose
        // thirdDepartId matches; a first-level match wins over a second-level one with the same
        // id.
        for (DepartmentHitDTOEntity first : departments) {
            if (first.thirdDepartId.equals(deptId)) {
                return first;
            }
            for (DepartmentHitDTOEntity second : first.subDepartList) {
                if (second.thirdDepartId.equals(deptId)) {
                    return second;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late result from updating adapters of a destroyed view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
