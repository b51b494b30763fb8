/*
 * Holds the values of one ad report, which AdReporting copies into named parameters of its SOAP
 * request.
 */
package com.zenmetor.bbridge;

public class AdReportingRecord {
    public String call;
    public String accesskey;
    public int adid;
    public int vid;
    public String success;
    public int rtype;
    public int click;
    public Boolean requestonly;
    public Boolean reportingenabled;
    public String errmsg;
    public Boolean debug;
}
