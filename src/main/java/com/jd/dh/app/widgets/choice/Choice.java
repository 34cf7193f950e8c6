/*
 * A choice with a numeric id and display text that can be passed in a Parcel. toString returns the
 * text, so list adapters show it directly.
 */
package com.jd.dh.app.widgets.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选项：id 与显示文字
 */
public class Choice implements Parcelable {

    public int id;
    public String content;

    public Choice(int id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * The read order must match writeToParcel: id first, then content.
     */
    protected Choice(Parcel in) {
        id = in.readInt();
        content = in.readString();
    }

    public static final Creator<Choice> CREATOR = new Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        // ArrayAdapter displays toString, so this is the text each row shows.
        return content;
    }
}
