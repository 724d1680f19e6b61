/*
 * Bundles a destination Uri and a file name as an immutable Parcelable value, built through a
 * Builder or read back from a Parcel. newBuilder(DownloadContractParam) copies both fields into a
 * fresh builder so a changed copy can be made without touching the original.
 */
package com.drabelix.app.model.entity.poc;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadContractParam implements Parcelable {

    private final Uri destinationUri;
    private final String fileName;

    protected DownloadContractParam(Parcel in) {
        // The Uri is nested as a Parcelable, so Uri's class loader is passed to find its creator;
        // a null Uri written by writeParcelable reads back as null.
        destinationUri = in.readParcelable(Uri.class.getClassLoader());
        fileName = in.readString();
    }

    /**
     * Copies the builder's values at build time; a later setter call on the same builder leaves
     * this object unchanged.
     */
    private DownloadContractParam(Builder builder) {
        this.destinationUri = builder.destinationUri;
        this.fileName = builder.fileName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(DownloadContractParam param) {
        Builder builder = new Builder();
        builder.destinationUri = param.getDestinationUri();
        builder.fileName = param.getFileName();
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "DownloadContractParam{" +
                "destinationUri=" + destinationUri +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must precede the file name, since the constructor reads the Uri first; flags are passed
        // on to the nested Uri.
        dest.writeParcelable(destinationUri, flags);
        dest.writeString(fileName);
    }

    public static final Creator<DownloadContractParam> CREATOR = new Creator<DownloadContractParam>() {
        @Override
        public DownloadContractParam createFromParcel(Parcel in) {
            return new DownloadContractParam(in);
        }

        @Override
        public DownloadContractParam[] newArray(int size) {
            return new DownloadContractParam[size];
        }
    };

    /**
     * Both fields start null and build() checks neither, so a param built with no setters holds a
     * null Uri and name.
     */
    public static final class Builder {
        private Uri destinationUri;
        private String fileName;

        private Builder() {
        }

        public DownloadContractParam build() {
            return new DownloadContractParam(this);
        }

        public Builder setDestinationUri(Uri destinationUri) {
            this.destinationUri = destinationUri;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
