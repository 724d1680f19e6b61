/*
 * Stand-in for com.wintone.Adaptor.VerifyParam of the Wintone certificate SDK (proprietary, not
 * served by any registry here): the parameters of a verification request.
 */
package com.wintone.Adaptor;

public class VerifyParam {

    public String password;
    public String param;
    public String datasource;
}
