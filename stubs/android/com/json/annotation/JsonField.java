/*
 * Stand-in for the field-name annotation com.json.annotation.JsonField (not served by any
 * registry here). Like Gson's @SerializedName or Moshi's @Json(name = ...): value is the JSON key
 * of the annotated field. Kept at run time so the JSON layer can read it.
 */
package com.json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonField {

    /** The JSON key of the field. */
    String value();
}
