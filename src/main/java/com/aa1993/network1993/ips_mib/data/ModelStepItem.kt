/*
 * Mutable holder for a step's id, name, value and isLast flag; init replaces the "-" and false
 * defaults with the constructor arguments.
 */
package com.aa1993.network1993.ips_mib.data

class ModelStepItem (
    StepId: String,
    StepName: String,
    StepValue: String,
    isLast: Boolean,
)
{
    var StepId: String = "-"
    var StepName: String = "-"
    var StepValue: String = "-"

    var isLast: Boolean = false

    init {
        this.StepId = StepId
        this.StepName = StepName
        this.StepValue = StepValue
        this.isLast = isLast
    }
}
