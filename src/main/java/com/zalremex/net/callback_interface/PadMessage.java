/*
 * Carries a message code, two int arguments and an optional object, and converts them to and from
 * an Android Parcel so they can be passed between components or processes. writeToParcel and
 * readFromParcel handle the fields in the same order (what, arg1, arg2, obj), and CREATOR rebuilds
 * an instance by running readFromParcel on a fresh object.
 */
package com.zalremex.net.callback_interface;

import android.os.Parcel;
import android.os.Parcelable;

public class PadMessage implements Parcelable
{

    public final static int MAX_COUNT = 10;


    public int what;
    public int arg1;
    public int arg2;
    public Object obj;

    /**
     * Sets the ints to -1 rather than the 0 that the shorter constructors give, and drops the
     * object reference.
     */
    public final void reset()
    {
        what = -1;
        arg1=-1;
        arg2 = -1;
        obj = null;
    }
    public PadMessage()
    {

    }
    public PadMessage(int what)
    {
        this(what,null,0,0);
    }

    public PadMessage(int what,Object obj)
    {
        this(what,obj,0,0);
    }
    public PadMessage(int what, Object obj, int arg1, int arg2)
    {
        this.what = what;
        this.obj = obj;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeInt(arg1);
        dest.writeInt(arg2);
        // writeValue accepts only types that Parcel can write, and this order must match
        // readFromParcel.
        dest.writeValue(obj);
    }

    public final void readFromParcel(Parcel in)
    {
        what = in.readInt();
        arg1=in.readInt();
        arg2=in.readInt();
        // This class's loader is used to resolve a Parcelable or Serializable value of obj.
        obj=in.readValue(this.getClass().getClassLoader());
    }


    public static final Creator<PadMessage> CREATOR = new Creator<PadMessage>() {
        @Override
        public PadMessage createFromParcel(Parcel source) {
            PadMessage message = new PadMessage();
            message.readFromParcel(source);
            return message;
        }

        @Override
        public PadMessage[] newArray(int size) {
            return new PadMessage[size];
        }
    };

}
