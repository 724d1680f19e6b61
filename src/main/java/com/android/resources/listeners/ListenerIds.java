/*
 * Holds four int ids; dataBinding is a compile-time constant, the other three are assigned when
 * the class initializes.
 */
package com.android.resources.listeners;

public final class ListenerIds
{
    public static final class ListenerIdValues
    {
        /**
         * Same value as BindingIds' dataBinding, but inlined into callers rather than read at
         * runtime.
         */
        public static final int dataBinding = 0x7f090061;
        public static final int onAttachStateChangeListener;
        public static final int onDateChanged;
        public static final int textWatcher;

        static
        {
            onAttachStateChangeListener = 0x7f090144;
            onDateChanged = 0x7f090145;
            textWatcher = 0x7f0901ae;
        }
    }
}
