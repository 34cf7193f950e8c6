/*
 * Carries one Serializable object across a process boundary by storing it in a Bundle under the
 * fixed key "key" and writing that Bundle as the whole parcel. The sender calls putData and passes
 * the object on; the receiver gets a copy rebuilt through CREATOR and calls getData.
 */
package jd.cdyjy.jimcore.core.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 自定义 Parcelable 数据包装
 */

public class IPCWrappedData implements Parcelable
{
    /**
     * 数据包装
     */
    public Bundle bundle;

    public IPCWrappedData()
    {
    }


    public IPCWrappedData(Parcel in)
    {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in)
    {
        bundle = in.readBundle();
    }

    public static final Creator<IPCWrappedData> CREATOR = new Creator<IPCWrappedData>() {
        public IPCWrappedData createFromParcel(Parcel in)
        {
            return new IPCWrappedData(in);
        }

        public IPCWrappedData[] newArray(int size)
        {
            return new IPCWrappedData[size];
        }


    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeBundle(this.bundle);
    }

    /**
     * 填充数据
     */
    public void putData(Serializable obj)
    {
        // Each call starts a new Bundle, so a second putData replaces the earlier object rather
        // than adding to it.
        this.bundle = new Bundle();
        this.bundle.putSerializable("key", obj);
    }

    /**
     * 取值
     */
    public Object getData()
    {
       // Throws if bundle is null, as on a fresh instance before putData.
       return this.bundle.getSerializable("key");
    }
}
