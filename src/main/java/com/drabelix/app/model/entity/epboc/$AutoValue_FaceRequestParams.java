/*
 * Holds the seven values of a FaceRequestParams (epbocId, five image File objects and the delta
 * string) and rejects null for every one, both in the constructor and in each builder setter. The
 * nested Builder collects values through chained setters. Its build() checks that all seven were
 * set, then passes them to the AutoValue_FaceRequestParams constructor. Fields are final, so an
 * instance cannot change after construction. equals, hashCode and toString all cover the same
 * seven fields in the same order, so two instances holding equal values compare equal and hash
 * alike.
 */
package com.drabelix.app.model.entity.epboc;

import java.io.File;

/**
 * Abstract, so instances exist only through a subclass constructor that calls the package-private
 * constructor below.
 */
abstract class $AutoValue_FaceRequestParams extends FaceRequestParams {

    private final Long epbocId;
    private final File imageBest;
    private final File imageAction1;
    private final File imageAction2;
    private final File imageAction3;
    private final File imageEnv;
    private final String delta;

    /**
     * Checks each argument in declaration order and throws NullPointerException naming the first
     * null one, so no half-filled object is ever created. For example, if imageBest and delta are
     * both null, the message is "Null imageBest".
     */
    $AutoValue_FaceRequestParams(
        Long epbocId,
        File imageBest,
        File imageAction1,
        File imageAction2,
        File imageAction3,
        File imageEnv,
        String delta) {
        if (epbocId == null) {
            throw new NullPointerException("Null epbocId");
        }
        this.epbocId = epbocId;
        if (imageBest == null) {
            throw new NullPointerException("Null imageBest");
        }
        this.imageBest = imageBest;
        if (imageAction1 == null) {
            throw new NullPointerException("Null imageAction1");
        }
        this.imageAction1 = imageAction1;
        if (imageAction2 == null) {
            throw new NullPointerException("Null imageAction2");
        }
        this.imageAction2 = imageAction2;
        if (imageAction3 == null) {
            throw new NullPointerException("Null imageAction3");
        }
        this.imageAction3 = imageAction3;
        if (imageEnv == null) {
            throw new NullPointerException("Null imageEnv");
        }
        this.imageEnv = imageEnv;
        if (delta == null) {
            throw new NullPointerException("Null delta");
        }
        this.delta = delta;
    }

    @Override
    public String delta() {
        return delta;
    }

    @Override
    public Long epbocId() {
        return epbocId;
    }

    /**
     * Accepts any FaceRequestParams, not just this class, and reads the other side through its
     * accessors, so two instances from different subclasses with the same seven values are equal.
     * Fields are dereferenced without null checks because the constructor forbids null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FaceRequestParams) {
            FaceRequestParams that = (FaceRequestParams) o;
            return (this.epbocId.equals(that.epbocId()))
                && (this.imageBest.equals(that.imageBest()))
                && (this.imageAction1.equals(that.imageAction1()))
                && (this.imageAction2.equals(that.imageAction2()))
                && (this.imageAction3.equals(that.imageAction3()))
                && (this.imageEnv.equals(that.imageEnv()))
                && (this.delta.equals(that.delta()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's
        // hash, letting int overflow wrap. For example, with epbocId 5L the first step gives
        // 1000003 ^ 5 = 1000006. Every field compared in equals must also be mixed in here, or
        // equal objects could hash differently.
        int h = 1;
        h *= 1000003;
        h ^= epbocId.hashCode();
        h *= 1000003;
        h ^= imageBest.hashCode();
        h *= 1000003;
        h ^= imageAction1.hashCode();
        h *= 1000003;
        h ^= imageAction2.hashCode();
        h *= 1000003;
        h ^= imageAction3.hashCode();
        h *= 1000003;
        h ^= imageEnv.hashCode();
        h *= 1000003;
        h ^= delta.hashCode();
        return h;
    }

    @Override
    public File imageAction1() {
        return imageAction1;
    }

    @Override
    public File imageAction2() {
        return imageAction2;
    }

    @Override
    public File imageAction3() {
        return imageAction3;
    }

    @Override
    public File imageBest() {
        return imageBest;
    }

    @Override
    public File imageEnv() {
        return imageEnv;
    }

    /**
     * Prints every field in declaration order; the File values appear as their paths through
     * File.toString.
     */
    @Override
    public String toString() {
        return "FaceRequestParams{"
            + "epbocId=" + epbocId + ", "
            + "imageBest=" + imageBest + ", "
            + "imageAction1=" + imageAction1 + ", "
            + "imageAction2=" + imageAction2 + ", "
            + "imageAction3=" + imageAction3 + ", "
            + "imageEnv=" + imageEnv + ", "
            + "delta=" + delta
            + "}";
    }

