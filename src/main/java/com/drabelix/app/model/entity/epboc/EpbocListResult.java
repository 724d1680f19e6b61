/*
 * Public mutable fields hold a response's status string, message and list of EpbocEntity; toString
 * prints all three.
 */
package com.drabelix.app.model.entity.epboc;

import java.util.List;

public class EpbocListResult {

    public String status;

    public String message;

    public List<EpbocEntity> list;

    @Override
    public String toString() {
        return "EpbocListResult{"
            + "status='" + status + '\''
            + ", message='" + message + '\''
            + ", list=" + list
            + '}';
    }

}
