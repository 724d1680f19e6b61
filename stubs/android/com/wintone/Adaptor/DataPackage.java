/*
 * Stand-in for com.wintone.Adaptor.DataPackage of the Wintone certificate SDK (proprietary, not
 * served by any registry here): what CipherAdaptor.sentEncode produces for sending.
 */
package com.wintone.Adaptor;

public class DataPackage {

    /** The sender's user id, Base64 encoded. */
    public String username;
    /** The encrypted parameters. */
    public String paramdata;
    /** The sender's signature over the plain parameters, Base64 encoded. */
    public String signdata;
}
