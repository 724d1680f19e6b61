/*
 * Stand-in for the JSON "speaker" that the code names c.b.a.a_2 (a Jolyglot-style fromJson/toJson
 * facade; not served by any registry here). It hands the work on to Moshi.
 */
package c.b.a;

import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

public class a_2 {

    private final Moshi moshi;

    public a_2() {
        this(new Moshi.Builder().build());
    }

    public a_2(Moshi moshi) {
        this.moshi = moshi;
    }

    /** fromJson */
    public <T> T a(String json, Type type) {
        try {
            return moshi.<T>adapter(type).fromJson(json);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** toJson */
    @SuppressWarnings("unchecked")
    public String a(Object src) {
        return moshi.adapter((Class<Object>) src.getClass()).toJson(src);
    }
}
