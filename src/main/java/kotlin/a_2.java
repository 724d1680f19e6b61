package kotlin;

/**
 * kotlin.KotlinNullPointerException under the name the copy of Intrinsics (kotlin.b.a.b_2) throws
 * from its throwNpe method.
 */
public class a_2 extends NullPointerException {

    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }
}
