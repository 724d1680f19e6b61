/*
 * Small view of the current user. fromUser copies only the name and keeps the logged-in default,
 * while logout clears the login flag and leaves name and avatar empty.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.model.entity.user.User;

public class UserState {

    public String name = "";
    public String avatar = "";
    public boolean isLogged = true;

    /**
     * The avatar stays an empty string, and a null user throws NullPointerException when getName
     * is called.
     */
    public static UserState fromUser(User user){
        UserState state = new UserState();
        state.name = user.getName();
        return state;
    }

    public static UserState logout(){
        UserState state = new UserState();
        state.isLogged = false;
        return state;
    }

    @Override
    public String toString() {
        return "UserState{" +
                "name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isLogged=" + isLogged +
                '}';
    }
}
