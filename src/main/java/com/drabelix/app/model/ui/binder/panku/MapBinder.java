/*
 * Binds a MapComponent to the map item layout at a span of 4 and keeps its Params so the nested
 * comparator can read the location. The comparator casts each location value to MyLocationData.
 * Two binders are the same item when latitude and longitude are equal, and the content check also
 * needs equal accuracy and direction. When either location value is null, both checks return
 * false.
 */
package com.drabelix.app.model.ui.binder.panku;

import com.baidu.mapapi.map.MyLocationData;
import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.gallery.MapComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class MapBinder extends ComponentBinding<MapComponent> implements GridStyle {
    /**
     * Kept only for the comparator, which as a nested class can read this private field.
     */
    private MapComponent.Params builder;

    public MapBinder(MapComponent.Params builder) {
        super(R.layout.item_map, MapComponent.class,
                new MapComponent.Factory(builder),
                new BindingComponent.BindingComponentFactory());
        this.builder = builder;
    }

    @Override
    public int getSpan() {
        // Span 4 is the widest value any binder here returns, against 1 for the image binders.
        return 4;
    }

    public static class MapBinderComparator implements IBinderComparator {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // A null or non-MapBinder on either side is never a match, which also keeps the casts
            // below from failing.
            if (oldItem == null || newItem == null || !(oldItem instanceof MapBinder)
                    || !(newItem instanceof MapBinder)) return false;
            MapBinder n = ((MapBinder) newItem);
            MapBinder o = ((MapBinder) oldItem);
            // Coordinates are compared with exact ==, so any change in either value counts as a
            // different item. With no location set, even the same binder compared with itself
            // yields false.
            return (o.builder.getLocation().getValue() != null
                    && n.builder.getLocation().getValue() != null)
                            && ((MyLocationData) n.builder.getLocation().getValue()).latitude
                                    == ((MyLocationData) o.builder.getLocation().getValue()).latitude
                            && ((MyLocationData) n.builder.getLocation().getValue()).longitude
                                    == ((MyLocationData) o.builder.getLocation().getValue()).longitude;
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            if (oldItem == null || newItem == null || !(oldItem instanceof MapBinder)
                    || !(newItem instanceof MapBinder)) return false;
            MapBinder n = ((MapBinder) newItem);
            MapBinder o = ((MapBinder) oldItem);
            // Example: equal latitude and longitude but accuracy changing from 10 to 5 gives the
            // same item with changed content.
            return (o.builder.getLocation().getValue() != null
                                    && n.builder.getLocation().getValue() != null)
                            && ((MyLocationData) n.builder.getLocation().getValue()).latitude
                                    == ((MyLocationData) o.builder.getLocation().getValue()).latitude
                            && ((MyLocationData) n.builder.getLocation().getValue()).longitude
                                    == ((MyLocationData) o.builder.getLocation().getValue()).longitude
                            && ((MyLocationData) n.builder.getLocation().getValue()).accuracy
                                    == ((MyLocationData) o.builder.getLocation().getValue()).accuracy
                            && ((MyLocationData) n.builder.getLocation().getValue()).direction
                                    == ((MyLocationData) o.builder.getLocation().getValue()).direction;
        }
    }
}
