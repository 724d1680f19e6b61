/*
 * Stand-in for com.wintone.Adaptor.DataPlain of the Wintone certificate SDK (proprietary, not
 * served by any registry here): what CipherAdaptor.receiveDecode recovers from a DataPackage.
 */
package com.wintone.Adaptor;

public class DataPlain {

    public String username;
    public String strsrc;
}
