/*
 * A form list view model whose form type is fixed to UPLOADED.
 */
package com.drabelix.app.viewmodel.poc;

import com.drabelix.app.model.entity.poc.Form;

public class UploadedFormListViewModel extends FormListViewModel {

    @Override
    public Form.Type getFormType() {
        return Form.Type.UPLOADED;
    }

}
