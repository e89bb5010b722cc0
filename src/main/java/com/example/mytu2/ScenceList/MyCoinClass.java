/*
 * Mutable record of one coin entry. It holds four strings set by the constructor plus an operation
 * type that only its setter fills; every field has a getter and setter.
 */
package com.example.mytu2.ScenceList;

public class MyCoinClass {
    private String coinType;
    private String describe;
    private String coinData;
    private String coinNumber;

    /**
     * The constructor does not take this value, so it stays null until setOperateType is called.
     */
    private String operateType;//操作类型

    /**
     * Arguments fill coinType, describe, coinData and coinNumber in that order, and all four can
     * be replaced later through their setters.
     */
    public MyCoinClass(String coinType, String describe, String coinData, String coinNumber) {
        this.coinType = coinType;
        this.describe = describe;
        this.coinData = coinData;
        this.coinNumber = coinNumber;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCoinData() {
        return coinData;
    }

    public void setCoinData(String coinData) {
        this.coinData = coinData;
    }

    public String getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(String coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
