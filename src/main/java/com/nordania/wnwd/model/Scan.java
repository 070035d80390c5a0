/*
 * Read-only pair of code and type strings, exposed through getters with no setters.
 */
package com.nordania.wnwd.model;

public class Scan {

    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
