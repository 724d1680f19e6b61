/*
 * Stand-in for the recognition result of the Kernal ID-card OCR SDK that the code names
 * kernal.idcard.android.f_2 (not served by any registry here; obfuscated field names kept, no real
 * names are known): e is the licence check's code, f the image loading's code and h the
 * recognition's code (0 each when fine), g the number of fields read, a their labels and b their
 * values (index 0 unused).
 */
package kernal.idcard.android;

public class f_2 {

    public int e;
    public int f;
    public int h;
    public int g;
    public String[] a = new String[0];
    public String[] b = new String[0];
}
