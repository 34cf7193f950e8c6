/*
 * Builds and shows a dialog for editing one check item held in a CheckItemInfo: name and price as
 * labels, the aim as editable text, and a quantity stepper. Executing departments are fetched for
 * the item's code and added as radio buttons when they arrive, preselecting the item's current
 * department or the sole option. On confirm, the chosen department, trimmed aim and quantity are
 * written into the same CheckItemInfo, which then goes to the listener. CheckItemInfo stores each
 * value once but exposes it under several accessor names.
 */
package com.jd.dh.model_check.helper;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jd.dh.base.http.handler.YzDefaultErrorHandlerSubscriber;
import com.jd.dh.model_check.R;
import com.jd.dh.model_check.api.CheckRepository;
import com.jd.dh.model_check.api.response.CheckProjectSelDepResp;
import com.jd.dh.model_common_ui.toast.ModelToast;

import java.util.List;

/**
 * The dialog of one check item: its executing department (from the item's departments), the aim
 * and the quantity; confirming hands the filled info to the listener.
 */
public class CheckItemHelper {

    private final CheckRepository repository = new CheckRepository();

    /**
     * Changes info in place; the listener receives that same object.
     */
    public void show(Activity activity, CheckItemInfo info, CheckItemListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.layout_check_dialog_item);
        ((TextView) dialog.findViewById(R.id.check_item_dialog_name_tv)).setText(info.getDesc());
        ((TextView) dialog.findViewById(R.id.check_item_dialog_price_tv)).setText(info.getPrice());
        EditText aim = dialog.findViewById(R.id.check_item_dialog_aim_et);
        aim.setText(info.getAim());
        TextView num = dialog.findViewById(R.id.check_item_dialog_num_tv);
        // Shows at least 1, so a stored 0 or a negative quantity opens as 1.
        num.setText(String.valueOf(Math.max(1, info.getNum())));
        // Minus stops at 1: with 1 shown, max(1, 0) keeps 1. The text is parsed again on each
        // click, so it must stay a plain integer.
        dialog.findViewById(R.id.check_item_dialog_num_del_iv).setOnClickListener(v ->
                num.setText(String.valueOf(Math.max(1, Integer.parseInt(num.getText().toString()) - 1))));
        // Plus has no upper bound.
        dialog.findViewById(R.id.check_item_dialog_num_add_iv).setOnClickListener(v ->
                num.setText(String.valueOf(Integer.parseInt(num.getText().toString()) + 1)));
        RadioGroup departments = dialog.findViewById(R.id.check_item_dialog_dep_rg);
        // Until the departments arrive the group is empty, so confirming then only shows a toast.
        repository.queryExecDepInfo(info.getCode()).subscribe(new YzDefaultErrorHandlerSubscriber<List<CheckProjectSelDepResp>>() {
            @Override
            public void onNext(List<CheckProjectSelDepResp> list) {
                // A null list adds no buttons.
                for (int i = 0; list != null && i < list.size(); i++) {
                    CheckProjectSelDepResp dep = list.get(i);
                    RadioButton button = new RadioButton(activity);
                    // Ids start at 1, so none equals View.NO_ID (-1); the group checks buttons and
                    // finds them by these ids. For example, three departments get ids 1, 2 and 3.
                    button.setId(i + 1);
                    button.setText(dep.getHisDepartName());
                    // The response object rides on the tag, so confirm can recover it without
                    // another lookup.
                    button.setTag(dep);
                    departments.addView(button);
                    // the item's department stays chosen; a single department is chosen at once
                    if (list.size() == 1 || info.getDep() != null && TextUtils.equals(info.getDep().getHisDepartCode(), dep.getHisDepartCode())) {
                        // RadioGroup keeps only one button checked, so if several match, the last
                        // one checked stays.
                        departments.check(button.getId());
                    }
                }
            }

            // An error adds no buttons and leaves the group empty.
            @Override
            public void onErrorCompleted() {
            }
        });
        dialog.findViewById(R.id.check_item_dialog_ok_tv).setOnClickListener(v -> {
            // With nothing checked the id is -1, and the lookup returns null, which the check
            // below handles.
            RadioButton chosen = departments.findViewById(departments.getCheckedRadioButtonId());
            if (chosen == null) {
                ModelToast.show("请选择执行科室");
                return;
            }
            CheckProjectSelDepResp dep = (CheckProjectSelDepResp) chosen.getTag();
            dep.setSelect(true);
            info.setDep(dep);
            // The aim is trimmed, so input made only of whitespace is saved as an empty string.
            info.setAim(aim.getText().toString().trim());
            info.setNum(Integer.parseInt(num.getText().toString()));
            dialog.dismiss();
            // The dialog is dismissed first, and the listener then runs with the updated info.
            listener.onResult(info);
        });
        dialog.show();
    }

    /**
     * Told the confirmed item (the screens take it under either name).
     */
    public interface CheckItemListener {
        default void onConfirm(CheckItemInfo info) {
        }

        /**
         * The dialog calls only onResult, which by default forwards to onConfirm. A listener may
         * override either one, but overriding onResult alone skips onConfirm.
         */
        default void onResult(CheckItemInfo result) {
            onConfirm(result);
        }
    }

    /**
     * A check item as the dialog edits it; the screens name its values in their own words
     * (price / orderPrice, desc / arcimDesc, dep / depart / selDep, num / qty / selNum ...).
     */
    public static class CheckItemInfo {
        /**
         * The alias accessors below read and write these same fields, so setPrice and
         * setOrderPrice overwrite each other.
         */
        private String price;
        private String desc;
        private String code;
        private int pageType;
        private int inspectType;
        private CheckProjectSelDepResp dep;
        private String aim;
        /**
         * Starts at 1, and the dialog still raises any value below 1 to 1 when showing it.
         */
        private int num = 1;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrderPrice() {
            return price;
        }

        public void setOrderPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getArcimDesc() {
            return desc;
        }

        public void setArcimDesc(String desc) {
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getArcimCode() {
            return code;
        }

        public void setArcimCode(String code) {
            this.code = code;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        /** The item's type; an item without one takes the kind of the page it was picked on. */
        public int getInspectType() {
            // Example: inspectType 0 with pageType 2 returns 2, while inspectType 1 returns 1
            // whatever the page.
            return inspectType != 0 ? inspectType : pageType;
        }

        public void setInspectType(int inspectType) {
            this.inspectType = inspectType;
        }

        public int getType() {
            return getInspectType();
        }

        public CheckProjectSelDepResp getDep() {
            return dep;
        }

        public void setDep(CheckProjectSelDepResp dep) {
            this.dep = dep;
        }

        /**
         * dep, depart and selDep all share one field, so each item holds a single department.
         */
        public CheckProjectSelDepResp getDepart() {
            return dep;
        }

        public void setDepart(CheckProjectSelDepResp dep) {
            this.dep = dep;
        }

        public CheckProjectSelDepResp getSelDep() {
            return dep;
        }

        public void setSelDep(CheckProjectSelDepResp dep) {
            this.dep = dep;
        }

        public String getAim() {
            return aim;
        }

        public void setAim(String aim) {
            this.aim = aim;
        }

        public String getInspectAim() {
            return aim;
        }

        public void setInspectAim(String aim) {
            this.aim = aim;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        /**
         * num, qty and selNum share one int, so the last setter called wins.
         */
        public int getQty() {
            return num;
        }

        public void setQty(int num) {
            this.num = num;
        }

        public int getSelNum() {
            return num;
        }

        public void setSelNum(int num) {
            this.num = num;
        }
    }
}
