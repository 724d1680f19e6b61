/*
 * Declares an empty interface with no methods or constants.
 */
package com.drabelix.app.api;

public interface PlaceholderApi {
}
