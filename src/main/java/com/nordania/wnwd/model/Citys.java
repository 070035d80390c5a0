package com.nordania.wnwd.model;

/**
 * 城市
 */
public class Citys {

}
