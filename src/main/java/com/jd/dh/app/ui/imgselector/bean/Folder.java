/*
 * Holds one image folder: its name, cover image, path and images, plus an isAll flag that only the
 * second constructor sets.
 */
package com.jd.dh.app.ui.imgselector.bean;

import java.util.List;

public class Folder {
    public String name;
    public Image cover;
    public String path;
    public List<Image> images;
    public boolean isAll = false;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public boolean equals(Object o) {
        // Paths are compared ignoring case, so "/a/DCIM" and "/A/dcim" match; a non-Folder
        // argument falls back to identity comparison.
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);// 文件夹路径相同就认为是同一文件夹
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }
}
