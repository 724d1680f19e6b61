/*
 * Stand-in for com.wintone.Adaptor.RecgnParam of the Wintone certificate SDK (proprietary, not
 * served by any registry here): the parameters of a recognition request.
 */
package com.wintone.Adaptor;

public class RecgnParam {

    public String password;
}
