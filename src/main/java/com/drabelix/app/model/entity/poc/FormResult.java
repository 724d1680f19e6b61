/*
 * Wraps one page of a paged form list: the page holds counters and a list of Row, and each Row
 * holds its own list of Form.
 */
package com.drabelix.app.model.entity.poc;

import java.util.List;

public class FormResult {

    public AppTablePageDTO appTablePageDTO;

    @Override
    public String toString() {
        return "FormResult{" +
                "appTablePageDTO='" + appTablePageDTO + '\'' +
                '}';
    }

    public static class AppTablePageDTO {

        public int number;

        public int size;

        public int start;

        public int totalElements;

        public List<Row> rows;

        public boolean isLastPage() {
            // && binds before ||. For example, number 2, size 10, total 20 and one row give 20 >=
            // 20 and 1 <= 10, so true, while number 1 gives 10 >= 20, so false. rows.size() counts
            // Row wrappers, not forms.
            return totalElements == 0 || !(rows != null && !rows.isEmpty()) || number * size >= totalElements && rows.size() <= size;
        }

        @Override
        public String toString() {
            return "AppTablePageDTO{" +
                    "number=" + number +
                    ", size=" + size +
                    ", start=" + start +
                    ", totalElements=" + totalElements +
                    ", rows=" + rows +
                    '}';
        }

    }

    public static class Row {
        public List<Form> rows;

        @Override
        public String toString() {
            return "Row{" +
                    "rows=" + rows +
                    '}';
        }
    }

}
