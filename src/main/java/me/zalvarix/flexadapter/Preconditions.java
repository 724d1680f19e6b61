/*
 * Throws IllegalArgumentException naming the parameter when the given value is null.
 */
package me.zalvarix.flexadapter;

final class  Preconditions {
    static void checkNotNull(Object o,String param){
        if( o == null){
            throw new IllegalArgumentException(param + "can not be null");
        }
    }
}
