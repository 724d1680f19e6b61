/*
 * Stand-in for the recognition parameters of the Kernal ID-card OCR SDK that the code names
 * kernal.idcard.android.e_2 (not served by any registry here; obfuscated field names kept, no real
 * names are known): r is the developer code (licence), g the path of the image to read, I the kind
 * of document (1: second-generation ID card), w and C further switches the code turns on.
 */
package kernal.idcard.android;

public class e_2 {

    public String r;
    public String g;
    public int I;
    public boolean w;
    public boolean C;
}
