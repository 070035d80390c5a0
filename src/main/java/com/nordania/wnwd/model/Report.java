/*
 * Plain holder for a test report, with public fields and no accessors, read and written directly;
 * every field is null until assigned.
 */
package com.nordania.wnwd.model;

public class Report {
    public Integer id;
    public String username;
    public String name;

    public Integer kpId;
    public String kpName;

    public Integer costTime;//测试耗时
    public Integer totalItems;//总测试项
    public Integer completeItems;//完成测试项

    public String reportDate;//测试时间
    public String improveMethod;
}
