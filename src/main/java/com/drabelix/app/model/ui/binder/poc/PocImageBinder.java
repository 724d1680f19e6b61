/*
 * Binds a PhotoUploadComponent to the item_poc_image layout and keeps the params' url and image
 * type for the static comparisons. isTheSame treats binders with the same PocImageType as the same
 * entry. isContentTheSame reports a change only when the url differs. So replacing the image of
 * one type changes content without changing identity.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.entity.poc.PocImageType;
import com.drabelix.app.ui.component.poc.PhotoUploadComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class PocImageBinder extends ComponentBinding<PhotoUploadComponent> {

    private String url;
    private PocImageType type;

    public PocImageBinder(PhotoUploadComponent.Params params) {
        super(R.layout.item_poc_image, PhotoUploadComponent.class, new PhotoUploadComponent.Factory(params), new BindingComponent.BindingComponentFactory());
        this.url = params.getUrl();
        this.type = params.getType();
    }

    public static boolean isContentTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof PocImageBinder && b instanceof PocImageBinder) {
            PocImageBinder binderA = (PocImageBinder) a;
            PocImageBinder binderB = (PocImageBinder) b;
            // Two null urls count as equal, so an entry with no url matches another with none.
            theSame = Objects.equals(binderA.url, binderB.url);
        }
        return theSame;
    }

    public static boolean isTheSame(Object a, Object b) {
        boolean theSame = false;
        if (a == null || b == null) return false;
        if (a instanceof PocImageBinder && b instanceof PocImageBinder) {
            PocImageBinder binderA = (PocImageBinder) a;
            PocImageBinder binderB = (PocImageBinder) b;
            // Compared by reference with ==; two null types also match.
            theSame = binderA.type == binderB.type;
        }
        return theSame;
    }
}
