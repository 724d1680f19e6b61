/*
 * Helpers that throw exceptions whose stack traces are cut so they start at the code that called
 * into b_2. They also provide null checks that raise IllegalStateException or
 * IllegalArgumentException through the same trimming.
 */
package kotlin.b.a;

public class b_2 {
    private b_2() {
    }
    
    private static <T extends java.lang.Throwable>
    T a(T e) {
        return a(e, b_2.class.getName());
    }
    
    static <T extends java.lang.Throwable>
    T a(T e, java.lang.String passByName) {
        // Finds the last frame whose class name equals passByName and keeps only the frames after
        // it. With no match the index stays -1, so the whole trace is kept. Example: frames b_2,
        // b_2, Caller, Runner leave Caller, Runner.
        java.lang.StackTraceElement[] stackTrace = e.getStackTrace();
        int indexLastDesiredElement = -1;
        
        // remember the last frame of the given class, everything up to it is dropped
        for (int i = 0; i < stackTrace.length; i++) {
            if (passByName.equals(stackTrace[i].getClassName())) {
                indexLastDesiredElement = i;
            }
        }
        
        java.util.List subList = java.util.Arrays.asList(stackTrace).subList(indexLastDesiredElement + 1, stackTrace.length);
        e.setStackTrace((java.lang.StackTraceElement[]) subList.toArray(new java.lang.StackTraceElement[subList.size()]));
        return e;
    }
    
    public static void a() {
        throw a(new kotlin.KotlinNullPointerException());
    }
    
    public static void a(java.lang.Object value,
                         java.lang.String message) {
        if (value == null) {
            throw a(new java.lang.IllegalStateException(message + " must not be null"));
        }
    }
    
    private static void a(java.lang.String parameterName) {
        // Reads the frame three levels down the current stack to name the method in the message,
        // so this helper names the right method only when it is reached through b.
        java.lang.String className = Thread.currentThread().getStackTrace()[3].getClassName();
        java.lang.String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        IllegalArgumentException e = new IllegalArgumentException("Parameter specified as non-null is null: " + "method " + className + '.' + methodName + ", parameter " + parameterName);
        throw a(e);
    }
    
    public static void b(java.lang.Object value,
                         java.lang.String parameterName) {
        if (value == null) {
            a(parameterName);
        }
    }
}
