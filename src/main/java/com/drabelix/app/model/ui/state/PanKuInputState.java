/*
 * Describes one input field: its title, its InputComponent type, its visibility and a
 * MutableLiveData holding the text. The LiveData is shared with whoever passed it in, so its
 * observers see every write to it. location starts as null and can be set afterwards.
 */
package com.drabelix.app.model.ui.state;

import android.arch.lifecycle.MutableLiveData;

import com.drabelix.app.ui.component.gallery.InputComponent;

public class PanKuInputState {

    public final String title;
    public final InputComponent.InputType type;
    public final MutableLiveData<String> input;
    public final boolean visibility;
    public String location; //用来存储地址的变量

    public PanKuInputState(String title, InputComponent.InputType type, MutableLiveData<String> input, boolean visibility) {
        this.title = title;
        this.type = type;
        this.input = input;
        this.visibility = visibility;
    }

    public void setLocation(String location) {
        this.location = location;
    }


}
