package com.eb.lmh.bean;

import java.util.List;

/**
 * One row of the home layout: the row number (the key in data.home) and its cells.
 */
public class HomeLayoutBean {
    /**
     * The row number is text; compare it as a number, since as text "10" sorts before "2".
     */
    private String row;
    private List<IndexLayoutBean> list;

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public List<IndexLayoutBean> getList() {
        return list;
    }

    public void setList(List<IndexLayoutBean> list) {
        this.list = list;
    }
}
