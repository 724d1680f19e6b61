/*
 * Integer form-state constants on an annotation that SOURCE retention drops after compilation.
 */
package com.drabelix.app.model.entity.poc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FormType {

    int UNKNOWN = -1;
    int SUBMITTED = 2;
    int SAVED = 3;

}
