/*
 * Empty marker interface implemented by SwipeRefreshCommand.
 */
package com.drabelix.app.model.ui.command;

public interface Command {

}
