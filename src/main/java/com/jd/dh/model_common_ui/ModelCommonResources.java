/*
 * Gives the common UI module its resource ids by copying each one from the app's R class into a
 * field of the same name. The fields are grouped in nested classes named after the R types: id,
 * layout, string and style. Module code reads ids from here, so any resource the module needs must
 * have both a matching field here and a definition in the app's resources.
 */
package com.jd.dh.model_common_ui;

import com.jd.yz.R;

/**
 * The resources of the common UI module, by their names in the app's resource table.
 */
public final class ModelCommonResources {

    /**
     * Each value equals its R.id counterpart, so findViewById with these finds the same views.
     */
    public static final class id {
        public static final int common_dialog_ll = R.id.common_dialog_ll;
        public static final int common_dialog_loading_tv = R.id.common_dialog_loading_tv;
        public static final int common_etDialogContent = R.id.common_etDialogContent;
        public static final int common_flDialogContent = R.id.common_flDialogContent;
        public static final int common_tvDialogContent = R.id.common_tvDialogContent;
        public static final int common_tvDialogLeft = R.id.common_tvDialogLeft;
        public static final int common_tvDialogRight = R.id.common_tvDialogRight;
        public static final int common_tvDialogTitle = R.id.common_tvDialogTitle;
    }

    public static final class layout {
        public static final int common_dialog_custom_load = R.layout.common_dialog_custom_load;
        public static final int common_dialog_simple_base = R.layout.common_dialog_simple_base;
        public static final int common_dialog_text_only = R.layout.common_dialog_text_only;
        public static final int common_dialog_update_app = R.layout.common_dialog_update_app;
        public static final int common_dialog_view_et_only = R.layout.common_dialog_view_et_only;
    }

    public static final class string {
        public static final int app_cancel_text = R.string.app_cancel_text;
        public static final int app_confirm_text = R.string.app_confirm_text;
        public static final int privacy_dialog_agree = R.string.privacy_dialog_agree;
        public static final int privacy_dialog_not_agree = R.string.privacy_dialog_not_agree;
    }

    /**
     * The dialog theme; BottomConfirmPopDialog passes it to the Dialog constructor.
     */
    public static final class style {
        public static final int CustomProgressDialog = R.style.CustomProgressDialog;
    }
}
