/*
 * Binds a member name and avatar to SubtitleComponent and compares binders by those two strings.
 * isTheSame treats any two MemberEntryBinders as one item. isContentTheSame uses equals to detect
 * a changed name or avatar.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.home.SubtitleComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

/**
 * 绑定{@link SubtitleComponent}的Binder。
 * name与avatar用于判断与上一次的Binder相比是否发生了变化
 */
public class MemberEntryBinder extends ComponentBinding<SubtitleComponent> {
    public final String name;
    public final String avatar;

    public MemberEntryBinder(String name, String avatar) {
        super(R.layout.view_member_entry, SubtitleComponent.class, new SubtitleComponent.Factory(name, avatar), new BindingComponent.BindingComponentFactory());
        this.name = name;
        this.avatar = avatar;
    }

    public static boolean isContentTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MemberEntryBinder) || !(b instanceof MemberEntryBinder)) {
            return false;
        }else {
            // Delegates to the overridden equals below, so both name and avatar must match.
            return Objects.equals(((MemberEntryBinder) a), ((MemberEntryBinder) b));
        }
    }

    public static boolean isTheSame(Object a, Object b){
        if (a == null || b == null || !(a instanceof MemberEntryBinder) || !(b instanceof MemberEntryBinder)) {
            return false;
        }else {
            return true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberEntryBinder)) return false;

        MemberEntryBinder that = (MemberEntryBinder) o;

        // Compares with null handling: two null names match, but a null name and a non-null name
        // do not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return avatar != null ? avatar.equals(that.avatar) : that.avatar == null;
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(name) + hash(avatar), counting null as 0. Two null fields therefore
        // give 0, which is consistent with equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }
}
