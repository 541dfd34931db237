/*
 * Mutable holder for an id, name and color; init copies each constructor argument over its "-"
 * default.
 */
package com.aa1993.network1993.ips_mib.data

class ModelStepGroupLabel(
    Id: String,
    Name: String,
    Color: String,
) {
    var Id: String = "-"
    var Name: String = "-"
    var Color: String = "-"

    init {
        this.Id = Id
        this.Name = Name
        this.Color = Color
    }
}
