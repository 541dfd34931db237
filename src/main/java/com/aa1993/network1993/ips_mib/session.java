/*
 * Only static fields with no instances: any screen can read or change them, and the values last as
 * long as the app process. Tests reset the ones they use in setUp, because a value left by one
 * test would reach the next.
 */
package com.aa1993.network1993.ips_mib;

import java.util.ArrayList;

// What the screens share while the app runs: the signed-in user, the language and the choices
// one screen hands to the next.
public class session {
    public static String lang = "th";
    public static String GThaiVersion = "True";
    public static String EmpId = "";
    public static String UserAccount = "";
    /**
     * The camera screens take their production line from here. With "PULP1" set, the tests expect
     * titles such as "PULP1#2#Bleach tower".
     */
    public static String Production_Name = "";

    public static String TransportIn_Url = "";
    public static String TransportIn_Recieve_Name = "";
    public static String TransportIn_Chart_Name = "";

    public static String LogisticStatusName = "";
    public static String LogisticReportType = "";
    public static String MarineGroupType = "";
    public static String StartDateStr = "";
    public static String EndDateStr = "";
    public static String YearMonth_Str = "";
    public static String DestinationMainId = "";
    public static String DestinationSubIdDown = "";

    public static ArrayList<MenuListItem> DestinationMainData = new ArrayList<MenuListItem>();
    public static ArrayList<String> DestinationMainDataShow = new ArrayList<String>();
    public static ArrayList<MenuListItem> DestinationMainDataBoat = new ArrayList<MenuListItem>();
    public static ArrayList<String> DestinationMainDataShowBoat = new ArrayList<String>();
    public static ArrayList<MenuListItem> DestinationMainDataToon = new ArrayList<MenuListItem>();
    public static ArrayList<String> DestinationMainDataShowToon = new ArrayList<String>();
}
