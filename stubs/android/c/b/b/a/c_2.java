/*
 * Stand-in for the mock-API library that the code names c.b.b.a.c_2 (Mockery-style; not served by
 * any registry here). Only its builder is called: it makes an implementation of an API interface
 * that answers each call with an error, since the project has no mock data wired to it.
 */
package c.b.b.a;

import java.lang.reflect.Proxy;

public class c_2 {

    public static class b_2<T> {

        private Class<? extends T> api;

        /** mock(Class) */
        public b_2<T> a(Class<? extends T> api) {
            this.api = api;
            return this;
        }

        /** build() */
        public T a() {
            return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        throw new UnsupportedOperationException("no mock for " + method.getName());
                    }));
        }
    }
}
