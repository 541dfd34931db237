/*
 * Mutable holder for an id, name, color and text color; init overwrites each default with the
 * matching constructor argument.
 */
package com.aa1993.network1993.ips_mib.data

class ModelStepValue (
    Id: String,
    Name: String,
    Color: String,
    ColorText: String,
) {
    var Id: String = ""
    var Name: String = ""
    var Color: String = ""
    var ColorText: String = ""


    init {
        this.Id = Id
        this.Name = Name
        this.Color = Color
        this.ColorText = ColorText
    }

}
