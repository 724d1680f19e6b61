/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.drabelix.app.model.ui;

public interface FormStyle {
}
