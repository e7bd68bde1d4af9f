/*
 * Describes one beacon entry: its source and destination floors, a description, a reader id and a
 * reader configuration value. Each field is independent and is only stored and returned.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

@Keep
public class KSBLEBeacon {
    /**
     * Both floors are KSBeaconFloor objects and stay null until set.
     */
    private KSBeaconFloor beaconSourceFloor;
    private KSBeaconFloor beaconDestinationFloor;
    private String description;
    private Integer readerId;

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public KSBeaconFloor getBeaconDestinationFloor() {
        return beaconDestinationFloor;
    }

    public void setBeaconDestinationFloor(KSBeaconFloor beaconDestinationFloor) {
        this.beaconDestinationFloor = beaconDestinationFloor;
    }

    public KSBeaconFloor getBeaconSourceFloor() {
        return beaconSourceFloor;
    }

    public void setBeaconSourceFloor(KSBeaconFloor beaconSourceFloor) {
        this.beaconSourceFloor = beaconSourceFloor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


    public Integer getReaderConfig() {
        return readerConfig;
    }

    /**
     * The parameter is named readerFlag, but its value is stored unchanged in readerConfig.
     */
    public void setReaderConfig(Integer readerFlag) {
        this.readerConfig = readerFlag;
    }

    /**
     * A boxed Integer, null until setReaderConfig is called. It is declared after its accessors,
     * which Java allows.
     */
    private Integer readerConfig;
}
