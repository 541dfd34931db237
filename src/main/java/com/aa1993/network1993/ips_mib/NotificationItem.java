/*
 * Mutable holder for one notification entry: a value plus a short and a long text, each a String
 * exposed through plain getters and setters.
 */
package com.aa1993.network1993.ips_mib;

public class NotificationItem
{
    String value = "";
    String noShort = "";
    String noLong  = "";

    /**
     * The arguments replace the empty-string defaults, so passing null leaves that field null.
     */
    public NotificationItem(String value,String Nshort,String Long)
    {
        this.noShort = Nshort;
        this.noLong  = Long;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNoShort() {
        return noShort;
    }

    public void setNoShort(String noShort) {
        this.noShort = noShort;
    }

    public String getNoLong() {
        return noLong;
    }

    public void setNoLong(String noLong) {
        this.noLong = noLong;
    }

}
