package com.jd.dh.base.util;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Intents for a web page's file input (accept types such as "image/*").
 */
public class WebUtil {

    /**
     * Picks one file of the accepted type (any file when none is given).
     */
    public static Intent createPickIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }

    public static Intent createPickIntent(String[] acceptTypes, boolean isMultiple) {
        Intent intent = createPickIntent(acceptTypes == null || acceptTypes.length != 1 ? null : acceptTypes[0]);
        if (acceptTypes != null && acceptTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        }
        // Always set, so single choice is asked for explicitly when false.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
        return intent;
    }

    /**
     * Whether images are accepted: no type given, or an image type.
     */
    public static boolean acceptsImages(String acceptType) {
        return TextUtils.isEmpty(acceptType) || acceptType.contains("image");
    }

    public static boolean acceptsImages(String[] acceptTypes) {
        // No types means any file, images included. A null or empty entry also counts as accepting
        // images.
        if (acceptTypes == null || acceptTypes.length == 0) {
            return true;
        }
        for (String type : acceptTypes) {
            if (acceptsImages(type)) {
                return true;
            }
        }
        return false;
    }
}
