/*
 * Simple city record of an area id, a name and an int hot flag, all set by the constructor; only
 * the id and name have setters.
 */
package com.example.mytu2.ScenceList;

public class CITY_INFO {
    private String AREA_ID;
    private String NAME;
    private int isHot;

    public CITY_INFO(String id, String name,int is_hot) {
        super();
        AREA_ID = id;
        NAME = name;
        isHot=is_hot;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setAREA_ID(String AREA_ID) {
        this.AREA_ID = AREA_ID;
    }

    public String getID() {
        return AREA_ID;
    }

    public String getName() {
        return NAME;
    }
    /**
     * Returns the flag as the int given to the constructor, not as a boolean.
     */
    public int isHot() {
        return isHot;
    }

}
