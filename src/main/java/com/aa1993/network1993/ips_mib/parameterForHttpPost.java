/*
 * Holds one name/value pair that is immutable once built. It can be written into a Parcel and read
 * back as an equal pair, so it survives being passed inside an Intent.
 */
package com.aa1993.network1993.ips_mib;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;

// One form field of a POST: handed to WebServicePostMethod in an Intent, then to UrlEncodedFormEntity.
public class parameterForHttpPost implements NameValuePair, Parcelable {
    private final String name;
    private final String value;

    public parameterForHttpPost(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then value; createFromParcel reads in the same order.
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<parameterForHttpPost> CREATOR = new Creator<parameterForHttpPost>() {
        @Override
        public parameterForHttpPost createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString becomes the name.
            return new parameterForHttpPost(in.readString(), in.readString());
        }

        @Override
        public parameterForHttpPost[] newArray(int size) {
            return new parameterForHttpPost[size];
        }
    };
}
