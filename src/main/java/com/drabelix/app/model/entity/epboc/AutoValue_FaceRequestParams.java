package com.drabelix.app.model.entity.epboc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * The final class behind FaceRequestParams: adds the Parcelable part to the value class. The
 * seven properties are written and read in declaration order: epbocId, the five image files and
 * delta. The files travel as their Serializable form (the path).
 */
final class AutoValue_FaceRequestParams extends $AutoValue_FaceRequestParams {

    public static final Parcelable.Creator<AutoValue_FaceRequestParams> CREATOR = new Parcelable.Creator<AutoValue_FaceRequestParams>() {
        @Override
        public AutoValue_FaceRequestParams createFromParcel(Parcel in) {
            return new AutoValue_FaceRequestParams(
                in.readLong(),
                (File) in.readSerializable(),
                (File) in.readSerializable(),
                (File) in.readSerializable(),
                (File) in.readSerializable(),
                (File) in.readSerializable(),
                in.readString()
            );
        }

        @Override
        public AutoValue_FaceRequestParams[] newArray(int size) {
            return new AutoValue_FaceRequestParams[size];
        }
    };

    AutoValue_FaceRequestParams(
        Long epbocId,
        File imageBest,
        File imageAction1,
        File imageAction2,
        File imageAction3,
        File imageEnv,
        String delta) {
        super(epbocId, imageBest, imageAction1, imageAction2, imageAction3, imageEnv, delta);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(epbocId());
        dest.writeSerializable(imageBest());
        dest.writeSerializable(imageAction1());
        dest.writeSerializable(imageAction2());
        dest.writeSerializable(imageAction3());
        dest.writeSerializable(imageEnv());
        dest.writeString(delta());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
