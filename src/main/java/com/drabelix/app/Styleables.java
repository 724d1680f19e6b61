package com.drabelix.app;

/**
 * The project's holder for the styleable arrays its custom widgets read attributes with. The
 * arrays are the ones aapt generates in R.styleable from res/values/attrs.xml; the widgets use
 * the indices there (StepTitleTextView: 0 flag text, 1 state; ProgressTitleTextView: 0 state;
 * UploadImageGroup: 0 centre crop, 1 hint, 2 image type).
 */
public final class Styleables {

    private Styleables() {
    }

    public static final class Styleable {

        public static final int[] StepTitleTextView = R.styleable.StepTitleTextView;
        public static final int[] ProgressTitleTextView = R.styleable.ProgressTitleTextView;
        public static final int[] UploadImageGroup = R.styleable.UploadImageGroup;

        private Styleable() {
        }
    }
}
