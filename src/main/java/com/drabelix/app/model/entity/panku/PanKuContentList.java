/*
 * Wraps a list of PanKuContent records so they can be passed as one Parcelable, with a getter that
 * never returns null.
 */
package com.drabelix.app.model.entity.panku;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 全称 PanKuContentList
 */

public class PanKuContentList implements Parcelable {

    private List<PanKuContent> panKuContents;

    public PanKuContentList() {
    }

    /**
     * Creates and stores an empty list on first access. Callers can add to the returned list and
     * see those additions on the next call.
     */
    public List<PanKuContent> getPanKuContents() {
        if (panKuContents != null) {
            return panKuContents;
        }
        panKuContents = new ArrayList<>();
        return panKuContents;
    }

    public void setPanKuContents(List<PanKuContent> panKuContents) {
        this.panKuContents = panKuContents;
    }

    @Override
    public String toString() {
        return "PanKuContentList{" +
                "panKuContents=" + panKuContents +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as absent, and createTypedArrayList then returns null; the getter
        // later replaces that null with an empty list.
        dest.writeTypedList(this.panKuContents);
    }

    protected PanKuContentList(Parcel in) {
        this.panKuContents = in.createTypedArrayList(PanKuContent.CREATOR);
    }

    public static final Parcelable.Creator<PanKuContentList> CREATOR = new Parcelable.Creator<PanKuContentList>() {
        @Override
        public PanKuContentList createFromParcel(Parcel source) {
            return new PanKuContentList(source);
        }

        @Override
        public PanKuContentList[] newArray(int size) {
            return new PanKuContentList[size];
        }
    };
}
