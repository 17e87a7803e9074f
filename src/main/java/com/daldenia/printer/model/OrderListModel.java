/*
 * Response body of a ticket-list request: result holds the page's tickets and a total. Both
 * references stay null until they are set, so readers must handle a null result and a null list.
 */
package com.daldenia.printer.model;

import java.util.List;

import model.PosModel;

/**
 * A page of order tickets not yet printed.
 */
public class OrderListModel implements PosModel {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements PosModel {
        private List<TicketPrintModel> list;
        /**
         * Has only a getter and stays 0 unless the field is filled.
         */
        private int total;

        public List<TicketPrintModel> getList() {
            return list;
        }

        public void setList(List<TicketPrintModel> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }
    }
}
