/*
 * Public-field task template, with each field null until assigned.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class TaskModelItem implements Serializable {
    public Integer id;
    public String name;
    public String memo;
    public String alertTime;
    public Integer sumUse;
    public Boolean status;
}
