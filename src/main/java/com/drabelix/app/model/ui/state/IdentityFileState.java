/*
 * Parcelable record of an identity image file, holding where it came from (a Source constant), the
 * File itself and an optional OCR result. Instances are immutable and made through Builder or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must read and write the three
 * fields in the same order.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IdentityFileState implements Parcelable {
    /**
     * Source-retention annotation whose int constants are the allowed values for the source field.
     * It adds no checks at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int UNKNOWN = -1;
        int CAMERA = 0;
        int ALBUM = 1;
        int SERVER = 2;
        int OCR = 3;
    }

    private final int source;
    private final File file;
    private final OCRResultState ocrResultState;

    /**
     * Reads the fields in the order writeToParcel writes them: int, Serializable File, then
     * Parcelable. Any change to one side must be mirrored in the other.
     */
    protected IdentityFileState(Parcel in) {
        source = in.readInt();
        file = (File) in.readSerializable();
        ocrResultState = in.readParcelable(OCRResultState.class.getClassLoader());
    }

    private IdentityFileState(Builder builder) {
        source = builder.source;
        file = builder.file;
        ocrResultState = builder.ocrResultState;
    }

    public static final Creator<IdentityFileState> CREATOR = new Creator<IdentityFileState>() {
        @Override
        public IdentityFileState createFromParcel(Parcel in) {
            return new IdentityFileState(in);
        }

        @Override
        public IdentityFileState[] newArray(int size) {
            return new IdentityFileState[size];
        }
    };

    public int getSource() {
        return source;
    }

    public File getFile() {
        return file;
    }

    public OCRResultState getOcrResultState() {
        return ocrResultState;
    }

    /**
     * The file counts as valid only when the source is known and the file exists and is non-empty.
     * For example, a Builder built without setSource keeps UNKNOWN and always fails this check.
     */
    public boolean isFileValid() {
        return source != Source.UNKNOWN && file != null && file.exists() && file.length() > 0L;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts a builder with the same source, file and OCR result references, so a changed copy can
     * be built without altering the original.
     */
    public static Builder newBuilder(IdentityFileState copy) {
        Builder builder = new Builder();
        builder.source = copy.getSource();
        builder.file = copy.getFile();
        builder.ocrResultState = copy.getOcrResultState();
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        // The File is written with Java serialization because File is not Parcelable.
        dest.writeSerializable(file);
        dest.writeParcelable(ocrResultState, flags);
    }

    @Override
    public String toString() {
        return "IdentityFileState{" +
                "source=" + source +
                ", file=" + file +
                ", ocrResultState=" + ocrResultState +
                '}';
    }

    public static final class Builder {
        /**
         * Defaults to UNKNOWN, which makes isFileValid return false until setSource is called.
         */
        private int source = Source.UNKNOWN;
        private File file;
        private OCRResultState ocrResultState;

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setOcrResultState(OCRResultState ocrResultState) {
            this.ocrResultState = ocrResultState;
            return this;
        }

        private Builder() {
        }

        public IdentityFileState build() {
            return new IdentityFileState(this);
        }
    }
}
