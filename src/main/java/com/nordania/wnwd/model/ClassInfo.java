package com.nordania.wnwd.model;

/**
 * 班级
 */
public class ClassInfo {

}
