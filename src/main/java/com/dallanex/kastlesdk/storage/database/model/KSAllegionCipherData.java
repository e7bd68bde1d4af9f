package com.dallanex.kastlesdk.storage.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored cipher value of the offline locks (table allegion_cipher: id, value).
 */
@Entity(tableName = "allegion_cipher")
public class KSAllegionCipherData {

    /**
     * With autoGenerate, Room assigns a new id on insert while the field is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "value")
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
