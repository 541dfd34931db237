/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.aa1993.network1993.ips_mib;

public class IpsLog  {
}
