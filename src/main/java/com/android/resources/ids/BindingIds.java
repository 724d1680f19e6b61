/*
 * Holds one int id, assigned at class initialization and read at runtime.
 */
package com.android.resources.ids;

public final class BindingIds
{
    public static final class BindingIdValues
    {
        public static final int dataBinding;

        static
        {
            dataBinding = 0x7f090061;
        }
    }
}
