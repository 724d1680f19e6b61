/*
 * Binds a notice's text and click listener to NoticeComponent as a grid item spanning three
 * columns, and keeps the NoticeState public for callers.
 */
package com.drabelix.app.model.ui.binder;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.GridStyle;
import com.drabelix.app.model.ui.state.NoticeState;
import com.drabelix.app.ui.component.home.NoticeComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class NoticeBinder extends ComponentBinding<NoticeComponent> implements GridStyle {
    public final NoticeState noticeState;

    /**
     * Wraps a fixed string in a new MutableLiveData. LiveData's setValue must run on the main
     * thread, so constructing a NoticeBinder on any other thread throws.
     */
    private static LiveData<String> textToLiveData(String text) {
        MutableLiveData<String> textData = new MutableLiveData<>();
        textData.setValue(text);
        return textData;
    }

    @Override
    public int getSpan() {
        return 3;
    }

    public NoticeBinder(NoticeState noticeState, View.OnClickListener onClickListener) {
        // Reads noticeState.content, so a null state throws NullPointerException before the field
        // is assigned.
        super(R.layout.view_notice, NoticeComponent.class, new NoticeComponent.Factory(textToLiveData(noticeState.content), onClickListener), new BindingComponent.BindingComponentFactory());
        this.noticeState = noticeState;
    }
}
