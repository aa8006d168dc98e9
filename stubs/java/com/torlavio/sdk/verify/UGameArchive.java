// Stand-in for the SDK's cloud save record, which can't be had here.
package com.torlavio.sdk.verify;

public class UGameArchive {
    private final int status;
    private final int serialNumber;
    private final String gameArchive;
    private final String extraData;

    public UGameArchive(int status, int serialNumber, String gameArchive, String extraData) {
        this.status = status;
        this.serialNumber = serialNumber;
        this.gameArchive = gameArchive;
        this.extraData = extraData;
    }

    public int getStatus() {
        return status;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getGameArchive() {
        return gameArchive;
    }

    public String getExtraData() {
        return extraData;
    }
}
