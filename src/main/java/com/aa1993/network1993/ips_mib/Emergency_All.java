package com.aa1993.network1993.ips_mib;

// Emergency_Menu's third tab, all emergencies: the list of works from /emergency, as Emergency_Finish shows it.
public class Emergency_All extends Emergency_Finish {
}
