/*
 * Throws IllegalArgumentException naming the parameter when an argument is null.
 */
package me.zalvarix.mvvm.components;

class ComponentChecks {
    static void checkNotNull(Object o,String param){
        if( o == null){
            throw new IllegalArgumentException(param + "can not be null");
        }
    }
}
