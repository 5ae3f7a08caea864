package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * One page of the user's orders, with the token the server renews.
 */
public class ResultOrder {
    private OrderPage result;
    /**
     * refreshToken sits beside the page, not inside it.
     */
    private String refreshToken;

    public OrderPage getResult() {
        return result;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * The page: its orders and where it stands among all pages.
     */
    public static class OrderPage {
        private int pageNum;
        private int pageSize;
        /**
         * Gson leaves absent ints at 0, so an answer without paging reads as page 0 of 0.
         */
        private int totalPages;
        /**
         * rows may be null when the key is absent.
         */
        private List<PageOrder> rows;

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public List<PageOrder> getRows() {
            return rows;
        }
    }
}
