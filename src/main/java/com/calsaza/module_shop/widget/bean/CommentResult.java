package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * One page of a goods' comments.
 */
public class CommentResult {
    /**
     * The page sits under a key named list, so the JSON key must be list.
     */
    private CommentPage list;

    public CommentPage getList() {
        return list;
    }

    /**
     * The page: its rows and where it stands among all pages.
     */
    public static class CommentPage {
        /**
         * pageNum and totalPages show whether more pages remain. For example, page 3 of 3 is the
         * last.
         */
        private int pageNum;
        private int pageSize;
        private int totalPages;
        private int total;
        /**
         * rows may be null when the key is absent.
         */
        private List<CommentInfo> rows;

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotal() {
            return total;
        }

        public List<CommentInfo> getRows() {
            return rows;
        }
    }
}
