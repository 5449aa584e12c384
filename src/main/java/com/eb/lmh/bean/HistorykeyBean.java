/*
 * Maps a search keyword row for greenDAO, with a get and set pair for every column.
 */
package com.eb.lmh.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search keyword kept in the local history (table HISTORYKEY_BEAN); time is the last search in
 * milliseconds.
 */
@Entity
public class HistorykeyBean {
    /**
     * Long rather than long so a new keyword can carry a null id, letting the database assign the
     * next value on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String text;
    private long time;

    /**
     * Takes all three columns at once, id included; pass null as id for a new row.
     */
    public HistorykeyBean(Long id, String text, long time) {
        this.id = id;
        this.text = text;
        this.time = time;
    }

    public HistorykeyBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