    /**
     * Mutable collector whose fields stay null until their setter runs, with each setter returning
     * this for chaining. Because every setter rejects null at once, a field can only be null at
     * build() if its setter was never called.
     */
    static final class Builder extends FaceRequestParams.Builder {
        private Long epbocId;
        private File imageBest;
        private File imageAction1;
        private File imageAction2;
        private File imageAction3;
        private File imageEnv;
        private String delta;
        /**
         * Throws immediately on null instead of waiting for build(), so the stack trace points at
         * the bad call.
         */
        @Override
        public FaceRequestParams.Builder delta(String delta) {
            if (delta == null) {
                throw new NullPointerException("Null delta");
            }
            this.delta = delta;
            return this;
        }
        @Override
        public FaceRequestParams.Builder epbocId(Long epbocId) {
            if (epbocId == null) {
                throw new NullPointerException("Null epbocId");
            }
            this.epbocId = epbocId;
            return this;
        }
        @Override
        public FaceRequestParams.Builder imageAction1(File imageAction1) {
            if (imageAction1 == null) {
                throw new NullPointerException("Null imageAction1");
            }
            this.imageAction1 = imageAction1;
            return this;
        }
        @Override
        public FaceRequestParams.Builder imageAction2(File imageAction2) {
            if (imageAction2 == null) {
                throw new NullPointerException("Null imageAction2");
            }
            this.imageAction2 = imageAction2;
            return this;
        }
        @Override
        public FaceRequestParams.Builder imageAction3(File imageAction3) {
            if (imageAction3 == null) {
                throw new NullPointerException("Null imageAction3");
            }
            this.imageAction3 = imageAction3;
            return this;
        }
        @Override
        public FaceRequestParams.Builder imageBest(File imageBest) {
            if (imageBest == null) {
                throw new NullPointerException("Null imageBest");
            }
            this.imageBest = imageBest;
            return this;
        }
        @Override
        public FaceRequestParams.Builder imageEnv(File imageEnv) {
            if (imageEnv == null) {
                throw new NullPointerException("Null imageEnv");
            }
            this.imageEnv = imageEnv;
            return this;
        }
        @Override
        public FaceRequestParams build() {
            // Gathers the name of every unset field, each preceded by a space, so a single
            // exception lists all gaps. With imageBest and delta unset, the message reads "Missing
            // required properties: imageBest delta".
            String missing = "";
            if (epbocId == null) {
                missing += " epbocId";
            }
            if (imageBest == null) {
                missing += " imageBest";
            }
            if (imageAction1 == null) {
                missing += " imageAction1";
            }
            if (imageAction2 == null) {
                missing += " imageAction2";
            }
            if (imageAction3 == null) {
                missing += " imageAction3";
            }
            if (imageEnv == null) {
                missing += " imageEnv";
            }
            if (delta == null) {
                missing += " delta";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Reached only when all seven fields are non-null, so the constructor's null checks
            // cannot fail from here.
            return new AutoValue_FaceRequestParams(
                this.epbocId,
                this.imageBest,
                this.imageAction1,
                this.imageAction2,
                this.imageAction3,
                this.imageEnv,
                this.delta);
        }
    }

}
