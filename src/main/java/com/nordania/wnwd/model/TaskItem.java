/*
 * Public-field holder for a task entry; every field, including the Boolean status, is null until
 * assigned.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;

public class TaskItem implements Serializable{
    public Integer id;
    public Integer userId;
    public String startDate;
    public String endDate;
    public String memo;
    public String alertTime;
    public String name;
    public Boolean status;
}
