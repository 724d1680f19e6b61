/*
 * Specializes FormListViewModel so that its reported form type is Form.Type.SAVED.
 */
package com.drabelix.app.viewmodel.poc;

import com.drabelix.app.model.entity.poc.Form;

public class SavedFormListViewModel extends FormListViewModel {
    @Override
    public Form.Type getFormType() {
        return Form.Type.SAVED;
    }
}
