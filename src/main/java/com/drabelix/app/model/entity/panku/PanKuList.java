/*
 * Holds one page of PanKu records with the counts that describe the page. Every field is read
 * through a getter, and only getContent changes state.
 */
package com.drabelix.app.model.entity.panku;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 全称 PanKuList
 * One page of PanKu records: content plus the paging numbers of the server's page object.
 */

public class PanKuList {

    private List<PanKuContent> content;
    private int totalPages;
    private int totalElements;
    private int size;
    private int number;
    private int numberOfElements;

    public PanKuList() {
    }

    /**
     * Never returns null.
     */
    public List<PanKuContent> getContent() {
        // Creates the list on first call when the server sent no content, so callers can loop or
        // call size() without a null check. The same list object is returned on every later call.
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getSize() {
        return size;
    }

    public int getNumber() {
        return number;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    @Override
    public String toString() {
        // Prints content as null when it was absent and getContent has not yet been called.
        return "PanKuList{" +
                "content=" + content +
                ", totalPages=" + totalPages +
                ", totalElements=" + totalElements +
                ", size=" + size +
                ", number=" + number +
                ", numberOfElements=" + numberOfElements +
                '}';
    }
}
